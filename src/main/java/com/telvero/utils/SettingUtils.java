package com.telvero.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class SettingUtils {
    
    /**
     * Shows a dialog that can be cancelled, holding only the donation text inside the dialog_desc
     * layout. The Activity supplies the layout inflater.
     */
    public static void showDonationDialog(Activity mContext) {
        AlertDialog.Builder alertBuider = new AlertDialog.Builder(mContext);
        alertBuider.setCancelable(true);
        FrameLayout mLayout = (FrameLayout) mContext.getLayoutInflater().inflate(R.layout.dialog_desc, null, false);
        ((TextView) mLayout.findViewById(R.id.dialog_desc)).setText(R.string.dialog_content_donation);

        alertBuider.setView(mLayout);

        AlertDialog alert = alertBuider.create();
        alert.show();
    }

}
