/*
 * Shows a web page in a WebView, with a back button that closes the screen. findViews must run
 * before initViews, because initViews attaches the listener to the button that findViews binds.
 */
package com.ralmenex.myname_ringtone_maker.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmenex.myname_ringtone_maker.R;

public class PrivacyPolicyScreen extends AppCompatActivity {
    WebView txtInformtation;
    ImageView imgBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViews();
        initViews();
    }

    private void findViews() {
        imgBack = findViewById(R.id.ic_back);
    }

    private void initViews() {
        txtInformtation = findViewById(R.id.txtInformtation);
        // The WebView loads this fixed address as soon as the screen opens.
        txtInformtation.loadUrl("https://www.google.com/");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this screen and returns to the one that opened it.
                PrivacyPolicyScreen.this.finish();
            }
        });
    }

}
