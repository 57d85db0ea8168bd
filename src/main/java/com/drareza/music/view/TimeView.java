/*
 * Formats a millisecond count as minutes and zero-padded seconds in its text.
 */
package com.drareza.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a time given in ms as m:ss.
 */
public class TimeView extends TextView {

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int timeMs) {
        // Integer division drops the remainder: 125400 ms gives 125 s, shown as 2:05.
        int seconds = timeMs / 1000;
        setText(String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
