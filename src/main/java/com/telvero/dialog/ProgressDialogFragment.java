/*
 * Shows an indeterminate "Loading..." dialog. The caller shows and dismisses the fragment; nothing
 * here ends it.
 */
package com.telvero.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * An indeterminate "Loading..." dialog that the caller adds and removes by tag.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment getInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading...");
        // Outside taps are ignored, but the back key can still cancel, since the fragment's
        // cancelable flag keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
