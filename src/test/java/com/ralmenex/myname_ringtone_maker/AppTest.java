/*
 * Base for the Robolectric tests. Before each test it points public storage at the external
 * storage root and makes every audio source report a 60-second duration. It also empties the app's
 * static tone lists, clears FileProvider's cached roots and registers an in-memory audio content
 * provider under the media authority. Helpers create tone files under the Music folder with a
 * duration that can be read, and idle runs pending main-looper tasks. Two nested providers keep in
 * memory the audio rows and the contacts' custom ringtones the app writes, so tests can inspect
 * them.
 */
package com.ralmenex.myname_ringtone_maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.ralmenex.myname_ringtone_maker.activity.MyNameRingtoneActivity;
import com.ralmenex.myname_ringtone_maker.activity.ShowRingtoneActivity1;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the device out as a phone does: the public Music folder under external storage, audio
 * files that decode, a MediaStore, and a fresh process (the app's static lists empty).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MediaStoreProvider mediaStore;

    @Before
    public void layOutDevice() throws ReflectiveOperationException {
        // Makes the public directories resolve under the external storage root, so folder() lands
        // somewhere writable.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Any source the media player opens reports a 60000 ms duration and a 0 ms preparation
        // delay, so playback prepares without a registered file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Static lists outlive a test within the same JVM; clearing them keeps counts exact, such
        // as the five tones in the maker test.
        MyNameRingtoneActivity.al_myring_data.clear();
        ShowRingtoneActivity1.al_my_data.clear();
        // FileProvider keeps each authority's roots for the process: a new process has none.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it is opened by reflection before it is cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    protected static File folder(String name) {
        // Example: folder("Alarms") is Music/NameRingtone/Alarms, and folder("") is the
        // NameRingtone folder itself.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "NameRingtone/" + name);
    }

    /** An audio file of the given size whose duration the device can read. */
    protected static File tone(String folder, String name, int bytes, long durationMs) throws IOException {
        File file = new File(folder(folder), name);
        file.getParentFile().mkdirs();
        // The content is filler of the given length; the duration comes from decodes, not from
        // these bytes.
        Files.write(file.toPath(), new byte[bytes]);
        decodes(file, durationMs);
        return file;
    }

    protected static void decodes(File file, long durationMs) {
        // The metadata is registered for the data source built from the file's Uri; a retriever
        // opened on a matching source reads this duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }

    protected static void idle() {
        // Runs every task already queued on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's audio MediaStore: rows kept in memory. */
    public static class MediaStoreProvider extends ContentProvider {
        public final List<ContentValues> rows = new ArrayList<>();
        /**
         * The last id handed out. insert increments it first, so ids start at 1 and are not reused
         * after a delete.
         */
        private int lastId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id"});
            for (int i = 0; i < rows.size(); i++) {
                String data = rows.get(i).getAsString("_data");
                // The selection text is ignored; the first argument, with its % wildcards
                // stripped, is matched as a substring of _data. Example: "%/Alarms/%" keeps rows
                // whose path contains "/Alarms/". With no arguments every row is returned.
                if (args == null || data.contains(args[0].replace("%", ""))) {
                    cursor.addRow(new Object[]{data, rows.get(i).getAsInteger("_id")});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values, so later changes by the caller don't reach the stored row.
            ContentValues row = new ContentValues(values);
            row.put("_id", ++lastId);
            rows.add(row);
            return ContentUris.withAppendedId(uri, lastId);
        }

        /** With no selection every row goes, as on a device; the app selects by _data alone. */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Any non-null selection is treated as an exact match of _data against args[0].
            rows.removeIf(row -> selection == null || row.getAsString("_data").equals(args[0]));
            return before - rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }

    /** The device's contacts: one contact, Ann, whose custom ringtone is kept. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Maps a contact id, taken from the last path segment of the update Uri, to the
         * custom_ringtone value written for it.
         */
        public final Map<String, String> customRingtones = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name"});
            // Each query returns one row whose id echoes the Uri's last path segment, so any
            // contact Uri finds this one contact.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "Ann"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            customRingtones.put(uri.getLastPathSegment(), values.getAsString("custom_ringtone"));
            // Reports one changed row for every update, whatever the selection.
            return 1;
        }
    }
}
