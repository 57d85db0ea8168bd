/*
 * Shows a short Toast from either plain text or a string resource, which is resolved to text
 * first.
 */
package com.telvero.view;

import android.content.Context;
import android.widget.Toast;

public class TKToast {
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
