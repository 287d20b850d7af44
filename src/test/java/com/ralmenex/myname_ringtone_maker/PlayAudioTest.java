/*
 * Drives the player screen, opened from a row of the Music list, through playback, pause, seeking,
 * stepping to the next or previous tone, sharing, and the set-as menu for the phone, notification
 * and contact roles. A create listener records each MediaPlayer in creation order, so the newest
 * entry is the player in use. paths keeps the list's item paths in list order, so a player's data
 * source maps back to a row position. play() must run before playing(), because play() fills both
 * lists.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ralmenex.myname_ringtone_maker.activity.MyNameRingtoneActivity;
import com.ralmenex.myname_ringtone_maker.activity.PlayAudio;
import com.ralmenex.myname_ringtone_maker.activity.ShowRingtoneActivity1;
import com.ralmenex.myname_ringtone_maker.model.MyAlbumItem;
import com.ralmenex.myname_ringtone_maker.model.Ringtone;
import com.ralmenex.myname_ringtone_maker.share.Share;
import com.ralmenex.myname_ringtone_maker.share.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PlayAudioTest extends AppTest {
    /**
     * Filled by the create listener in creation order; playing() reads the last entry.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Kept in the same order as ShowRingtoneActivity1.al_my_data, so paths.get(i) is the tone
     * behind row i.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void watchPlayers() {
        // Registered before each test, so the player the activity creates during setup is recorded
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Lists `count` tones in the Music category and opens the player from the row at position. */
    private PlayAudio play(int count, int position) throws Exception {
        for (int i = 0; i < count; i++) {
            // Every tone is 100 bytes and 60000 ms long, which is why the player's end time reads
            // "1:00".
            tone("Music", "tone" + i + ".mp3", 100, 60000);
        }
        ShowRingtoneActivity1 list = ShowRingtoneActivity1Test.open("music");
        // Read from the static list after it is filled, so the indexes line up with row positions.
        ShowRingtoneActivity1.al_my_data.forEach(item -> paths.add(item.getPath()));
        // list() measures and lays out the RecyclerView; without that it has no child rows to
        // click.
        ShowRingtoneActivity1Test.list(list).getChildAt(position).performClick();
        // The row click's intent carries the position and path the player needs, so building
        // PlayAudio from it reproduces a launch from the list.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PlayAudio.class, intent).setup().get();
    }

    private String playing() {
        // Moving to another tone creates a new player, so the last one recorded is the one now in
        // use.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        for (String path : paths) {
            // Compared through DataSource.toDataSource because that is the form in which the
            // shadow stores the path given to setDataSource.
            if (DataSource.toDataSource(path).equals(shadowOf(player).getDataSource())) {
                return path;
            }
        }
        // No match returns null, which makes the caller's assertEquals fail and report the
        // expected path.
        return null;
    }

    private static int image(PlayAudio activity) {
        // The resource id the play button's drawable came from tells which icon is shown, ic_play
        // or ic_pause.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId();
    }

    private static String text(PlayAudio activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheToneWithItsTimesPausesSeeksMovesOnAndShares() throws Exception {
        // A name tone saved earlier in this process fills the maker's list too.
        MyNameRingtoneActivity.al_myring_data.add(new MyAlbumItem());
        // Three tones, opened at position 1, so both a previous and a next tone exist.
        PlayAudio activity = play(3, 1);
        assertEquals(paths.get(1), playing());
        assertEquals(R.drawable.ic_pause, image(activity));
        // Advancing the main looper by 2.1 s runs the screen's periodic updates; the current time
        // is truncated to whole seconds, giving "0:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(activity, R.id.txt_CurrentTime));
        // This format has no leading zero on the minutes, unlike the list's "01:00".
        assertEquals("1:00", text(activity, R.id.txt_EndTime));
        assertTrue(((RelativeLayout) activity.findViewById(R.id.bannerAd)).getChildAt(0) instanceof AdView);

        // The same button toggles: this click pauses, and the next one resumes.
        activity.findViewById(R.id.img_play).performClick();
        assertFalse(players.get(players.size() - 1).isPlaying());
        assertEquals(R.drawable.ic_play, image(activity));
        activity.findViewById(R.id.img_play).performClick();
        assertEquals(R.drawable.ic_pause, image(activity));

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // setProgress alone does not seek. The seek happens only in onStopTrackingTouch, so the
        // test calls it directly. Progress 50 gives "0:30", which is half of the 60 s tone, so
        // progress is read as a percentage of the duration.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // 150 ms lets the next scheduled update write the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("0:30", text(activity, R.id.txt_CurrentTime));

        // From position 1, next plays position 2.
        activity.findViewById(R.id.img_next).performClick();
        assertEquals(paths.get(2), playing());
        // Two steps back from position 2 reach position 0, so each step moves by exactly one.
        activity.findViewById(R.id.img_previous).performClick();
        activity.findViewById(R.id.img_previous).performClick();
        assertEquals(paths.get(0), playing());

        activity.findViewById(R.id.share).performClick();
        // Share opens a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri under the app's provider authority. Its path ends with the
        // file name, e.g. "/tone0.mp3".
        assertEquals("com.ralmenex.myname_ringtone_maker.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(paths.get(0).substring(paths.get(0).lastIndexOf('/'))));
    }

    @Test
    public void previousAndNextAreEnabledByPosition() throws Exception {
        // Position 0 has no previous tone. The last position has no next tone, and its dimmed
        // button is checked below.
        PlayAudio activity = play(3, 0);
        assertFalse(activity.findViewById(R.id.img_previous).isEnabled());
        assertTrue(activity.findViewById(R.id.img_next).isEnabled());
        activity.findViewById(R.id.img_next).performClick();
        assertTrue(activity.findViewById(R.id.img_previous).isEnabled());
        assertTrue(activity.findViewById(R.id.img_next).isEnabled());
        activity.findViewById(R.id.img_next).performClick();
        assertTrue(activity.findViewById(R.id.img_previous).isEnabled());
        assertFalse(activity.findViewById(R.id.img_next).isEnabled());
        // A delta of 0 demands exactly 0.5.
        assertEquals(0.5f, activity.findViewById(R.id.img_next).getAlpha(), 0f);
    }

    @Test
    public void anOnlyToneHasNoPreviousOrNext() throws Exception {
        // A single tone is both first and last, so both buttons are disabled.
        PlayAudio activity = play(1, 0);
        assertFalse(activity.findViewById(R.id.img_previous).isEnabled());
        assertFalse(activity.findViewById(R.id.img_next).isEnabled());
    }

    @Test
    public void setAsRingtoneThenNotificationKeepsBothRoles() throws Exception {
        PlayAudio activity = play(1, 0);
        activity.findViewById(R.id.action_menu).performClick();
        // In the player's menu, item 0 sets the phone ringtone and item 1 sets the notification
        // sound.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE).endsWith("/audio/media/1"));
        activity.findViewById(R.id.action_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The notification uri gets a new id, 2, yet one media row remains and it still has
        // is_ringtone, so setting a second role keeps the first.
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND).endsWith("/audio/media/2"));
        assertEquals(1, mediaStore.rows.size());
        assertEquals(Boolean.TRUE, mediaStore.rows.get(0).getAsBoolean("is_ringtone"));

        // The player records its roles under Key_RINGTONE2; Key_RINGTONE stays empty, though the
        // list screen records its roles there.
        List<Ringtone> flags = new TinyDB(activity).getAdListObject(Share.Key_RINGTONE2);
        assertEquals(1, flags.size());
        assertEquals(paths.get(0), flags.get(0).getPath());
        assertTrue(flags.get(0).isRingtone() && flags.get(0).isNotification() && !flags.get(0).isAlarm());
        assertTrue(new TinyDB(activity).getAdListObject(Share.Key_RINGTONE).isEmpty());
    }

    @Test
    public void settingTheNextToneKeepsThisTonesMediaRow() throws Exception {
        // Two tones: the first is set as ringtone, then the player moves on and sets the second,
        // and the first tone's row must still hold its own path.
        PlayAudio activity = play(2, 0);
        activity.findViewById(R.id.action_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.img_next).performClick();
        activity.findViewById(R.id.action_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, mediaStore.rows.size());
        assertEquals(paths.get(0), mediaStore.rows.get(0).getAsString("_data"));
    }

    @Test
    public void setAsContactGivesThePickedContactTheTone() throws Exception {
        // Registered under the contacts authority before the player opens. customRingtones is
        // keyed by contact id.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        PlayAudio activity = play(1, 0);
        activity.findViewById(R.id.action_menu).performClick();
        assertEquals("Contact", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[3]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Simulates the picker returning contact 7.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(Uri.fromFile(new java.io.File(paths.get(0))).toString(), contacts.customRingtones.get("7"));
        // The toast carries the name the provider gives for contact 7.
        assertEquals("Ringtone set for Ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickTheContactsCannotAnswerShowsTheErrorAndCloses() throws Exception {
        // No contacts provider is set up here, so the picked contact cannot be looked up; the
        // screen shows the error text and finishes.
        PlayAudio activity = play(1, 0);
        activity.findViewById(R.id.action_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(activity.getString(R.string.error_assign_contact_ringtone), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
