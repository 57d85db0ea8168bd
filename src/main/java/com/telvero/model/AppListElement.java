package com.telvero.model;

/**
 * One row of the app selection list. locked is true when the app's notifications are shown on the
 * lock screen. A row without a package name is not an app.
 */
public class AppListElement {
    public String title;
    public String packageName;
    public boolean locked;

    public AppListElement(String title, String packageName, boolean locked) {
        this.title = title;
        this.packageName = packageName;
        this.locked = locked;
    }

    public boolean isApp() {
        return packageName != null;
    }
}
