package com.ralmenex.myname_ringtone_maker.Utils;

import java.util.Locale;

/**
 * Time and progress conversions for the player's texts and seek bar.
 */
public class Utilities {

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Minutes and seconds are taken modulo the larger unit. For example, 3,725,000 ms gives
        // 1:02:05 and 125,000 ms gives 2:05.
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * The share of totalDuration played, from 0 to 100.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps small shares from truncating to 0, so 30,000 of
        // 120,000 gives 25. There is no clamp, so a current past the total gives more than 100.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * A 0..100 progress back to milliseconds of totalDuration.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The product is widened to long so it can't overflow int. For example, 25 of 120,000
        // gives 30,000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
