/*
 * Shows the help layout with a back button that performs the normal Back action. It also runs a
 * banner ad tied to the lifecycle: created in onCreate, paused in onPause, resumed in onResume and
 * destroyed in onDestroy.
 */
package com.telvero.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.service.GoogleAdServices;

public class TKHelpActivity extends AppCompatActivity {
    GoogleAdServices googleAdServices;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        findViewById(R.id.imbBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TKHelpActivity.this.onBackPressed();
            }
        });

        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
    }

    @Override
    public void onPause() {

        googleAdServices.pauseAdmobBanner();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        googleAdServices.resumeAdmobBanner();


    }

    @Override
    public void onDestroy() {
        // googleAdServices is created in onCreate and never cleared, so each lifecycle callback
        // here can use it.
        googleAdServices.destroyAdmobBanner();
        super.onDestroy();
    }


}
