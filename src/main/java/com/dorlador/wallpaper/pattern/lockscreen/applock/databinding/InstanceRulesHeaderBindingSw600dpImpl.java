/*
 * Binds a twelve-view layout to a RuleHeaderViewModel, keeping the playlist name and its error,
 * the match-all switch, the song cap text, the cap checkbox with the enabled state of its
 * controls, and the spinner selection in step with the model. setViewModel and the model's
 * property notifications set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, reads only the model values whose bits are set, and pushes them into the
 * views. Listeners that the model hands out are attached only when the model itself is replaced or
 * everything is invalidated. Every change to mDirtyFlags after construction happens under the
 * instance lock.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.view.View;

import com.drareza.music.viewmodel.RuleHeaderViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;

public class InstanceRulesHeaderBindingSw600dpImpl extends InstanceRulesHeaderBinding  {

    /**
     * Both stay null because this layout has no included layouts and no views located by id alone,
     * so mapBindings finds views only through their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    private RuleHeaderViewModel mViewModel;
    /**
     * Bit flags for model values awaiting a pass: 0x1 is a new model or whole-model change, 0x2
     * the name error, 0x4 the name, 0x8 match-all, 0x10 cap on/off, 0x20 cap text, 0x40 spinner
     * selection, and 0x80 everything. Starting at -1L keeps hasPendingBindings true until the
     * constructor's invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects the 12 tagged views, at indices 0 to 11, into an array and hands it to the private
     * constructor.
     */
    public InstanceRulesHeaderBindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private InstanceRulesHeaderBindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observation slots; slot 0 is the view model, registered in
        // setViewModel.
        super(bindingComponent, root, 1
            , (android.widget.Spinner) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Switch) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.support.v7.widget.AppCompatEditText) bindings[2]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Each view's tag served only as a marker for mapBindings, so it is cleared once the view
        // has been found.
        this.playlistChosenBy.setTag(null);
        this.playlistChosenByPrefix.setTag(null);
        this.playlistMatchAll.setTag(null);
        this.playlistMatchAllContainer.setTag(null);
        this.playlistMaximum.setTag(null);
        this.playlistMaximumInputText.setTag(null);
        this.playlistMaximumPrefix.setTag(null);
        this.playlistMaximumSuffix.setTag(null);
        this.playlistNameInput.setTag(null);
        this.playlistNameInputText.setTag(null);
        this.playlistSongCapCheck.setTag(null);
        this.ruleHeaderInstance.setTag(null);
        setRootTag(root);
        // Queues the first pass so the views show the model's values, or the defaults, before any
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x80: every mask tested in executeBindings includes
                // 0x80, so this one bit forces every value and listener to be rebound.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is waiting; executeBindings resets the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // BR.viewModel is the view model's variable id. Any other id is reported as not used by
        // this layout.
        boolean variableSet = true;
            if (BR.viewModel == variableId) {
                setViewModel((RuleHeaderViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(RuleHeaderViewModel viewModel) {
        // Moves observation slot 0 to the new model so that its property notifications reach
        // onFieldChange; passing null stops the observation.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 is part of every mask, so a new model refreshes all views and re-attaches all
            // listeners on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public RuleHeaderViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RuleHeaderViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the view model's bindable properties
    private boolean onChangeViewModel(RuleHeaderViewModel viewModel, int fieldId) {
        // Returning true tells the base class that the change matters and a rebind should be
        // scheduled. An unknown fieldId returns false and leaves the views as they are. BR._all
        // counts as a whole new model and sets 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.chosenBySelection) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.matchAllRules) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.playlistName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.playlistNameError) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.songCap) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.songCountCapped) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock, so a change that arrives during this pass
            // sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drareza.music.viewmodel.RuleHeaderViewModel viewModel = mViewModel;
        // These defaults remain when the model is null: null text, position 0, unchecked, and null
        // listeners, which detach the earlier ones.
        java.lang.String viewModelPlaylistName = null;
        android.view.View.OnClickListener viewModelOnMatchAllContainerClick = null;
        int viewModelChosenBySelection = 0;
        boolean viewModelSongCountCapped = false;
        android.widget.CompoundButton.OnCheckedChangeListener viewModelOnMatchAllToggle = null;
        boolean viewModelMatchAllRules = false;
        android.widget.CompoundButton.OnCheckedChangeListener viewModelOnTruncateToggle = null;
        java.lang.String viewModelSongCap = null;
        android.text.TextWatcher viewModelOnSongCapChanged = null;
        java.lang.String viewModelPlaylistNameError = null;
        android.text.TextWatcher viewModelOnPlaylistNameChanged = null;
        android.view.View.OnClickListener viewModelOnSongCapContainerClick = null;
        android.widget.AdapterView.OnItemSelectedListener viewModelOnTruncateMethodSelected = null;

        // Each mask is the property's own bit plus 0x1 and 0x80. For example, a playlistNameError
        // notification sets 0x2. Because 0x2 & 0x83 is non-zero, the error is read and shown.
        // Because 0x2 & 0x85 is zero, the name text is left alone.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playlistName
                        viewModelPlaylistName = viewModel.getPlaylistName();
                    }
            }
            // Listeners depend on 0x81 only, so they are fetched again only when the model is
            // replaced or everything is invalidated, not on property changes.
            if ((dirtyFlags & 0x81L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onMatchAllContainerClick()
                        viewModelOnMatchAllContainerClick = viewModel.onMatchAllContainerClick();
                        // read viewModel.onMatchAllToggle()
                        viewModelOnMatchAllToggle = viewModel.onMatchAllToggle();
                        // read viewModel.onTruncateToggle()
                        viewModelOnTruncateToggle = viewModel.onTruncateToggle();
                        // read viewModel.onSongCapChanged()
                        viewModelOnSongCapChanged = viewModel.onSongCapChanged();
                        // read viewModel.onPlaylistNameChanged()
                        viewModelOnPlaylistNameChanged = viewModel.onPlaylistNameChanged();
                        // read viewModel.onSongCapContainerClick()
                        viewModelOnSongCapContainerClick = viewModel.onSongCapContainerClick();
                        // read viewModel.onTruncateMethodSelected()
                        viewModelOnTruncateMethodSelected = viewModel.onTruncateMethodSelected();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.chosenBySelection
                        viewModelChosenBySelection = viewModel.getChosenBySelection();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.songCountCapped
                        viewModelSongCountCapped = viewModel.isSongCountCapped();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.matchAllRules
                        viewModelMatchAllRules = viewModel.isMatchAllRules();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.songCap
                        viewModelSongCap = viewModel.getSongCap();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playlistNameError
                        viewModelPlaylistNameError = viewModel.getPlaylistNameError();
                    }
            }
        }
        // The cap flag drives both the checkbox and the enabled state of the spinner, the cap
        // input and their prefix and suffix text views, so with the cap off those controls are
        // disabled.
        if ((dirtyFlags & 0x91L) != 0) {

            this.playlistChosenBy.setEnabled(viewModelSongCountCapped);
            this.playlistChosenByPrefix.setEnabled(viewModelSongCountCapped);
            ((android.support.v7.widget.AppCompatEditText) this.playlistMaximumInputText).setEnabled(viewModelSongCountCapped);
            this.playlistMaximumPrefix.setEnabled(viewModelSongCountCapped);
            this.playlistMaximumSuffix.setEnabled(viewModelSongCountCapped);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.playlistSongCapCheck, viewModelSongCountCapped);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.playlistChosenBy.setSelection(viewModelChosenBySelection);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.playlistChosenBy.setOnItemSelectedListener(viewModelOnTruncateMethodSelected);
            this.playlistMatchAll.setOnCheckedChangeListener(viewModelOnMatchAllToggle);
            this.playlistMatchAllContainer.setOnClickListener(viewModelOnMatchAllContainerClick);
            ((android.widget.LinearLayout) this.playlistMaximum).setOnClickListener(viewModelOnSongCapContainerClick);
            com.drareza.music.viewmodel.BindingAdapters.bindTextChangedListener((android.support.v7.widget.AppCompatEditText) this.playlistMaximumInputText, viewModelOnSongCapChanged);
            com.drareza.music.viewmodel.BindingAdapters.bindTextChangedListener(this.playlistNameInputText, viewModelOnPlaylistNameChanged);
            this.playlistSongCapCheck.setOnCheckedChangeListener(viewModelOnTruncateToggle);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.playlistMatchAll, viewModelMatchAllRules);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText((android.support.v7.widget.AppCompatEditText) this.playlistMaximumInputText, viewModelSongCap);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.playlistNameInput.setError(viewModelPlaylistNameError);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.playlistNameInputText, viewModelPlaylistName);
        }
    }
}
