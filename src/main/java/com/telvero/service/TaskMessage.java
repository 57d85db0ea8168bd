package com.telvero.service;

/** What a LoadAppsTask should load: the task type, and whether system apps count too. */
public class TaskMessage {
    public final int type;
    public final boolean includeSystemApps;

    public TaskMessage(int type, boolean includeSystemApps) {
        this.type = type;
        this.includeSystemApps = includeSystemApps;
    }
}
