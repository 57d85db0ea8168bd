/*
 * Binds one AutoPlaylist.Rule to its row, writing every choice straight into the rule. A title
 * rule takes free text through a dialog. An artist or album rule offers a spinner whose entries
 * loadValues gathers from the library's songs. Changing the filter clears the value, reloads the
 * entries and refreshes every value-related property. Removal is handed to the listener given at
 * construction.
 */
package com.drareza.music.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.instances.AutoPlaylist;
import com.drareza.music.instances.Song;
import com.telvero.MyApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One rule of the rules editor (instance_rule): the field it filters, how it compares, and the
 * value, typed for a title or chosen among the library's artists or albums.
 */
public class RuleViewModel extends BaseObservable {

    @Inject
    MusicStore mMusicStore;
    @Inject
    PlaylistStore mPlaylistStore;

    private Context mContext;
    private AutoPlaylist.Rule mRule;
    private OnRemoveListener mRemoveListener;
    /**
     * The distinct names shown by the value spinner; empty for a title rule or until songs arrive.
     */
    private List<String> mValues = new ArrayList<>();

    public interface OnRemoveListener {
        void onRemove(AutoPlaylist.Rule rule);
    }

    public RuleViewModel(Context context, AutoPlaylist.Rule rule, OnRemoveListener removeListener) {
        mContext = context;
        mRule = rule;
        mRemoveListener = removeListener;
        // Injection must happen before loadValues, which reads mMusicStore.
        MyApplication.getComponent(context).inject(this);
        loadValues();
    }

    private void loadValues() {
        // Cleared first so a switch to a title rule leaves no stale entries.
        mValues = new ArrayList<>();
        if (mRule.getFilter() == AutoPlaylist.Rule.FILTER_TITLE) {
            return;
        }
        int filter = mRule.getFilter();
        // Only the first emitted song list is used. Any filter other than title or artist collects
        // album names; nulls are skipped and repeats are dropped, keeping the order in which names
        // are first seen.
        mMusicStore.getSongs().take(1).subscribe(songs -> {
            List<String> values = new ArrayList<>();
            for (Song song : songs) {
                String value = filter == AutoPlaylist.Rule.FILTER_ARTIST ? song.getArtistName() : song.getAlbumName();
                if (value != null && !values.contains(value)) {
                    values.add(value);
                }
            }
            // The filter captured before subscribing is compared with the current one. If the user
            // switched filters before the songs arrived, this result is dropped.
            if (filter != mRule.getFilter()) {
                return;
            }
            mValues = values;
            // A value absent from the list, such as the empty value set on a filter change, is
            // replaced by the first entry so the rule matches what the spinner shows. An empty
            // list leaves the value as is.
            if (!mValues.contains(mRule.getValue()) && !mValues.isEmpty()) {
                mRule.setValue(mValues.get(0));
            }
            notifyPropertyChanged(BR.valueAdapter);
            notifyPropertyChanged(BR.selectedValue);
        });
    }

    public SpinnerAdapter getFilterAdapter() {
        return ArrayAdapter.createFromResource(mContext, R.array.music_rule_filters,
                android.R.layout.simple_spinner_dropdown_item);
    }

    @Bindable
    public int getSelectedFilter() {
        return mRule.getFilter();
    }

    @Bindable
    public int getSelectedType() {
        return mRule.getType();
    }

    @Bindable
    public SpinnerAdapter getValueAdapter() {
        // A new adapter over the current list is built on each call, which is why every
        // replacement of mValues is followed by a valueAdapter notification.
        return new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, mValues);
    }

    @Bindable
    public int getSelectedValue() {
        // indexOf gives -1 for a value not in the list, which is clamped to the first entry.
        return Math.max(mValues.indexOf(mRule.getValue()), 0);
    }

    @Bindable
    public String getValueText() {
        return mRule.getValue();
    }

    @Bindable
    public int getValueTextVisibility() {
        return mRule.getFilter() == AutoPlaylist.Rule.FILTER_TITLE ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getValueSpinnerVisibility() {
        return mRule.getFilter() == AutoPlaylist.Rule.FILTER_TITLE ? View.GONE : View.VISIBLE;
    }

    public AdapterView.OnItemSelectedListener getFilterSelectedListener() {
        return new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its current selection when laid out, not only on user
                // changes. An unchanged position is ignored so the value isn't cleared needlessly.
                if (position != mRule.getFilter()) {
                    mRule.setFilter(position);
                    mRule.setValue("");
                    loadValues();
                    notifyPropertyChanged(BR.valueAdapter);
                    notifyPropertyChanged(BR.selectedValue);
                    notifyPropertyChanged(BR.valueText);
                    notifyPropertyChanged(BR.valueTextVisibility);
                    notifyPropertyChanged(BR.valueSpinnerVisibility);
                }
            }
        };
    }

    public AdapterView.OnItemSelectedListener getTypeSelectedListener() {
        return new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mRule.setType(position);
            }
        };
    }

    public AdapterView.OnItemSelectedListener getValueSelectedListener() {
        return new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position past the current list is ignored rather than throwing.
                if (position < mValues.size()) {
                    mRule.setValue(mValues.get(position));
                }
            }
        };
    }

    public View.OnClickListener onValueTextClick() {
        return v -> {
            EditText input = new EditText(mContext);
            input.setText(mRule.getValue());
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.music_rule_value)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Only OK writes the typed text; cancel leaves the rule unchanged.
                        mRule.setValue(input.getText().toString());
                        notifyPropertyChanged(BR.valueText);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        };
    }

    public View.OnClickListener onRemoveClick() {
        return v -> mRemoveListener.onRemove(mRule);
    }

    /**
     * Supplies an empty onNothingSelected so the listeners above override only onItemSelected.
     */
    private abstract static class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
