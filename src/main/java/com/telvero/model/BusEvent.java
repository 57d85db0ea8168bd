package com.telvero.model;

/** An EventBus message: a name (what changed) and a flag. */
public class BusEvent {
    private String userName;
    private boolean value;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
