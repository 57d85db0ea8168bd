/*
 * Registers ALSettingsActivity_ViewBinding as ButterKnife's binder for the settings activity,
 * passing through target, finder and source.
 */
package com.telvero.activity.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ALSettingsActivity_ViewBinder implements ViewBinder<ALSettingsActivity> {
  @Override public Unbinder bind(Finder finder, ALSettingsActivity target, Object source) {
    return new ALSettingsActivity_ViewBinding<>(target, finder, source);
  }
}
