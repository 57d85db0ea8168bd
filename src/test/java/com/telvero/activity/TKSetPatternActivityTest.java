/*
 * Checks how a pattern is set. A first drawing and OK ask for it again. A repeat that differs
 * disables OK, shows pattern_not_match and stores nothing, while a matching repeat stores the key,
 * sets RESULT_OK and finishes. With a key already stored, OK stays invisible until the old pattern
 * is drawn. The key helper turns node numbers into the stored string form and is shared with the
 * other pattern tests.
 */
package com.telvero.activity;

import android.app.Activity;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.Point;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.internal.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the lock pattern: draw, OK, repeat, OK; a repeat that does not match is refused. */
@RunWith(RobolectricTestRunner.class)
public class TKSetPatternActivityTest extends LockTestSupport {

    /**
     * Numbers nodes 0 to 8 row by row on the 3 × 3 grid and passes Point(n / 3, n % 3) for each,
     * so node 5 becomes (1, 2) and node 7 becomes (2, 1). The points keep the drawing order and go
     * through LockPatternUtils, so the result can be compared directly with what the activities
     * store.
     */
    static String key(int... nodes) {
        Point[] points = new Point[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            points[i] = new Point(nodes[i] / 3, nodes[i] % 3);
        }
        return LockPatternUtils.patternToStringFromPoint(Arrays.asList(points));
    }

    @Test
    public void patternIsSetAfterAMatchingRepeatOnly() {
        ActivityController<TKSetPatternActivity> c = Robolectric.buildActivity(TKSetPatternActivity.class).setup();
        TKSetPatternActivity a = c.get();
        LockPatternView pattern = a.findViewById(R.id.pattern);
        View ok = a.findViewById(R.id.ok_btn);

        PatternDrawing.draw(pattern, 0, 1, 2, 5);
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals(a.getString(R.string.pattern_draw_again), a.titleMessage.getText().toString());

        // the repeat differs: refused, and the next drawing starts over
        PatternDrawing.draw(pattern, 0, 3, 6, 7);
        assertFalse(ok.isEnabled());
        assertEquals(a.getString(R.string.pattern_not_match), a.errorMessage.getText().toString());
        // The empty string is what getKeyPattern returns while no key has been stored in this
        // test.
        assertEquals("", settings().getKeyPattern());

        // After the refusal the flow starts over, so this drawing is a new first drawing that
        // needs its own OK and a matching repeat.
        PatternDrawing.draw(pattern, 0, 1, 2, 5);
        ok.performClick();
        PatternDrawing.draw(pattern, 0, 1, 2, 5);
        assertTrue(ok.isEnabled());
        ok.performClick();

        assertEquals(key(0, 1, 2, 5), settings().getKeyPattern());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changingThePatternNeedsTheOldOneFirst() {
        settings().setKeyPattern(key(4, 5, 8));
        TKSetPatternActivity a = Robolectric.buildActivity(TKSetPatternActivity.class).setup().get();
        LockPatternView pattern = a.findViewById(R.id.pattern);

        // OK is hidden while the old key has not been drawn, and a wrong drawing keeps it hidden.
        assertEquals(View.INVISIBLE, a.okBtn.getVisibility());
        PatternDrawing.draw(pattern, 0, 1, 2);
        assertEquals(View.INVISIBLE, a.okBtn.getVisibility());

        PatternDrawing.draw(pattern, 4, 5, 8);
        assertEquals(View.VISIBLE, a.okBtn.getVisibility());
        assertEquals(a.getString(R.string.pattern_draw), a.titleMessage.getText().toString());
    }
}
