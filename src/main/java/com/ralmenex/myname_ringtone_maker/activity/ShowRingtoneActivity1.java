package com.ralmenex.myname_ringtone_maker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmenex.myname_ringtone_maker.R;
import com.ralmenex.myname_ringtone_maker.model.MyAlbumItem;

import java.util.ArrayList;

/**
 * Hosts MyRingtoneFragment, which lists the category named by this activity's intent extra.
 * PlayAudio plays from the lists held here.
 */
public class ShowRingtoneActivity1 extends AppCompatActivity {
    /**
     * These lists are static, so they outlive this activity and are shared with PlayAudio. They
     * stay filled for the process until something clears them.
     */
    public static ArrayList<MyAlbumItem> al_default_data = new ArrayList<>();
    public static ArrayList<MyAlbumItem> al_my_data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ringtone);
    }
}
