// Stand-in for Audience Network's NativeAd: created by the app but never loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }
}
