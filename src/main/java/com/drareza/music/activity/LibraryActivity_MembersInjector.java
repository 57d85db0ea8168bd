/*
 * Sets five store fields on a LibraryActivity from four Dagger providers. One PreferencesStore
 * provider feeds both mPreferencesStore and mPrefStore. injectMembers fills all five fields from
 * the providers held since construction. The static methods each set a single field, covering only
 * mMusicStore, mPlaylistStore and mPrefStore.
 */
package com.drareza.music.activity;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LibraryActivity_MembersInjector implements MembersInjector<LibraryActivity> {
  /**
   * This single provider serves two fields, mPreferencesStore and mPrefStore.
   */
  private final Provider<PreferencesStore> mPrefStoreAndMPreferencesStoreProvider;

  private final Provider<ThemeStore> mThemeStoreProvider;

  private final Provider<MusicStore> mMusicStoreProvider;

  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  public LibraryActivity_MembersInjector(
      Provider<PreferencesStore> mPrefStoreAndMPreferencesStoreProvider,
      Provider<ThemeStore> mThemeStoreProvider,
      Provider<MusicStore> mMusicStoreProvider,
      Provider<PlaylistStore> mPlaylistStoreProvider) {
    // These asserts only run with JVM assertions on; without them a null provider is kept and
    // fails at the first get().
    assert mPrefStoreAndMPreferencesStoreProvider != null;
    this.mPrefStoreAndMPreferencesStoreProvider = mPrefStoreAndMPreferencesStoreProvider;
    assert mThemeStoreProvider != null;
    this.mThemeStoreProvider = mThemeStoreProvider;
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
  }

  public static MembersInjector<LibraryActivity> create(
      Provider<PreferencesStore> mPrefStoreAndMPreferencesStoreProvider,
      Provider<ThemeStore> mThemeStoreProvider,
      Provider<MusicStore> mMusicStoreProvider,
      Provider<PlaylistStore> mPlaylistStoreProvider) {
    return new LibraryActivity_MembersInjector(
        mPrefStoreAndMPreferencesStoreProvider,
        mThemeStoreProvider,
        mMusicStoreProvider,
        mPlaylistStoreProvider);
  }

  @Override
  public void injectMembers(LibraryActivity instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPreferencesStore = mPrefStoreAndMPreferencesStoreProvider.get();
    instance.mThemeStore = mThemeStoreProvider.get();
    instance.mMusicStore = mMusicStoreProvider.get();
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
    // mPrefStore gets a second get() from the same provider that set mPreferencesStore, so the two
    // fields hold one object only if that provider hands back the same one each time.
    instance.mPrefStore = mPrefStoreAndMPreferencesStoreProvider.get();
  }

  public static void injectMMusicStore(
      LibraryActivity instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMPlaylistStore(
      LibraryActivity instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  /**
   * Accepts any PreferencesStore provider, so mPrefStore can be set apart from mPreferencesStore;
   * no null check is made on instance.
   */
  public static void injectMPrefStore(
      LibraryActivity instance, Provider<PreferencesStore> mPrefStoreProvider) {
    instance.mPrefStore = mPrefStoreProvider.get();
  }
}
