package com.telvero.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The image button of the lock screen's controls and music panel. */
public class KImageButton extends ImageButton {
    public KImageButton(Context context) {
        super(context);
    }

    public KImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
