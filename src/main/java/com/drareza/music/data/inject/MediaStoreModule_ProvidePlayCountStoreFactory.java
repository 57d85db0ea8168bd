/*
 * Supplies a PlayCountStore by passing the context from its provider to the module's
 * providePlayCountStore on each get(), and throws a NullPointerException if the module returns
 * null.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.PlayCountStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaStoreModule_ProvidePlayCountStoreFactory
    implements Factory<PlayCountStore> {
  private final MediaStoreModule module;

  private final Provider<Context> contextProvider;

  public MediaStoreModule_ProvidePlayCountStoreFactory(
      MediaStoreModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayCountStore get() {
    return Preconditions.checkNotNull(
        module.providePlayCountStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The component wraps the returned factory in DoubleCheck, so the store is built only once per
   * component.
   */
  public static Factory<PlayCountStore> create(
      MediaStoreModule module, Provider<Context> contextProvider) {
    return new MediaStoreModule_ProvidePlayCountStoreFactory(module, contextProvider);
  }
}
