/*
 * Exposes the app's own C2D_MESSAGE permission name as a string constant.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dorlador.wallpaper.pattern.lockscreen.applock.permission.C2D_MESSAGE";
  }
}
