/*
 * Sets a view's opacity, where 0 is transparent and 1 opaque.
 */
package com.ralmenex.myname_ringtone_maker.share;

import android.view.View;

public class AlphaHelper {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
