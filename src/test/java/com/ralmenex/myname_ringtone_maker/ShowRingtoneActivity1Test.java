/*
 * Tests the per-category tone list: which files in a category folder it lists, their size and
 * duration texts, the empty view, deleting a tone, and the set-as roles from a row's menu. The
 * static helpers open, list, row and text are shared with PlayAudioTest, which reaches rows
 * through them.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmenex.myname_ringtone_maker.activity.PlayAudio;
import com.ralmenex.myname_ringtone_maker.activity.ShowRingtoneActivity1;
import com.ralmenex.myname_ringtone_maker.model.Ringtone;
import com.ralmenex.myname_ringtone_maker.share.Share;
import com.ralmenex.myname_ringtone_maker.share.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ShowRingtoneActivity1Test extends AppTest {

    static ShowRingtoneActivity1 open(String category) {
        // The category travels as the extra's name, e.g. "music" lists the Music folder. The value
        // "val" is arbitrary.
        Intent intent = new Intent().putExtra(category, "val");
        ShowRingtoneActivity1 activity = Robolectric.buildActivity(ShowRingtoneActivity1.class, intent).setup().get();
        // idle() runs before returning, so work the screen posted has run when the caller looks at
        // the list.
        idle();
        return activity;
    }

    static RecyclerView list(ShowRingtoneActivity1 activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_default_list);
        // A RecyclerView creates child rows only after measure and layout, so both are done here
        // on an exact 1080x1920 area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(ShowRingtoneActivity1 activity, String title) {
        RecyclerView list = list(activity);
        // Only laid-out children are searched. No match returns null, which the delete test relies
        // on.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFolderAndARowOpensThePlayer() throws Exception {
        // 1536 bytes reads "1.5 KB", and 75500 ms reads "01:15" with the half second dropped.
        tone("Music", "sam_my_name_ringtone.mp3", 1536, 75500);
        ShowRingtoneActivity1 activity = open("music");
        View row = row(activity, "sam_my_name_ringtone.mp3");
        assertEquals("01:15", text(row, R.id.txt_duration));
        assertEquals("1.5 KB", text(row, R.id.txt_size));

        row.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAudio.class.getName(), player.getComponent().getClassName());
        // The position extra indexes al_my_data to the same path that song_Path carries.
        assertEquals(ShowRingtoneActivity1.al_my_data.get(player.getIntExtra("position", -1)).getPath(), player.getStringExtra("song_Path"));
        assertTrue(player.getStringExtra("song_Path").endsWith("/Music/NameRingtone/Music/sam_my_name_ringtone.mp3"));
    }

    @Test
    public void onlyMp3AndAacAreListedWithTheirSizeAndDurationTexts() throws Exception {
        tone("Ringtones", "a.mp3", 100, 59000);
        tone("Ringtones", "b.aac", 3 * 1024 * 1024, 3723000);
        // .wav and .txt files are skipped, leaving two rows.
        tone("Ringtones", "c.wav", 100, 1000);
        tone("Ringtones", "d.txt", 100, 1000);
        ShowRingtoneActivity1 activity = open("ringtone");
        assertEquals(2, list(activity).getChildCount());
        // Under 1024 bytes the size shows in bytes. 3 * 1024 * 1024 bytes shows as "3 MB".
        assertEquals("100 B", text(row(activity, "a.mp3"), R.id.txt_size));
        assertEquals("00:59", text(row(activity, "a.mp3"), R.id.txt_duration));
        assertEquals("3 MB", text(row(activity, "b.aac"), R.id.txt_size));
        // 3723000 ms is 1 h 2 min 3 s. The hour field appears here but not in "00:59" above, so it
        // is added only when nonzero.
        assertEquals("01:02:03", text(row(activity, "b.aac"), R.id.txt_duration));
    }

    @Test
    public void anEmptyFolderShowsTheNoDataView() {
        // The folder exists but holds nothing, so the empty view shows instead of the list.
        folder("Alarms").mkdirs();
        ShowRingtoneActivity1 activity = open("alarm");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rcv_default_list).getVisibility());
    }

    @Test
    public void aMissingFolderShowsTheNoDataViewNotTheFolderListedBefore() throws Exception {
        // al_my_data is static. After Music has been listed, opening Alarms with no folder must
        // show the empty view, not the music rows left over.
        tone("Music", "sam.mp3", 100, 1000);
        open("music");
        ShowRingtoneActivity1 activity = open("alarm");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void aToneWithNoDurationIsListedAndItsRowOpensIt() throws Exception {
        tone("Music", "timed.mp3", 100, 1000);
        File bare = new File(folder("Music"), "bare.mp3");
        // 100 zero bytes carry no duration, so the row reads "00:00" but is still listed and still
        // opens.
        Files.write(bare.toPath(), new byte[100]);
        ShowRingtoneActivity1 activity = open("music");
        View row = row(activity, "bare.mp3");
        assertEquals("00:00", text(row, R.id.txt_duration));
        row.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(bare.getAbsolutePath(), ShowRingtoneActivity1.al_my_data.get(player.getIntExtra("position", -1)).getPath());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        File gone = tone("Notifications", "gone.mp3", 100, 1000);
        tone("Notifications", "kept.mp3", 100, 1000);
        ShowRingtoneActivity1 activity = open("notification");
        row(activity, "gone.mp3").findViewById(R.id.menu).performClick();
        // Item 0 of a row's menu deletes the tone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(gone.exists());
        assertEquals(1, list(activity).getChildCount());
        assertEquals(null, row(activity, "gone.mp3"));
    }

    @Test
    public void setAsRingtoneThenAlarmKeepsBothRoles() throws Exception {
        File file = tone("Music", "both.mp3", 100, 1000);
        ShowRingtoneActivity1 activity = open("music");
        row(activity, "both.mp3").findViewById(R.id.menu).performClick();
        // In the list's menu the items are shifted from the player's: item 1 sets the ringtone and
        // item 3 sets the alarm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        assertTrue(ringtone, ringtone.startsWith("content://") && ringtone.endsWith("/audio/media/1"));
        assertEquals(Boolean.TRUE, mediaStore.rows.get(0).getAsBoolean("is_ringtone"));

        row(activity, "both.mp3").findViewById(R.id.menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // The alarm gets a new uri id, yet one row remains holding both flags.
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT).endsWith("/audio/media/2"));
        assertEquals(1, mediaStore.rows.size());
        assertEquals(Boolean.TRUE, mediaStore.rows.get(0).getAsBoolean("is_ringtone"));
        assertEquals(Boolean.TRUE, mediaStore.rows.get(0).getAsBoolean("is_alarm"));

        // The list screen records roles under Key_RINGTONE, with a single entry per file that
        // merges its roles.
        List<Ringtone> flags = new TinyDB(activity).getAdListObject(Share.Key_RINGTONE);
        assertEquals(1, flags.size());
        assertEquals(file.getAbsolutePath(), flags.get(0).getPath());
        assertTrue(flags.get(0).isRingtone() && flags.get(0).isAlarm() && !flags.get(0).isNotification());
    }

    @Test
    public void settingAnotherToneKeepsTheFirstTonesMediaRow() throws Exception {
        File first = tone("Music", "first.mp3", 100, 1000);
        tone("Music", "second.mp3", 100, 1000);
        ShowRingtoneActivity1 activity = open("music");
        row(activity, "first.mp3").findViewById(R.id.menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        row(activity, "second.mp3").findViewById(R.id.menu).performClick();
        // Setting a role on a second tone adds a second row and leaves the first tone's row and
        // path unchanged.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, mediaStore.rows.size());
        assertEquals(first.getAbsolutePath(), mediaStore.rows.get(0).getAsString("_data"));
    }
}
