/*
 * Forwards clicks on an image button to a ClockControllerListener read at click time. Unlike the
 * capture button, the call isn't wrapped in a catch, so the listener must be set before the first
 * click.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class ClockController {
    ClockControllerListener clockControllerListener;

    public void setClockControllerListener(ClockControllerListener clockControllerListener) {
        this.clockControllerListener = clockControllerListener;
    }

    Context mContext;
    ImageButton button;

    public ClockController(Context context, ImageButton button) {
        this.mContext = context;
        this.button = button;
        init();
    }

    private void init() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws a NullPointerException if no listener has been set.
                clockControllerListener.onClickClock();
            }
        });
    }

    public interface ClockControllerListener {
        void onClickClock();
    }
}
