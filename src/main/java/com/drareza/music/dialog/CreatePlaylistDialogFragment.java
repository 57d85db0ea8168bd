/*
 * Shows a text field for a playlist name, and asks PlaylistStore to check the name after every
 * edit and once when the dialog starts. The returned message is shown as the field's error, and
 * the Create button is disabled while there is one. On Create, the playlist is made holding the
 * given song, or no songs when the song is null.
 */
package com.drareza.music.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.ThemeStore;
import com.drareza.music.instances.Song;
import com.telvero.MyApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Names a new playlist, made with the given song (or empty). An empty or taken name shows the
 * error and can't be created.
 */
public class CreatePlaylistDialogFragment extends AppCompatDialogFragment {

    @Inject
    PlaylistStore mPlaylistStore;
    @Inject
    ThemeStore mThemeStore;

    private Song mSong;
    private TextInputLayout mInputLayout;
    private EditText mEditText;

    public static CreatePlaylistDialogFragment newInstance(Song song) {
        CreatePlaylistDialogFragment fragment = new CreatePlaylistDialogFragment();
        fragment.mSong = song;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyApplication.getComponent(this).inject(this);
        // Inflated with a null parent because the AlertDialog takes the view as its own through
        // setView.
        mInputLayout = (TextInputLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_create_playlist, null);
        mEditText = mInputLayout.findViewById(R.id.playlist_name);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateError();
            }
        });
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.music_new_playlist)
                .setView(mInputLayout)
                .setPositiveButton(R.string.music_create, (dialog, which) -> createPlaylist())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The check also runs here because the positive button exists only once the dialog is shown,
     * so the empty name at first display can only disable Create from this point on.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateError();
    }

    /**
     * verifyPlaylistName returns null for an acceptable name and a message otherwise; passing null
     * to setError clears the field's error.
     */
    private void updateError() {
        String error = mPlaylistStore.verifyPlaylistName(mEditText.getText().toString());
        mInputLayout.setError(error);
        Button create = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns null until the dialog has been shown.
        if (create != null) {
            create.setEnabled(error == null);
        }
    }

    /**
     * The name is not checked again here, since Create is enabled only while updateError found no
     * error.
     */
    private void createPlaylist() {
        List<Song> songs = new ArrayList<>();
        if (mSong != null) {
            songs.add(mSong);
        }
        mPlaylistStore.makePlaylist(mEditText.getText().toString(), songs);
    }
}
