/*
 * Supplies a PreferencesStore by passing a Context from contextProvider to
 * ContextModule.providePreferencesStore on every get() call, with no caching in this class.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.PreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvidePreferencesStoreFactory implements Factory<PreferencesStore> {
  private final ContextModule module;
  private final Provider<Context> contextProvider;

  public ContextModule_ProvidePreferencesStoreFactory(ContextModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesStore get() {  
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so callers never receive null.
    return Preconditions.checkNotNull(
        module.providePreferencesStore(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesStore> create(ContextModule module, Provider<Context> contextProvider) {  
    return new ContextModule_ProvidePreferencesStoreFactory(module, contextProvider);
  }
}
