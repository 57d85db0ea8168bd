/*
 * Forwards clicks on an image button to a CaptureControllerListener. Any exception from the call
 * is caught and logged, including the NullPointerException from a click before
 * setCaptureControllerListener, so the click handler never throws.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.telvero.utils.LoggerFactory;

public class CaptureController {

    CaptureControllerListener captureControllerListener;

    public void setCaptureControllerListener(CaptureControllerListener captureControllerListener) {
        this.captureControllerListener = captureControllerListener;
    }

    Context mContext;
    ImageButton button;

    public CaptureController(Context context, ImageButton button) {
        this.mContext = context;
        this.button = button;
        init();
    }

    private void init() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The listener is read at click time, so it can be set or replaced after
                    // construction.
                    captureControllerListener.onClickCamera();
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);
                }
            }
        });
    }

    public interface CaptureControllerListener {
        void onClickCamera();
    }
}
