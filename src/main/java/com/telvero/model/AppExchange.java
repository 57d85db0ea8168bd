/*
 * Immutable record of an offered app, filled once from all eight constructor values. Only name,
 * package name (value), picture and des are readable; nameVi, desVi, pin and priority have no
 * getter here.
 */
package com.telvero.model;

/** An app offered on the Tools tab and in the free-apps screen; value is its package name. */
public class AppExchange {
    private final String name;
    private final String nameVi;
    private final String des;
    private final String desVi;
    private final String value;
    private final String image;
    private final int pin;
    private final int priority;

    public AppExchange(String name, String nameVi, String des, String desVi, String value, String image, int pin, int priority) {
        this.name = name;
        this.nameVi = nameVi;
        this.des = des;
        this.desVi = desVi;
        this.value = value;
        this.image = image;
        this.pin = pin;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return value;
    }

    /**
     * Returns the image string as given, with no loading or checking.
     */
    public String getPhoto() {
        return image;
    }

    public String getDes() {
        return des;
    }
}
