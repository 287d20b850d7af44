/*
 * Plays one audio file taken from one of three shared static lists, with a seek bar, play/pause
 * and previous/next stepping, and lets the user share the file or set it as ringtone,
 * notification, alarm or contact ringtone. onCreate reads the source type and position from the
 * intent and binds the views, then calls playSong. playSong picks the list, copies the entry at
 * position into the song fields, sets the button states, prepares and starts the single
 * MediaPlayer, and posts mUpdateTimeTask, which refreshes the time labels and seek bar every 100
 * ms until its callbacks are removed. showSetAsDialog keeps per-path Ringtone flags persisted in
 * TinyDB under Share.Key_RINGTONE2 and matches them with a MediaStore row. The contact option goes
 * through chooseContactForRingtone to onActivityResult, and cleanUp in onDestroy releases both
 * players and stops the update loop.
 */
package com.ralmenex.myname_ringtone_maker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ralmenex.myname_ringtone_maker.AdAdmob;
import com.ralmenex.myname_ringtone_maker.R;
import com.ralmenex.myname_ringtone_maker.Utils.TunnelPlayerWorkaround;
import com.ralmenex.myname_ringtone_maker.Utils.Utilities;
import com.ralmenex.myname_ringtone_maker.model.Ringtone;
import com.ralmenex.myname_ringtone_maker.share.AlphaHelper;
import com.ralmenex.myname_ringtone_maker.share.Share;
import com.ralmenex.myname_ringtone_maker.share.TinyDB;
import com.ralmenex.myname_ringtone_maker.visualizer.VisualizerView;

import java.io.File;
import java.io.IOException;

/**
 * The lint suppressions here cover the whole activity, including the MediaPlayer, MediaStore and
 * RingtoneManager calls below.
 */
@SuppressLint({"WrongConstant", "NewApi"})
public class PlayAudio extends AppCompatActivity {
    // Request code for the contacts picker; onActivityResult acts only on results carrying this
    // code together with RESULT_OK.
    private static final int PICK_CONTACT = 1;
    ImageView action_menu;
    ImageView back;
    // Set by ThumbAudio to a MediaStore content URI whose data column contains the current audio
    // file's path.
    Uri foundUri;
    SeekBar seekBar;
    ImageView share;
    TextView currentTimeView;
    TextView endTimeView;
    ImageView playButton;
    ImageView previousButton;
    ImageView nextButton;
    // Rebuilt from songPath on every playSong call; the media-scan broadcast, ThumbAudio and both
    // share intents read it, so they must run after playSong has set it.
    File audioFile;
    // The song fields are first filled from intent extras in onCreate, then overwritten in
    // playSong from the selected list entry, so the list entry decides what plays.
    Uri songUri;
    String songPath;
    String songTitle;
    String songSize;
    String songDate;
    String songDuration;
    String songType;
    // Index into whichever list playSong chooses; the previous and next handlers keep it between 0
    // and size - 1 of that list.
    int position;
    Boolean isFromFav;
    // Created once in FindViewByID and reused for every track through reset in playSong; cleanUp
    // releases it and sets it to null.
    MediaPlayer mediaPlayer;
    // Built with no Looper argument during activity construction, so it runs mUpdateTimeTask on
    // the main thread, where the views may be touched.
    Handler updateHandler = new Handler();
    TinyDB tinyDb;
    Utilities utilities = new Utilities();
    // Last duration and position in milliseconds read by mUpdateTimeTask.
    long durationMs = 0;
    long positionMs = 0;
    // Holds the "type" extra; "myname" in any case selects al_myring_data in playSong and in the
    // previous and next handlers.
    String sourceType = "";
    // A new dialog is created on every playSong call and dismissed once prepare returns or throws.
    ProgressDialog loadingDialog;
    // Content URI of audioFile built in onCreate for sharingIntent, through FileProvider on API 23
    // and above.
    private Uri urishare;
    // Created only when TunnelPlayerWorkaround reports tunnel decoding on; cleanUp releases it.
    private MediaPlayer mSilentPlayer;
    private VisualizerView mVisualizerView;

    // Binds the views and creates mediaPlayer; onCreate calls it before playSong and before
    // attaching listeners, because all of them dereference these fields.
    private void FindViewByID() {
        back = findViewById(R.id.back);
        action_menu = findViewById(R.id.action_menu);
        share = findViewById(R.id.share);
        mediaPlayer = new MediaPlayer();
        currentTimeView = findViewById(R.id.txt_CurrentTime);
        endTimeView = findViewById(R.id.txt_EndTime);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        previousButton = findViewById(R.id.img_previous);
        nextButton = findViewById(R.id.img_next);
    }

    // Reads a stroke width from resources and configures a Paint with that width, anti-aliasing
    // and an opaque pink color.
    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    private void addCircleRenderer() {
        float strokeWidth;
        Paint paint = new Paint();
        TypedValue typedValue = new TypedValue();
        // getFloat reads the raw data as a float, so the playEffect_StrokeWidth resource has to be
        // declared with float format rather than as a dimension with a unit.
        getResources().getValue(R.dimen.playEffect_StrokeWidth, typedValue, true);
        strokeWidth = typedValue.getFloat();
        Log.e("MP Stroke", "" + strokeWidth);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
    }

    // Opens the system contact picker under PICK_CONTACT; the picked contact arrives in
    // onActivityResult. If the picker cannot be started, the error is logged and the activity
    // finishes.
    public void chooseContactForRingtone() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
        } catch (Exception e) {
            Log.e("TAG", "Couldn't open Choose Contact window");
            finish();
        }
    }

    // Pending mUpdateTimeTask posts are removed here because the task calls mediaPlayer directly
    // and would fail once it is null; both steps run on the main thread, so no post can run in
    // between.
    private void cleanUp() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        updateHandler.removeCallbacks(mUpdateTimeTask);
        if (mSilentPlayer != null) {
            mSilentPlayer.release();
            mSilentPlayer = null;
        }
    }

    // Only when the workaround applies is a silent player created and kept for the activity's
    // lifetime.
    private void initTunnelPlayerWorkaround() {
        if (TunnelPlayerWorkaround.isTunnelDecodeEnabled(this)) {
            mSilentPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(this);
        }
    }

    // Loads and starts the track at position in the list chosen by sourceType or the "default"
    // extra. position must be a valid index in that list, or get throws IndexOutOfBoundsException
    // before any playback starts. It is called from onCreate and again after each previous or next
    // step, and each call reuses the same MediaPlayer.
    public void playSong() {
        // Only sourceType "myname", in any case, takes this branch; otherwise the "default" extra
        // selects al_default_data and anything else al_my_data.
        if (!sourceType.equalsIgnoreCase("") && sourceType.equalsIgnoreCase("myname")) {
            Intent intent = getIntent();
            // These intent values are replaced just below by the al_myring_data entry at position,
            // which also supplies songType.
            songUri = Uri.parse(intent.getStringExtra("song_URI"));
            songPath = intent.getStringExtra("song_Path");
            songTitle = intent.getStringExtra("song_Title");
            songSize = intent.getStringExtra("song_size");
            songDate = intent.getStringExtra("song_Date");
            songDuration = intent.getStringExtra("song_Duration");

            Log.e("Play", "first & last");

            // Both buttons start dimmed and disabled; the position checks below re-enable them
            // where there is a neighbouring track.
            AlphaHelper.setAlpha(previousButton, .5f);
            AlphaHelper.setAlpha(nextButton, .5f);

            previousButton.setEnabled(false);
            nextButton.setEnabled(false);

            songUri = MyNameRingtoneActivity.al_myring_data.get(position).getUri();
            songPath = MyNameRingtoneActivity.al_myring_data.get(position).getPath();
            songTitle = MyNameRingtoneActivity.al_myring_data.get(position).getTitle();
            songSize = MyNameRingtoneActivity.al_myring_data.get(position).getSize();
            songDate = MyNameRingtoneActivity.al_myring_data.get(position).getDate();
            songDuration = MyNameRingtoneActivity.al_myring_data.get(position).getDuration();
            songType = MyNameRingtoneActivity.al_myring_data.get(position).getType();

            // For a valid position exactly one of the four checks matches. With 3 entries:
            // position 0 dims previous only, 1 enables both, 2 dims next only; with 1 entry both
            // stay dimmed and disabled.
            if (MyNameRingtoneActivity.al_myring_data.size() == 1) {
                Log.e("Play", "first & last");

                AlphaHelper.setAlpha(previousButton, .5f);
                AlphaHelper.setAlpha(nextButton, .5f);

                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
            }

            if (position == 0 && MyNameRingtoneActivity.al_myring_data.size() > 1) {
                Log.e("Play fav", "first & not last");

                AlphaHelper.setAlpha(previousButton, .5f);
                AlphaHelper.setAlpha(nextButton, 1f);

                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            }

            if (position > 0 && position != MyNameRingtoneActivity.al_myring_data.size() - 1) {
                Log.e("Play fav", "not first & not last");

                AlphaHelper.setAlpha(previousButton, 1f);
                AlphaHelper.setAlpha(nextButton, 1f);

                previousButton.setEnabled(true);
                nextButton.setEnabled(true);

            }

            if (position > 0 && position == MyNameRingtoneActivity.al_myring_data.size() - 1) {

                Log.e("Play fav", "not first & last");

                AlphaHelper.setAlpha(previousButton, 1f);
                AlphaHelper.setAlpha(nextButton, .5f);

                previousButton.setEnabled(true);
                nextButton.setEnabled(false);
            }
        } else if (getIntent() != null && getIntent().hasExtra("default")) {
            Log.e("size", "" + ShowRingtoneActivity1.al_default_data.size());
            // Same loading as the "myname" branch but from al_default_data, with no initial
            // dimming, so the four checks alone set the button states.
            songUri = ShowRingtoneActivity1.al_default_data.get(position).getUri();
            songPath = ShowRingtoneActivity1.al_default_data.get(position).getPath();
            songTitle = ShowRingtoneActivity1.al_default_data.get(position).getTitle();
            songSize = ShowRingtoneActivity1.al_default_data.get(position).getSize();
            songDate = ShowRingtoneActivity1.al_default_data.get(position).getDate();
            songDuration = ShowRingtoneActivity1.al_default_data.get(position).getDuration();
            songType = ShowRingtoneActivity1.al_default_data.get(position).getType();

            Log.e("Play", "first & last");
            // The button states follow the same rule as the "myname" branch. For example, with 4
            // entries and position 3, previous is enabled and next is dimmed and disabled.
            if (ShowRingtoneActivity1.al_default_data.size() == 1) {
                Log.e("Play", "first & last");

                AlphaHelper.setAlpha(previousButton, .5f);
                AlphaHelper.setAlpha(nextButton, .5f);

                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
            }

            if (position == 0 && ShowRingtoneActivity1.al_default_data.size() > 1) {
                Log.e("Play fav", "first & not last");

                AlphaHelper.setAlpha(previousButton, .5f);
                AlphaHelper.setAlpha(nextButton, 1f);

                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            }

            if (position > 0 && position != ShowRingtoneActivity1.al_default_data.size() - 1) {

                Log.e("Play fav", "not first & not last");

                AlphaHelper.setAlpha(previousButton, 1f);
                AlphaHelper.setAlpha(nextButton, 1f);

                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
            }

            if (position > 0 && position == ShowRingtoneActivity1.al_default_data.size() - 1) {

                Log.e("Play fav", "not first & last");

                AlphaHelper.setAlpha(previousButton, 1f);
                AlphaHelper.setAlpha(nextButton, .5f);

                previousButton.setEnabled(true);
                nextButton.setEnabled(false);
            }

        } else {

            // Fallback branch reading al_my_data, used whenever sourceType is not "myname" and the
            // intent has no "default" extra.
            songUri = ShowRingtoneActivity1.al_my_data.get(position).getUri();
            songPath = ShowRingtoneActivity1.al_my_data.get(position).getPath();
            songTitle = ShowRingtoneActivity1.al_my_data.get(position).getTitle();
            songSize = ShowRingtoneActivity1.al_my_data.get(position).getSize();
            songDate = ShowRingtoneActivity1.al_my_data.get(position).getDate();
            songDuration = ShowRingtoneActivity1.al_my_data.get(position).getDuration();
            Log.e("TAG", "play 2 song_Duration:==>" + songDuration);
            songType = ShowRingtoneActivity1.al_my_data.get(position).getType();

            // The same four-way button rule is applied to al_my_data's size.
            if (ShowRingtoneActivity1.al_my_data.size() == 1) {
                Log.e("Play", "first & last");

                AlphaHelper.setAlpha(previousButton, .5f);
                AlphaHelper.setAlpha(nextButton, .5f);

                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
            }

            if (position == 0 && ShowRingtoneActivity1.al_my_data.size() > 1) {
                Log.e("Play fav", "first & not last");

                AlphaHelper.setAlpha(previousButton, .5f);
                AlphaHelper.setAlpha(nextButton, 1f);

                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            }

            if (position > 0 && position != ShowRingtoneActivity1.al_my_data.size() - 1) {
                Log.e("Play fav", "not first & not last");

                AlphaHelper.setAlpha(previousButton, 1f);
                AlphaHelper.setAlpha(nextButton, 1f);

                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
            }

            if (position > 0 && position == ShowRingtoneActivity1.al_my_data.size() - 1) {

                Log.e("Play fav", "not first & last");

                AlphaHelper.setAlpha(previousButton, 1f);
                AlphaHelper.setAlpha(nextButton, .5f);

                previousButton.setEnabled(true);
                nextButton.setEnabled(false);
            }

        }


        // Constructing the File touches no disk; it only wraps the path for the scan broadcast,
        // ThumbAudio and sharing.
        audioFile = new File(songPath);

        try {
            // reset returns the player to the idle state, which setDataSource requires when
            // playSong runs again for another track.
            mediaPlayer.reset();
            // The stream type has to be set before prepare for it to take effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(songPath);

            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getString(R.string.load_albums));
            loadingDialog.show();

            // prepare() blocks the UI thread until the file is decoded. If it throws IOException,
            // the catch below closes the dialog and logs it, and start() is skipped.
            mediaPlayer.prepare();
            // The seek bar is reset to 0 of 100 for the new track, and the update loop is started
            // only after prepare has returned.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                seekBar.setProgress(0);
                seekBar.setMax(100);
                //Update thread
                updateHandler.postDelayed(mUpdateTimeTask, 100);
            }
            // start runs only when prepare succeeded, because an IOException jumps straight to the
            // catch.
            mediaPlayer.start();

            // The pause icon is shown only if playback actually began.
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_pause);
            }
        } catch (IOException e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            e.printStackTrace();
        }

        // The completion listener is set on every call, replacing the previous one; at the end of
        // a track it only restores the play icon and leaves the player at its end.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                playButton.setImageResource(R.drawable.ic_play);
            }
        });
    }

    // Reads duration and position from mediaPlayer, shows both as timer text through utilities,
    // turns them into seek bar progress, and re-posts itself every 100 ms. It keeps running until
    // removeCallbacks is called, as the seek listener and cleanUp do.
    public Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // mediaPlayer must be non-null here, which holds because cleanUp removes this task
            // when it releases the player.
            durationMs = mediaPlayer.getDuration();
            //Get current position
            positionMs = mediaPlayer.getCurrentPosition();
            //Displaying time completed playing
            currentTimeView.setText(utilities.milliSecondsToTimer(positionMs));
            //Displaying Total Duration time
            endTimeView.setText(utilities.milliSecondsToTimer(durationMs));
            //Updating progress bar
            int progress = utilities.getProgressPercentage(positionMs, durationMs);
            seekBar.setProgress(progress);

            //Run update after 100 milliseconds
            updateHandler.postDelayed(this, 100);

        }
    };

    // Restarts the update loop; callers remove pending posts first, as the seek listener does, so
    // one loop replaces the one they stopped.
    public void startProgressUpdates() {
        //Update thread
        updateHandler.postDelayed(mUpdateTimeTask, 100);
    }

    // Handles the contact picked by chooseContactForRingtone(). Other results are ignored.
    @SuppressLint({"WrongConstant", "ShowToast"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, so results meant for other requests are still passed on.
        super.onActivityResult(requestCode, resultCode, data);
        String displayName;
        Log.v("TAG", "EditActivity onActivityResult");
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            try {
                // managedQuery ties the cursor to this activity's lifecycle, so it is not closed
                // here.
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                if (cursor.moveToFirst()) {
                    // _ID builds the contact URI to update and DISPLAY_NAME is only used for the
                    // log and the toast.
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

                    Log.e("Contact Name", displayName);

                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                    ContentValues values = new ContentValues();
                    // songUri is the URI of the track playSong loaded last, so the contact gets
                    // the currently shown track.
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, songUri.toString());

                    // Writing a contact needs the WRITE_CONTACTS permission; any exception here
                    // lands in the catch, which shows an error toast and finishes the activity.
                    getContentResolver().update(lookupUri, values, null, null);

                    Toast.makeText(this, getResources().getText(R.string.success_assign_contact_ringtone) + " " + displayName, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_assign_contact_ringtone), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling; the back image button calls this as well.
        super.onBackPressed();
    }

    // Step order matters: extras set sourceType and position, FindViewByID creates the views and
    // player, playSong sets audioFile, and only then do the scan broadcast, ThumbAudio and the
    // share setup use audioFile.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_audio);

        // The banner ad is loaded into the bannerAd view of this layout.
        new AdAdmob(this).BannerAd(findViewById(R.id.bannerAd), this);

        tinyDb = new TinyDB(this);
        Intent getin = getIntent();

        if (getin != null) {
            // These values are overwritten by playSong; sourceType and position are the extras
            // that decide which track plays.
            songUri = Uri.parse(getin.getStringExtra("song_URI"));
            songPath = getin.getStringExtra("song_Path");
            songTitle = getin.getStringExtra("song_Title");
            songSize = getin.getStringExtra("song_size");
            songDate = getin.getStringExtra("song_Date");
            songDuration = getin.getStringExtra("song_Duration");
            // The same "type" extra feeds both sourceType and songType.
            sourceType = getin.getStringExtra("type");
            songType = getin.getStringExtra("type");
            // position defaults to 0 when the extra is missing.
            position = getin.getIntExtra("position", 0);
            isFromFav = getin.getBooleanExtra("isFromFav", false);
            Log.e("TAG", "play duration:==>" + position);

        }
        FindViewByID();
        initTunnelPlayerWorkaround();
        playSong();
        // Asks the media scanner to index the current file so it can show up in MediaStore
        // queries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(audioFile));
        sendBroadcast(intent);
        // Passes the file path as text so ThumbAudio can match it against the MediaStore data
        // column.
        ThumbAudio(getApplicationContext(), String.valueOf(this.audioFile));

        // While the user drags, the update loop is stopped so it cannot move the thumb; on release
        // the player seeks and the loop restarts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Hide handler
                updateHandler.removeCallbacks(mUpdateTimeTask);

                //Set current position
                int totalDuration = mediaPlayer.getDuration();
                // progressToTimer turns the 0 to 100 seek bar progress into a millisecond offset
                // within totalDuration for seekTo.
                int currentPosition = utilities.progressToTimer(seekBar.getProgress(), totalDuration);
                Log.e("TAG", "onStopTrackingTouch: " + seekBar.getProgress());
                Log.d("current", "" + currentPosition);

                //Move seekbar to point
                mediaPlayer.seekTo(currentPosition);

                //Update handler
                startProgressUpdates();
            }

            // Stopping updates at touch start keeps the task from overwriting the thumb position
            // during the drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Hide handler
                updateHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // The seek-complete listener only logs.
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                Log.d("onSeekComplete", "gbtvybhuihuytfguyfvfyigyuyhguibuijhoi");
            }
        });
        // MediaPlayer reports buffering as a percent, which fits the seek bar's 0 to 100 range for
        // the secondary progress.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                seekBar.setSecondaryProgress(i);
            }
        });

        // Toggles between pause and start on the same prepared player and swaps the icon to match.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play);
                    mediaPlayer.pause();
                } else {
                    playButton.setImageResource(R.drawable.ic_pause);
                    mediaPlayer.start();
                }
            }
        });

        // The list is picked by sourceType, as in playSong(), so the buttons move along the list
        // the player came from.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back is allowed only from position 1 upward, so position never goes
                // below 0; playSong then loads the new entry and updates the buttons.
                if (sourceType.equalsIgnoreCase("myname")) {

                    if (position > 0) {
                        position--;
                        songTitle = MyNameRingtoneActivity.al_myring_data.get(position).getTitle();
                        playSong();
                    }
                } else if (getIntent() != null && getIntent().hasExtra("default")) {

                    // An empty list leaves position unchanged and plays nothing.
                    if (ShowRingtoneActivity1.al_default_data.size() > 0) {

                        if (position > 0) {
                            position--;
                            songTitle = ShowRingtoneActivity1.al_default_data.get(position).getTitle();
                            playSong();
                        }
                    }

                } else {

                    if (ShowRingtoneActivity1.al_my_data.size() > 0) {

                        if (position > 0) {
                            position--;
                            songTitle = ShowRingtoneActivity1.al_my_data.get(position).getTitle();
                            playSong();
                        }
                    }

                }

            }
        });

        // The play icon is shown first; playSong switches it to pause only if the new track
        // starts.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setImageResource(R.drawable.ic_play);

                if (sourceType.equalsIgnoreCase("myname")) {
                    // position moves only while it is below the last index, so it never reaches
                    // size.
                    if (position < MyNameRingtoneActivity.al_myring_data.size() - 1) {

                        Log.e("size", "" + MyNameRingtoneActivity.al_myring_data.size());


                        position++;
                        songTitle = MyNameRingtoneActivity.al_myring_data.get(position).getTitle();
                        // Next is set to full opacity here, but playSong recomputes the alpha and
                        // dims it again if the new position is the last one.
                        AlphaHelper.setAlpha(nextButton, 1f);
                        playSong();
                    }

                } else if (getIntent() != null && getIntent().hasExtra("default")) {

                    if (ShowRingtoneActivity1.al_default_data.size() > 0) {

                        // For example, with 5 entries next works from positions 0 to 3 and stops
                        // at 4.
                        if (position < ShowRingtoneActivity1.al_default_data.size() - 1) {

                            Log.e("size", "" + ShowRingtoneActivity1.al_default_data.size());


                            position++;
                            songTitle = ShowRingtoneActivity1.al_default_data.get(position).getTitle();
                            AlphaHelper.setAlpha(nextButton, 1f);
                            playSong();
                        }
                    }

                } else {

                    if (ShowRingtoneActivity1.al_my_data.size() > 0) {

                        if (position < ShowRingtoneActivity1.al_my_data.size() - 1) {

                            position++;
                            songTitle = ShowRingtoneActivity1.al_my_data.get(position).getTitle();
                            AlphaHelper.setAlpha(nextButton, 1f);
                            playSong();
                        }
                    }

                }

            }
        });

        // The back image behaves like the system back button.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Playback is paused before the dialog opens, and the dialog works on songPath, the file
        // of the track currently loaded.
        action_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mediaPlayer != null) {

                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.ic_play);
                        mediaPlayer.pause();
                    }
                }


                showSetAsDialog(songPath);
            }
        });

        // Built once from the audioFile set by the first playSong call.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("audio/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared by the app; getUriForFile throws IllegalArgumentException for a file
            // outside that provider's configured paths.
            urishare = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.audioFile);
        } else {
            urishare = Uri.fromFile(this.audioFile);
        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM, urishare);
        // The click builds a fresh intent from audioFile at click time, so after previous or next
        // it shares the track now loaded.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClick: audioFile --> " + audioFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_Audio) + "http://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".provider", audioFile));
                startActivity(Intent.createChooser(share, "Send With"));
            }
        });
    }

    // cleanUp runs before the superclass so the players and the update loop stop while the
    // activity still exists.
    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    // Pausing here stops sound when the activity leaves the foreground; onResume does not restart
    // it, so the user resumes with the play button.
    @Override
    public void onPause() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    // Shows an up arrow with a custom back icon; it needs the activity to have a support action
    // bar.
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_header_back);
    }

    // Loads the saved Ringtone flag list, finds the entry for path, and offers four choices.
    // Ringtone, Notification and Alarm each update the flags, save the list, replace the file's
    // MediaStore row and set it as the system default for that type; Contact hands over to the
    // contact picker.
    @SuppressLint({"WrongConstant", "ShowToast"})
    public void showSetAsDialog(final String path) {

        boolean isFound = false;
        int index = 0;

        Share.ringtones2 = tinyDb.getAdListObject(Share.Key_RINGTONE2);
        final Ringtone ringtone = new Ringtone();

        // Linear search by path; the first matching entry wins.
        for (int i = 0; i < Share.ringtones2.size(); i++) {
            if (Share.ringtones2.get(i).getPath().equals(path)) {
                index = i;
                isFound = true;
                break;
            }
        }

        // The new Ringtone object is only used when the path has no saved entry yet.
        if (!isFound) {
            ringtone.setPath(path);
        }

        // ring is null when nothing matched, and only the found branches read it.
        final Ringtone ring = isFound ? Share.ringtones2.get(index) : null;
        final File file = new File(path);
        final long length = file.length();

        Log.e("file", "" + path);

        String artistName = getResources().getText(R.string.artist_name) + "";

        // Base row values; each dialog branch puts the same keys again and adds the type flags.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, length);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artistName);

        // isFound is reassigned above and so is not effectively final, and the anonymous listener
        // below can only read a final copy.
        final boolean finalIsFound = isFound;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Set As:");
        String[] menuItemArray = {"Ringtone", "Notification", "Alarm", "Contact"};
        alertDialog.setItems(menuItemArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {

                // Dialog index 0 is Ringtone, 1 is Notification, 2 is Alarm and 3 is Contact,
                // matching menuItemArray.
                if (position == 0) {

                    try {
                        // No saved entry: the row and the new entry get only the chosen type's
                        // flag set, and IS_MUSIC false.
                        if (finalIsFound != true) {
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.SIZE, length);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            ringtone.setAlarm(false);
                            ringtone.setNotification(false);
                            ringtone.setRingtone(true);

                            Share.ringtones2.add(ringtone);
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.SIZE, length);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);


                            // Saved entry: it is replaced by a new one that keeps the alarm and
                            // notification flags and adds ringtone. For example, saved alarm=true
                            // and notification=false give a row with IS_ALARM true,
                            // IS_NOTIFICATION false and IS_RINGTONE true.
                            Share.ringtones2.remove(ring);
                            Ringtone ringtoneRing = new Ringtone();

                            ringtoneRing.setPath(path);

                            Log.e("alarm", String.valueOf(ring.isAlarm()));
                            Log.e("ringtone", String.valueOf(ring.isRingtone()));

                            if (ring.isAlarm() == true) {
                                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                ringtoneRing.setAlarm(true);
                            } else {
                                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                ringtoneRing.setAlarm(false);
                            }

                            if (ring.isNotification() == true) {
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                ringtoneRing.setNotification(true);
                            } else {
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                ringtoneRing.setNotification(false);
                            }

                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            ringtoneRing.setRingtone(true);

                            Share.ringtones2.add(ringtoneRing);

                            Log.e("alarm", String.valueOf(ring.isAlarm()));
                            Log.e("ringtone", String.valueOf(ring.isRingtone()));

                        }
                        // The flag list is saved before the MediaStore work, so it stays updated
                        // even if a later step throws.
                        tinyDb.putAdListObject(Share.Key_RINGTONE2, Share.ringtones2);

                        // getContentUriForPath picks the internal or external audio volume URI
                        // from the file path.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                        // Deleting this file's row under the volume content URI before insert
                        // avoids a duplicate MediaStore row for it.
                        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

                        // insert returns the URI of the new row, which becomes the system default
                        // below.
                        Uri newUri = getContentResolver().insert(uri, values);

                        // setActualDefaultRingtoneUri needs permission to write system settings; a
                        // SecurityException is caught below, printed, and no success toast is
                        // shown.
                        RingtoneManager.setActualDefaultRingtoneUri(PlayAudio.this, RingtoneManager.TYPE_RINGTONE, newUri);

                        dialogInterface.dismiss();
                        Toast.makeText(PlayAudio.this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {

                    // Notification follows the same two cases: a new entry with only the
                    // notification flag, or a replacement that keeps alarm and ringtone from the
                    // saved entry.
                    try {
                        if (finalIsFound != true) {
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.SIZE, length);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            ringtone.setAlarm(false);
                            ringtone.setNotification(true);
                            ringtone.setRingtone(false);

                            Share.ringtones2.add(ringtone);
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.SIZE, length);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);

                            Log.e("alarm", String.valueOf(ring.isAlarm()));
                            Log.e("ringtone", String.valueOf(ring.isRingtone()));

                            // The matched entry is taken out of the list and a new one for the
                            // same path is added after its flags are set.
                            Share.ringtones2.remove(ring);
                            Ringtone notificationRing = new Ringtone();
                            notificationRing.setPath(path);

                            if (ring.isAlarm() == true) {
                                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                notificationRing.setAlarm(true);
                            } else {
                                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                notificationRing.setAlarm(false);
                            }

                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            notificationRing.setNotification(true);

                            if (ring.isRingtone() == true) {
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                notificationRing.setRingtone(true);
                            } else {
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                notificationRing.setRingtone(false);
                            }

                            Share.ringtones2.add(notificationRing);

                            Log.e("alarm", String.valueOf(notificationRing.isAlarm()));
                            Log.e("ringtone", String.valueOf(notificationRing.isRingtone()));
                        }
                        // The notification flags are saved before the MediaStore row is deleted
                        // and inserted again.
                        tinyDb.putAdListObject(Share.Key_RINGTONE2, Share.ringtones2);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

                        Uri newUri = getContentResolver().insert(uri, values);

                        // The new row becomes the system default notification sound.
                        RingtoneManager.setActualDefaultRingtoneUri(PlayAudio.this, RingtoneManager.TYPE_NOTIFICATION, newUri);

                        dialogInterface.dismiss();
                        Toast.makeText(PlayAudio.this, "Notification tone set successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    // Alarm follows the same pattern, keeping the notification and ringtone flags
                    // when the path already has an entry.
                    try {
                        if (finalIsFound != true) {
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.SIZE, length);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            ringtone.setAlarm(true);
                            ringtone.setNotification(false);
                            ringtone.setRingtone(false);

                            Share.ringtones2.add(ringtone);
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.SIZE, length);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);


                            // ring is still read after removal, so the carried-over flags come
                            // from the saved entry.
                            Share.ringtones2.remove(ring);
                            Log.e("alarm", String.valueOf(ring.isAlarm()));
                            Log.e("ringtone", String.valueOf(ring.isRingtone()));

                            Ringtone alarmRing = new Ringtone();
                            alarmRing.setPath(path);

                            values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            alarmRing.setAlarm(true);

                            if (ring.isNotification() == true) {
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                alarmRing.setNotification(true);
                            } else {
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                alarmRing.setNotification(false);
                            }

                            if (ring.isRingtone() == true) {
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                alarmRing.setRingtone(true);
                            } else {
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                alarmRing.setRingtone(false);
                            }


                            Share.ringtones2.add(alarmRing);
                            Log.e("alarm", String.valueOf(ring.isAlarm()));
                            Log.e("ringtone", String.valueOf(ring.isRingtone()));

                        }

                        // The alarm flags are saved before the MediaStore update.
                        tinyDb.putAdListObject(Share.Key_RINGTONE2, Share.ringtones2);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

                        Uri newUri = getContentResolver().insert(uri, values);

                        // The new row becomes the system default alarm sound.
                        RingtoneManager.setActualDefaultRingtoneUri(PlayAudio.this, RingtoneManager.TYPE_ALARM, newUri);

                        dialogInterface.dismiss();
                        Toast.makeText(PlayAudio.this, "Alarm tone set successfully", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Index 3 is Contact; the contact's ringtone is then set from songUri in
                    // onActivityResult, not from path.
                    chooseContactForRingtone();
                }
            }
        });

        // The dialog is created and shown without a cancel button; touching outside or back
        // dismisses it without changes.
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    // audioPath is matched as a substring of the MediaStore data column, and results are ordered
    // by _ID descending. The loop keeps overwriting foundUri, so it ends with the lowest-ID match.
    // With no match, foundUri is left unchanged.
    public void ThumbAudio(Context context, String audioPath) {

        // Only the data and _ID columns are read, and the LIKE pattern wraps audioPath in %
        // wildcards on both sides.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "  like ?", new String[]{"%" + audioPath + "%"}, " " + MediaStore.Audio.Media._ID + " DESC");


        int count = cursor.getCount();

        Log.e("", "count" + count);

        // With no rows the loop is skipped.
        if (count > 0) {
            //move cursor to first element...
            cursor.moveToFirst();
            // The loop runs count times and moves the cursor forward itself after each row.
            for (int i = 0; i < count; i++) {
                // Each row's URI is the external audio content URI with ConUtility.getLong's
                // result for the current row appended.
                Uri path = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ConUtility.getLong(cursor));

                Log.e("", "===******* uri ===" + path);
                foundUri = path;
                cursor.moveToNext();
            }
        }
    }

}
