/*
 * Starts the launcher activity through its whole start-up lifecycle and prints every visible text
 * view, followed by each log line under the banner's AdView tag. It then checks that the banner
 * reached loadAd and that each of the three buttons starts the expected screen or store link.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmenex.myname_ringtone_maker.activity.FirstActivity;
import com.ralmenex.myname_ringtone_maker.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: runs the launcher screen through onCreate and onResume and prints
 * what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void startsConsentAndAdsThenRoutesTheButtons() {
        // setup() runs create, start, postCreate and resume and makes the window visible, so
        // isShown gives real answers in print.
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        ShadowLog.getLogsForTag("AdView").forEach(log -> screen.append("[banner] ").append(log.msg).append('\n'));
        System.out.print("FirstActivity shows:\n" + screen);
        // Any log line under the AdView tag is taken as proof that loadAd was reached.
        assertFalse("the banner's loadAd is reached", ShadowLog.getLogsForTag("AdView").isEmpty());

        activity.findViewById(R.id.start_button).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against the intent that click started.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rate_button).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.ralmenex.myname_ringtone_maker", rate.getDataString());
        activity.findViewById(R.id.more_button).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=RalmeNex", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void print(View view, StringBuilder out) {
        // isShown checks the whole chain of parents, so text inside a hidden container is skipped
        // too.
        if (view instanceof TextView && view.isShown()) {
            out.append("[text] ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
