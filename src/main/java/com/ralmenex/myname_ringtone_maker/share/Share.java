package com.ralmenex.myname_ringtone_maker.share;

import com.ralmenex.myname_ringtone_maker.model.Ringtone;

import java.util.ArrayList;

/**
 * Values shared between screens: the screen size, the ringtone role flags of the tone list
 * (ringtones, stored under Key_RINGTONE) and of the player (ringtones2, under Key_RINGTONE2), and
 * the folder the tone list shows.
 */
public class Share {
    /**
     * These fields are static and nothing here saves them. They hold for the process and start
     * again from these initial values in a new one.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static final String Key_RINGTONE = "key_ringtone";
    public static final String Key_RINGTONE2 = "key_ringtone2";
    public static ArrayList<Ringtone> ringtones = new ArrayList<>();
    public static ArrayList<Ringtone> ringtones2 = new ArrayList<>();
    public static String default_from = "";
}
