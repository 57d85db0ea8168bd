/*
 * Builds a list dialog whose first row opens CreatePlaylistDialogFragment and whose other rows are
 * the playlists that are not auto playlists. Picking a playlist either adds the song and shows a
 * toast, or hands off to PlaylistCollisionDialogFragment when the song is already in it.
 * mPlaylists and the names list are filled in the same loop, so row n maps to mPlaylists at n - 1.
 */
package com.drareza.music.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.Toast;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.instances.AutoPlaylist;
import com.drareza.music.instances.Playlist;
import com.drareza.music.instances.Song;
import com.telvero.MyApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Adds a song to one of the playlists (auto playlists can't take songs), or to a new one.
 */
public class AppendPlaylistDialogFragment extends AppCompatDialogFragment {

    private static final String TAG_CREATE = "AppendPlaylistDialogFragment.Create";
    private static final String TAG_COLLISION = "AppendPlaylistDialogFragment.Collision";

    @Inject
    PlaylistStore mPlaylistStore;

    private Song mSong;
    /**
     * Holds only the playlists that are not auto playlists, in the same order as the dialog rows
     * after the first.
     */
    private List<Playlist> mPlaylists = new ArrayList<>();

    public static AppendPlaylistDialogFragment newInstance(Song song) {
        AppendPlaylistDialogFragment fragment = new AppendPlaylistDialogFragment();
        fragment.mSong = song;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyApplication.getComponent(this).inject(this);
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.music_new_playlist));
        // take(1) uses only the first list emitted, so later changes to the playlists don't alter
        // the rows of this dialog.
        mPlaylistStore.getPlaylists().take(1).subscribe(playlists -> {
            for (Playlist playlist : playlists) {
                if (!(playlist instanceof AutoPlaylist)) {
                    mPlaylists.add(playlist);
                    names.add(playlist.getPlaylistName());
                }
            }
        });
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.music_add_to_playlist)
                .setItems(names.toArray(new String[names.size()]), (dialog, which) -> onChoose(which))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Row 0 is the new-playlist entry, so every index is shifted by one: for which = 3 the
     * playlist is mPlaylists.get(2).
     */
    private void onChoose(int which) {
        if (which == 0) {
            CreatePlaylistDialogFragment.newInstance(mSong).show(getFragmentManager(), TAG_CREATE);
            return;
        }
        Playlist playlist = mPlaylists.get(which - 1);
        // A song that is already present is not added here; the collision dialog asks the user
        // first.
        if (mPlaylistStore.playlistContains(playlist, mSong)) {
            PlaylistCollisionDialogFragment.newInstance(playlist, mSong).show(getFragmentManager(), TAG_COLLISION);
        } else {
            mPlaylistStore.addToPlaylist(playlist, mSong);
            Toast.makeText(getContext(), getString(R.string.music_added_to_playlist, playlist.getPlaylistName()),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
