/*
 * Shows the launch screen with three buttons and, alongside it, runs the User Messaging Platform
 * consent check before the Mobile Ads SDK starts and the banner loads. The path goes from onCreate
 * to initializeConsent, then to loadAndShowConsentForm when a form is required, and ends in
 * initializeMobileAdsSdk on every branch, including each failure callback. The one-shot flag keeps
 * initialization and the banner request to a single run, even when several branches reach it.
 */
package com.ralmenex.myname_ringtone_maker.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.ralmenex.myname_ringtone_maker.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class FirstActivity extends AppCompatActivity {

    private final String TAG = "FirstActivity";
    private AdView mAdView;
    /**
     * One-shot guard for the ads start; getAndSet returns the old value, so only the first caller
     * sees false and goes on.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Holds the loaded form so show can be called on it inside the load callback.
     */
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UNSPECIFIED leaves the choice of orientation to the system, so the screen can rotate
        // with the device.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_first);
        // setContentView must come first, because the ads callback later looks up the banner view
        // in this layout.
        initializeConsent();
        ImageButton getStarted = findViewById(R.id.start_button);
        ImageButton rateUs = findViewById(R.id.rate_button);
        ImageButton moreApp = findViewById(R.id.more_button);

        // Opens the home screen on top of this one; this activity stays on the back stack.
        getStarted.setOnClickListener(view -> startActivity(new Intent(this, HomeActivity.class)));

        rateUs.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.ralmenex.myname_ringtone_maker"))));

        moreApp.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=RalmeNex"))));
    }

    private void initializeConsent() {
        // The parameters are built with no options set, so the default consent request is used.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Either callback leads to the ads start. A failed consent update still initializes ads,
        // so the banner is never blocked by a consent error. The form is shown only while consent
        // is still required, not again once the user has given it.
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            if (consentInformation.isConsentFormAvailable()
                    && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                loadAndShowConsentForm();
            } else {
                initializeMobileAdsSdk();
            }
        }, error -> {
            Log.w(TAG, "Consent info update failed: " + error.getMessage());
            initializeMobileAdsSdk();
        });
    }

    private void loadAndShowConsentForm() {
        // Runs only after the info update reported that a form is available and consent is
        // required.
        UserMessagingPlatform.loadConsentForm(this, form -> {
            consentForm = form;
            // This callback fires after the user dismisses the form, with a null error, or when
            // showing it fails; ads start in both cases.
            consentForm.show(this, error -> {
                if (error != null) {
                    Log.w(TAG, "Consent form display failed: " + error.getMessage());
                }
                initializeMobileAdsSdk();
            });
        }, error -> {
            Log.w(TAG, "Consent form load failed: " + error.getMessage());
            initializeMobileAdsSdk();
        });
    }

    // Call this method to initialize the mobile ads sdk
    private void initializeMobileAdsSdk() {
        // Returns at once on any call after the first, so a late failure callback cannot start a
        // second banner load.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
            // The banner is looked up and loaded only after the SDK reports that initialization
            // has finished.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        });

    }


}
