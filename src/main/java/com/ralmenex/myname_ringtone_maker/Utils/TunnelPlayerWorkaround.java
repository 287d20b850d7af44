package com.ralmenex.myname_ringtone_maker.Utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralmenex.myname_ringtone_maker.R;

/**
 * On devices that decode audio in tunnel mode, a player that keeps playing silence keeps the
 * audio session alive for the visualizer.
 */
public class TunnelPlayerWorkaround {

    /**
     * Reads the system property tunnel.decode; false where it can't be read.
     */
    public static boolean isTunnelDecodeEnabled(Context context) {
        try {
            // SystemProperties is reached by reflection. Any failure to find or call it falls
            // through to false.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (Boolean) systemProperties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, "tunnel.decode", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A player that plays silence on a loop, or null when it can't be created.
     */
    public static MediaPlayer createSilentMediaPlayer(Context context) {
        // MediaPlayer.create gives null when the resource can't be opened or prepared. The caller
        // owns a non-null player and must release it.
        MediaPlayer player = MediaPlayer.create(context, R.raw.silent);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
        return player;
    }
}
