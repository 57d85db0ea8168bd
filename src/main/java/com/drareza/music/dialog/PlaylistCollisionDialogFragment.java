/*
 * Confirms adding a song that a playlist already holds. The message names the song and the
 * playlist, and the add-anyway button calls addToPlaylist with both; cancel does nothing.
 */
package com.drareza.music.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.instances.Playlist;
import com.drareza.music.instances.Song;
import com.telvero.MyApplication;

import javax.inject.Inject;

/**
 * Asks before adding a song that is already in the playlist.
 */
public class PlaylistCollisionDialogFragment extends AppCompatDialogFragment {

    @Inject
    PlaylistStore mPlaylistStore;

    private Playlist mPlaylist;
    private Song mSong;

    /**
     * Both values must be set before the dialog is shown, because onCreateDialog reads them to
     * build the message.
     */
    public static PlaylistCollisionDialogFragment newInstance(Playlist playlist, Song song) {
        PlaylistCollisionDialogFragment fragment = new PlaylistCollisionDialogFragment();
        fragment.mPlaylist = playlist;
        fragment.mSong = song;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection runs here, before the positive button can reach mPlaylistStore.
        MyApplication.getComponent(this).inject(this);
        return new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.music_playlist_collision, mSong.getSongName(), mPlaylist.getPlaylistName()))
                .setPositiveButton(R.string.music_add_anyway, (dialog, which) -> mPlaylistStore.addToPlaylist(mPlaylist, mSong))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
