/*
 * Joins three included sub-bindings (details, controls and scrubber) under one panel and feeds all
 * of them one shared NowPlayingControllerViewModel. setViewModel stores the model and sets a dirty
 * bit. executeBindings then hands that same instance to the three children and always flushes each
 * child's pending bindings, so one pass on the panel updates the whole subtree. invalidateAll and
 * hasPendingBindings reach into each child in the same way, and change callbacks from the model or
 * the children arrive through numbered observed slots in onFieldChange. Every access to the dirty
 * bits synchronizes on the panel binding.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;

public class ViewNowPlayingControlPanelBinding extends ViewDataBinding {
    /**
     * Seven binding slots; the includes below say which of them hold child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The FrameLayout at slot 1 holds the included details layout, whose binding lands in slot
        // 4. Likewise frame 3 holds the scrubber (slot 6) and frame 2 holds the controls (slot 5).
        sIncludes.setIncludes(1, 
            new String[] {"view_now_playing_details"},
            new int[] {4},
            new int[] {com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_details});
        sIncludes.setIncludes(3, 
            new String[] {"view_now_playing_scrubber"},
            new int[] {6},
            new int[] {com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_scrubber});
        sIncludes.setIncludes(2, 
            new String[] {"view_now_playing_controls"},
            new int[] {5},
            new int[] {com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_controls});
        // No view is located by id; every slot comes from tags or from the includes.
        sViewsWithIds = null;
    }
    public final ViewNowPlayingControlsBinding playerControls;
    public final ViewNowPlayingDetailsBinding playerDetails;
    public final ViewNowPlayingScrubberBinding playerScrubber;
    private NowPlayingControllerViewModel mViewModel;
    /**
     * Bits: 0x1 view model, 0x2 details child, 0x4 scrubber child, 0x8 controls child, 0x10 full
     * refresh. The starting -1 lasts only until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    /**
     * The three frames only host the included layouts and get no values of their own.
     */
    private final FrameLayout mboundView1;
    private final FrameLayout mboundView2;
    private final FrameLayout mboundView3;

    public ViewNowPlayingControlPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Four observed slots: 0 for the view model and 1 to 3 for the child bindings, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        // The child bindings come out of the bindings array as objects and are not tag-cleared
        // here; only this layout's own views are.
        this.playerControls = (ViewNowPlayingControlsBinding) bindings[5];
        this.playerDetails = (ViewNowPlayingDetailsBinding) bindings[4];
        this.playerScrubber = (ViewNowPlayingScrubberBinding) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, so a full refresh of the panel also rewrites every
        // view inside the included layouts.
        playerDetails.invalidateAll();
        playerControls.invalidateAll();
        playerScrubber.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The panel's own flags are checked under its lock, but each child is asked only after
            // that lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Stops at the first child with pending work, checking details, then controls, then
        // scrubber.
        if (playerDetails.hasPendingBindings()) {
            return true;
        }
        if (playerControls.hasPendingBindings()) {
            return true;
        }
        if (playerScrubber.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel :
                setViewModel((NowPlayingControllerViewModel) variable);
                break;
            default:
                // Any id other than BR.viewModel returns false without touching the children.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(NowPlayingControllerViewModel viewModel) {
        // Only the panel observes the model, through slot 0; the children receive it later in
        // executeBindings.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The children see the new model only in the next pass, not in this call.
        super.requestRebind();
    }
    public NowPlayingControllerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observed slots 1 to 3 are details, scrubber and controls, an order that differs from
        // their bindings-array slots 4, 6 and 5.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NowPlayingControllerViewModel) object, fieldId);
            case 1 :
                return onChangePlayerDetails((ViewNowPlayingDetailsBinding) object, fieldId);
            case 2 :
                return onChangePlayerScrubber((ViewNowPlayingScrubberBinding) object, fieldId);
            case 3 :
                return onChangePlayerControls((ViewNowPlayingControlsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(NowPlayingControllerViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePlayerDetails(ViewNowPlayingDetailsBinding playerDetails, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // This bit, like 0x4 and 0x8, is cleared by executeBindings without being
                        // tested; until that pass runs, it keeps hasPendingBindings true.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePlayerScrubber(ViewNowPlayingScrubberBinding playerScrubber, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePlayerControls(ViewNowPlayingControlsBinding playerControls, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means bits set during the pass survive
            // for the next one.
            mDirtyFlags = 0;
        }
        NowPlayingControllerViewModel viewModel = mViewModel;

        // Mask 0x11 is the view-model bit plus the full-refresh bit, so a change reported only by
        // a child skips this block. Example: dirty 0x4 gives 0x4 & 0x11 = 0, so no setViewModel
        // calls are made.
        if ((dirtyFlags & 0x11L) != 0) {

            // All three children receive the same instance, null included, and each child's
            // setViewModel marks that child dirty.
            this.playerControls.setViewModel(viewModel);
            this.playerDetails.setViewModel(viewModel);
            this.playerScrubber.setViewModel(viewModel);
        }
        // Runs in every pass, even when no panel bit was tested, so each child's pending work,
        // including a model just handed over above, is applied within this pass.
        playerDetails.executePendingBindings();
        playerControls.executePendingBindings();
        playerScrubber.executePendingBindings();
    }
    public static ViewNowPlayingControlPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingControlPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the panel layout and creates this binding for it.
        return DataBindingUtil.<ViewNowPlayingControlPanelBinding>inflate(inflater, com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_control_panel, root, attachToRoot, bindingComponent);
    }
    public static ViewNowPlayingControlPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingControlPanelBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind's tag check.
        return bind(inflater.inflate(com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_control_panel, null, false), bindingComponent);
    }
    public static ViewNowPlayingControlPanelBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingControlPanelBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout, or one without a tag, throws here before the constructor
        // casts anything.
        if (!"layout/view_now_playing_control_panel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNowPlayingControlPanelBinding(bindingComponent, view);
    }
}
