/*
 * Callback for a one-button alert; its method receives a Context on click.
 */
package com.telvero.utils;

import android.content.Context;

public interface OneButtonAlertClickedListener {
    public void onButtonClicked(Context context);
}
