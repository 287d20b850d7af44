/*
 * Holds one tone file's details as plain fields with getters and setters. Every value except the
 * content Uri is a String, so size, duration and date arrive already formatted, and nothing is
 * checked or converted here. A new item has every field null until it is set.
 */
package com.ralmenex.myname_ringtone_maker.model;

import android.net.Uri;

/**
 * One tone file as the lists and the player show it.
 */
public class MyAlbumItem {
    /**
     * The content Uri of the file, kept alongside the path string.
     */
    private Uri uri;
    private String title;
    private String size;
    private String duration;
    private String date;
    private String path;
    private String type;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
