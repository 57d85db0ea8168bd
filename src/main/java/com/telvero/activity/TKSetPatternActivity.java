/*
 * Sets the lock pattern in up to three states. If a pattern is already stored, it must first be
 * redrawn to match (state 0). A new pattern is then drawn and accepted with OK (state 1), and
 * drawn again (state 2). If the repeat matches, a second OK saves it, increments a success
 * counter, sets RESULT_OK and leaves. The pattern listener and onClick share and advance state,
 * pattern0, pattern1 and pattern2. An ad helper is created in onCreate and follows the lifecycle.
 * backToHomeScreen shows a loaded interstitial before finishing.
 */
package com.telvero.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

public class TKSetPatternActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.pattern) LockPatternView patternView;
    @BindView(R.id.ok_btn) Button okBtn;
    @BindView(R.id.cancel_btn) Button cancelBtn;
    @BindView(R.id.title_message) TextView titleMessage;
    @BindView(R.id.error_message) TextView errorMessage;
    @BindView(R.id.parentLayout) RelativeLayout parentLayout;

    /**
     * pattern0 is the stored pattern read in onCreate, pattern1 is the first drawing of the new
     * pattern, and pattern2 is its repeat.
     */
    private String pattern0 = "";
    private String pattern1 = "";
    private String pattern2 = "";
    /**
     * onCreate sets this before any drawing can arrive. After that, only the listener and onClick
     * change it.
     */
    private int state = 0;

    SharedPreferences prefs;

    Activity mContext;

    protected Handler mHandler = new Handler();

    GoogleAdServices googleAdServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpattern);
        ButterKnife.bind(this);

        Utils.askStoragePermission(this);

        mContext = this;
        // Increments a persisted counter each time onCreate runs.
        AppSetting.getInstant(mContext).setCountSum(AppSetting.getInstant(mContext).getCountSum() + 1);

        LoggerFactory.d("Oncreate TKSetPatternActivity");
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        googleAdServices.initAdmobInterstial(mContext, 0);

        FontUtils.setFont(parentLayout, 0);
        try {
            Utils.setBackground(getApplicationContext(), parentLayout);
            prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            // OK starts disabled. It is enabled only by a completed drawing in state 1 or by a
            // matching repeat in state 2.
            okBtn.setEnabled(false);

            pattern0 = AppSetting.getInstant(getApplicationContext()).getKeyPattern();

            // state 0: confirm the existing pattern, 1: draw a new one, 2: repeat the new one
            if (pattern0 == null || pattern0.isEmpty()) {
                // With no stored pattern, confirmation is skipped and the title keeps the layout's
                // text.
                state = 1;
            } else {
                state = 0;
                titleMessage.setText(getString(R.string.pattern_draw_unlock));
                // Both buttons are hidden in state 0, so nothing can be confirmed or cancelled
                // from this screen until the stored pattern is redrawn.
                cancelBtn.setVisibility(View.INVISIBLE);
                okBtn.setVisibility(View.INVISIBLE);
            }

            patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    // Clears the mismatch message and disables OK as soon as a drawing starts, so
                    // a partial drawing cannot be confirmed. The work is posted through
                    // runOnUiThread so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorMessage.setText("");
                            okBtn.setEnabled(false);
                        }
                    });
                }

                @Override
                public void onPatternDetected(List<Point> pattern) {
                    try {
                        if (state == 0) {
                            String drawnPattern = LockPatternUtils.patternToStringFromPoint(pattern);
                            // A null drawing counts as a mismatch.
                            if (drawnPattern != null && drawnPattern.equals(pattern0)) {
                                // Moves from 0 to 1. The buttons reappear and the view is cleared,
                                // ready for the new pattern.
                                state++;
                                cancelBtn.setVisibility(View.VISIBLE);
                                okBtn.setVisibility(View.VISIBLE);
                                patternView.resetPractice();
                                patternView.invalidate();
                                titleMessage.setText(getString(R.string.pattern_draw));
                            } else {
                                // Vibrates only when the unlock-vibrate setting reports true.
                                if (AppSetting.getInstant(getApplicationContext()).isUnlockVibarate(true)) {
                                    Utils.setVibrator(getApplicationContext());
                                }
                                // state stays 0, so the user can retry as often as needed. The
                                // wrong drawing is cleared after 1000 ms.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (patternView.isDisplayPracticeResult()) {
                                            patternView.resetPractice();
                                            patternView.invalidate();
                                        }
                                    }
                                }, 1000L);
                            }

                        } else if (state == 1) {
                            // Each drawing in state 1 replaces pattern1. OK stays enabled until
                            // the next drawing starts or the view reports the pattern cleared.
                            pattern1 = LockPatternUtils.patternToStringFromPoint(pattern);
                            okBtn.setEnabled(true);
                        } else {
                            pattern2 = LockPatternUtils.patternToStringFromPoint(pattern);
                            // A match only enables OK. Saving happens in onClick when state is 2.
                            if (pattern1.equals(pattern2)) {
                                okBtn.setEnabled(true);
                            } else {
                                if (AppSetting.getInstant(getApplicationContext()).isUnlockVibarate(true)) {
                                    Utils.setVibrator(getApplicationContext());
                                }
                                errorMessage.setText(getString(R.string.pattern_not_match));
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (patternView.isDisplayPracticeResult()) {
                                            patternView.resetPractice();
                                            patternView.invalidate();
                                        }
                                    }
                                }, 1000L);

                                // On a mismatch the flow drops back to state 1. The next drawing
                                // becomes the new pattern1, and OK must be pressed again before
                                // repeating.
                                state = 1;
                                titleMessage.setText(getString(R.string.pattern_draw));
                            }
                        }

                    } catch (Exception e) {
                        LoggerFactory.logStackTrace(e);
                    }

                }

                @Override
                public void onPatternCleared() {
                    // Keeps OK from confirming once the drawing is no longer shown.
                    okBtn.setEnabled(false);
                }

                @Override
                public void onPatternCellAdded(List<Point> pattern) {
                }
            });

            patternView.setPracticeMode(true);

        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after the activity resumes.
        googleAdServices.pauseAdmobBanner();
        super.onPause();
    }

    @Override
    public void onResume() {
        googleAdServices.resumeAdmobBanner();
        super.onResume();
        // Requests a new interstitial on each resume when none is loaded, so backToHomeScreen can
        // have one ready.
        if (!googleAdServices.isInterstitialLoaded()) {
            googleAdServices.loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        googleAdServices.destroyAdmobBanner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ok_btn:
                // In state 0 OK is hidden, so only states 1 and 2 are handled. Going from 1 to 2
                // clears the view and disables OK until a matching repeat.
                if (state == 1) {
                    state = 2;
                    patternView.resetPractice();
                    patternView.invalidate();
                    okBtn.setEnabled(false);
                    titleMessage.setText(getString(R.string.pattern_draw_again));
                } else if (state == 2) {
                    // OK can be enabled in state 2 only after pattern1 and pattern2 matched, so
                    // pattern1 is what gets saved.
                    AppSetting.getInstant(mContext).setCountSetPassSuccess(AppSetting.getInstant(mContext).getCountSetPassSuccess() + 1);
                    AppSetting.getInstant(getApplicationContext()).setKeyPattern(pattern1);
                    // The result is set before leaving, so the caller receives RESULT_OK even when
                    // finishing waits for an ad to close.
                    setResult(Activity.RESULT_OK);
                    backToHomeScreen();
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * If an interstitial is loaded, it is shown and the activity finishes when the ad is closed;
     * otherwise the activity finishes immediately. The failure and left-application callbacks only
     * call super, so among these callbacks only closing the ad finishes the activity.
     */
    public void backToHomeScreen() {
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
        } else {
            finish();
        }
    }
}
