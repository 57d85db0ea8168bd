package com.telvero.model;

import android.graphics.Bitmap;

/**
 * Describes one lock-screen style entry, or, when isNativeAds is set, an ad placeholder in the
 * same list.
 */
public class LockStyle {
    /**
     * These *_tmp ints and styleId are set only by the six-argument constructor or by their
     * setters. The no-argument constructor leaves them at 0, the path at null and both flags at
     * false.
     */
    private int bmcenter_tmp;
    private int border_tmp;
    private String imageDemoPath;
    private boolean isPattern;
    private int mask_tmp;
    private int styleId;
    /**
     * Neither constructor sets this flag, so ad entries must be marked through setNativeAds.
     */
    private boolean isNativeAds = false;
    /**
     * The ad fields, adIcon, adTitle and adsIndex, are filled only through setters and stay null
     * or 0 on ordinary style entries.
     */
    Bitmap adIcon;
    String adTitle;
    int adsIndex;

    public int getAdsIndex() {
        return adsIndex;
    }

    public void setAdsIndex(int adsIndex) {
        this.adsIndex = adsIndex;
    }

    public LockStyle() {
    }

    public int getBmcenter_tmp() {
        return bmcenter_tmp;
    }

    public void setBmcenter_tmp(int bmcenter_tmp) {
        this.bmcenter_tmp = bmcenter_tmp;
    }

    public int getBorder_tmp() {
        return border_tmp;
    }

    public void setBorder_tmp(int border_tmp) {
        this.border_tmp = border_tmp;
    }

    public String getImageDemoPath() {
        return imageDemoPath;
    }

    public void setImageDemoPath(String imageDemoPath) {
        this.imageDemoPath = imageDemoPath;
    }

    public boolean isPattern() {
        return isPattern;
    }

    public void setPattern(boolean pattern) {
        isPattern = pattern;
    }

    public int getMask_tmp() {
        return mask_tmp;
    }

    public void setMask_tmp(int mask_tmp) {
        this.mask_tmp = mask_tmp;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**
     * The argument order is styleId, mask, bmcenter, border, which differs from the field
     * declaration order. Since the four are all ints, a swapped argument compiles and silently
     * mixes up the values.
     */
    public LockStyle(int styleId , int mask_tmp, int bmcenter_tmp, int border_tmp, boolean isPattern, String imageDemoPath) {
        this.bmcenter_tmp = bmcenter_tmp;
        this.border_tmp = border_tmp;
        this.imageDemoPath = imageDemoPath;
        this.isPattern = isPattern;
        this.mask_tmp = mask_tmp;
        this.styleId = styleId;
    }

    public boolean isNativeAds() {
        return isNativeAds;
    }

    public void setNativeAds(boolean nativeAds) {
        isNativeAds = nativeAds;
    }

    public Bitmap getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(Bitmap adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }
}
