/*
 * Sizes an ImageView from its height alone by giving ImageView's measuring the height spec for
 * both dimensions.
 */
package com.drareza.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as it is high.
 */
public class SquareImageViewH extends ImageView {

    public SquareImageViewH(Context context) {
        super(context);
    }

    public SquareImageViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is dropped, so the width obeys the height's limits.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
