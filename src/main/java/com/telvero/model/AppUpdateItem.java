/*
 * Plain data holder for one app entry: its name, package name and icon string, an AppVersion, an
 * AdMob app id string, and two AdmobId objects for banner and interstitial. It also carries an
 * albums string. The constructor fills all eight fields in one call, getter and setter pairs
 * expose them, and toString prints every field for logging. No behaviour or parsing happens here,
 * so callers decide what each string holds.
 */
package com.telvero.model;

/**
 * Mutable holder for one app's update entry. Fields are package-private, so other classes in
 * com.telvero.model can skip the setters; nothing is validated and any field may be null.
 */
public class AppUpdateItem {

    String  appName;
    String  appPackageName;
    String  appIcon;
    /**
     * Nested object; its own toString is included when this item is printed.
     */
    AppVersion appVersion;

    String appAdmobAppid;
    AdmobId appAdmobBanner;
    AdmobId appAdmobInter;
    /**
     * Kept as one raw string with no parsing in this class.
     */
    String albums;
    /**
     * Parameter order follows the field declarations, with albums last; because several parameters
     * share the String type, swapping arguments would compile without error and silently misplace
     * values.
     */
    public AppUpdateItem(String appName, String appPackageName, String appIcon, AppVersion appVersion, String appAdmobAppid, AdmobId appAdmobBanner, AdmobId appAdmobInter, String albums) {
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appIcon = appIcon;
        this.appVersion = appVersion;
        this.appAdmobAppid = appAdmobAppid;
        this.appAdmobBanner = appAdmobBanner;
        this.appAdmobInter = appAdmobInter;
        this.albums = albums;
    }

    public String getAppAdmobAppid() {
        return appAdmobAppid;
    }

    public void setAppAdmobAppid(String appAdmobAppid) {
        this.appAdmobAppid = appAdmobAppid;
    }

    public AdmobId getAppAdmobBanner() {
        return appAdmobBanner;
    }

    public void setAppAdmobBanner(AdmobId appAdmobBanner) {
        this.appAdmobBanner = appAdmobBanner;
    }

    public AdmobId getAppAdmobInter() {
        return appAdmobInter;
    }

    public void setAppAdmobInter(AdmobId appAdmobInter) {
        this.appAdmobInter = appAdmobInter;
    }


    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }
    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }
    @Override
    public String toString() {
        // Fields print in a different order from the declarations, with albums first. Nested
        // objects use their own toString, and null fields print as "null".
        return "AppUpdateItem{" +
                "albums='" + albums + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", appVersion=" + appVersion +
                ", appAdmobAppid='" + appAdmobAppid + '\'' +
                ", appAdmobBanner=" + appAdmobBanner +
                ", appAdmobInter=" + appAdmobInter +
                '}';
    }
}
