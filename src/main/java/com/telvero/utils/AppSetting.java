/*
 * Holds one process-wide settings object whose getters and setters read and write typed values
 * under fixed string keys in an MSharedPreferences store, each getter supplying its own default
 * when the key is unset. getInstant must run first: it captures the context and obtains the store,
 * and every instance method then works through those static fields. A few getters go beyond a
 * plain read, taking defaults from string or color resources or falling back to the live network
 * operator name. setAppLockEnable also passes each change to FabricAnswerUtils.logCustomEvent.
 */
package com.telvero.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class AppSetting {
    /**
     * Single shared instance, created lazily by the first getInstant call and kept for the rest of
     * the process.
     */
    private static AppSetting appSetting;
    /**
     * Store behind every getter and setter; it is static, so replacing it through
     * setmSharedPreferences redirects all instances at once.
     */
    private static MSharedPreferences mSharedPreferences;
    /**
     * Context from the first getInstant call only, never replaced by later calls; it resolves
     * resource defaults and the telephony service.
     */
    private static Context mContext;

    /**
     * Must run after mContext is set, because the store is obtained from it; getInstant keeps that
     * order.
     */
    private void initSetting() {
        mSharedPreferences = MSharedPreferences.getInstance(mContext);
    }

    public AppSetting() {
    }

    /**
     * Creates the instance, stores the context and obtains the store on the first call only; the
     * context passed to any later call is ignored, and the first one stays referenced for the life
     * of the process.
     */
    public static AppSetting getInstant(Context context) {
        if (appSetting == null) {
            appSetting = new AppSetting();
            mContext = context;
            appSetting.initSetting();
        }
        return appSetting;
    }

    public static MSharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Replaces the store for every caller at once; later reads go to the new store, and nothing
     * here carries values over from the old one.
     */
    public static void setmSharedPreferences(MSharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Reads the same key as the no-argument getLanguageCode, but returns defaultLang instead of
     * null when nothing is saved.
     */
    public String getLanguageCode(String defaultLang) {
        return mSharedPreferences.getString("KEY_SELECTED_LANGUAGE", defaultLang);
    }

    /**
     * Returns the operator name only when airplane mode is off and the SIM state is
     * SIM_STATE_READY; every other case yields an empty string. The airplane check comes first, so
     * no telephony query runs in that mode.
     */
    public String getDefaultNetworkText() {
        String text = "";
        if (Utils.isAirplaneModeOn(mContext)) {
            return text;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return tm.getNetworkOperatorName();
        }
        return text;
    }


    /**
     * Returns null, not an empty string, when no language has been chosen, so callers must check
     * for null before using the code.
     */
    public String getLanguageCode() {
        return mSharedPreferences.getString("KEY_SELECTED_LANGUAGE", null);
    }

    public void setLanguageCode(String languageCode) {
        mSharedPreferences.putString("KEY_SELECTED_LANGUAGE", languageCode);
    }

    /**
     * Empty string when no lock-screen pattern is saved; it lives under a different key from the
     * app lock pattern, so the two can differ.
     */
    public String getKeyPattern() {
        return mSharedPreferences.getString("LOCK_KEY_PATTERN1", "");
    }

    public void setKeyPattern(String pattern) {
        mSharedPreferences.putString("LOCK_KEY_PATTERN1", pattern);
    }

    public String getKeyAppLockPattern() {
        return mSharedPreferences.getString("KEY_APP_LOCK_PATTERN", "");
    }

    public void setKeyAppLockPattern(String pass) {
        mSharedPreferences.putString("KEY_APP_LOCK_PATTERN", pass);
    }

    /**
     * Reads the same key as isUnlockVibrate, with the given default when nothing is saved; the
     * callers pass true, the default of isUnlockVibrate.
     */
    public boolean isUnlockVibarate(boolean defValue) {
        return mSharedPreferences.getBoolean("KEY_UNLOCK_VIBARATE", defValue);
    }

    /**
     * Writes the same key as setUnlockVibrate, so either setter changes the value that both
     * isUnlockVibrate and isUnlockVibarate read.
     */
    public void setUnlockVibarate(boolean unlockVibrate) {
        mSharedPreferences.putBoolean("KEY_UNLOCK_VIBARATE", unlockVibrate);
    }

    public boolean isEnableLockScreen() {
        return mSharedPreferences.getBoolean("KEY_ENABLE_LOCK_SCREEN", false);
    }

    public void setEnableLockScreen(boolean enableLockScreen) {
        mSharedPreferences.putBoolean("KEY_ENABLE_LOCK_SCREEN", enableLockScreen);
    }

    public boolean isPinOnStatus() {
        return mSharedPreferences.getBoolean("KEY_PIN_ON_STATUS", false);
    }

    public void setPinOnStatus(boolean pinOnStatus) {
        mSharedPreferences.putBoolean("KEY_PIN_ON_STATUS", pinOnStatus);
    }

    /**
     * Falls back to the i_love_you string resource both when the key is unset and when the saved
     * text is empty, so storing an empty string restores the default rather than showing nothing.
     */
    public String getKeyCustomText() {
        String text = mSharedPreferences.getString("KEY_CUSTOM_TEXT", mContext.getString(R.string.i_love_you));
        if (text.isEmpty()) {
            text = mContext.getString(R.string.i_love_you);
        }
        return text;
    }

    public void setKeyCustomText(String text) {
        mSharedPreferences.putString("KEY_CUSTOM_TEXT", text);
    }

    public boolean isEnableKeyCustomText() {
        return mSharedPreferences.getBoolean("KEY_ENABLE_CUSTOM_TEXT", true);
    }

    public void setEnableKeyCustomText(boolean enableCustomText) {
        mSharedPreferences.putBoolean("KEY_ENABLE_CUSTOM_TEXT", enableCustomText);
    }

    /**
     * Defaults to 12 when no size is saved; the setter stores any int as given, with no range
     * check.
     */
    public int getTextSize() {
        return mSharedPreferences.getInt("KEY_TEXT_SIZE", 12);
    }

    public void setTextSize(int size) {
        mSharedPreferences.putInt("KEY_TEXT_SIZE", size);
    }

    public String getDefaultPathDownload() {
        return mSharedPreferences.getString("KEY_DOWNLOAD_LOCATION", "");
    }

    public void setDefaultPathDownload(String path) {
        mSharedPreferences.putString("KEY_DOWNLOAD_LOCATION", path);
    }

    /**
     * Starts at 1 when unset, like getLastUpdateData, while the app exchange and popup ads values
     * start at 0.
     */
    public int getVersionCode() {
        return mSharedPreferences.getInt("KEY_LAST_NEW_VERSION", 1);
    }

    public void setVersionCode(int code) {
        mSharedPreferences.putInt("KEY_LAST_NEW_VERSION", code);
    }

    public int getLastUpdateData() {
        return mSharedPreferences.getInt("KEY_LAST_UPDATE_DATA", 1);
    }

    public void setLastUpdateData(int code) {
        mSharedPreferences.putInt("KEY_LAST_UPDATE_DATA", code);
    }

    public int getLastUpdateAppExchange() {
        return mSharedPreferences.getInt("KEY_LAST_UPDATE_APP_EXCHANGE", 0);
    }

    public void setLastUpdateAppExchange(int dateUpdate) {
        mSharedPreferences.putInt("KEY_LAST_UPDATE_APP_EXCHANGE", dateUpdate);
    }

    public int getLastUpdatePopupAds() {
        return mSharedPreferences.getInt("KEY_LAST_UPDATE_POPUP_ADS", 0);
    }

    public void setLastUpdatePopupAds(int lastUpdatePopupAds) {
        mSharedPreferences.putInt("KEY_LAST_UPDATE_POPUP_ADS", lastUpdatePopupAds);
    }

    /**
     * Defaults to true, so until a value is stored this reports that an update is needed.
     */
    public boolean isNeedUpdateApp() {
        return mSharedPreferences.getBoolean("KEY_NEED_UPDATE_APP", true);
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        mSharedPreferences.putBoolean("KEY_NEED_UPDATE_APP", needUpdateApp);
    }

    public String getAppConfigData() {
        return mSharedPreferences.getString("KEY_APP_CONFIG_DATA", "");
    }

    public void setAppConfigData(String appConfigData) {
        mSharedPreferences.putString("KEY_APP_CONFIG_DATA", appConfigData);
    }

    /**
     * Reads KEY_DO_NOT_SHOW_RATE_APP, a different key from the KEY_SHOW_RATE_APP flag behind
     * isShowRateApp; the two are stored independently.
     */
    public boolean isAppRated() {
        return mSharedPreferences.getBoolean("KEY_DO_NOT_SHOW_RATE_APP", false);
    }

    public void setAppRated(boolean appRated) {
        mSharedPreferences.putBoolean("KEY_DO_NOT_SHOW_RATE_APP", appRated);
    }

    /**
     * Only reads and writes the count; nothing in this class increments it, so a caller has to
     * read it, add one and store the result.
     */
    public long getAppLauchCount() {
        return mSharedPreferences.getLong("KEY_APP_LAUNCH_COUNT", 0L);
    }

    public void setAppLauchCount(long launchCount) {
        mSharedPreferences.putLong("KEY_APP_LAUNCH_COUNT", launchCount);
    }

    /**
     * Returns 0 until a first launch time is stored.
     */
    public long getDateFirstLaunch() {
        return mSharedPreferences.getLong("KEY_DATE_FIRST_LAUNCH", 0L);
    }

    public void setDateFirstLaunch(long dateFirstLaunch) {
        mSharedPreferences.putLong("KEY_DATE_FIRST_LAUNCH", dateFirstLaunch);
    }

    public String getAdsBannerId() {
        return mSharedPreferences.getString("KEY_ADS_BANNER_ID", "");
    }

    public void setAdsBannerId(String adsBannerId) {
        mSharedPreferences.putString("KEY_ADS_BANNER_ID", adsBannerId);
    }

    public String getAdsInterId() {
        return mSharedPreferences.getString("KEY_INTER_ID", "");
    }

    public void setAdsInterId(String adsInterId) {
        mSharedPreferences.putString("KEY_INTER_ID", adsInterId);
    }

    /**
     * Index kept under KEY_LANGUAGE_INDEX, apart from the language code key; this class never
     * keeps the two in step, so setting one leaves the other unchanged.
     */
    public int getLanguage() {
        return mSharedPreferences.getInt("KEY_LANGUAGE_INDEX", 0);
    }

    public void setLanguage(int languageIndex) {
        mSharedPreferences.putInt("KEY_LANGUAGE_INDEX", languageIndex);
    }

    /**
     * Empty string until a question key is stored; the question number below defaults to 0.
     */
    public String getSecurityQuestionKey() {
        return mSharedPreferences.getString("KEY_SECURITY_QUESTION_KEY", "");
    }

    public void setSecurityQuestionKey(String entryKey) {
        mSharedPreferences.putString("KEY_SECURITY_QUESTION_KEY", entryKey);
    }

    public int getSecurityQuestionNum() {
        return mSharedPreferences.getInt("KEY_SECURITY_QUESTION_NUM", 0);
    }

    public void setSecurityQuestionNum(int num) {
        mSharedPreferences.putInt("KEY_SECURITY_QUESTION_NUM", num);
    }

    /**
     * Defaults to the font file name Roboto-Light.ttf when none has been chosen.
     */
    public String getTextFont() {
        return mSharedPreferences.getString("TEXT_FONT", "Roboto-Light.ttf");
    }

    public void setTextFont(String textFont) {
        mSharedPreferences.putString("TEXT_FONT", textFont);
    }

    public boolean isShowLock24h() {
        return mSharedPreferences.getBoolean("KEY_CLOCK_24H", false);
    }

    public void setShowLock24h(boolean is24h) {
        mSharedPreferences.putBoolean("KEY_CLOCK_24H", is24h);
    }

    /**
     * Unlike getKeyCustomText, the slide_to_unlock resource is used only when the key is absent; a
     * saved empty string is returned as is.
     */
    public String getSlideToUnlockText() {
        return mSharedPreferences.getString("KEY_SLIDE_TO_UNLOCK", mContext.getString(R.string.slide_to_unlock));
    }

    public void setSlideToUnlockText(String unlockText) {
        mSharedPreferences.putString("KEY_SLIDE_TO_UNLOCK", unlockText);
    }

    public boolean isShowDateTime() {
        return mSharedPreferences.getBoolean("KEY_SHOW_DATE_TIME", true);
    }

    public void setShowDateTime(boolean isShowDateTime) {
        mSharedPreferences.putBoolean("KEY_SHOW_DATE_TIME", isShowDateTime);
    }

    /**
     * Defaults to true and reads the same key as isUnlockVibarate.
     */
    public boolean isUnlockVibrate() {
        return mSharedPreferences.getBoolean("KEY_UNLOCK_VIBARATE", true);
    }

    public void setUnlockVibrate(boolean unlockVibarate) {
        mSharedPreferences.putBoolean("KEY_UNLOCK_VIBARATE", unlockVibarate);
    }

    /**
     * The white color resource is resolved through Utils.getColor on every call, because the
     * default argument is evaluated even when a color is saved.
     */
    public int getKeyDateColor() {
        return mSharedPreferences.getInt("KEY_DATE_COLOR", Utils.getColor(mContext, R.color.white));
    }

    public void setKeyDateColor(int color) {
        mSharedPreferences.putInt("KEY_DATE_COLOR", color);
    }

    /**
     * Same white default as the date color, resolved the same way on each call.
     */
    public int getKeyClockColor() {
        return mSharedPreferences.getInt("KEY_CLOCK_COLOR", Utils.getColor(mContext, R.color.white));
    }

    public void setKeyClockColor(int color) {
        mSharedPreferences.putInt("KEY_CLOCK_COLOR", color);
    }

    public int getKeyCustomTextColor() {
        return mSharedPreferences.getInt("KEY_CUSTOM_TEXT_COLOR", Utils.getColor(mContext, R.color.white));
    }

    public void setKeyCustomTextColor(int color) {
        mSharedPreferences.putInt("KEY_CUSTOM_TEXT_COLOR", color);
    }

    /**
     * An empty saved value, which includes an unset key, falls back to getDefaultNetworkText. The
     * result then follows the current operator name, or is empty in airplane mode or without a
     * ready SIM, so saving an empty string switches back to the live name.
     */
    public String getKeyEnableNetworkText() {
        String text = mSharedPreferences.getString("KEY_ENABLE_NETWORK_TEXT", "");
        if (text.isEmpty()) {
            text = getDefaultNetworkText();
        }
        return text;
    }

    public void setKeyEnableNetworkText(String text) {
        mSharedPreferences.putString("KEY_ENABLE_NETWORK_TEXT", text);
    }

    public int getWrongPassCount() {
        return mSharedPreferences.getInt("KEY_WRONG_PASS_COUNT", 0);
    }

    public void setWrongPassCount(int count) {
        mSharedPreferences.putInt("KEY_WRONG_PASS_COUNT", count);
    }

    /**
     * Defaults to shape 2 when none is saved.
     */
    public int getSelectedShape() {
        return mSharedPreferences.getInt("SELECTED_SHAPE", 2);
    }

    public void setSelectedShape(int shape) {
        mSharedPreferences.putInt("SELECTED_SHAPE", shape);
    }

    public boolean isAppLockEnable() {
        return mSharedPreferences.getBoolean("KEY_APP_LOCK_ENABLE", false);
    }

    /**
     * Saves the flag, then sends CUSTOM_EVENT_ENABLE_APPLOCK with STATUS set to ENABLE or DISABLE;
     * the event goes out on every call, even when the value is unchanged.
     */
    public void setAppLockEnable(boolean enable) {
        mSharedPreferences.putBoolean("KEY_APP_LOCK_ENABLE", enable);
        if (enable) {
            FabricAnswerUtils.logCustomEvent("CUSTOM_EVENT_ENABLE_APPLOCK", new String[]{"STATUS", "ENABLE"});
        } else {
            FabricAnswerUtils.logCustomEvent("CUSTOM_EVENT_ENABLE_APPLOCK", new String[]{"STATUS", "DISABLE"});
        }
    }

    public int getShowExitApp() {
        return mSharedPreferences.getInt("KEY_ADS_EXIT_APP", 0);
    }

    public void setShowExitApp(int showExitApp) {
        mSharedPreferences.putInt("KEY_ADS_EXIT_APP", showExitApp);
    }

    public boolean isAlertSoundAppLock() {
        return mSharedPreferences.getBoolean("KEY_ALERT_SOUND_APPLOCK", true);
    }

    public void setAlertSoundAppLock(boolean enable) {
        mSharedPreferences.putBoolean("KEY_ALERT_SOUND_APPLOCK", enable);
    }

    /**
     * Defaults to true, as do the alert sound and favorite app auto-lock flags.
     */
    public boolean isSavemodeAppLock() {
        return mSharedPreferences.getBoolean("KEY_SAVEMODE_APPLOCK", true);
    }

    public void setSavemodeAppLock(boolean enable) {
        mSharedPreferences.putBoolean("KEY_SAVEMODE_APPLOCK", enable);
    }

    public int getRetryAppLockCounter() {
        return mSharedPreferences.getInt("KEY_RETRY_APPLOCK_COUNTER", 0);
    }

    public void setRetryAppLockCounter(int retry) {
        mSharedPreferences.putInt("KEY_RETRY_APPLOCK_COUNTER", retry);
    }

    public boolean isPrivacy() {
        return mSharedPreferences.getBoolean("KEY_ENABLE_PRIVACY", false);
    }

    public void setPrivacy(boolean enable) {
        mSharedPreferences.putBoolean("KEY_ENABLE_PRIVACY", enable);
    }

    public boolean isUsePattern() {
        return mSharedPreferences.getBoolean("KEY_USE_PATTERN_LOCK", true);
    }

    public void setUsePattern(boolean enable) {
        mSharedPreferences.putBoolean("KEY_USE_PATTERN_LOCK", enable);
    }

    public boolean isShowRateApp() {
        return mSharedPreferences.getBoolean("KEY_SHOW_RATE_APP", true);
    }

    public void setShowRateApp(boolean enable) {
        mSharedPreferences.putBoolean("KEY_SHOW_RATE_APP", enable);
    }

    /**
     * Returns null rather than an empty string when no wallpaper path is saved.
     */
    public String getKEY_CURRENT_WALLPAPER_ONE() {
        return mSharedPreferences.getString("KEY_CURRENT_WALLPAPER_ONE", null);
    }

    public void setKEY_CURRENT_WALLPAPER_ONE(String path) {
        mSharedPreferences.putString("KEY_CURRENT_WALLPAPER_ONE", path);
    }

    /**
     * Getter and setter share the key KEY_SHORTCUT_INSTALlED exactly as written; a value saved
     * under any other spelling would not be seen.
     */
    public boolean isShortcutAppInstalled() {
        return mSharedPreferences.getBoolean("KEY_SHORTCUT_INSTALlED", false);
    }

    public void setIsShortcutAppInstalled(boolean installed) {
        mSharedPreferences.putBoolean("KEY_SHORTCUT_INSTALlED", installed);
    }

    public boolean isAutoLockFavoriteApp() {
        return mSharedPreferences.getBoolean("KEY_AUTO_FAV_APP_APPLOCK", true);
    }

    public void setAutoLockFavoriteApp(boolean enable) {
        mSharedPreferences.putBoolean("KEY_AUTO_FAV_APP_APPLOCK", enable);
    }

    public boolean isAutoUpdateApp() {
        return mSharedPreferences.getBoolean("KEY_AUTO_UPDATE_APP", true);
    }

    public void setAutoUpdateApp(boolean enable) {
        mSharedPreferences.putBoolean("KEY_AUTO_UPDATE_APP", enable);
    }

    /**
     * Defaults to true, so the status bar is hidden until a value is stored.
     */
    public boolean isHideStatusBar() {
        return mSharedPreferences.getBoolean("KEY_HIDE_STATUS_BAR", true);
    }

    public void setHideStatusBar(boolean enable) {
        mSharedPreferences.putBoolean("KEY_HIDE_STATUS_BAR", enable);
    }

    /**
     * Writes KEY_COUNT_RESUM, the key getCountSum reads.
     */
    public void setCountSum(int count) {
        mSharedPreferences.putInt("KEY_COUNT_RESUM", count);
    }

    public int getCountSum() {
        return mSharedPreferences.getInt("KEY_COUNT_RESUM", 0);
    }

    public int getCountSetStyle() {
        return mSharedPreferences.getInt("KEY_COUNT_SET_STYLE", 0);
    }

    public void setCountSetStyle(int count) {
        mSharedPreferences.putInt("KEY_COUNT_SET_STYLE", count);
    }

    public int getWallpaperVersion() {
        return mSharedPreferences.getInt("KEY_WALLPAPER_VERSION", 1);
    }

    public void setWallpaperVersion(int version) {
        mSharedPreferences.putInt("KEY_WALLPAPER_VERSION", version);
    }

    public boolean isNeedUpdateWallpaperList() {
        return mSharedPreferences.getBoolean("KEY_NEED_UPDATE_WALLPAPER", false);
    }

    public void setNeedUpdateWallpaperList(boolean needUpdate) {
        mSharedPreferences.putBoolean("KEY_NEED_UPDATE_WALLPAPER", needUpdate);
    }

    public boolean isSetImageNode() {
        return mSharedPreferences.getBoolean("KEY_SET_IMAGE_NODE", false);
    }

    public void setSetImageNode(boolean setImageNode) {
        mSharedPreferences.putBoolean("KEY_SET_IMAGE_NODE", setImageNode);
    }

    public int getCountSetPassSuccess() {
        return mSharedPreferences.getInt("KEY_SET_PASS_SUCCESS", 0);
    }

    public void setCountSetPassSuccess(int count) {
        mSharedPreferences.putInt("KEY_SET_PASS_SUCCESS", count);
    }

    public boolean isSetWallpaper() {
        return mSharedPreferences.getBoolean("KEY_SET_WALLPAPER", false);
    }

    public void setSetWallpaper(boolean setWallpaper) {
        mSharedPreferences.putBoolean("KEY_SET_WALLPAPER", setWallpaper);
    }

    public String getAdmobAppId() {
        return mSharedPreferences.getString("KEY_ADMOB_APP_ID", "");
    }

    public void setAdmobAppId(String admobAppId) {
        mSharedPreferences.putString("KEY_ADMOB_APP_ID", admobAppId);
    }

    /**
     * Returns -1 until a delay is stored; the banner delay uses the same default.
     */
    public int getAdmobInterstitialDelay() {
        return mSharedPreferences.getInt("KEY_ADMOB_INTERSTITIAL_DELAY", -1);
    }

    public void setAdmobInterstitialDelay(int admobInterstitialDelay) {
        mSharedPreferences.putInt("KEY_ADMOB_INTERSTITIAL_DELAY", admobInterstitialDelay);
    }

    public int getAdmobBannerDelay() {
        return mSharedPreferences.getInt("KEY_ADMOB_BANNER_DELAY", -1);
    }

    public void setAdmobBannerDelay(int bannerDelay) {
        mSharedPreferences.putInt("KEY_ADMOB_BANNER_DELAY", bannerDelay);
    }

    public String getAlbums() {
        return mSharedPreferences.getString("KEY_ALBUM", "");
    }

    public void setAlbums(String albums) {
        mSharedPreferences.putString("KEY_ALBUM", albums);
    }

    /**
     * Separate key from isPrivacy, so setting one leaves the other unchanged.
     */
    public boolean isAcceptPrivacy() {
        return mSharedPreferences.getBoolean("KEY_ACCEPT_PRIVACY", false);
    }

    public void setAcceptPrivacy(boolean acceptPrivacy) {
        mSharedPreferences.putBoolean("KEY_ACCEPT_PRIVACY", acceptPrivacy);
    }
}
