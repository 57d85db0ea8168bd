/*
 * Manages AdMob banner and interstitial ads for one activity and falls back to a Facebook banner
 * from FaceAdServices when the AdMob banner fails to load. initAds finds the holder layout, inside
 * viewParent if one is set and otherwise in the activity. After delay milliseconds it calls
 * initAdmobAds, whose level picks a banner only (1) or a banner plus an interstitial (2 or more).
 * initAdmobInterstial builds and loads a separate interstitial after its own delay. setViewParent
 * and adsRelativeLayoutId only take effect if set before initAds, and the caller drives pause,
 * resume and destroy from the activity lifecycle.
 */
package com.telvero.service;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.utils.LoggerFactory;

public class GoogleAdServices {
    public static String startId="";
    public static String ThanhDeviceNexus5="YOUR_TEST_DEVICE_ID";
    public String adId = "";
    public String adIdInter = "";
    RelativeLayout adHolder;
    Activity mActivity;

    // The interstitial ad
    public InterstitialAd interstitial;

    AdView mAdView;
    /**
     * The handler is created with the object, so it posts to the looper of the thread that builds
     * this instance.
     */
    Handler mHandler = new Handler();
    /**
     * Milliseconds passed to postDelayed in initAds. The default of 5 runs the ad setup almost at
     * once, but always after initAds has returned.
     */
    public int delay = 5;
    /**
     * Passed as type to initAdmobAds. A value of 0 or less loads nothing, 1 loads a banner only,
     * and 2 or more also builds an interstitial.
     */
    public int initAdLevel = 1;
	public int adsRelativeLayoutId = 0;
	View viewParent = null;
	public AdSize bannerSize = AdSize.SMART_BANNER;

	FaceAdServices faceAdServices;

    public void initAds(final Activity mActivity) {
        this.mActivity = mActivity;
        adId = MyApplication.mAppConfig.AD_BANNER_ID;
		// Zero means unset, so the default holder id is used. An id the caller set stays in place
		// across repeated initAds calls.
		if (adsRelativeLayoutId == 0) {
			adsRelativeLayoutId = R.id.adsRelativeLayout;
		}
		if (viewParent != null) {
			adHolder = (RelativeLayout) viewParent
					.findViewById(adsRelativeLayoutId);
		} else {
			adHolder = (RelativeLayout) this.mActivity
					.findViewById(adsRelativeLayoutId);
		}

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fields adId, adIdInter and adHolder are read when the runnable fires, not
                // when it is posted. adIdInter is still empty unless initAdmobInterstial ran
                // first.
                initAdmobAds(adId, adIdInter, adHolder, initAdLevel);
            }
        }, delay);
    }

    public void initAdmobInterstial(final Activity mActivity, int delay) {

        this.mActivity = mActivity;
        adIdInter = MyApplication.mAppConfig.AD_INTERSTITIAL_ID;

        // The delay parameter hides the field, so this interstitial waits its own time. When it
        // fires, it replaces whatever interstitial was held before.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                interstitial = new InterstitialAd(mActivity);
                interstitial.setAdUnitId(adIdInter);
                loadInterstitialAd();
            }
        }, delay);

    }

    public void initAdmobAds(final String adId, final String adInterId,
                             final RelativeLayout adHolder, int type) {

        try {

            // goi quang cao Full screen
            if (type >= 2) {
                // Type 2 or higher replaces any earlier interstitial, and its request always
                // includes the test device.
                interstitial = new InterstitialAd(mActivity);
                interstitial.setAdUnitId(adInterId);
                interstitial.loadAd(new AdRequest.Builder().addTestDevice(ThanhDeviceNexus5).build());
            }

            // If findViewById found no holder, the banner is skipped while the interstitial above
            // is still built.
            if (type >= 1 && adHolder != null) {
                mAdView = new AdView(mActivity);
                mAdView.setAdSize(bannerSize);

                mAdView.setAdUnitId(adId);

                RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                adHolder.addView(mAdView, bannerParameters);

                // Create an ad request. Check your logcat output for the
                // hashed device ID
                // to get test ads on a physical device.
                AdRequest adRequest;
                // Only the banner request depends on isDebuggable. The type-2 path and
                // loadInterstitialAd add the test device either way.
                if (LoggerFactory.isDebuggable) {
                    adRequest = new AdRequest.Builder().addTestDevice(ThanhDeviceNexus5).build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                // Start loading the ad in the background.
                LoggerFactory.d("initAdmobAds", "mAdView:" + adId);
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
						// Building FaceAdServices also resets its static mContext. The failed
						// AdMob view stays in adHolder, and the Facebook banner is added next to
						// it. A fallback added on an earlier failure is destroyed and removed first.
						if (faceAdServices != null && faceAdServices.faceAdView != null && faceAdServices.faceAdView.getParent() == adHolder) {
							adHolder.removeView(faceAdServices.faceAdView);
							faceAdServices.onDestroyAdBannerView();
						}
						// Building FaceAdServices also sets its static mContext to this activity.
						// The failed AdMob view stays in adHolder.
						faceAdServices = new FaceAdServices(mActivity);
						// showFaceAdBanner calls initFaceBannerAd, which destroys the AdView the
						// constructor just made and builds another one, which is then added and
						// loaded.
						showFaceAdBanner(adHolder);
                    }

                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                });
            }
        } catch (Exception ex) {

            LoggerFactory.logStackTrace(ex);
        }

    }


	public void showFaceAdBanner(RelativeLayout mAdContainer) {
		// Does nothing until an AdMob banner failure has created faceAdServices.
		if(faceAdServices != null){
			faceAdServices.initFaceBannerAd();
			RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mAdContainer.addView(faceAdServices.faceAdView, bannerParameters);
			faceAdServices.faceAdView.loadAd();
		}
	}


    public void showIntertialAds() {
        try {
            if (interstitial != null) {
                interstitial.show();
                // After show, the next interstitial starts loading at once with a plain request,
                // so a later call can show a fresh ad once that load is done.
                interstitial.loadAd(new AdRequest.Builder().build());
            }

        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
            e.printStackTrace();
        }
    }

    public void pauseAdmobBanner() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resumeAdmobBanner() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * mAdView is destroyed but stays assigned. The Facebook fallback is torn down through the
     * static onDestroyAdBannerView, which also clears the static activity held by FaceAdServices.
     */
    public void destroyAdmobBanner() {
        if (mAdView != null) {
            mAdView.destroy();
        }
		if(faceAdServices != null) {
			if (faceAdServices.faceAdView != null) {
				faceAdServices.onDestroyAdBannerView();
			}
		}
    }

    public void showAdmobBanner(boolean isShow) {
        if (isShow) {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdView != null) {
                // GONE also frees the banner's space in the layout. A Facebook fallback view is
                // not touched.
                mAdView.setVisibility(View.GONE);
            }
        }
    }

	public RelativeLayout getAdHolder() {
		return adHolder;
	}

	public View getViewParent() {
		return viewParent;
	}

	public void setViewParent(View viewParent) {
		this.viewParent = viewParent;
	}

	public boolean isInterstitialLoaded() {
		// Returns false until an interstitial has been built, so callers can check this before
		// calling showIntertialAds.
		if(interstitial!=null){
			return interstitial.isLoaded();
		}else {
			return false;
		}
	}

	public void loadInterstitialAd(){
		if(interstitial!=null){
			interstitial.loadAd(new AdRequest.Builder().addTestDevice(ThanhDeviceNexus5).build());
		}
	}

	public void setAdInterstitialAdListener(AdListener listener){
		// Has no effect before the interstitial exists. initAdmobInterstial creates it only after
		// its delay, so a listener set right after that call is not kept.
		if(interstitial!=null){
			interstitial.setAdListener(listener);
		}
	}
}
