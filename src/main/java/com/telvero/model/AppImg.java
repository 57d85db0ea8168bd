package com.telvero.model;

/** An app shown by its picture in the introduction list (home_slide_app.json). */
public class AppImg {
    private String image;
    private String packageName;

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
