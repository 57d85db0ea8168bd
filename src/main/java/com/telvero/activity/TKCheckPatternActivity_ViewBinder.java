/*
 * Hands ButterKnife a binder for TKCheckPatternActivity that creates a
 * TKCheckPatternActivity_ViewBinding, which fills the @BindView fields and later clears them.
 */
package com.telvero.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Check pattern ViewBinder
 *
 */

public final class TKCheckPatternActivity_ViewBinder implements ViewBinder<TKCheckPatternActivity> {
    @Override
    public Unbinder bind(Finder finder, TKCheckPatternActivity target, Object source) {
        return new TKCheckPatternActivity_ViewBinding<>(target, finder, source);
    }
}
