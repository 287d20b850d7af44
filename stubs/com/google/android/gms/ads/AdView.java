// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: the
// banner is a plain View that takes the request, logs it and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Only logs; the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: stand-in, no ad server, no ad shown");
    }
}
