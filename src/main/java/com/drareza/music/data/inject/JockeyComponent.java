/*
 * Joins the context and media-store modules into one singleton-scoped graph that exposes
 * JockeyGraph's injection methods.
 */
package com.drareza.music.data.inject;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { ContextModule.class, MediaStoreModule.class })
public interface JockeyComponent extends JockeyGraph {

}
