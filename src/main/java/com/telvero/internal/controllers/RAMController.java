/*
 * Shows a memory figure with a percent sign on one TextView, and turns both that text and its
 * label red when the figure is above 85.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.Utils;

public class RAMController {
    Context mContext;
    TextView ramText;
    TextView ramLabelText;

    /**
     * ramText shows the value; ramLabelText is only recoloured.
     */
    public RAMController(Context mContext, TextView ramText, TextView ramLabelText) {
        this.mContext = mContext;
        this.ramText = ramText;
        this.ramLabelText = ramLabelText;
        setUp();
    }

    public void setUp() {
        // The figure is this process's Java heap in use, divided by 1,000,000 and capped at 90.
        // For example, 40,000,000 bytes shows "40%", and 120,000,000 becomes 120, capped to "90%".
        int ramUsage = (int) (getUsedMemorySize() / 1000000);
        if (ramUsage > 90) ramUsage = 90;
        ramText.setText(ramUsage + "%");
        // Because of the cap, only values from 86 to 90 take the red colours.
        if (ramUsage > 85) {
            ramText.setTextColor(Utils.getColor(mContext, R.color.red_800));
            ramLabelText.setTextColor(Utils.getColor(mContext, R.color.red_800));
        } else {
            ramText.setTextColor(Utils.getColor(mContext, R.color.gray_900));
            ramLabelText.setTextColor(Utils.getColor(mContext, R.color.white));
        }

    }

    public static long getUsedMemorySize() {
        // Stays -1 if the Runtime calls throw; setUp then divides -1 by 1,000,000 to get 0 and
        // shows "0%".
        long usedSize = -1L;
        try {
            Runtime runtime = Runtime.getRuntime();
            long freeSize = runtime.freeMemory();
            long totalSize = runtime.totalMemory();
            usedSize = totalSize - freeSize;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return usedSize;
    }

}
