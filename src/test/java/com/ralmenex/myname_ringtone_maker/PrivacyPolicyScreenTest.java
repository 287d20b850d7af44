/*
 * Checks that the privacy screen loads its page into the WebView and that the back icon closes the
 * screen.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralmenex.myname_ringtone_maker.activity.PrivacyPolicyScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrivacyPolicyScreenTest extends AppTest {

    @Test
    public void loadsThePageAndBackCloses() {
        PrivacyPolicyScreen activity = Robolectric.buildActivity(PrivacyPolicyScreen.class).setup().get();
        WebView page = activity.findViewById(R.id.txtInformtation);
        // The WebView shadow records the last URL handed to loadUrl.
        assertEquals("https://www.google.com/", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.ic_back).performClick();
        // isFinishing turns true once finish() has been called.
        assertTrue(activity.isFinishing());
    }
}
