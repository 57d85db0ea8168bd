package com.telvero.activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a lock style: a shape is stored and opens the node pictures; "no passcode" asks first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitLockStyleActivityTest extends LockTestSupport {

    private BitLockStyleActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BitLockStyleActivity.class).setup().get();
    }

    /** The style covers in grid order (index 0 is "no passcode", then the 20 shapes). */
    private List<View> covers() {
        GridView grid = activity.findViewById(R.id.gridLockStyle);
        ListAdapter adapter = grid.getAdapter();
        List<View> covers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cover = adapter.getView(i, null, grid).findViewById(R.id.grid_item_cover);
            if (cover != null) {
                covers.add(cover);
            }
        }
        return covers;
    }

    private void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingAStyleWritesUsePatternAndShape() throws Exception {
        // each cover is its own picture from the preview host
        List<View> shown = covers();
        assertEquals(21, shown.size());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 100 && colours.size() < 21; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            colours.clear();
            for (View cover : shown) {
                Drawable d = ((ImageView) cover).getDrawable();
                colours.add(d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : null);
            }
        }
        assertEquals(21, colours.size());

        // with the pattern on, a shape is stored at once and the node pictures open
        covers().get(2).performClick();
        assertEquals(BitLockStyleActivity.LOCK_STYLE_POO, settings().getSelectedShape());
        assertEquals(TKCustomImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // "no passcode" asks; Cancel keeps the pattern, OK turns it off
        covers().get(0).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(settings().isUsePattern());
        covers().get(0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(settings().isUsePattern());
        assertEquals(BitLockStyleActivity.LOCK_STYLE_NO_PATTERN, settings().getSelectedShape());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a shape chosen while there is no passcode asks before turning the pattern back on
        covers().get(7).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings().isUsePattern());
        assertEquals(BitLockStyleActivity.LOCK_STYLE_SQUARE, settings().getSelectedShape());
        assertEquals(TKCustomImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
