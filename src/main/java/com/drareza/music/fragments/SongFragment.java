/*
 * Subscribes to MusicStore's song list for the fragment's lifetime, keeps the latest list in
 * mSongs and redraws the whole adapter on each emission. The adapter has two modes: with no songs
 * it shows one row from mEmptyState, otherwise one SongViewHolder per song. Each holder's view
 * model gets the full list plus an index, and the view model is rebuilt only when the list object
 * changes.
 */
package com.drareza.music.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongBinding;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.instances.Song;
import com.drareza.music.instances.section.LibraryEmptyState;
import com.drareza.music.viewmodel.SongViewModel;
import com.telvero.MyApplication;
import com.telvero.utils.LoggerFactory;
import com.zensavo.heterogeneousadapter.EmptyState;
import com.zensavo.heterogeneousadapter.EnhancedViewHolder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The library's songs, one instance_song row each, or LibraryEmptyState when there are none.
 */
public class SongFragment extends BaseFragment {

    @Inject
    MusicStore mMusicStore;

    private RecyclerView mRecyclerView;
    private SongAdapter mAdapter = new SongAdapter();
    /**
     * Starts empty, so the adapter shows the empty row until the first emission.
     */
    private List<Song> mSongs = Collections.emptyList();
    private EmptyState mEmptyState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getComponent(this).inject(this);
        mEmptyState = new LibraryEmptyState(getContext());
        // bindToLifecycle ends the subscription along with the fragment's lifecycle; errors are
        // only logged, and the last list stays shown.
        mMusicStore.getSongs()
                .compose(this.<List<Song>>bindToLifecycle())
                .subscribe(songs -> {
                    mSongs = songs;
                    mAdapter.notifyDataSetChanged();
                }, throwable -> LoggerFactory.e(throwable, "Failed to get all songs"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRecyclerView.setAdapter(mAdapter);
        return mRecyclerView;
    }

    private class SongAdapter extends RecyclerView.Adapter<EnhancedViewHolder> {
        private static final int TYPE_SONG = 0;
        private static final int TYPE_EMPTY = 1;

        /**
         * An empty list still yields one item, the empty state; three songs yield three rows.
         */
        @Override
        public int getItemCount() {
            return mSongs.isEmpty() ? 1 : mSongs.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mSongs.isEmpty() ? TYPE_EMPTY : TYPE_SONG;
        }

        @Override
        public EnhancedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                return mEmptyState.createViewHolder(this, parent);
            }
            return new SongViewHolder(InstanceSongBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(EnhancedViewHolder holder, int position) {
            // The empty row is given a null item; song rows get their song by position, although
            // SongViewHolder reads the list rather than the item.
            holder.onUpdate(mSongs.isEmpty() ? null : mSongs.get(position), position);
        }
    }

    private class SongViewHolder extends EnhancedViewHolder<Song> {
        private InstanceSongBinding mBinding;
        private List<Song> mBoundSongs;

        SongViewHolder(InstanceSongBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        @Override
        public void onUpdate(Song item, int sectionPosition) {
            // Compared by identity, so the view model is rebuilt only when mSongs points to a
            // different list; other binds only change the index.
            if (mBoundSongs != mSongs) {
                mBoundSongs = mSongs;
                mBinding.setViewModel(new SongViewModel(getContext(), getFragmentManager(), mSongs));
            }
            mBinding.getViewModel().setIndex(sectionPosition);
            // Applies the binding now instead of on the next frame, so a recycled row doesn't
            // briefly show its old song.
            mBinding.executePendingBindings();
        }
    }
}
