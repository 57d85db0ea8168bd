/*
 * Lets the user draw a lock pattern, either to prove they know the saved pattern or to set a new
 * one by drawing it twice. An int state drives the flow: it starts at 0 when a saved pattern
 * exists and waits for that pattern, otherwise it starts at 1. The pattern listener and onClick
 * share state, pattern1 and pattern2. Drawing in state 1 stores pattern1 and OK moves to state 2;
 * drawing in state 2 compares against pattern1, and OK in state 2 saves pattern1 and finishes with
 * RESULT_OK. Intent flags decide whether a correct unlock finishes the activity or moves on to
 * setup.
 */
package com.telvero.activity.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.fragment.AppLockFragment;
import com.telvero.internal.Point;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.List;

public class TKSetAppLockPatternActivity extends AppCompatActivity implements View.OnClickListener{

    final String TAG = TKSetAppLockPatternActivity.class.getSimpleName();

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

    /**
     * 0 waits for the saved pattern, 1 collects the first new drawing and 2 collects the
     * confirming drawing; 2 has no named constant and is written as a literal.
     */
    private int state = 0;

    /**
     * pattern1 keeps the first new drawing and pattern2 the confirming one; only pattern1 is ever
     * saved, and only after the two strings have matched.
     */
    private String pattern0 = "", pattern1 = "", pattern2 = ""; // pattern 0 : pattern which is setup before

    /**
     * Boolean extra key; when true, a correct unlock marks AppLockFragment as unlocked and
     * finishes instead of starting setup, and both buttons start hidden.
     */
    public  static  String UNLOCK_FRAGMENT = "UNLOCK_FRAGMENT";
    /**
     * Boolean extra key; when true, a correct unlock of the saved pattern moves on to drawing a
     * new one.
     */
    public  static  String SETUP_PASSWORD = "SETUP_PASSWORD";

    /**
     * Builds an intent without extras, so both flags read false in onCreate unless the caller adds
     * them.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TKSetAppLockPatternActivity.class);
    }

    /**
     * Created with the looper of the thread that builds the activity; it runs the 1000 ms delayed
     * clears after a wrong drawing.
     */
    protected Handler mHandler = new Handler();

    /**
     * These values match the starting state: 1 when no pattern is saved, 0 when the saved one must
     * be drawn first.
     */
    int STATE_EMPTY_PASSWORD = 1;
    int STATE_UNLOCK_PASSWORD = 0;

    public boolean isSetupPassword = false;
    public boolean isUnlockAppLockFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setpattern);
        ButterKnife.bind(this);

        LoggerFactory.d("Oncreate " + TAG);
        // Missing extras default to false.
        if (getIntent() != null) {
            isSetupPassword = getIntent().getBooleanExtra(SETUP_PASSWORD, false);
            isUnlockAppLockFragment = getIntent().getBooleanExtra(UNLOCK_FRAGMENT, false);
        }
        if (isUnlockAppLockFragment) {
            LoggerFactory.d(TAG, "Unlock app lock fragment only");
            okBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            okBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }
        try {
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            // OK stays disabled until a pattern has been drawn in the current step.
            okBtn.setEnabled(false);
            // load the previously saved pattern, if any

            pattern0 = AppSetting.getInstant(getApplicationContext()).getKeyAppLockPattern();
            // asking to unlock pattern

            if (pattern0 != null && !pattern0.isEmpty()) {
                // A saved pattern overrides the button visibility chosen above: both stay hidden
                // until it is drawn correctly, so setup cannot start without it.
                state = STATE_UNLOCK_PASSWORD;
                titleMessage.setText(getString(R.string.pattern_draw_unlock));
                cancelBtn.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);

            } else {
                state =STATE_EMPTY_PASSWORD;
            }
            patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

                @Override
                public void onPatternStart() {
                    // The clearing of the error text and the disabling of OK are posted to the UI
                    // thread.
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
                        // The drawn points are turned into the same string form as the saved
                        // pattern and compared with equals.
                        if (state == STATE_UNLOCK_PASSWORD) {
                            String drawnPattern = LockPatternUtils.patternToStringFromPoint(pattern);
                            if (drawnPattern != null && drawnPattern.equals(pattern0)) {
                                // check unlock, unlock application or setup
                                if (isUnlockAppLockFragment) {
                                    // Reached only when UNLOCK_FRAGMENT was set, which takes
                                    // priority over SETUP_PASSWORD; with neither flag set, a
                                    // correct drawing changes nothing.
                                    AppLockFragment.passwordUnlocked = true;
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (isSetupPassword) {
                                    // state goes from 0 to 1, so the next drawing is taken as the
                                    // first new pattern and the buttons reappear.
                                    state++;
                                    cancelBtn.setVisibility(View.VISIBLE);
                                    okBtn.setVisibility(View.VISIBLE);
                                    patternView.resetPractice();
                                    patternView.invalidate();
                                    titleMessage.setText(getString(R.string.pattern_draw));
                                }
                            } else {
                                // A wrong drawing sets RESULT_CANCELED but leaves the activity
                                // open for another try.
                                setResult(RESULT_CANCELED);
                                // Vibrates only when the AppSetting check returns true.
                                if (AppSetting.getInstant(getApplicationContext()).isUnlockVibarate(true))
                                Utils.setVibrator(getApplicationContext());
                                // After 1000 ms the drawn path is cleared, but only if the view
                                // still reports that it is showing a practice result.
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (patternView.isDisplayPracticeResult()) {
                                            patternView.resetPractice();
                                            patternView.invalidate();
                                        }
                                    }
                                }, 1000);
                            }
                        } else if (state == STATE_EMPTY_PASSWORD) {
                            // Each drawing in state 1 replaces pattern1; the value in place when
                            // OK is pressed becomes the one to confirm.
                            pattern1 = LockPatternUtils.patternToStringFromPoint(pattern);
                            okBtn.setEnabled(true);
                            titleMessage.setText(R.string.setup_gesture_pattern_again);
                        } else {
                            pattern2 = LockPatternUtils.patternToStringFromPoint(pattern);
                            // A match only enables OK; the pattern is saved in onClick.
                            if (pattern1.equals(pattern2)) {
                                okBtn.setEnabled(true);
                                titleMessage.setText(R.string.setup_gesture_pattern_save);
                            } else {
                                if (AppSetting.getInstant(getApplicationContext()).isUnlockVibarate(true))
                                Utils.setVibrator(getApplicationContext());
                                errorMessage.setText(getString(R.string.pattern_not_match));
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (patternView.isDisplayPracticeResult()) {
                                            patternView.resetPractice();
                                            patternView.invalidate();
                                        }
                                    }
                                }, 1000);
                                // A mismatch drops back to state 1, so the next drawing replaces
                                // pattern1 and the two-step entry starts over.
                                state = STATE_EMPTY_PASSWORD;
                                titleMessage.setText(getString(R.string.pattern_draw));

                            }
                        }
                    } catch (Exception e) {
                        // Any exception inside the listener is logged and swallowed, and state
                        // keeps whatever value it had reached.
                        LoggerFactory.logStackTrace(e);
                    }

                }

                @Override
                public void onPatternCleared() {
                    // Clearing the view disables OK, so a cleared drawing cannot be confirmed.
                    okBtn.setEnabled(false);
                }

                @Override
                public void onPatternCellAdded(List<Point> pattern) {

                }
            });
            // draw practice path
            patternView.setPracticeMode(true);
        } catch (Exception e) {
            // Failures during setup are only logged, and the activity stays open.
            LoggerFactory.logStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Cancel finishes without saving anything.
                finish();
                break;
            case R.id.ok_btn:
                if (state == STATE_EMPTY_PASSWORD) {
                    // Moves to the confirm step, clearing the view and disabling OK until a second
                    // drawing matches pattern1.
                    state = 2;
                    patternView.resetPractice();
                    patternView.invalidate();
                    okBtn.setEnabled(false);
                    titleMessage.setText(getString(R.string.pattern_draw_again));
                } else if (state == 2) {

                    // In state 2, OK can only be enabled by a matching second drawing, so pattern1
                    // is stored here as the new saved pattern.
                    AppSetting.getInstant(getApplicationContext()).setKeyAppLockPattern(pattern1);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
