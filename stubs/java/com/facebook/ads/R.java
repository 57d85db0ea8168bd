// Stand-in for Audience Network's R: only the attribute the app reads, mapped to the platform's actionBarSize.
package com.facebook.ads;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        /** The platform attribute, which AppCompat and platform themes both set. */
        public static final int actionBarSize = android.R.attr.actionBarSize;
    }
}
