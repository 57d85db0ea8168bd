/*
 * Fills the settings activity's eleven @BindView fields from its layout and later clears them. The
 * constructor resolves each view through the Finder, and unbind sets every field to null and drops
 * the target. After unbind, the activity's view fields are null, so its handlers must not run. A
 * second unbind call is rejected with an exception.
 */
package com.telvero.activity.applock;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class ALSettingsActivity_ViewBinding<T extends ALSettingsActivity> implements Unbinder {
  protected T target;

  public ALSettingsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id or the view is not of the requested
    // class. The quoted field name appears in that error.
    target.backButton = finder.findRequiredViewAsType(source, R.id.imbBack, "field 'backButton'", ImageButton.class);
    target.lrSetApplockPassword = finder.findRequiredViewAsType(source, R.id.lrSetApplockPassword, "field 'lrSetApplockPassword'", RelativeLayout.class);
    target.llSaveMode = finder.findRequiredViewAsType(source, R.id.llSaveMode, "field 'llSaveMode'", RelativeLayout.class);
    target.switchSaveMode = finder.findRequiredViewAsType(source, R.id.switchSaveMode, "field 'switchSaveMode'", SwitchCompat.class);
    target.lrAlertSound = finder.findRequiredViewAsType(source, R.id.lrAlertSound, "field 'lrAlertSound'", RelativeLayout.class);
    target.switchAlertSound = finder.findRequiredViewAsType(source, R.id.switchAlertSound, "field 'switchAlertSound'", SwitchCompat.class);
    target.lrEnableAppLock = finder.findRequiredViewAsType(source, R.id.lrEnableAppLock, "field 'lrEnableAppLock'", RelativeLayout.class);
    target.switchEnableApplock = finder.findRequiredViewAsType(source, R.id.switchEnableApplock, "field 'switchEnableApplock'", SwitchCompat.class);
    target.menuBtn = finder.findRequiredViewAsType(source, R.id.menu, "field 'menuBtn'", ImageButton.class);
    target.llAutoFarvoriteApp = finder.findRequiredViewAsType(source, R.id.llAutoFarvoriteApp, "field 'llAutoFarvoriteApp'", RelativeLayout.class);
    target.switchAutoFarvoriteApp = finder.findRequiredViewAsType(source, R.id.switchAutoFarvoriteApp, "field 'switchAutoFarvoriteApp'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so repeating the call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backButton = null;
    target.lrSetApplockPassword = null;
    target.llSaveMode = null;
    target.switchSaveMode = null;
    target.lrAlertSound = null;
    target.switchAlertSound = null;
    target.lrEnableAppLock = null;
    target.switchEnableApplock = null;
    target.menuBtn = null;
    target.llAutoFarvoriteApp = null;
    target.switchAutoFarvoriteApp = null;

    // Clearing the target marks these bindings as released and makes the guard above trip on any
    // later call.
    this.target = null;
  }
}
