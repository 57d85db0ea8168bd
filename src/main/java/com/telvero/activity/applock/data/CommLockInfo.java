package com.telvero.activity.applock.data;

/**
 * One app in the app-lock list: its package, whether the user locked it, and whether it is one of
 * the favourite apps that the auto-lock setting covers.
 */
public class CommLockInfo {

    private Long id;
    private String packageName;
    private Boolean isLocked;
    private Boolean isFaviterApp;

    public CommLockInfo() {
    }

    public CommLockInfo(Long id) {
        this.id = id;
    }

    public CommLockInfo(Long id, String packageName, Boolean isLocked, Boolean isFaviterApp) {
        this.id = id;
        this.packageName = packageName;
        this.isLocked = isLocked;
        this.isFaviterApp = isFaviterApp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Boolean getIsFaviterApp() {
        return isFaviterApp;
    }

    public void setIsFaviterApp(Boolean isFaviterApp) {
        this.isFaviterApp = isFaviterApp;
    }

}
