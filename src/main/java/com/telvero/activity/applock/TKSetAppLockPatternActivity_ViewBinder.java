/*
 * Butter Knife entry point that binds the activity's views by creating a
 * TKSetAppLockPatternActivity_ViewBinding for the given target and source.
 */
package com.telvero.activity.applock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TKSetAppLockPatternActivity_ViewBinder implements ViewBinder<TKSetAppLockPatternActivity> {
  @Override
  public Unbinder bind(Finder finder, TKSetAppLockPatternActivity target, Object source) {
    return new TKSetAppLockPatternActivity_ViewBinding<>(target, finder, source);
  }
}
