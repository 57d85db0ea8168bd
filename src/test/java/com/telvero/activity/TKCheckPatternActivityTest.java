/*
 * Checks the screen that turns the lock off. A drawing other than the stored one shows
 * pattern_not_match, keeps the lock on and leaves the activity open. The stored drawing enables
 * OK, turns the lock off, sets RESULT_OK and finishes.
 */
package com.telvero.activity;

import android.app.Activity;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telvero.activity.TKSetPatternActivityTest.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Turning the lock off asks for the pattern: a wrong one is refused, the stored one turns it off. */
@RunWith(RobolectricTestRunner.class)
public class TKCheckPatternActivityTest extends LockTestSupport {

    /**
     * Each test starts with key(2, 4, 6) stored and the lock enabled, the state the check screen
     * guards.
     */
    @Before
    public void setUp() {
        settings().setKeyPattern(key(2, 4, 6));
        settings().setEnableLockScreen(true);
    }

    @Test
    public void onlyTheStoredPatternTurnsTheLockOff() {
        TKCheckPatternActivity a = Robolectric.buildActivity(TKCheckPatternActivity.class).setup().get();

        // Shares node 2 with the stored key but not 5 and 8, so it must be refused.
        PatternDrawing.draw(a.patternView, 2, 5, 8);
        a.okBtn.performClick();
        assertEquals(a.getString(R.string.pattern_not_match), a.errorMessage.getText().toString());
        assertTrue(settings().isEnableLockScreen());
        assertFalse(a.isFinishing());

        PatternDrawing.draw(a.patternView, 2, 4, 6);
        assertTrue(a.okBtn.isEnabled());
        a.okBtn.performClick();
        assertFalse(settings().isEnableLockScreen());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
