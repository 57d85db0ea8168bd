/*
 * Sets the ThemeStore field of a MiniplayerFragment from a provider given at construction, either
 * through the MembersInjector interface or through the static single-field method.
 */
package com.drareza.music.fragments;

import com.drareza.music.data.store.ThemeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiniplayerFragment_MembersInjector
    implements MembersInjector<MiniplayerFragment> {
  private final Provider<ThemeStore> mThemeStoreProvider;

  public MiniplayerFragment_MembersInjector(
      Provider<ThemeStore> mThemeStoreProvider) {  
    assert mThemeStoreProvider != null;
    this.mThemeStoreProvider = mThemeStoreProvider;
  }

  @Override
  public void injectMembers(MiniplayerFragment instance) {
    // A null instance fails fast with a message before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThemeStore = mThemeStoreProvider.get();
  }

  public static MembersInjector<MiniplayerFragment> create(
      Provider<ThemeStore> mThemeStoreProvider) {  
      return new MiniplayerFragment_MembersInjector(mThemeStoreProvider);
  }

  /**
   * Calls get() on the provider passed in, not the stored one, each time it runs.
   */
  public static void injectMThemeStore(MiniplayerFragment instance, Provider<ThemeStore> mThemeStoreProvider) {
    instance.mThemeStore = mThemeStoreProvider.get();
  }
}
