/*
 * Holds one wallpaper entry with its id, image url, thumbnail, saved path and tags, plus a checked
 * flag and a native-ad flag. The checked state is kept as a boolean but accepted and returned as
 * an int 0 or 1. Only url, thumbnail and savedPath pass through a Parcel; after the round trip, id
 * is null, tags is null, and both flags are false.
 */
package com.telvero.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperItem implements Parcelable {
    /**
     * Boxed, so it is null for items built with the no-argument constructor or read from a Parcel.
     */
    private Long id;
    public String url;
    public String thumbnail;
    public String savedPath;
    public String tags;
    public boolean isChecked = false;

    private boolean isNativeAds = false; // the item is a native ad

    public WallpaperItem() {
    }

    public WallpaperItem(long id, String url, String thumbnail, String savedPath, String tags, int isChecked) {
        this.id = id;
        this.url = url;
        this.thumbnail = thumbnail;
        this.savedPath = savedPath;
        this.tags = tags;
        // Any non-zero int counts as checked; for example, 2 becomes true, and isChecked() then
        // returns 1.
        this.isChecked = isChecked != 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them (url, thumbnail, savedPath); changing
     * one order without the other would shift the values into the wrong fields.
     */
    public WallpaperItem(Parcel in) {
        this.url = in.readString();
        this.thumbnail = in.readString();
        this.savedPath = in.readString();
    }

    public boolean isNativeAds() {
        return isNativeAds;
    }

    public void setNativeAds(boolean nativeAds) {
        isNativeAds = nativeAds;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Despite the name, this returns an int: 1 when checked, 0 otherwise.
     */
    public int isChecked() {
        return isChecked ? 1 : 0;
    }

    public void setChecked(int checked) {
        this.isChecked = checked != 0;
    }

    public static final Parcelable.Creator<WallpaperItem> CREATOR = new Parcelable.Creator<WallpaperItem>() {
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        public WallpaperItem[] newArray(int size) {

            return new WallpaperItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeString(savedPath);
    }

}
