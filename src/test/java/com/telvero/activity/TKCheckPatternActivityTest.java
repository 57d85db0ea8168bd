package com.telvero.activity;

import android.app.Activity;
import android.content.Context;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telvero.activity.TKSetPatternActivityTest.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Turning the lock off asks for the pattern: a wrong one is refused, the stored one turns it off. */
@RunWith(RobolectricTestRunner.class)
public class TKCheckPatternActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PatternDrawing.freshSettings();
        AppSetting.getInstant(app).setKeyPattern(key(2, 4, 6));
        AppSetting.getInstant(app).setEnableLockScreen(true);
    }

    @Test
    public void onlyTheStoredPatternTurnsTheLockOff() {
        TKCheckPatternActivity a = Robolectric.buildActivity(TKCheckPatternActivity.class).setup().get();

        PatternDrawing.draw(a.patternView, 2, 5, 8);
        a.okBtn.performClick();
        assertEquals(a.getString(R.string.pattern_not_match), a.errorMessage.getText().toString());
        assertTrue(AppSetting.getInstant(app).isEnableLockScreen());
        assertFalse(a.isFinishing());

        PatternDrawing.draw(a.patternView, 2, 4, 6);
        assertTrue(a.okBtn.isEnabled());
        a.okBtn.performClick();
        assertFalse(AppSetting.getInstant(app).isEnableLockScreen());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
