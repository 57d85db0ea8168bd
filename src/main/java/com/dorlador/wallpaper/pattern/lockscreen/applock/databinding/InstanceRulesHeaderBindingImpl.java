/*
 * Binds the rule header views to a RuleHeaderViewModel: a playlist name field with its error, a
 * match-all switch, a song-cap checkbox with a maximum count field, and a chosen-by spinner.
 * Property notifications from the registered view model set bits in mDirtyFlags. executeBindings
 * then copies and clears those bits under the lock, reads the matching getters, and writes only
 * the affected views. Bit 128 stands for everything and is set by invalidateAll at the end of
 * construction, so the first pass fills every view and attaches every listener.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.drareza.music.viewmodel.BindingAdapters;
import com.drareza.music.viewmodel.RuleHeaderViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;

public class InstanceRulesHeaderBindingImpl extends InstanceRulesHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 is the view model, 2 playlistNameError, 4 playlistName, 8 matchAllRules, 16
     * songCountCapped, 32 songCap, 64 chosenBySelection and 128 everything. The initial -1 is
     * replaced by 128 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    private RuleHeaderViewModel mViewModel;
    private final AppCompatEditText playlistNameText;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public InstanceRulesHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the twelve bound views, with the root at slot 0, and the private
        // constructor spreads that array into the superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private InstanceRulesHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The name edit text at bindings[2] is kept in the private playlistNameText and is also
        // given to the inherited public playlistNameInputText.
        super(bindingComponent, root, 1, (Spinner) bindings[11], (TextView) bindings[10], (Switch) bindings[4], (LinearLayout) bindings[3], (View) bindings[5], (View) bindings[7], (TextView) bindings[6], (TextView) bindings[8], (TextInputLayout) bindings[1], (AppCompatEditText) bindings[2], (CheckBox) bindings[9], (RelativeLayout) bindings[0]);
        this.playlistNameText = (AppCompatEditText) bindings[2];
        this.playlistNameText.setTag(null);
        this.playlistChosenBy.setTag(null);
        this.playlistChosenByPrefix.setTag(null);
        this.playlistMatchAll.setTag(null);
        this.playlistMatchAllContainer.setTag(null);
        this.playlistMaximum.setTag(null);
        this.playlistMaximumInputText.setTag(null);
        this.playlistMaximumPrefix.setTag(null);
        this.playlistMaximumSuffix.setTag(null);
        this.playlistNameInput.setTag(null);
        this.playlistSongCapCheck.setTag(null);
        this.ruleHeaderInstance.setTag(null);
        // invalidateAll comes after every view is assigned, because the rebind it schedules
        // touches all of them.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 128 is contained in every mask executeBindings tests (129, 131, 133 and so on), so
            // this one bit refreshes all views.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((RuleHeaderViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(RuleHeaderViewModel viewModel) {
        // The header view model becomes observed object 0, replacing any previous registration, so
        // its notifications reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 is inside every mask, so swapping the view model rewrites every view and
            // reattaches every listener.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public RuleHeaderViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Only slot 0 is registered; a true return makes the runtime schedule a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((RuleHeaderViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each property id sets its own bit; BR._all sets bit 1, which matches every mask. Ids not
     * listed return false and cause no rebind.
     */
    private boolean onChangeViewModel(RuleHeaderViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case BR.chosenBySelection:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            case BR.matchAllRules:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case BR.playlistName:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case BR.playlistNameError:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case BR.songCap:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case BR.songCountCapped:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock lets a change flagged during the view
        // updates keep its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // If the view model is null, the defaults below are written: null text, listeners and
        // error, a selection of 0, and both booleans false, which disables the cap views and
        // unchecks both toggles.
        RuleHeaderViewModel viewModel = this.mViewModel;
        String viewModelPlaylistName = null;
        View.OnClickListener viewModelOnMatchAllContainerClick = null;
        int viewModelChosenBySelection = 0;
        boolean viewModelSongCountCapped = false;
        CompoundButton.OnCheckedChangeListener viewModelOnMatchAllToggle = null;
        boolean viewModelMatchAllRules = false;
        CompoundButton.OnCheckedChangeListener viewModelOnTruncateToggle = null;
        String viewModelSongCap = null;
        TextWatcher viewModelOnSongCapChanged = null;
        String viewModelPlaylistNameError = null;
        TextWatcher viewModelOnPlaylistNameChanged = null;
        View.OnClickListener viewModelOnSongCapContainerClick = null;
        AdapterView.OnItemSelectedListener viewModelOnTruncateMethodSelected = null;
        // 255 is the union of all eight bits. For example, if only songCountCapped changed,
        // dirtyFlags is 16: 145 & 16 is nonzero, so isSongCountCapped is read, while 129 & 16 is
        // zero, so no listener is reattached.
        if ((255 & dirtyFlags) != 0) {
            if ((133 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelPlaylistName = viewModel.getPlaylistName();
                }
            }
            if ((129 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelOnMatchAllContainerClick = viewModel.onMatchAllContainerClick();
                    viewModelOnMatchAllToggle = viewModel.onMatchAllToggle();
                    viewModelOnTruncateToggle = viewModel.onTruncateToggle();
                    viewModelOnSongCapChanged = viewModel.onSongCapChanged();
                    viewModelOnPlaylistNameChanged = viewModel.onPlaylistNameChanged();
                    viewModelOnSongCapContainerClick = viewModel.onSongCapContainerClick();
                    viewModelOnTruncateMethodSelected = viewModel.onTruncateMethodSelected();
                }
            }
            if ((193 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelChosenBySelection = viewModel.getChosenBySelection();
                }
            }
            if ((145 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelSongCountCapped = viewModel.isSongCountCapped();
                }
            }
            if ((137 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelMatchAllRules = viewModel.isMatchAllRules();
                }
            }
            if ((161 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelSongCap = viewModel.getSongCap();
                }
            }
            if ((131 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelPlaylistNameError = viewModel.getPlaylistNameError();
                }
            }
        }
        if ((133 & dirtyFlags) != 0) {
            // The name is written before its text watcher is bound, whereas the cap text is written
            // after its watcher. This ordering matters when both bits are dirty, as
            // on the first bind.
            TextViewBindingAdapter.setText(this.playlistNameText, viewModelPlaylistName);
        }
        if ((129 & dirtyFlags) != 0) {
            BindingAdapters.bindTextChangedListener(this.playlistNameText, viewModelOnPlaylistNameChanged);
            this.playlistChosenBy.setOnItemSelectedListener(viewModelOnTruncateMethodSelected);
            this.playlistMatchAll.setOnCheckedChangeListener(viewModelOnMatchAllToggle);
            this.playlistMatchAllContainer.setOnClickListener(viewModelOnMatchAllContainerClick);
            ((RelativeLayout) this.playlistMaximum).setOnClickListener(viewModelOnSongCapContainerClick);
            BindingAdapters.bindTextChangedListener((EditText) this.playlistMaximumInputText, viewModelOnSongCapChanged);
            this.playlistSongCapCheck.setOnCheckedChangeListener(viewModelOnTruncateToggle);
        }
        // One flag drives six views. With a cap, the chosen-by spinner, its prefix, the maximum
        // field and its prefix and suffix are enabled and the checkbox is checked; without one,
        // they are all disabled and the checkbox is cleared.
        if ((145 & dirtyFlags) != 0) {
            this.playlistChosenBy.setEnabled(viewModelSongCountCapped);
            this.playlistChosenByPrefix.setEnabled(viewModelSongCountCapped);
            ((EditText) this.playlistMaximumInputText).setEnabled(viewModelSongCountCapped);
            this.playlistMaximumPrefix.setEnabled(viewModelSongCountCapped);
            this.playlistMaximumSuffix.setEnabled(viewModelSongCountCapped);
            // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state
            // differs, so an unchanged value does not fire the onTruncateToggle listener attached
            // above in the same pass.
            CompoundButtonBindingAdapter.setChecked(this.playlistSongCapCheck, viewModelSongCountCapped);
        }
        if ((193 & dirtyFlags) != 0) {
            this.playlistChosenBy.setSelection(viewModelChosenBySelection);
        }
        if ((137 & dirtyFlags) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.playlistMatchAll, viewModelMatchAllRules);
        }
        if ((161 & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText leaves the field untouched when the text is equal, so
            // the onSongCapChanged watcher is not triggered by an identical value.
            TextViewBindingAdapter.setText((EditText) this.playlistMaximumInputText, viewModelSongCap);
        }
        if ((dirtyFlags & 131) != 0) {
            // The error uses bit 2 (mask 131), separate from the name text's bit 4 (mask 133), so
            // each can refresh without the other.
            this.playlistNameInput.setError(viewModelPlaylistNameError);
        }
    }
}
