/*
 * Starts the Mobile Ads SDK when an instance is built and offers two placements: a full-screen ad
 * that is loaded and then shown as soon as loading completes, and a banner added to a layout the
 * caller passes in. Both placements read their ad unit ids from string resources. Neither keeps a
 * reference to the ad it loads, so every call makes a fresh request.
 */
package com.ralmenex.myname_ringtone_maker;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Starts the Mobile Ads SDK and places the full-screen and banner ads.
 */
public class AdAdmob {
    private static final String TAG = "AdAdmob";

    public AdAdmob(Activity activity) {
        // Initialization runs in the background; the callback only logs, and the constructor does
        // not wait for it to finish.
        MobileAds.initialize(activity, initializationStatus -> Log.i(TAG, "Mobile Ads initialized"));
    }

    /**
     * Loads a full-screen ad and shows it once it has loaded.
     */
    public void FullscreenAd(final Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Shown over the activity passed to FullscreenAd, as soon as the load
                        // completes.
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load is only logged; there is no retry and nothing is shown.
                        Log.w(TAG, "Full-screen ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Puts a banner into layout and loads it.
     */
    public void BannerAd(RelativeLayout layout, Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // The view is added before loadAd, so the banner holds its place in the layout even while
        // it is empty or if loading fails.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
