// Stand-in for Crashlytics: crash reporting is off here; every call does nothing.
package com.crashlytics.android;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
    }

    public static void log(String message) {
    }
}
