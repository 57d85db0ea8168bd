package com.telvero.activity.applock;

public class MyConstants {
    /** The app's own package, written by AppConfig.initAppConfig. */
    public static String MY_PACKAGE_NAME = "";
}
