package com.ralmenex.myname_ringtone_maker.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmenex.myname_ringtone_maker.model.Ringtone;

import java.util.ArrayList;

/**
 * Keeps lists of Ringtone flags in the app's SharedPreferences, as JSON.
 */
@SuppressWarnings("deprecation")
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The list stored under key, or an empty list when none is.
     */
    public ArrayList<Ringtone> getAdListObject(String key) {
        // With key absent, the default is empty text, which Gson reads as null. That null becomes
        // a new empty list.
        ArrayList<Ringtone> list = new Gson().fromJson(preferences.getString(key, ""), new TypeToken<ArrayList<Ringtone>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void putAdListObject(String key, ArrayList<Ringtone> list) {
        // apply writes to disk in the background, but a read of these preferences right after
        // already sees the new list.
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
