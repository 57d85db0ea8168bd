/*
 * Gives ButterKnife a factory that builds a TKSetPatternActivity_ViewBinding, which performs the
 * view lookups.
 */
package com.telvero.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TKSetPatternActivity_ViewBinder implements ViewBinder<TKSetPatternActivity> {
  @Override public Unbinder bind(Finder finder, TKSetPatternActivity target, Object source) {
    return new TKSetPatternActivity_ViewBinding<>(target, finder, source);
  }
}
