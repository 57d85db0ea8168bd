/*
 * Asks the user to redraw the stored unlock pattern and, on a match, reports success, turns the
 * lock-screen flag off and closes, showing an interstitial ad first if one is ready. onCreate
 * binds the views with ButterKnife, starts loading an ad, reads the saved pattern and registers a
 * listener that enables OK once a drawing has been turned into a string. onClick compares that
 * string with the stored one: a mismatch shows an error and resets the drawing after a second, and
 * Cancel returns RESULT_CANCELED. onResume reloads the ad if none is loaded.
 */
package com.telvero.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.Point;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.List;

/**
 * Activity check pattern
 *
 */

public class TKCheckPatternActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.pattern)
    LockPatternView patternView;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.title_message)
    TextView titleMessage;
    @BindView(R.id.error_message)
    TextView errorMessage;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    /**
     * Saved pattern string, read once in onCreate; drawnPattern holds the latest drawing in the
     * same string form so the two can be compared with equals.
     */
    String orginalPattern = "";
    String drawnPattern = "";
    GoogleAdServices googleAdServices;
    SharedPreferences prefs;
    private int state = 0;
    /**
     * Created while the activity is built on the main thread, so the delayed reset posted in
     * onClick runs where views may be changed.
     */
    protected Handler mHandler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpattern);
        ButterKnife.bind(this);
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        // Loading starts here so an ad may be ready by the time a correct pattern is confirmed.
        googleAdServices.loadInterstitialAd();

        FontUtils.setFont(parentLayout, 0);
        Utils.setBackground(getApplicationContext(),parentLayout);

        // Same preferences file in which a correct pattern sets KEY_ENABLE_LOCK_SCREEN to false.
        prefs = this.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        try {
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            // OK stays disabled until onPatternDetected produces a pattern string, and each new
            // start or clear disables it again.
            okBtn.setEnabled(false);
            orginalPattern = AppSetting.getInstant(getApplicationContext()).getKeyPattern();
            titleMessage.setText(getString(R.string.pattern_draw_unlock));
            patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    // Wrapped in runOnUiThread so the text and button changes happen on the main
                    // thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorMessage.setText("");
                            okBtn.setEnabled(false);
                        }
                    });
                }

                @Override
                public void onPatternCleared() {
                    okBtn.setEnabled(false);
                }

                @Override
                public void onPatternCellAdded(List<Point> pattern) {
                }

                @Override
                public void onPatternDetected(List<Point> pattern) {
                    try {
                        // Converts the drawn points to the string form used by the stored key; a
                        // null result leaves OK disabled.
                        drawnPattern = LockPatternUtils.patternToStringFromPoint(pattern);
                        if (drawnPattern != null) {
                            okBtn.setEnabled(true);
                        }
                    }catch (Exception e){
                        LoggerFactory.logStackTrace(e);
                    }
                }
            });
            // Practice mode goes together with the isDisplayPracticeResult and resetPractice calls
            // in the mismatch branch of onClick.
            patternView.setPracticeMode(true);
        }catch (Exception e){
            LoggerFactory.logStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ok_btn:
                // drawnPattern is checked for null first because the conversion may yield null;
                // equals against orginalPattern then decides between success and the error branch.
                if (drawnPattern != null && drawnPattern.equals(orginalPattern)) {
                    setResult(RESULT_OK, new Intent());
                    // commit writes synchronously, so the flag is saved before the activity can
                    // finish.
                    prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", false).commit();
                    // With a loaded ad, the listener's onAdClosed is what finishes the activity;
                    // without one, finish runs at once in the else branch.
                    if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
                        googleAdServices.showIntertialAds();
                        googleAdServices.setAdInterstitialAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }
                        });
                    }else {
                        finish();
                    }
                } else {
                    errorMessage.setText(getString(R.string.pattern_not_match));
                    // Cleared so the rejected drawing is not compared again.
                    drawnPattern ="";
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 1000 ms the view is reset, redrawn and the error cleared, but
                            // only while isDisplayPracticeResult still reports true.
                            if (patternView.isDisplayPracticeResult()) {
                                patternView.resetPractice();
                                patternView.invalidate();
                                errorMessage.setText("");
                            }
                        }
                    }, 1000);
                }
                break;
            case R.id.cancel_btn:
                // No Intent is attached, and the lock-screen flag is left unchanged.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads an ad when the activity returns to the foreground without one loaded, so the OK
        // path can show it.
        if(!googleAdServices.isInterstitialLoaded()){
            googleAdServices.loadInterstitialAd();
        }
    }
}
