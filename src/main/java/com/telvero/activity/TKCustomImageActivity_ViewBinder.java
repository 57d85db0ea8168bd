/*
 * Creates the view binding for TKCustomImageActivity, passing on the target activity, the view
 * finder and the source to search.
 */
package com.telvero.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TKCustomImageActivity_ViewBinder implements ViewBinder<TKCustomImageActivity> {
  @Override public Unbinder bind(Finder finder, TKCustomImageActivity target, Object source) {
    return new TKCustomImageActivity_ViewBinding<>(target, finder, source);
  }
}
