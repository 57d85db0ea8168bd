package com.drareza.music.dialog;

import javax.inject.Inject;

public class AppendPlaylistDialogFragment extends android.support.v7.app.AppCompatDialogFragment {

    @Inject
    com.drareza.music.data.store.PlaylistStore mPlaylistStore;
}
