package com.telvero.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a message in a TextView of the lock-screen overlay, where a Toast would sit under it;
 * without a view it falls back to a Toast.
 */
public class ToastUtils {
    private static final long SHORT = 2000;
    private static final long LONG = 3500;

    public static void show(Context context, String message, boolean longDuration, final TextView view) {
        if (view == null) {
            com.telvero.view.TKToast.show(context, message);
            return;
        }
        view.setText(message);
        view.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, longDuration ? LONG : SHORT);
    }
}
