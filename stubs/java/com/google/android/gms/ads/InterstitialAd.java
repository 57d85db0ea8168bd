// Stand-in for AdMob's InterstitialAd: never loaded; loadAd() reports onAdFailedToLoad, show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(NoFill.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false, because nothing loads here; in AdMob it turns true after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
