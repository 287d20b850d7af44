/*
 * Drives the home screen's buttons and its exit dialog under different permission grants. open()
 * starts the screen and accepts an optional write-settings screen as the first started intent;
 * opened() then reads the started intents one at a time. With everything granted, the buttons open
 * their screens at once. With nothing granted, a button asks for the five contact, audio, phone
 * and SMS permissions. At API level 32 the two storage permissions are asked as well. After a
 * denial nothing opens.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.ralmenex.myname_ringtone_maker.activity.HomeActivity;
import com.ralmenex.myname_ringtone_maker.activity.MyNameRingtoneActivity;
import com.ralmenex.myname_ringtone_maker.activity.MyRingtoneActivity1;
import com.ralmenex.myname_ringtone_maker.activity.PrivacyPolicyScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeActivityTest extends AppTest {
    /**
     * The permissions asked on API 33 and up, in the order the request must list them, because
     * assertArrayEquals compares order too.
     */
    private static final String[] ASKED = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};

    private HomeActivity open() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Reading this first intent also removes it, so later checks start from the button clicks.
        Intent first = shadowOf(activity).getNextStartedActivity();
        // Without the write-settings grant, the settings screen opens first.
        if (first != null) {
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, first.getAction());
        }
        return activity;
    }

    private static String opened(HomeActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // A component intent gives its class name; an intent with no component, such as the
        // permission request, gives its action instead.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void withEverythingGrantedTheScreensOpenAtOnceAndBackShowsTheExitDialog() {
        // Granted before the screen opens, so the clicks below open screens without any request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        HomeActivity activity = open();

        activity.findViewById(R.id.createtone).performClick();
        assertEquals(MyNameRingtoneActivity.class.getName(), opened(activity));
        activity.findViewById(R.id.myringtone).performClick();
        assertEquals(MyRingtoneActivity1.class.getName(), opened(activity));
        activity.findViewById(R.id.privacypolicy).performClick();
        assertEquals(PrivacyPolicyScreen.class.getName(), opened(activity));

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.rateus).performClick();
        // Rate us opens the store page through the market scheme.
        assertEquals("market://details?id=com.ralmenex.myname_ringtone_maker", shadowOf(activity).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ralmenex.myname_ringtone_maker"));
        // Sharing also dismisses the exit dialog.
        assertFalse(exit.isShowing());

        activity.onBackPressed();
        // A new back press builds a new dialog, and its nothnks button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.nothnks).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForTheMissingPermissionsButNoStorageAndOpensOnceGranted() {
        HomeActivity activity = open();
        activity.findViewById(R.id.createtone).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(ASKED, request.requestedPermissions);
        // The permission request appears as a started intent with this action; after it, nothing
        // else has been started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened(activity));
        assertNull(opened(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        // A new int array is all zeros, which equals PERMISSION_GRANTED for every entry.
        int[] granted = new int[ASKED.length];
        activity.onRequestPermissionsResult(request.requestCode, ASKED, granted);
        assertEquals(MyNameRingtoneActivity.class.getName(), opened(activity));
        // Granting also creates the NameRingtone folder under Music.
        assertTrue(folder("").isDirectory());
    }

    @Test
    public void belowApi33StorageIsAskedTooAndGrantingAllOpensTheScreen() {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 32 for this test and restored in finally, so other tests keep the
        // runner's level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            HomeActivity activity = open();
            activity.findViewById(R.id.myringtone).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(asked, request.requestedPermissions);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened(activity));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // Both the application's grant state and the result array report granted here.
            activity.onRequestPermissionsResult(request.requestCode, asked, new int[asked.length]);
            assertEquals(MyRingtoneActivity1.class.getName(), opened(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aDenialOpensNothing() {
        HomeActivity activity = open();
        activity.findViewById(R.id.myringtone).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened(activity));
        int[] denied = new int[ASKED.length];
        // Every entry is denied, and nothing is granted on the application either.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, ASKED, denied);
        // Unlike the grant path, no screen is started after the denial.
        assertNull(opened(activity));
    }
}
