/*
 * Checks that each of the four category rows opens the tone list with a matching extra, and that
 * after the screen starts, every category's Default folder holds five non-empty tones.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmenex.myname_ringtone_maker.activity.MyRingtoneActivity1;
import com.ralmenex.myname_ringtone_maker.activity.ShowRingtoneActivity1;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyRingtoneActivity1Test extends AppTest {

    @Test
    public void rowsOpenTheirCategoryAndTheDefaultTonesAreWritten() {
        MyRingtoneActivity1 activity = Robolectric.buildActivity(MyRingtoneActivity1.class).setup().get();
        // Parallel arrays: index i pairs a row id with the extra name the list screen should
        // receive, e.g. cv_alarm with "alarm".
        int[] rows = {R.id.cv_alarm, R.id.cv_music, R.id.cv_notification, R.id.cv_ringtone};
        String[] extras = {"alarm", "music", "notification", "ringtone"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShowRingtoneActivity1.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.hasExtra(extras[i]));
        }
        // Each pair is a folder name and a file prefix, so {"Alarms", "Alarm"} expects
        // Alarms/Default/Alarm1.mp3 through Alarm5.mp3.
        String[][] defaults = {{"Alarms", "Alarm"}, {"Music", "Music"}, {"Notifications", "Notification"}, {"Ringtones", "Ringtone"}};
        for (String[] category : defaults) {
            for (int i = 1; i <= 5; i++) {
                // File.length returns 0 for a missing file, so this one check fails on both a
                // missing file and an empty one, and the message names the tone.
                assertTrue(category[1] + i, new java.io.File(folder(category[0] + "/Default"), category[1] + i + ".mp3").length() > 0);
            }
        }
    }
}
