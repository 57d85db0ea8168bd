/*
 * Gives ButterKnife a factory that builds a TKSetNewPatternActivity_ViewBinding, whose constructor
 * performs every view lookup.
 */
package com.telvero.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TKSetNewPatternActivity_ViewBinder implements ViewBinder<TKSetNewPatternActivity> {
  @Override public Unbinder bind(Finder finder, TKSetNewPatternActivity target, Object source) {
    return new TKSetNewPatternActivity_ViewBinding<>(target, finder, source);
  }
}
