/*
 * Holds version data for an app update: an integer version number, a display string, and update
 * messages in English and Vietnamese. It is a mutable value object with a full constructor, a
 * getter and setter per field, and a toString that prints all four fields. No comparison or
 * validation is done here.
 */
package com.telvero.model;

public class AppVersion {
    /**
     * The only numeric field, and so the one a caller can order versions by; the string is only
     * shown to the user.
     */
    int appVersionInt;
    String appVersionString;
    /**
     * The two messages are separate fields, so choosing a message by language is left to the
     * caller.
     */
    String updateMessageEnglish;
    String updateMessageVietnam;

    public AppVersion(int appVersionInt, String appVersionString, String updateMessageEnglish, String updateMessageVietnam) {
        this.appVersionInt = appVersionInt;
        this.appVersionString = appVersionString;
        this.updateMessageEnglish = updateMessageEnglish;
        this.updateMessageVietnam = updateMessageVietnam;
    }

    public int getAppVersionInt() {
        return appVersionInt;
    }

    public void setAppVersionInt(int appVersionInt) {
        this.appVersionInt = appVersionInt;
    }

    public String getAppVersionString() {
        return appVersionString;
    }

    public void setAppVersionString(String appVersionString) {
        this.appVersionString = appVersionString;
    }

    public String getUpdateMessageEnglish() {
        return updateMessageEnglish;
    }

    public void setUpdateMessageEnglish(String updateMessageEnglish) {
        this.updateMessageEnglish = updateMessageEnglish;
    }

    public String getUpdateMessageVietnam() {
        return updateMessageVietnam;
    }

    public void setUpdateMessageVietnam(String updateMessageVietnam) {
        this.updateMessageVietnam = updateMessageVietnam;
    }
    @Override
    public String toString() {
        return "AppVersion{" +
                "appVersionInt=" + appVersionInt +
                ", appVersionString='" + appVersionString + '\'' +
                ", updateMessageEnglish='" + updateMessageEnglish + '\'' +
                ", updateMessageVietnam='" + updateMessageVietnam + '\'' +
                '}';
    }
}
