package com.drareza.music.fragments;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * {@link BaseFragment} that binds changes to whether view is active.
 */
abstract public class BaseFragment extends RxFragment {}
