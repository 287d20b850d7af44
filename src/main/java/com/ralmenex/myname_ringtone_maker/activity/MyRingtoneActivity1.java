/*
 * On opening, copies bundled raw audio into shared storage, then shows four category tiles.
 * saveAllData runs synchronously in onCreate after the views are bound. Each save method loops
 * over its resource array, makes sure Music/NameRingtone/<Category>/Default exists, and writes
 * each resource there as a numbered .mp3 file. The files are written again on every opening,
 * because FileOutputStream truncates an existing file. Each tile opens ShowRingtoneActivity1 with
 * an extra whose key names the category.
 */
package com.ralmenex.myname_ringtone_maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralmenex.myname_ringtone_maker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyRingtoneActivity1 extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout cv_alarm, cv_music, cv_notification, cv_ringtone;
    private Toolbar toolbar;
    /**
     * Array index i maps to file number i + 1; for example, arr_alarm[0] (R.raw.alarm1) is written
     * as Alarm1.mp3. Each array's length sets the number of files for its category.
     */
    private int arr_alarm[] = {R.raw.alarm1, R.raw.alarm2, R.raw.alarm3, R.raw.alarm4,R.raw.alarm5};
    private int arr_music[] = {R.raw.music1, R.raw.music2, R.raw.music3, R.raw.music4, R.raw.music5};
    private int arr_notification[] = {R.raw.notification1, R.raw.notification2, R.raw.notification3, R.raw.notification4,R.raw.notification5};
    private int arr_ringtone[] = {R.raw.ringtone1, R.raw.ringtone2, R.raw.ringtone3, R.raw.ringtone4,R.raw.ringtone5};
    ImageView imgBack;

    /**
     * Streams the raw resource to the given path in 1024-byte chunks; a 2500-byte resource is
     * written as 1024, 1024 and 452 bytes. Both streams are closed in finally, even when a write
     * throws.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void initView() {
        cv_alarm = findViewById(R.id.cv_alarm);
        cv_music = findViewById(R.id.cv_music);
        cv_notification = findViewById(R.id.cv_notification);
        cv_ringtone = findViewById(R.id.cv_ringtone);
        imgBack=findViewById(R.id.back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initViewListner() {
        cv_alarm.setOnClickListener(this);
        cv_ringtone.setOnClickListener(this);
        cv_music.setOnClickListener(this);
        cv_notification.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myringtone);
        initView();
        initViewListner();
        // Copying runs after the listeners are attached and before onCreate returns, so the screen
        // appears only once all files are written.
        saveAllData();
    }



    private void saveAlarmData() {
        for (int i = 0; i < arr_alarm.length; i++) {
            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + "NameRingtone" + "/" + "Alarms" + "/" + "Default";
                File dir = new File(path);
                // mkdirs returns false both when the folder already exists and when creating it
                // fails; isDirectory separates the two, and only a failure skips the file.
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    continue;
                }
                // dir is converted to its path string, which is then joined with the separator and
                // the numbered file name.
                CopyRAWtoSDCard(arr_alarm[i], dir + File.separator + "Alarm" + (i + 1) + ".mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Categories are written in the order notifications, music, ringtones, alarms.
     */
    private void saveAllData() {
        saveNotificationData();
        saveMusicData();
        saveRingtoneData();
        saveAlarmData();
    }

    private void saveMusicData() {
        for (int i = 0; i < arr_music.length; i++) {
            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + "NameRingtone" + "/" + "Music" + "/" + "Default";
                File dir = new File(path);
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    continue;
                }
                CopyRAWtoSDCard(arr_music[i], dir + File.separator + "Music" + (i + 1) + ".mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void saveNotificationData() {
        for (int i = 0; i < arr_notification.length; i++) {
            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + "NameRingtone" + "/" + "Notifications" + "/" + "Default";
                File dir = new File(path);
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    continue;
                }
                CopyRAWtoSDCard(arr_notification[i], dir + File.separator + "Notification" + (i + 1) + ".mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveRingtoneData() {
        for (int i = 0; i < arr_ringtone.length; i++) {
            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + "NameRingtone" + "/" + "Ringtones" + "/" + "Default";
                File dir = new File(path);
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    continue;
                }
                CopyRAWtoSDCard(arr_ringtone[i], dir + File.separator + "Ringtone" + (i + 1) + ".mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tiles are matched by view id; only the extra key differs between the four launches, and
        // its value is always "val".
        int id = view.getId();
        if (id == R.id.cv_alarm) {
            startActivity(new Intent(MyRingtoneActivity1.this, ShowRingtoneActivity1.class).putExtra("alarm", "val"));
        } else if (id == R.id.cv_music) {
            startActivity(new Intent(MyRingtoneActivity1.this, ShowRingtoneActivity1.class).putExtra("music", "val"));
        } else if (id == R.id.cv_notification) {
            startActivity(new Intent(MyRingtoneActivity1.this, ShowRingtoneActivity1.class).putExtra("notification", "val"));
        } else if (id == R.id.cv_ringtone) {
            startActivity(new Intent(MyRingtoneActivity1.this, ShowRingtoneActivity1.class).putExtra("ringtone", "val"));
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.more_menu, menu);
        // Returning true makes the inflated more_menu visible.
        return true;
    }
}
