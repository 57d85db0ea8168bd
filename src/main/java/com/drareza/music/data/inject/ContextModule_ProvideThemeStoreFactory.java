/*
 * Supplies a ThemeStore by pulling a Context and a PreferencesStore from their providers and
 * handing both to ContextModule.provideThemeStore on each get() call. This factory keeps no result
 * between calls, so any reuse depends on the providers and module passed to create.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideThemeStoreFactory implements Factory<ThemeStore> {
  private final ContextModule module;
  private final Provider<Context> contextProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public ContextModule_ProvideThemeStoreFactory(ContextModule module, Provider<Context> contextProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    assert module != null;
    this.module = module;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public ThemeStore get() {  
    // The Context is fetched before the PreferencesStore, because Java evaluates arguments left to
    // right; a null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideThemeStore(contextProvider.get(), preferencesStoreProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeStore> create(ContextModule module, Provider<Context> contextProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    return new ContextModule_ProvideThemeStoreFactory(module, contextProvider, preferencesStoreProvider);
  }
}
