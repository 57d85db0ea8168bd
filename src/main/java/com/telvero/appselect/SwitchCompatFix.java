package com.telvero.appselect;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * The switch of the settings rows and the app list. Its state comes from the stored settings: it
 * keeps no saved view state, whose restore would fire the listener with a stale value.
 */
public class SwitchCompatFix extends SwitchCompat {
    public SwitchCompatFix(Context context) {
        super(context);
    }

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }
}
