/*
 * Checks that a pattern set on TKSetPatternActivity is the one the overlay accepts. It also checks
 * that HomeActivity keeps a lock without passcode on, but turns it off in pattern mode when no
 * pattern is stored.
 */
package com.telvero.activity;

import android.widget.CompoundButton;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pattern set on the pattern screen is the one the lock asks for; "no passcode" keeps the lock on. */
@RunWith(RobolectricTestRunner.class)
public class PatternToLockTest extends LockTestSupport {

    @Test
    public void theLockNeedsThePatternJustSet() {
        TKSetPatternActivity set = Robolectric.buildActivity(TKSetPatternActivity.class).setup().get();
        // The same L is drawn twice, OK after each: the first sets it and the second confirms it,
        // after which the screen finishes.
        PatternDrawing.draw(set.patternView, PATTERN);
        set.okBtn.performClick();
        PatternDrawing.draw(set.patternView, PATTERN);
        set.okBtn.performClick();
        assertTrue(set.isFinishing());

        // No storePattern here: the overlay has to use what the pattern screen saved.
        showLock();
        LockPatternView pattern = find(R.id.pattern);
        // The top row doesn't match, so the overlay keeps running.
        PatternDrawing.draw(pattern, 0, 1, 2);
        assertFalse(shadowOf(overlay).isStoppedBySelf());
        // A second passes before the right try.
        idleFor(1000);
        PatternDrawing.draw(pattern, PATTERN);
        assertTrue(shadowOf(overlay).isStoppedBySelf());
    }

    @Test
    public void homeKeepsANoPasscodeLockOn() {
        // No pattern mode with the lock on: the switch must load checked, and the setting must
        // stay on.
        settings().setUsePattern(false);
        settings().setEnableLockScreen(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(((CompoundButton) home.findViewById(R.id.switcherEnableLock)).isChecked());
        assertTrue(settings().isEnableLockScreen());

        // with pattern mode and no pattern stored the lock cannot stay on
        settings().setUsePattern(true);
        // A second home screen over the same settings, now in pattern mode with no pattern stored.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(settings().isEnableLockScreen());
    }
}
