/*
 * Fills the injectable fields of a NowPlayingActivity from two store providers. injectMembers sets
 * all three fields, and injectMPrefStore sets only mPrefStore from a provider the caller passes
 * in.
 */
package com.drareza.music.activity;

import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NowPlayingActivity_MembersInjector implements MembersInjector<NowPlayingActivity> {
  private final Provider<PreferencesStore> preferencesStoreProvider;
  private final Provider<ThemeStore> mThemeStoreProvider;

  public NowPlayingActivity_MembersInjector(Provider<PreferencesStore> preferencesStoreProvider, Provider<ThemeStore> mThemeStoreProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at get().
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;  
    assert mThemeStoreProvider != null;
    this.mThemeStoreProvider = mThemeStoreProvider;
  }

  public static MembersInjector<NowPlayingActivity> create(Provider<PreferencesStore> preferencesStoreProvider, Provider<ThemeStore> mThemeStoreProvider) {  
      return new NowPlayingActivity_MembersInjector(preferencesStoreProvider, mThemeStoreProvider);
  }

  @Override
  public void injectMembers(NowPlayingActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mPreferencesStore and mPrefStore each take a separate get() call, so they hold the same
    // object only if the provider returns one shared instance.
    instance.mPreferencesStore = preferencesStoreProvider.get();
    instance.mThemeStore = mThemeStoreProvider.get();
    instance.mPrefStore = preferencesStoreProvider.get();
  }

  public static void injectMPrefStore(NowPlayingActivity instance, Provider<PreferencesStore> prefStoreProvider) {  
    instance.mPrefStore = prefStoreProvider.get();
  }
}
