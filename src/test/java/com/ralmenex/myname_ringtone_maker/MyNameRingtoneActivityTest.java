/*
 * Tests the name-tone maker. A name is spoken through text-to-speech with an optional prefix and
 * postfix; a blank name is refused, and a save is allowed only after a play since the last edit.
 * save() drives the save dialog and polls for the background write into the chosen folder. It then
 * registers a duration for the written file and advances the main looper until the player activity
 * starts, returning that activity's intent. Each test starts from a fresh activity whose
 * TextToSpeech has reported successful initialization.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralmenex.myname_ringtone_maker.activity.MyNameRingtoneActivity;
import com.ralmenex.myname_ringtone_maker.activity.PlayAudio;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

public class MyNameRingtoneActivityTest extends AppTest {
    private MyNameRingtoneActivity activity;
    private TextToSpeech tts;

    @Before
    public void openTheMaker() {
        activity = Robolectric.buildActivity(MyNameRingtoneActivity.class).setup().get();
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Fires the captured init listener with SUCCESS, as a speech engine does once it has
        // started.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void pick(int row) {
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    private String spoken() {
        return shadowOf(tts).getLastSpokenText();
    }

    /** Save, pick the folder at position in the dialog, and wait for the player to open. */
    private Intent save(int position, String folder) throws Exception {
        click(R.id.id_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_fileType)).setSelection(position);
        // Idling lets the spinner's selection callback run before the save button is pressed.
        idle();
        dialog.findViewById(R.id.btnSave).performClick();
        File saved = null;
        // Polls up to 500 times at 10 ms, about five seconds, because the write finishes on
        // another thread; idling between sleeps runs any main-thread steps of the save.
        for (int i = 0; i < 500 && saved == null; i++) {
            Thread.sleep(10);
            idle();
            // Files whose names start with old are the tones one test creates in advance; the
            // saved tone must be the only other match, and it must not be empty.
            File[] files = folder(folder).listFiles((dir, name) -> name.endsWith("_my_name_ringtone.mp3") && !name.startsWith("old"));
            saved = files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
        }
        assertNotNull("the tone is written to " + folder, saved);
        // Registers a 2000 ms duration for the written file, so reading its length succeeds.
        decodes(saved, 2000);
        // Waits up to a second for work posted from the background thread to reach the main
        // looper; isIdle stays true until something is queued.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Advances the clock by three seconds so that any delayed step runs before the player
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAudio.class.getName(), player.getComponent().getClassName());
        // The player receives the saved file's absolute path in song_Path.
        assertEquals(saved.getAbsolutePath(), player.getStringExtra("song_Path"));
        return player;
    }

    @Test
    public void playSpeaksTheNameAndSaveWritesItAndOpensThePlayer() throws Exception {
        type(R.id.txt_entername, "Sam");
        click(R.id.id_play);
        assertEquals("Hey Sam Your Phone is ringing", spoken());
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());

        Intent player = save(1, "Alarms");
        File saved = new File(player.getStringExtra("song_Path"));
        // The file name is the lowercased name, then digits, then the fixed suffix.
        assertTrue(saved.getName().matches("sam\\d+_my_name_ringtone\\.mp3"));
        // The file's contents, trimmed, read back as the spoken sentence.
        assertEquals("Hey Sam Your Phone is ringing", new String(Files.readAllBytes(saved.toPath())).trim());
        // The position extra indexes al_myring_data at the saved tone.
        assertEquals(saved.getAbsolutePath(), MyNameRingtoneActivity.al_myring_data.get(player.getIntExtra("position", -1)).getPath());
    }

    @Test
    public void thePlayerOpensAtTheNewToneAmongOthers() throws Exception {
        for (int i = 0; i < 4; i++) {
            tone("Ringtones", "old" + i + "_my_name_ringtone.mp3", 100, 1000);
        }
        type(R.id.txt_entername, "Ann");
        click(R.id.id_play);
        Intent player = save(3, "Ringtones");
        // The four existing tones plus the new one make 5 entries, and the position must still
        // point at the new one.
        assertEquals(5, MyNameRingtoneActivity.al_myring_data.size());
        assertEquals(player.getStringExtra("song_Path"), MyNameRingtoneActivity.al_myring_data.get(player.getIntExtra("position", -1)).getPath());
    }

    @Test
    public void anEmptyNameIsRefused() {
        type(R.id.txt_entername, "  ");
        click(R.id.id_play);
        assertEquals("Please add name", ShadowToast.getTextOfLatestToast());
        // No speech is produced for a blank name.
        assertNull(spoken());
        ShadowToast.reset();
        click(R.id.id_save);
        assertEquals("Please add name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveNeedsAPlaySinceTheLastEdit() {
        type(R.id.txt_entername, "Sam");
        click(R.id.id_save);
        // A save with no play before it is refused.
        assertEquals("Please first play ringtone", ShadowToast.getTextOfLatestToast());
        click(R.id.id_play);
        // An edit after a play brings the requirement back, so this save is refused too and no
        // dialog opens.
        type(R.id.txt_entername, "Samuel");
        ShadowToast.reset();
        click(R.id.id_save);
        assertEquals("Please first play ringtone", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noneLeavesOutThePrefixAndPostfix() {
        type(R.id.txt_entername, "Sam");
        click(R.id.id_prefix);
        // Row lnr0 leaves a part out: lnr0 as the prefix with lnr6 as the postfix speaks only the
        // name and that postfix.
        pick(R.id.lnr0);
        click(R.id.id_posfix);
        pick(R.id.lnr6);
        click(R.id.id_play);
        assertEquals("Sam Please receive your call", spoken());
        click(R.id.id_posfix);
        pick(R.id.lnr0);
        click(R.id.id_prefix);
        pick(R.id.lnr5);
        click(R.id.id_play);
        // With lnr5 as the prefix and no postfix, only the prefix and the name are spoken.
        assertEquals("Doctor Sam", spoken());
    }

    @Test
    public void thePickedLanguageSetsTheLocale() {
        type(R.id.txt_entername, "Sam");
        click(R.id.txt_lang);
        pick(R.id.lnr3);
        assertEquals("Japanese", ((android.widget.TextView) activity.findViewById(R.id.txt_lang)).getText().toString());
        click(R.id.id_play);
        // The picked language is in effect by the time the text is spoken.
        assertEquals(Locale.JAPANESE, shadowOf(tts).getCurrentLanguage());
        // Picking a language also closes its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
