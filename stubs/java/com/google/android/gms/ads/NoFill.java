// Stand-in helper for the AdMob stand-ins: reports "no ad" on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    /** The code AdMob gives when it has no ad to serve. */
    static final int ERROR_CODE_NO_FILL = 3;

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
