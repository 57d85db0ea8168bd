/*
 * Creates the TKUnlockAppLockPatternActivity_ViewBinding that fills the activity's annotated view
 * fields, passing target, finder and source straight through.
 */
package com.telvero.activity.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TKUnlockAppLockPatternActivity_ViewBinder implements ViewBinder<TKUnlockAppLockPatternActivity> {
  @Override public Unbinder bind(Finder finder, TKUnlockAppLockPatternActivity target, Object source) {
    return new TKUnlockAppLockPatternActivity_ViewBinding<>(target, finder, source);
  }
}
