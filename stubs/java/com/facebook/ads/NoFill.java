// Stand-in helper for the Audience Network stand-ins: reports "no ad" on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    private static Handler handler;

    private NoFill() {
    }

    /** Posts the failure so it arrives after the caller's current code, as a real load would. */
    static void post(Runnable task) {
        synchronized (NoFill.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(task);
    }
}
