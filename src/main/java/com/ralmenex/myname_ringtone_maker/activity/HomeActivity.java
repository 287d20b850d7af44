/*
 * Home menu that records the screen size for other screens, sends the user to the system
 * write-settings page when needed, and gates the create and my-tone screens behind runtime
 * permissions. A tile click stores its target in name, then either opens the screen when
 * checkPermissions finds nothing missing or requests the missing permissions.
 * onRequestPermissionsResult rereads the grants and uses name to pick the screen, creating the
 * ringtone folder first. checkPermissions must run just before each request, because it rebuilds
 * the shared list that the request array is copied from. The back key is replaced by an exit
 * dialog with rate, share and leave options.
 */
package com.ralmenex.myname_ringtone_maker.activity;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralmenex.myname_ringtone_maker.AdAdmob;
import com.ralmenex.myname_ringtone_maker.R;
import com.ralmenex.myname_ringtone_maker.share.DisplayMetricsHandler;
import com.ralmenex.myname_ringtone_maker.share.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout lnCreateTone, lnMyTone;
    ImageView imgPrivacy;
    File ringtoneDirectory;
    /**
     * Request code that ties the permission request in onClick to its handling in
     * onRequestPermissionsResult.
     */
    public final int STORAGE_PERMISSION_CODE = 23;
    /**
     * Rebuilt on each checkPermissions call and copied into the request array, so it reflects only
     * the most recent check.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();

    /**
     * Static, and reassigned in every onCreate, so other code can reach the "MyPrefs" preferences
     * once this screen has been created.
     */
    public static SharedPreferences shareprefkey;

    /**
     * Carries the chosen target, "create" or "mytone", from the click to the permission result;
     * while it is still empty, a result opens no screen.
     */
    String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        new AdAdmob(this);
        shareprefkey = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        findViews();
        initViews();
    }

    private void findViews() {

        lnCreateTone = findViewById(R.id.createtone);
        lnMyTone = findViewById(R.id.myringtone);
        imgPrivacy = findViewById(R.id.privacypolicy);

    }

    private void CraeteDirectory() {
        Log.e("TAG", "CraeteDirectory: ");
        // Resolves to a NameRingtone folder inside the public Music directory of shared storage.
        ringtoneDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + "NameRingtone");
        // mkdirs also creates any missing parent folders; when the folder already exists, nothing
        // is done.
        if (!ringtoneDirectory.exists())
            ringtoneDirectory.mkdirs();
    }

    private void initViews() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Fills the Point with the default display's width and height in pixels; these values are
        // stored in the static Share fields for other screens to read.
        display.getSize(size);
        Share.screenWidth = size.x;
        Share.screenHeight = size.y;

        // Settings.System.canWrite exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens the write-settings toggle for this app. The call does not
                // wait for an answer, so the home screen keeps running.
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                this.startActivity(intent);
            }
        }
        lnCreateTone.setOnClickListener(this);
        lnMyTone.setOnClickListener(this);
        lnMyTone.setOnClickListener(this);
        imgPrivacy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields bound in findViews.
        if (v == imgPrivacy) {
            startActivity(new Intent(HomeActivity.this, PrivacyPolicyScreen.class));
        }

        else if (v == lnCreateTone) {

            Random random = new Random();
            // nextInt(5) returns 0 to 4, so the flag is true for one value in five; both branches
            // then run the same permission check and launch.
            boolean value = random.nextInt(5)==0;
            if (value){
                if(!checkPermissions()) {
                    // name is set before the request, because the result arrives later in a
                    // separate callback that needs it.
                    name= "create";
                    // The array comes from the list that checkPermissions just filled, so only
                    // permissions not yet granted are requested.
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                } else {
                    name="create";
                    startActivity(new Intent(HomeActivity.this, MyNameRingtoneActivity.class));
                }
            }else {
                if(!checkPermissions()) {
                    name="create";
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                } else {
                    name = "create";
                    startActivity(new Intent(HomeActivity.this, MyNameRingtoneActivity.class));
                }
            }

        } else if (v == lnMyTone) {
            Random random = new Random();
            boolean value = random.nextInt(5)==0;
            if (value){
                if(!checkPermissions()) {
                    name= "mytone";
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                } else {
                    name="mytone";
                    startActivity(new Intent(HomeActivity.this, MyRingtoneActivity1.class));
                }
            }else {
                if(!checkPermissions()) {
                    name="mytone";
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                } else {
                    name = "mytone";
                    startActivity(new Intent(HomeActivity.this, MyRingtoneActivity1.class));
                }
            }
        }

    }

    /**
     * Returns true only when every checked permission is granted. For example, on API 34 with only
     * RECORD_AUDIO denied, the list becomes [RECORD_AUDIO] and the method returns false.
     */
    private boolean checkPermissions() {
        listPermissionsNeeded.clear();
        int storagewrite = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int storageread = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int readcontect = ContextCompat.checkSelfPermission(this, READ_CONTACTS);
        int writeContect = ContextCompat.checkSelfPermission(this, WRITE_CONTACTS);
        int recordAudio = ContextCompat.checkSelfPermission(this, RECORD_AUDIO);
        int phoneState = ContextCompat.checkSelfPermission(this, READ_PHONE_STATE);
        int sms = ContextCompat.checkSelfPermission(this, READ_SMS);
        // The two storage permissions are added only below API 33; on API 33 and later they are
        // neither checked nor requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (storagewrite != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
            }
            if (storageread != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
            }
        }
        if (readcontect != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_CONTACTS);
        }
        if (writeContect != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_CONTACTS);
        }
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(RECORD_AUDIO);
        }
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_PHONE_STATE);
        }
        if (sms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_SMS);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Reads the current grant state instead of grantResults, and opens a screen only
                // when contacts read and write, audio recording and SMS are all granted.
                if (!(ContextCompat.checkSelfPermission(this, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, READ_SMS) != PackageManager.PERMISSION_GRANTED)) {

                    // The target stored by onClick picks the screen; if any required permission is
                    // still denied, nothing opens and the user has to tap again.
                    if (name == "create") {
                        // The folder is created only on this path, after a permission prompt; a
                        // direct launch from onClick does not create it.
                        CraeteDirectory();
                        startActivity(new Intent(HomeActivity.this, MyNameRingtoneActivity.class));
                    }
                    if (name == "mytone") {
                        CraeteDirectory();
                        startActivity(new Intent(HomeActivity.this, MyRingtoneActivity1.class));
                    }
                }
            }else {
                // Below API 33, both storage permissions must also be granted before a screen
                // opens.
                if (!(ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED||
                        ContextCompat.checkSelfPermission(this, WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED||
                        ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, READ_SMS) != PackageManager.PERMISSION_GRANTED)) {
                    if (name == "create") {
                        CraeteDirectory();
                        startActivity(new Intent(HomeActivity.this, MyNameRingtoneActivity.class));
                    }
                    if (name == "mytone") {
                        CraeteDirectory();
                        startActivity(new Intent(HomeActivity.this, MyRingtoneActivity1.class));
                    }
                }
            }

        }
    }

    /**
     * Replaces the default back action; the activity closes only through the dialog's leave
     * button.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.e("TAG", "onBackPressed: ");
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_exit1);
            // The dialog is made 50 less than the width returned by
            // DisplayMetricsHandler.getScreenWidth(), with its height fitted to its content.
            dialog.getWindow().setLayout(DisplayMetricsHandler.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The back key can dismiss the dialog, but a touch outside it cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            dialog.findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Tries the market: scheme first; ActivityNotFoundException is thrown when
                        // no installed app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + HomeActivity.this.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // Falls back to the web store page for the same package.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + HomeActivity.this.getPackageName())));
                    }
                }
            });

            dialog.findViewById(R.id.shareapp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        String shareMessage = "Ringtone Maker\n\nLet me recommend you this application\n\n";
                        // The message ends with a store link built from this app's package name.
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName() + "\n\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                        // The dialog is dismissed only after the chooser has been started without
                        // an exception.
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });

            dialog.findViewById(R.id.nothnks).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // Calls the superclass back handling directly, which skips this override and
                    // so does not reopen the dialog.
                    HomeActivity.super.onBackPressed();
                    finish();
                }
            });

        } catch (Exception e) {
                e.getMessage();
        }
    }


}
