package com.telvero.model;

/** An EventBus message: a name (what changed) and a flag. */
public class BusEvent {
    private String name;
    private boolean value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
