/*
 * Shows a cancelable dialog whose custom layout holds the donation text, using the given activity
 * for both the inflater and the dialog's context.
 */
package com.telvero.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class SettingUtils {
    
    public static void showDonationDialog(Activity activity) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setCancelable(true);
        // A null root with attachToRoot false returns the layout's own root view, which must be a
        // FrameLayout for this cast to succeed.
        FrameLayout layout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.dialog_desc, null, false);
        ((TextView) layout.findViewById(R.id.dialog_desc)).setText(R.string.dialog_content_donation);

        alertBuilder.setView(layout);

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

}
