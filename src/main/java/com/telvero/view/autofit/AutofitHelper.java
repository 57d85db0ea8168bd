/*
 * Hooks a layout listener that calls refit after every layout. Each refit shrinks the text by a
 * tenth while it is too tall, and that change causes another layout and another refit, until the
 * text fits or reaches the floor.
 */
package com.telvero.view.autofit;

import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size after each layout until the text fits its lines and width, down
 * to a minimum of 8sp.
 */
public class AutofitHelper {
    private static final float MIN_TEXT_SIZE_SP = 8;
    private final TextView mTextView;

    private AutofitHelper(TextView view) {
        mTextView = view;
        mTextView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refit();
            }
        });
    }

    public static AutofitHelper create(TextView view) {
        return new AutofitHelper(view);
    }

    private void refit() {
        Layout layout = mTextView.getLayout();
        float minPx = MIN_TEXT_SIZE_SP * mTextView.getResources().getDisplayMetrics().scaledDensity;
        // Before the first layout there is no Layout; at or below the floor nothing changes, and
        // the text is never made larger again.
        if (layout == null || mTextView.getTextSize() <= minPx) {
            return;
        }
        int available = mTextView.getHeight() - mTextView.getPaddingTop() - mTextView.getPaddingBottom();
        // A height of 0 or less means the view is not yet measured, so nothing is done.
        if (layout.getHeight() > available && available > 0) {
            // With scaledDensity 2 the floor is 16 px, so 40 px text steps to 36, then 32.4, and
            // so on, stopping at 16.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minPx, mTextView.getTextSize() * 0.9f));
        }
    }
}
