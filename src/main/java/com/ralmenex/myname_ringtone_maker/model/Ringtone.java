/*
 * Pairs a file path with three independent flags, so one tone can hold any mix of the ringtone,
 * notification and alarm roles at once. All flags start false and the path starts null.
 */
package com.ralmenex.myname_ringtone_maker.model;

/**
 * The roles a tone file holds: ringtone, notification and alarm sound.
 */
public class Ringtone {
    private String path;
    private boolean alarm;
    private boolean notification;
    private boolean ringtone;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean isRingtone() {
        return ringtone;
    }

    public void setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
    }
}
