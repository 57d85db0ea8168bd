/*
 * Checks the forgotten-pattern screen. Unlike setting a pattern, it stores the key after one
 * drawing and OK, with no repeat, and a reset between the drawing and OK leaves it nothing to
 * store.
 */
package com.telvero.activity;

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

/** The forgotten-pattern screen: one drawing and OK store it; reset drops the drawing. */
@RunWith(RobolectricTestRunner.class)
public class TKSetNewPatternActivityTest extends LockTestSupport {

    /**
     * Starts from a stored key(0, 1, 2), so a refused OK shows as that key left in place.
     */
    @Before
    public void setUp() {
        settings().setKeyPattern(key(0, 1, 2));
    }

    @Test
    public void resetThenDrawAndOkStoresTheNewPattern() {
        TKSetNewPatternActivity a = Robolectric.buildActivity(TKSetNewPatternActivity.class).setup().get();

        PatternDrawing.draw(a.patternView, 6, 7, 8, 5);
        a.resetBtn.performClick();
        a.okBtn.performClick();
        // nothing to store after reset: the title turns red and the old key stays
        assertEquals(a.getResources().getColor(R.color.red_700), a.titleMessage.getCurrentTextColor());
        assertEquals(key(0, 1, 2), settings().getKeyPattern());
        assertFalse(a.isFinishing());

        // Drawing again after the refused OK must be accepted at once, stored as key(6, 7, 8, 5),
        // and must close the screen.
        PatternDrawing.draw(a.patternView, 6, 7, 8, 5);
        a.okBtn.performClick();
        assertEquals(key(6, 7, 8, 5), settings().getKeyPattern());
        assertTrue(a.isFinishing());
    }
}
