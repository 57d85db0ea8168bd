/*
 * Sets a BaseActivity's preference store and theme store fields from two Dagger providers.
 * injectMembers sets both fields from the providers held since construction. Each static inject
 * method instead sets one field from a provider passed in by the caller.
 */
package com.drareza.music.activity;

import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<PreferencesStore> mPreferencesStoreProvider;

  private final Provider<ThemeStore> mThemeStoreProvider;

  public BaseActivity_MembersInjector(
      Provider<PreferencesStore> mPreferencesStoreProvider,
      Provider<ThemeStore> mThemeStoreProvider) {
    // These asserts check for null only when JVM assertions are enabled; otherwise a null provider
    // is stored and fails later at get().
    assert mPreferencesStoreProvider != null;
    this.mPreferencesStoreProvider = mPreferencesStoreProvider;
    assert mThemeStoreProvider != null;
    this.mThemeStoreProvider = mThemeStoreProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<PreferencesStore> mPreferencesStoreProvider,
      Provider<ThemeStore> mThemeStoreProvider) {
    return new BaseActivity_MembersInjector(mPreferencesStoreProvider, mThemeStoreProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPreferencesStore = mPreferencesStoreProvider.get();
    instance.mThemeStore = mThemeStoreProvider.get();
  }

  /**
   * The provider is passed per call, so no injector instance is needed; this path does not check
   * instance for null.
   */
  public static void injectMPreferencesStore(
      BaseActivity instance, Provider<PreferencesStore> mPreferencesStoreProvider) {
    instance.mPreferencesStore = mPreferencesStoreProvider.get();
  }

  public static void injectMThemeStore(
      BaseActivity instance, Provider<ThemeStore> mThemeStoreProvider) {
    instance.mThemeStore = mThemeStoreProvider.get();
  }
}
