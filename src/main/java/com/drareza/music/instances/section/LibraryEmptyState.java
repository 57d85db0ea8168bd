package com.drareza.music.instances.section;

import javax.inject.Inject;

public class LibraryEmptyState extends com.zensavo.heterogeneousadapter.EmptyState {

    @Inject
    com.drareza.music.data.store.MusicStore mMusicStore;

    @Inject
    com.drareza.music.data.store.PlaylistStore mPlaylistStore;

    @Override
    public android.view.View onCreateView(android.support.v7.widget.RecyclerView.Adapter<com.zensavo.heterogeneousadapter.EnhancedViewHolder> adapter, android.view.ViewGroup parent) {
        return null;
    }

    @Override
    public void onUpdate(android.view.View itemView) {
    }
}
