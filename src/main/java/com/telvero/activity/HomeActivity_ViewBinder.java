/*
 * Lets ButterKnife bind a HomeActivity by returning a new HomeActivity_ViewBinding, which does the
 * view lookups and later the unbinding.
 */
package com.telvero.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Home Activity Binder
 *
 */

public final class HomeActivity_ViewBinder implements ViewBinder<HomeActivity> {
    @Override
    public Unbinder bind(Finder finder, HomeActivity target, Object source) {
        return new HomeActivity_ViewBinding<>(target, finder, source);
    }
}
