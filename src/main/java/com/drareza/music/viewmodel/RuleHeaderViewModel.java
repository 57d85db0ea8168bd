package com.drareza.music.viewmodel;

import javax.inject.Inject;

public class RuleHeaderViewModel extends android.databinding.BaseObservable {

    @Inject
    com.drareza.music.data.store.PlaylistStore mPlaylistStore;
}
