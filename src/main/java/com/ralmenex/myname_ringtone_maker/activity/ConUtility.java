package com.ralmenex.myname_ringtone_maker.activity;

import android.database.Cursor;
import android.provider.BaseColumns;

public class ConUtility {

    /**
     * The cursor row's _id, as the path segment Uri.withAppendedPath takes.
     */
    public static String getLong(Cursor cursor) {
        // The cursor must sit on a row and include _id in its projection.
        return String.valueOf(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
    }
}
