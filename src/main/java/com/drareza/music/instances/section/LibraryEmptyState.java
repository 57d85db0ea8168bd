/*
 * Inflates instance_empty_library and, on each bind, picks the message according to whether
 * READ_EXTERNAL_STORAGE is granted and wires the refresh button. The button asks both MusicStore
 * and PlaylistStore to refresh.
 */
package com.drareza.music.instances.section;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;
import com.telvero.MyApplication;
import com.zensavo.heterogeneousadapter.EmptyState;
import com.zensavo.heterogeneousadapter.EnhancedViewHolder;

import javax.inject.Inject;

/**
 * Shown in place of an empty library: says why there are no songs and offers to read the library
 * again.
 */
public class LibraryEmptyState extends EmptyState {

    @Inject
    MusicStore mMusicStore;
    @Inject
    PlaylistStore mPlaylistStore;

    private Context mContext;

    public LibraryEmptyState(Context context) {
        mContext = context;
        // Injection happens in the constructor, so both stores are ready before any view is bound.
        MyApplication.getComponent(context).inject(this);
    }

    @Override
    public View onCreateView(RecyclerView.Adapter<EnhancedViewHolder> adapter, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.instance_empty_library, parent, false);
    }

    @Override
    public void onUpdate(View itemView) {
        // Checked on every bind rather than once, so the message changes after the user grants the
        // permission and the row is bound again.
        boolean permitted = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        ((TextView) itemView.findViewById(R.id.empty_message)).setText(permitted
                ? R.string.music_empty_library : R.string.message_refresh_library_no_permission);
        // The listener is set again on each bind and replaces the previous one, so repeated binds
        // don't stack clicks.
        itemView.findViewById(R.id.empty_refresh).setOnClickListener(v -> {
            mMusicStore.refresh();
            mPlaylistStore.refresh();
        });
    }
}
