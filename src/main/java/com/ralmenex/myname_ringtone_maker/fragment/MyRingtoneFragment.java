/*
 * Lists the .mp3 and .aac files saved under the public Music folder's NameRingtone subfolder,
 * choosing the subfolder from an extra on the hosting activity's intent, and lets the user play,
 * delete or apply each one as the system ringtone, notification or alarm sound. setData scans a
 * folder, stores the result in the static allFiles and rebuilds the shared
 * ShowRingtoneActivity1.al_my_data list, then DefaultDataAdapter shows the same files in reversed
 * order. Tapping a row opens PlayAudio with the file's details, and the row menu opens a dialog
 * that edits the Ringtone list kept in TinyDB under Share.Key_RINGTONE and rewrites the file's
 * MediaStore row. Static state (allFiles, al_my_data, Share.default_from, Share.ringtones) is
 * shared with other screens. The views and tinyDb must be set in onCreateView before
 * initViewAction runs, because the adapter constructor and the dialog use them.
 */
package com.ralmenex.myname_ringtone_maker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmenex.myname_ringtone_maker.R;
import com.ralmenex.myname_ringtone_maker.activity.PlayAudio;
import com.ralmenex.myname_ringtone_maker.activity.ShowRingtoneActivity1;
import com.ralmenex.myname_ringtone_maker.model.MyAlbumItem;
import com.ralmenex.myname_ringtone_maker.model.Ringtone;
import com.ralmenex.myname_ringtone_maker.share.Share;
import com.ralmenex.myname_ringtone_maker.share.TinyDB;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyRingtoneFragment extends Fragment {
    RecyclerView recyclerView;
    TextView noDataView;
    DefaultDataAdapter adapter;
    public boolean isInForeGround = false;
    /**
     * Static, so all instances of this fragment share one array. setData overwrites it as a side
     * effect as well as returning it. The adapter's list comes from Arrays.asList, which is backed
     * by this array, so reversing that list also reverses this array in place.
     */
    public static File[] allFiles;
    /**
     * Created in onCreateView. The row dialog uses it to load and save the stored Ringtone list.
     */
    TinyDB tinyDb;

    /**
     * Picks the folder from the activity's intent extras, fills allFiles through setData, attaches
     * the adapter and toggles the empty view. It needs recyclerView and noDataView already
     * assigned, because the DefaultDataAdapter constructor changes their visibility.
     */
    private void initViewAction() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        Log.e("ss", ""+getActivity().getIntent().getStringExtra("val"));

        // The extras are tested in the order alarm, music, ringtone, notification, and only the
        // first one present is used. For example, an intent carrying both "music" and "ringtone"
        // lists the Music folder.
        if (getActivity().getIntent().hasExtra("alarm")) {
            if (!setData("Alarm").equals(null))
            {
                allFiles = setData("Alarms");
                // Records the chosen folder name in the shared Share field, where other classes
                // can read it.
                Share.default_from="Alarms";
            }
        }
        else if (getActivity().getIntent().hasExtra("music")) {
            if (!setData("Music").equals(null))
            {
                Share.default_from="Music";
                allFiles = setData("Music");
            }

        }
        else if (getActivity().getIntent().hasExtra("ringtone")) {
            if (!setData("Ringtones").equals(null))
            {
                Share.default_from="Ringtones";
                allFiles = setData("Ringtones");
            }

        }
        else if (getActivity().getIntent().hasExtra("notification")) {
            if (!setData("Notifications").equals(null))
            {
                Share.default_from="Notifications";
                allFiles = setData("Notifications");
            }
        }

        Log.e(" Share.default_from " , ""+Share.default_from );
        // Arrays.asList wraps allFiles without copying it. The adapter constructor reverses that
        // list, which leaves allFiles itself in reversed order.
        adapter = new DefaultDataAdapter(getActivity(), Arrays.asList(allFiles));
        recyclerView.setAdapter(adapter);
        Log.e("all file", "" + allFiles.length);
        // An empty folder hides the list and shows noDataView instead.
        if (allFiles.length == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the public Music directory's NameRingtone/<data> folder and builds one MyAlbumItem per
     * readable file into ShowRingtoneActivity1.al_my_data. It returns the file array and also
     * stores it in allFiles. For example, data "Ringtones" scans .../Music/NameRingtone/Ringtones.
     */
    public File[] setData(String data) {
        try {
            // The shared list is cleared first, so each call rebuilds it from the folder being
            // scanned instead of appending to the previous folder's items.
            ShowRingtoneActivity1.al_my_data.clear();
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/NameRingtone/"+data;
            Log.e("TAG", "setData else" + path);
            File targetDirector = new File(path);
            // When the directory does not exist, nothing is listed, rather than the files of the
            // folder scanned before.
            if (targetDirector.exists()){
                // File.listFiles can return null on an I/O error. The length read below would then
                // throw, and the outer catch returns an empty array.
                allFiles = targetDirector.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The suffix test is case-sensitive, so "tone.mp3" is listed but
                        // "tone.MP3" is not.
                        return name.endsWith(".mp3")|| name.endsWith(".aac");
                    }
                });
            } else {
                allFiles = new File[0];
            }
            Log.e("TAG", "setData else" + allFiles.length);

            for (int i = 0; i < allFiles.length; i++) {
                try {
                    Log.e("TAG", "setData else" + allFiles[i]);
                    // A fresh retriever is made for each file. If setDataSource throws, the inner
                    // catch skips the file: it stays in the returned array but gets no
                    // MyAlbumItem.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(getContext(), Uri.fromFile(allFiles[i]));

                    MyAlbumItem myAlbumItem = new MyAlbumItem();
                    // The same "abc" type is set by the adapter when it builds items, and
                    // PlayAudio receives it as the "type" extra.
                    myAlbumItem.setType("abc");
                    myAlbumItem.setUri(Uri.fromFile(allFiles[i]));
                    myAlbumItem.setPath(allFiles[i].getAbsolutePath());
                    myAlbumItem.setTitle(allFiles[i].getName());
                    myAlbumItem.setSize(getFileSize(allFiles[i].length()));

                    // extractMetadata returns null for a file without a duration. Such a file is
                    // kept with a zero duration, so al_my_data stays in step with the adapter's
                    // rows.
                    String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long duretion = durationText == null ? 0 : Long.parseLong(durationText);
                    // The duration is split into hours, minutes within the hour and seconds within
                    // the minute. For example, 3,725,000 ms gives 3725 s minus 62×60 = 5 s, 62 min
                    // minus 60 = 2 min, and 1 h.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duretion) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duretion));
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duretion) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duretion));
                    long hour = TimeUnit.MILLISECONDS.toHours(duretion);

                    // Durations under an hour drop the hour field. For example, 125,000 ms becomes
                    // "02:05", while 3,725,000 ms becomes "01:02:05".
                    if (hour <= 0) {
                        myAlbumItem.setDuration(String.format("%02d:%02d", minutes, seconds));
                    } else {
                        myAlbumItem.setDuration(String.format("%02d:%02d:%02d", hour, minutes, seconds));
                    }

                    // The pattern uses a 12-hour clock with an AM/PM marker, formatted from the
                    // file's last-modified time in the default time zone.
                    myAlbumItem.setDate(new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a").format(new Date(allFiles[i].lastModified())));
                    ShowRingtoneActivity1.al_my_data.add(myAlbumItem);
                } catch (Exception ignored) {
                    // unreadable files are skipped
                }
            }
            // The list is reversed so its order follows the reversed file list that
            // DefaultDataAdapter displays.
            Collections.reverse(ShowRingtoneActivity1.al_my_data);
            Log.e("all file", "" + allFiles.length);
            return allFiles;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("all file", e.getMessage());
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/NameRingtone/"+data;
            Log.e("TAG", "setData else" + path);
            File targetDirector = new File(path);
            if (targetDirector.exists()){
                allFiles = targetDirector.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".mp3")|| name.endsWith(".aac");
                    }
                });
            }
            return new File[0];
        }

    }

    /**
     * Formats a byte count with a base-1024 unit. Zero or negative sizes give "0 B".
     */
    public String getFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // This is log base 1024, truncated to pick the unit index. For example, 1536 bytes gives
        // 3.186/3.010 ≈ 1.06, so index 1 (KB), and 1000 bytes gives index 0 (B).
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern adds thousands separators and at most one decimal place. For example, 1536
        // bytes becomes "1.5 KB" and 1000 bytes becomes "1,000 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and tinyDb are set before initViewAction. The adapter constructor it triggers
        // touches both views, and the row dialog reads tinyDb.
        View rootView = inflater.inflate(R.layout.myringtone_ringtone, container, false);
        recyclerView = rootView.findViewById(R.id.rcv_default_list);
        noDataView = rootView.findViewById(R.id.nodata);
        tinyDb=new TinyDB(getContext());
        initViewAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment as resumed for code that reads this public flag.
        isInForeGround = true;
    }

    /**
     * Binds each File to a row, reading its metadata again on every bind. The String, Uri and
     * Boolean fields are only scratch storage that nextActivity fills before it builds the
     * PlayAudio intent.
     */
    public class DefaultDataAdapter extends RecyclerView.Adapter<DefaultDataAdapter.MyViewHolder> {
        Activity activity;
        /**
         * This starting list is replaced by the constructor's argument, and the delete option
         * later replaces it with a rescanned list.
         */
        List<File> files = new ArrayList<>();
        String path;
        String title;
        String date;
        String size;
        String duration;
        Uri uri;
        Boolean favorite;
        Boolean fromFavorite;
        String type;
        private OnItemClickListener mOnItemClickListener;

        /**
         * Reverses the caller's list in place. When that list comes from Arrays.asList, its
         * backing array, allFiles, is reversed too. It then sets the empty-view visibility from
         * the list size, which needs the fragment's views to be assigned already.
         */
        public DefaultDataAdapter(Activity activity, List<File> files1) {
            this.activity = activity;
            this.files = files1;
            Collections.reverse(files1);
            if (files1.size()==0)
            {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
            else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }

        /**
         * Copies the bound item's fields into the adapter's fields and starts PlayAudio with them
         * as extras. "myringtone" is passed as the string "true", and position is the row index
         * captured when the row was bound.
         */
        public void nextActivity(int position, MyAlbumItem myAlbumItem) {
            uri = myAlbumItem.getUri();
            title = myAlbumItem.getTitle();
            size = myAlbumItem.getSize();
            duration = myAlbumItem.getDuration();
            date = myAlbumItem.getDate();
            path = myAlbumItem.getPath();
            type = myAlbumItem.getType();
            fromFavorite = false;
            activity.startActivity(new Intent(activity, PlayAudio.class)
                    .putExtra("song_URI", uri.toString())
                    .putExtra("song_Title", title)
                    .putExtra("song_size", size)
                    .putExtra("song_Duration", duration)
                    .putExtra("song_Date", date)
                    .putExtra("song_Path", path)
                    .putExtra("isFavorite", favorite)
                    .putExtra("isFromFav", fromFavorite)
                    .putExtra("type", type)
                    .putExtra("myringtone", "true")
                    .putExtra("position", position)
            );
        }

        /**
         * Same base-1024 formatting as the fragment's getFileSize, so the list rows and setData
         * produce identical size text.
         */
        public String getFileSize(long size) {
            if (size <= 0) {
                return "0 B";
            }
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }


        @Override
        public int getItemCount() {
            return files.size();
        }

        /**
         * Each row's id is its current position in files.
         */
        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
            // Each row inflates default_album_list_item without attaching it to the parent; the
            // RecyclerView attaches it later.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_album_list_item, parent, false));
        }


        /**
         * Holds the row's views, looked up once per inflated row so that binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout mainRow, videoRow, menuLayout;
            ImageView thumbnail;
            TextView titleText;
            TextView durationText;
            TextView sizeText;

            public MyViewHolder(View itemView) {
                super(itemView);
                mainRow = itemView.findViewById(R.id.main_raw);
                videoRow = itemView.findViewById(R.id.videoRow);
                thumbnail = itemView.findViewById(R.id.img_thumbnail);
                titleText = itemView.findViewById(R.id.txt_title);
                durationText = itemView.findViewById(R.id.txt_duration);
                sizeText = itemView.findViewById(R.id.txt_size);
                menuLayout = itemView.findViewById(R.id.menu);
            }
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Metadata is read again on every bind, so scrolling reopens each file. A file without
            // a duration is shown as 00:00.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(activity, Uri.fromFile(files.get(position)));

            // A new item is built on every bind, and both click listeners below capture it. A tap
            // therefore uses the values read at the most recent bind of that row.
            MyAlbumItem myAlbumItem = new MyAlbumItem();
            myAlbumItem.setType("abc");
            myAlbumItem.setUri(Uri.fromFile(files.get(position)));
            myAlbumItem.setPath(files.get(position).getAbsolutePath());
            myAlbumItem.setTitle(files.get(position).getName());
            // The length is read once and used for both the item's size and the size label.
            long size = files.get(position).length();
            myAlbumItem.setSize(getFileSize(size));
            String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = durationText == null ? 0 : Long.parseLong(durationText);
            // Same split as in setData. For example, 59,999 ms gives 59 s and 0 min, shown as
            // "00:59".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
            long hour = TimeUnit.MILLISECONDS.toHours(duration);
            if (hour <= 0) {
                myAlbumItem.setDuration(String.format("%02d:%02d", minutes, seconds));
            } else {
                myAlbumItem.setDuration(String.format("%02d:%02d:%02d", hour, minutes, seconds));
            }
            myAlbumItem.setDate(new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a").format(new Date(files.get(position).lastModified())));
            // The title shown is the full file name, extension included.
            holder.titleText.setText(files.get(position).getName());

            if (hour <= 0) {
                holder.durationText.setText(String.format("%02d:%02d", minutes, seconds));
            } else {
                holder.durationText.setText(String.format("%02d:%02d:%02d", hour, minutes, seconds));
            }
            holder.sizeText.setText(getFileSize(size));

                    // The menu icon opens the option dialog for this row's file path.
                    holder.menuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSetAsDialog(myAlbumItem.getPath());
                        }
                    });

            // Any exception thrown while starting PlayAudio is caught here and only printed, so a
            // failed tap leaves the list as it is.
            holder.mainRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        nextActivity(position, myAlbumItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }



        /**
         * Reloads the stored Ringtone list, looks for an entry with this path, and shows a
         * four-item dialog. Option 0 deletes the file and rescans. Options 1 to 3 set the chosen
         * role flag, keep the entry's other flags, save the list, replace the file's MediaStore
         * row and make it the system default for that role.
         */
        public void showSetAsDialog(String path) {
            // The list is read fresh from TinyDB on each open, replacing whatever Share.ringtones
            // held before.
            Share.ringtones = tinyDb.getAdListObject(Share.Key_RINGTONE);
            boolean isAlreadyElement = false;
            Ringtone ringtone = new Ringtone();
            int k = 0;

            // k ends at the matching index, or at the last index when nothing matches. For
            // example, with three entries and a match at index 1, k is 1; with no match k is 2 and
            // isAlreadyElement stays false, so k is not used.
            for (int i = 0; i < Share.ringtones.size(); i++) {
                k = i;
                if (Share.ringtones.get(i).getPath().equals(path)) {
                    isAlreadyElement = true;
                    break;
                }
            }

            // Only a new entry needs its path here. A matching entry is rebuilt later as
            // mergedRingtone.
            if (!isAlreadyElement) {
                ringtone.setPath(path);
            }
            final File file = new File(path);
            final long length = file.length();
            Log.e("file", "" + path);

            // The artist name stored in the MediaStore row comes from a string resource.
            final String artist = "" + getResources().getText(R.string.artist_name);

            // One ContentValues object serves whichever option is tapped. Each branch puts every
            // flag column it writes, so earlier values are overwritten.
            final ContentValues contentValues = new ContentValues();
            final boolean finalIsAlreadyElement = isAlreadyElement;
            final int finalK = k;
            // The array index becomes "which" in the click handler: 0 Delete, 1 Ringtone, 2
            // Notification, 3 Alarm.
            CharSequence[] sequences = {"Delete","Set as Ringtone", "Set as Notification", "Set as Alarm"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select Option");
            final Ringtone[] mergedRingtone = new Ringtone[1];
            // The matching entry is taken before any removal, so the merge branches read the flags
            // it had when the dialog opened.
            final Ringtone savedRingtone = finalIsAlreadyElement ? Share.ringtones.get(finalK) : null;
            builder.setItems(sequences, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Delete removes the file, rescans the same folder initViewAction chose, and
                    // swaps the rescanned files into this adapter.
                    if (which == 0) {
                        try {
                            // The return value of delete is not read. The rescan below lists
                            // whatever is still on disk.
                            file.delete();
                            if (getActivity().getIntent().hasExtra("alarm")) {
                                allFiles = setData("Alarms");
                                Share.default_from="Alarms";
                            }
                            else if (getActivity().getIntent().hasExtra("music")) {
                                Share.default_from="Musics";
                               allFiles = setData("Music");
                            }
                            else if (getActivity().getIntent().hasExtra("ringtone")) {
                                Share.default_from="Ringtones";
                                allFiles = setData("Ringtones");
                            }
                            else if (getActivity().getIntent().hasExtra("notification")) {
                                Share.default_from="Notifications";
                                allFiles = setData("Notifications");
                            }
                            // The list is backed by allFiles, so this reverse also reorders
                            // allFiles. That gives the same order as the constructor and as
                            // setData's reversed al_my_data.
                            List<File> filesData = Arrays.asList(allFiles);
                            Collections.reverse(filesData);
                            // Inside this listener, files means the adapter's field, so
                            // notifyDataSetChanged redraws from the rescanned list.
                            files = filesData;
                            adapter.notifyDataSetChanged();
                            if (allFiles.length == 0)
                            {
                                recyclerView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if (which == 1) {
                        try {
                            // A path not yet stored gets a fresh entry with only this role set,
                            // and IS_MUSIC is written as false.
                            if (!finalIsAlreadyElement) {
                                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                                contentValues.put(MediaStore.MediaColumns.SIZE, length);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
                                contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                                contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                ringtone.setAlarm(false);
                                ringtone.setNotification(false);
                                ringtone.setRingtone(true);
                                Share.ringtones.add(ringtone);

                            } else {
                                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                                contentValues.put(MediaStore.MediaColumns.SIZE, length);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
                                // The old entry is removed and the merged one is appended, so the
                                // path moves to the end of the stored list.
                                Share.ringtones.remove(finalK);
                                mergedRingtone[0] = new Ringtone();
                                mergedRingtone[0].setPath(path);
                                Log.e("alarm", String.valueOf(savedRingtone.isAlarm()));
                                Log.e("ringtone", String.valueOf(savedRingtone.isRingtone()));
                                // Merge example: a saved entry with alarm=true and
                                // notification=false becomes alarm=true, notification=false,
                                // ringtone=true, and IS_ALARM and IS_RINGTONE are both written as
                                // true.
                                if (savedRingtone.isAlarm()) {
                                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    mergedRingtone[0].setAlarm(true);
                                } else {
                                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    mergedRingtone[0].setAlarm(false);
                                }
                                if (savedRingtone.isNotification()) {
                                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    mergedRingtone[0].setNotification(true);
                                } else {
                                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    mergedRingtone[0].setNotification(false);
                                }
                                contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                mergedRingtone[0].setRingtone(true);
                                Share.ringtones.add(mergedRingtone[0]);
                                Log.e("alarm", String.valueOf(savedRingtone.isAlarm()));
                                Log.e("ringtone", String.valueOf(savedRingtone.isRingtone()));
                            }

                            // The list is saved before the MediaStore work. If a later step
                            // throws, the saved flags stay but the toast is not shown.
                            tinyDb.putAdListObject(Share.Key_RINGTONE, Share.ringtones);
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                            // Rows whose DATA column equals this path are deleted before the
                            // insert, so the file ends up with the newly inserted row.
                            getActivity().getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(contentUri, contentValues);
                            // Changing the system default needs the WRITE_SETTINGS permission.
                            // Without it a SecurityException is thrown and caught below.
                            RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                            dialog.dismiss();
                            Toast.makeText(getContext(), "Ringtone set successfully", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (which == 2) {

                        try {
                            if (!finalIsAlreadyElement) {
                                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                                contentValues.put(MediaStore.MediaColumns.SIZE, length);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
                                contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                                contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                ringtone.setAlarm(false);
                                ringtone.setNotification(true);
                                ringtone.setRingtone(false);
                                Share.ringtones.add(ringtone);

                            } else {
                                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                                contentValues.put(MediaStore.MediaColumns.SIZE, length);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                contentValues.put(MediaStore.Audio.Media.ARTIST, artist);

                                Log.e("alarm", String.valueOf(savedRingtone.isAlarm()));
                                Log.e("ringtone", String.valueOf(savedRingtone.isRingtone()));

                                // Same remove-then-append as the ringtone branch, so the entry
                                // moves to the end of the list.
                                Share.ringtones.remove(finalK);

                                mergedRingtone[0] = new Ringtone();
                                mergedRingtone[0].setPath(path);

                                if (savedRingtone.isAlarm()) {
                                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    mergedRingtone[0].setAlarm(true);
                                } else {
                                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    mergedRingtone[0].setAlarm(false);
                                }

                                // The notification flag is always set true here, whatever the
                                // saved entry held.
                                contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                mergedRingtone[0].setNotification(true);

                                if (savedRingtone.isRingtone()) {
                                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    mergedRingtone[0].setRingtone(true);
                                } else {
                                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    mergedRingtone[0].setRingtone(false);
                                }

                                Share.ringtones.add(mergedRingtone[0]);
                                Log.e("alarm", String.valueOf(mergedRingtone[0].isAlarm()));
                                Log.e("ringtone", String.valueOf(mergedRingtone[0].isRingtone()));

                            }

                            // Saves the list, replaces the file's MediaStore row and sets it as
                            // the default notification sound.
                            tinyDb.putAdListObject(Share.Key_RINGTONE, Share.ringtones);
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                            getActivity().getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(contentUri, contentValues);
                            RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                            dialog.dismiss();
                            Toast.makeText(getContext(), "Notification tone set successfully", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {

                        // Any other index, which is 3 in this dialog, is Set as Alarm. It keeps
                        // the notification and ringtone flags and forces the alarm flag on.
                        try {
                            if (!finalIsAlreadyElement) {
                                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                                contentValues.put(MediaStore.MediaColumns.SIZE, length);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
                                contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);

                                contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);

                                contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                ringtone.setAlarm(true);
                                ringtone.setNotification(false);
                                ringtone.setRingtone(false);
                                Share.ringtones.add(ringtone);

                            } else {
                                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                                contentValues.put(MediaStore.MediaColumns.SIZE, length);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                contentValues.put(MediaStore.Audio.Media.ARTIST, artist);

                                Share.ringtones.remove(finalK);

                                Log.e("alarm", String.valueOf(savedRingtone.isAlarm()));
                                Log.e("ringtone", String.valueOf(savedRingtone.isRingtone()));

                                mergedRingtone[0] = new Ringtone();
                                mergedRingtone[0].setPath(path);

                                // The alarm flag is forced true, while the notification and
                                // ringtone flags below are copied from the saved entry.
                                contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                                mergedRingtone[0].setAlarm(true);


                                if (savedRingtone.isNotification()) {
                                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    mergedRingtone[0].setNotification(true);
                                } else {
                                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    mergedRingtone[0].setNotification(false);
                                }

                                if (savedRingtone.isRingtone()) {
                                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    mergedRingtone[0].setRingtone(true);
                                } else {
                                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    mergedRingtone[0].setRingtone(false);
                                }

                                Share.ringtones.add(mergedRingtone[0]);
                                Log.e("alarm", String.valueOf(savedRingtone.isAlarm()));
                                Log.e("ringtone", String.valueOf(savedRingtone.isRingtone()));
                            }

                            // Saves the list, replaces the file's MediaStore row and sets it as
                            // the default alarm sound.
                            tinyDb.putAdListObject(Share.Key_RINGTONE, Share.ringtones);
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                            getActivity().getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(contentUri, contentValues);
                            RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_ALARM, newUri);
                            dialog.dismiss();
                            Toast.makeText(getContext(), "Alarm tone set successfully", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }



    }

    /**
     * Callback shape taking the clicked view and its row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
