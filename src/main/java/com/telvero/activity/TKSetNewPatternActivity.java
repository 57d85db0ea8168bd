/*
 * Lets the user draw a single pattern and saves it as the key pattern when OK is pressed, with no
 * second drawing to confirm it. Each finished drawing overwrites newPattern with its string form.
 * OK stores that string through AppSetting and closes the screen, or turns the title red if
 * nothing is held. Reset empties newPattern and, a second later, clears the view if it still shows
 * a practice result. Cancel closes the screen without saving.
 */
package com.telvero.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.Point;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.List;

public class TKSetNewPatternActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.pattern) LockPatternView patternView;
    @BindView(R.id.ok_btn) Button okBtn;
    @BindView(R.id.cancel_btn) Button cancelBtn;
    @BindView(R.id.btn_reset_set_pass) Button resetBtn;
    @BindView(R.id.title_message) TextView titleMessage;
    @BindView(R.id.error_message) TextView errorMessage;
    @BindView(R.id.parentLayout) RelativeLayout parentLayout;

    /**
     * String form of the latest completed drawing. An empty value means there is nothing to save,
     * which the OK branch checks; reset sets it back to empty.
     */
    private String newPattern="";

    /**
     * Created when the activity is constructed, so the delayed reset posted from onClick runs on
     * that thread's looper.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_pattern);
        ButterKnife.bind(this);

        FontUtils.setFont(parentLayout, 0);
        Utils.setBackground(getApplicationContext(),parentLayout);

        // Listener setup is wrapped so that a failure is logged rather than ending onCreate with
        // an exception.
        try {
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            resetBtn.setOnClickListener(this);

            patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                }

                @Override
                public void onPatternDetected(List<Point> pattern) {
                    try {
                        // Each detected drawing replaces the previous value. If the conversion
                        // throws, newPattern keeps whatever it held before.
                        newPattern = LockPatternUtils.patternToStringFromPoint(pattern);
                    } catch (Exception e) {
                        LoggerFactory.logStackTrace(e);
                    }

                }

                @Override
                public void onPatternCleared() {

                }

                @Override
                public void onPatternCellAdded(List<Point> pattern) {

                }
            });

            // The reset branch relies on this practice mode through isDisplayPracticeResult and
            // resetPractice.
            patternView.setPracticeMode(true);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ok_btn:
                // Both null and empty count as nothing drawn, and an empty value includes the
                // state right after reset was pressed.
                if (newPattern != null && !newPattern.isEmpty()) {
                    AppSetting.getInstant(getApplicationContext()).setKeyPattern(newPattern);
                    finish();
                } else {
                    // The red title is the only feedback, and the activity stays open.
                    titleMessage.setTextColor(Utils.getColor(this, R.color.red_700));
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.btn_reset_set_pass:
                // This is cleared at once, but the view is cleared only after the delay. OK
                // pressed within that second is therefore rejected even though the old drawing is
                // still visible.
                newPattern="";
                // After 1000 ms the view is cleared, but only if it is still showing a practice
                // result.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (patternView.isDisplayPracticeResult()) {
                            patternView.resetPractice();
                            patternView.invalidate();
                        }
                    }
                }, 1000L);
                break;

            default:
                break;
        }
    }
}
