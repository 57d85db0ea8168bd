/*
 * Binds the rules editor's header to an AutoPlaylist, writing each edit straight into that
 * playlist object. The name is checked through the injected PlaylistStore, and the check's error
 * is exposed for display. The toggles, the cap field and the spinner update the playlist without
 * validation. The name present at construction is remembered so that keeping it is not sent
 * through the store's check.
 */
package com.drareza.music.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.instances.AutoPlaylist;
import com.telvero.MyApplication;

import javax.inject.Inject;

/**
 * The rules editor's header (instance_rules_header): the auto playlist's name, whether all rules
 * must match, the song cap and how capped songs are chosen.
 */
public class RuleHeaderViewModel extends BaseObservable {

    @Inject
    PlaylistStore mPlaylistStore;

    private AutoPlaylist mPlaylist;
    /**
     * Captured once in the constructor; validateName compares against it.
     */
    private String mOriginalName;
    /**
     * Null when the name is acceptable; otherwise whatever verifyPlaylistName returned.
     */
    private String mPlaylistNameError;

    public RuleHeaderViewModel(Context context, AutoPlaylist playlist) {
        MyApplication.getComponent(context).inject(this);
        mPlaylist = playlist;
        mOriginalName = playlist.getPlaylistName();
    }

    /**
     * Checks the name; a new or changed name must be usable. Returns whether it is.
     */
    public boolean validateName() {
        // An unchanged, non-empty name skips the store's check; for example, a playlist named
        // "Rock" that stays "Rock" is accepted directly. A rename to "Jazz", or a new playlist
        // whose original name is empty, always goes through verifyPlaylistName.
        mPlaylistNameError = mPlaylist.getPlaylistName().equals(mOriginalName) && !mOriginalName.isEmpty()
                ? null : mPlaylistStore.verifyPlaylistName(mPlaylist.getPlaylistName());
        notifyPropertyChanged(BR.playlistNameError);
        return mPlaylistNameError == null;
    }

    @Bindable
    public String getPlaylistName() {
        return mPlaylist.getPlaylistName();
    }

    @Bindable
    public String getPlaylistNameError() {
        return mPlaylistNameError;
    }

    @Bindable
    public boolean isMatchAllRules() {
        return mPlaylist.isMatchAllRules();
    }

    @Bindable
    public boolean isSongCountCapped() {
        return mPlaylist.isSongCountCapped();
    }

    @Bindable
    public String getSongCap() {
        return Integer.toString(mPlaylist.getSongCap());
    }

    @Bindable
    public int getChosenBySelection() {
        return mPlaylist.getChosenBy();
    }

    public TextWatcher onPlaylistNameChanged() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the current name is ignored, so filling the field from
                // getPlaylistName doesn't re-run validation. Each real edit renames the playlist
                // and then validates.
                if (!s.toString().equals(mPlaylist.getPlaylistName())) {
                    mPlaylist.setPlaylistName(s.toString());
                    validateName();
                }
            }
        };
    }

    public View.OnClickListener onMatchAllContainerClick() {
        return v -> {
            // A tap on the row flips the flag and notifies so the bound switch shows it. The
            // switch's own listener only writes the value, since the switch already displays it.
            mPlaylist.setMatchAllRules(!mPlaylist.isMatchAllRules());
            notifyPropertyChanged(BR.matchAllRules);
        };
    }

    public CompoundButton.OnCheckedChangeListener onMatchAllToggle() {
        return (button, checked) -> mPlaylist.setMatchAllRules(checked);
    }

    public View.OnClickListener onSongCapContainerClick() {
        return v -> {
            // The song cap row and its switch follow the same pattern.
            mPlaylist.setSongCountCapped(!mPlaylist.isSongCountCapped());
            notifyPropertyChanged(BR.songCountCapped);
        };
    }

    public CompoundButton.OnCheckedChangeListener onTruncateToggle() {
        return (button, checked) -> mPlaylist.setSongCountCapped(checked);
    }

    public TextWatcher onSongCapChanged() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Anything that isn't a whole number in int range, such as an empty field or
                    // "12a", sets the cap to 0.
                    mPlaylist.setSongCap(Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    mPlaylist.setSongCap(0);
                }
            }
        };
    }

    public AdapterView.OnItemSelectedListener onTruncateMethodSelected() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is stored as the chosen-by value and read back as the
                // selection, so the spinner's entries must follow the order of those values.
                mPlaylist.setChosenBy(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Empty before and during callbacks, so each watcher here only implements afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
