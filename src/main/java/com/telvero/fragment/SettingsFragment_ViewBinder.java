/*
 * Hands a ButterKnife bind request for SettingsFragment to SettingsFragment_ViewBinding, which is
 * returned as the Unbinder that later clears the bound fields.
 */
package com.telvero.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsFragment_ViewBinder implements ViewBinder<SettingsFragment> {
  @Override public Unbinder bind(Finder finder, SettingsFragment target, Object source) {
    return new SettingsFragment_ViewBinding<>(target, finder, source);
  }
}
