package com.telvero.service;

/** An installed app found by LoadAppsTask. */
public class AppInfo {
    public String packageName;
    public String appName;
}
