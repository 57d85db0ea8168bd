/*
 * Robolectric tests of the lock overlay, built on LockTestSupport. A test stores a pattern or
 * leaves none and sets options. It then calls showLock(), which turns the lock on, sends
 * SCREEN_OFF and starts the overlay service; views are read under the window root lockView. Two
 * classes share the name LockScreenService: the one in com.telvero.service gets screen broadcasts,
 * and the one in this package is the overlay. Patterns are drawn with PatternDrawing, and time
 * passes with idleFor. The tests cover what the overlay displays, pattern and swipe unlock, the
 * security-question reset, pager touch handling, the home switch across tabs, and call state.
 */
package com.telvero.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.service.ScreenStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The overlay shown when the screen goes off, and unlocking it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenOverlayTest extends LockTestSupport {

    @Test
    public void screenOffShowsOverlayWithTimeDateAndBattery() {
        storePattern();
        // Settings are written before showLock so they are in place when the overlay starts.
        settings().setShowLock24h(true);
        settings().setEnableKeyCustomText(true);
        settings().setKeyCustomText("Hello");
        showLock();
        assertEquals(View.VISIBLE, lockView.getVisibility());
        // Two digits, a colon and two digits, as the 24-hour option gives.
        assertTrue(((TextView) find(R.id.hourMinute)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("Hello", ((TextView) find(R.id.custom_text)).getText().toString());
        // the built-in wallpaper, sharp behind the widgets and blurred behind the pattern page
        assertNotNull(((ImageView) find(R.id.layout_parent)).getDrawable());
        assertNotNull(((ImageView) find(R.id.blur_bg)).getDrawable());
        assertFalse(((TextView) find(R.id.fullDate)).getText().toString().isEmpty());
        // 45% comes from the sticky battery broadcast in resetSettings: level 45 of scale 100.
        assertEquals("45%", ((TextView) find(R.id.battery_status_text)).getText().toString());
        // with a pattern the pager holds the pattern page and the widget page, the widget page in front
        ViewPager pager = find(R.id.viewSwitcher);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void wrongPatternShowsErrorAndCountsRightOneUnlocks() {
        storePattern();
        showLock();
        LockPatternView pattern = find(R.id.pattern);
        // Nodes 0, 1, 2 are the top row, not the stored L of 0, 3, 6, 7.
        PatternDrawing.draw(pattern, 0, 1, 2);
        assertEquals(View.VISIBLE, find(R.id.wrong_pass_text).getVisibility());
        assertEquals(1, settings().getWrongPassCount());
        // The shadow vibrator records the duration of the last vibration: 200 ms for the wrong
        // try.
        assertEquals(200, shadowOf((Vibrator) overlay.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(shadowOf(overlay).isStoppedBySelf());

        // Lets a second of posted work after the wrong try run before the next drawing.
        idleFor(1000);
        PatternDrawing.draw(pattern, PATTERN);
        // A right pattern makes the overlay call stopSelf, and the wrong-try counter goes back to
        // 0.
        assertTrue(shadowOf(overlay).isStoppedBySelf());
        assertEquals(0, settings().getWrongPassCount());
        overlayController.destroy();
        // Destroying the service removes its view from the window.
        assertFalse(lockView.isAttachedToWindow());
    }

    @Test
    public void withoutPatternSwipeUnlocks() {
        // lock on but no pattern stored: the pattern page is left out and a swipe unlocks
        showLock();
        ViewPager pager = find(R.id.viewSwitcher);
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(settings().isUsePattern());
        long t = android.os.SystemClock.uptimeMillis();
        // A leftward swipe at y 900, from x 800 through 500 to 200, with no up event. The overlay
        // must already have stopped during the moves.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 900, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 900, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 900, 0));
        assertTrue(shadowOf(overlay).isStoppedBySelf());
    }

    @Test
    public void securityAnswerResetsPatternThroughNewPatternScreen() {
        storePattern();
        // Question index 1 with the stored answer "Rex".
        settings().setSecurityQuestionNum(1);
        settings().setSecurityQuestionKey("Rex");
        showLock();
        LockPatternView pattern = find(R.id.pattern);
        TextView forgot = find(R.id.forgotPassText);
        for (int i = 0; i < 6; i++) {
            // Nodes 4 and 5 (center and middle right) are a miss each time.
            PatternDrawing.draw(pattern, 4, 5);
            idleFor(1000);
            // the warning sound plays from the sixth miss
            assertEquals(i < 5 ? 0 : 1, ShadowToneGenerator.getPlayedTones().size());
        }
        // so does the forgot link
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        assertEquals(View.VISIBLE, find(R.id.forgetPassLayout).getVisibility());
        // The shown question is entry 1 of the app's confirm_questions array, matching the stored
        // index.
        assertEquals(app.getResources().getStringArray(R.array.confirm_questions)[1],
                ((TextView) find(R.id.questionText)).getText().toString());

        EditText answer = find(R.id.answerResultEditText);
        Button ok = find(R.id.ok_btn);
        // The lower-case answer is rejected, so the answer check is case-sensitive.
        answer.setText("rex");
        ok.performClick();
        assertEquals(View.VISIBLE, find(R.id.answerInformText).getVisibility());
        assertFalse(shadowOf(overlay).isStoppedBySelf());

        answer.setText("Rex");
        ok.performClick();
        assertTrue(shadowOf(overlay).isStoppedBySelf());
        assertEquals(0, settings().getWrongPassCount());
        // The new-pattern screen is started from the application context, so the application's
        // shadow records it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TKSetNewPatternActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void patternStartingSidewaysIsNotTakenByThePager() {
        // Top row, center, bottom row: seven nodes.
        storePattern(0, 1, 2, 4, 6, 7, 8);
        showLock();
        ViewPager pager = find(R.id.viewSwitcher);
        // Page 0 is the pattern page. The jump is not smooth, and the view is laid out again so
        // the pattern view has its final place.
        pager.setCurrentItem(0, false);
        layout(lockView);
        LockPatternView pattern = find(R.id.pattern);
        // The touches go to the window root, so the pager can intercept them. Going from node 2 to
        // node 1 moves left, which a pager could take as a page swipe.
        PatternDrawing.draw(lockView, pattern, 2, 1, 4);
        // The pager stayed on the pattern page, and the short pattern counted as one wrong try.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, settings().getWrongPassCount());
        idleFor(1000);
        PatternDrawing.draw(lockView, pattern, 0, 1, 2, 4, 6, 7, 8);
        assertTrue(shadowOf(overlay).isStoppedBySelf());
    }

    /**
     * Each tab is selected and the looper idled, so page creation and lifecycle changes run before
     * the next tab.
     */
    private static void visit(ViewPager pager, int... tabs) {
        for (int tab : tabs) {
            pager.setCurrentItem(tab);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void lockTurnedOnAtHomeStaysOnThroughTheTabs() {
        settings().setUsePattern(false);
        // no update check: its late dialog would open over the next test's overlay
        settings().setAutoUpdateApp(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // the settings page was built and left while the lock was off
        visit(pager, 3, 0);
        // getNextStoppedService removes what it returns. Draining the queue here means the
        // assertNull below only sees stops made after the switch was turned on.
        while (shadowOf(app).getNextStoppedService() != null) { }
        ((CompoundButton) home.findViewById(R.id.switcherEnableLock)).setChecked(true);
        // Visits every tab, including settings again, with the lock now on.
        visit(pager, 3, 0, 1, 2, 3);
        assertTrue(settings().isEnableLockScreen());
        assertNull(shadowOf(app).getNextStoppedService());
        // Drains the started services, so showLock's getNextStartedService sees the overlay start.
        while (shadowOf(app).getNextStartedService() != null) { }
        showLock();
        assertEquals(View.VISIBLE, lockView.getVisibility());
    }

    @Test
    public void ringingCallHidesOverlayIdleShowsIt() {
        storePattern();
        showLock();
        TelephonyManager tm = (TelephonyManager) overlay.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state notifies the overlay's phone-state listener.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(View.GONE, lockView.getVisibility());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.VISIBLE, lockView.getVisibility());
    }

    @Test
    public void screenOnWithoutOffLocksButNotDuringCall() {
        settings().setEnableLockScreen(true);
        com.telvero.service.LockScreenService screen = Robolectric.setupService(com.telvero.service.LockScreenService.class);
        // Marks the screen as already on, so SCREEN_ON arrives with no SCREEN_OFF before it.
        ScreenStateReceiver.wasScreenOn = true;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a ringing call: the screen going off does not lock, and coming back on only resets the flag
        TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Idle then ringing, so the listener sees a transition into a ringing call.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        // No overlay start is recorded while the call rings.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
