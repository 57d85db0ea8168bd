/*
 * Toggle button for the system auto-rotate setting. The state is 1 when ACCELEROMETER_ROTATION is
 * 1 and 0 otherwise; a click writes the opposite state and refreshes the icon from bgIds. From
 * Android M on, writing needs the write-settings grant; without it, the system screen for granting
 * it is opened instead and nothing is written.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.KImageButton;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

public class RotateController extends AbstractController {
    /**
     * State values that double as indexes into bgIds: 0 is off and 1 is on.
     */
    public static final int[] states = {0, 1};


    public RotateController(Context mContext, KImageButton imView) {
        super(mContext, imView);

        init();
    }

    public void init() {

        // Index 0 is the off icon and index 1 is the on icon. These must be set before refreshView
        // reads them.
        bgIds = new int[]{R.drawable.ic_orientation_normal, R.drawable.ic_orientation_checked};
        refreshView();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabricAnswerUtils.logEvent("WIDGET_ORIENTATION");
                // Flips the state: 1 - 0 = 1 and 1 - 1 = 0.
                setState(1 - getState());
            }
        });

    }

    private void refreshView() {
        // A missing setting reads as 0, so it shows the off icon.
        if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            mView.setImageResource(bgIds[1]);
        } else {
            mView.setImageResource(bgIds[0]);
        }
    }

    public int getState() {
        if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
            return states[1];
        else return states[0];
    }

    public void setState(int state) {
        try{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // do stuff for Android M and above
            if (Settings.System.canWrite(mContext)) {
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, state);

                // The icon refresh is posted to the calling thread's looper instead of running
                // inline.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        refreshView();
                    }
                });

            } else

            {
                // Opens this app's page of the manage-write-settings screen; the setting and the
                // icon stay unchanged.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                // Needed because mContext may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        } else {
            // do stuff for Android Pre M
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, state);

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    refreshView();
                }
            });
        }

    }catch (Exception |OutOfMemoryError e){
            // OutOfMemoryError is caught and logged together with ordinary exceptions.
            LoggerFactory.logStackTrace(e);
        }
    }
}
