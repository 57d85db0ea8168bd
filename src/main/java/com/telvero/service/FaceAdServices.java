package com.telvero.service;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.telvero.utils.LoggerFactory;

/**
 * Every field is static, so all instances share one activity, one banner and one interstitial.
 * Each new instance overwrites mContext for all of them.
 */
public class FaceAdServices {
    public static Activity mContext;

    public static String faceAdBanner="YOUR_FB_BANNER_PLACEMENT_ID";
    public static AdView faceAdView;
public static String faceAdInter="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static InterstitialAd faceInterstitialAd;

    public static String faceNativeAdId="YOUR_FB_NATIVE_PLACEMENT_ID";
    public static NativeAd faceNativeAd;


    public FaceAdServices(Activity mContext) {
        super();
        this.mContext = mContext;
        // initFaceBannerAd builds another AdView and replaces this one.
        faceAdView = new AdView(mContext, faceAdBanner,AdSize.BANNER_HEIGHT_50);
    }

    public void initFaceBannerAd() {
        // The view built before (by the constructor or an earlier call) is destroyed, not left
        // running.
        if (faceAdView != null) {
            faceAdView.destroy();
        }
        faceAdView = new AdView(mContext, faceAdBanner, AdSize.BANNER_HEIGHT_50);
    }

    public void initFaceInterstitialAd() {
        faceInterstitialAd = new InterstitialAd(mContext, faceAdInter);
    }

    public void initFaceNativeAd() {
        faceNativeAd = new NativeAd(mContext, faceNativeAdId);
    }

    /**
     * Does nothing unless initFaceInterstitialAd ran first. The ad is shown from onAdLoaded, so it
     * appears later rather than during this call. Each call replaces the previous listener.
     */
    public void showFaceInterstitialAd() {
        try {
            if (faceInterstitialAd!=null) {
                faceInterstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's done loading.
                        faceInterstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                faceInterstitialAd.loadAd();
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Static, and uses the mContext of the most recently built instance. Each call destroys the
     * previous AdView, creates a fresh one and adds it to adHolder before loading.
     */
    public static void showFaceAdBanner(final RelativeLayout adHolder) {
        if (faceAdView != null) {
            faceAdView.destroy();
        }
        faceAdView = new AdView(mContext, faceAdBanner, AdSize.BANNER_HEIGHT_50);

         RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Add the ad view to your activity layout
        adHolder.addView(faceAdView, bannerParameters);

        faceAdView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                Toast.makeText(adHolder.getContext(), "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });


        faceAdView.loadAd();
    }


    /**
     * Only the banner currently held in faceAdView is destroyed. The static fields then let go of
     * it and of the activity, so a finished screen is not kept; a new instance sets mContext again.
     */
    public static void onDestroyAdBannerView()
    {
        if(faceAdView!=null){
            faceAdView.destroy();
            faceAdView = null;
        }
        mContext = null;
    }
    public static void onDestroyInterstitialAdView()
    {
        if(faceInterstitialAd!=null){
            faceInterstitialAd.destroy();
            faceInterstitialAd = null;
        }
        mContext = null;
    }


}
