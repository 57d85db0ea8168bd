/*
 * Drives the transport buttons of a now-playing control row from a NowPlayingControllerViewModel.
 * The previous, play and next buttons get click listeners from the model, and the play button also
 * takes its icon from it. setViewModel and the change callbacks set dirty bits under a lock on the
 * binding, and executeBindings reads those bits to decide whether to rebuild the listeners or
 * refresh only the icon. The shuffle and repeat buttons are found by id and receive nothing from
 * the model here. When this layout is included, the panel binding in this package calls
 * setViewModel and executePendingBindings on this class.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class ViewNowPlayingControlsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Shuffle and repeat are found by id at slots 5 and 4, and executeBindings never touches
        // them. Slots 0 to 3 are the tagged root and the previous, play and next buttons.
        sViewsWithIds.put(R.id.shuffleButton, 4);
        sViewsWithIds.put(R.id.repeatButton, 5);
    }

    private NowPlayingControllerViewModel mViewModel;
    /**
     * The starting -1 marks everything dirty only until the constructor's invalidateAll assigns
     * the full-refresh bit.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final ImageButton nextButton;
    public final ImageButton playButton;
    public final ImageButton previousButton;
    public final ImageButton repeatButton;
    public final ImageButton shuffleButton;

    public ViewNowPlayingControlsBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, used as slot 0 for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton = (ImageButton) bindings[3];
        this.nextButton.setTag(null);
        this.playButton = (ImageButton) bindings[2];
        this.playButton.setTag(null);
        this.previousButton = (ImageButton) bindings[1];
        this.previousButton.setTag(null);
        // Repeat and shuffle keep their tags as inflated; only the tagged views are cleared.
        this.repeatButton = (ImageButton) bindings[5];
        this.shuffleButton = (ImageButton) bindings[4];
        setRootTag(root);
        // Ensures a first pass runs, so the buttons are set up even if no model is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 model replaced or changed as a whole, 0x2 togglePlayIcon changed,
            // 0x4 full refresh.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel:
                setViewModel((NowPlayingControllerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(NowPlayingControllerViewModel viewModel) {
        // Registers the new model in slot 0 so its change notifications reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 makes the next pass re-read both the listeners and the icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public NowPlayingControllerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot other than 0 returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((NowPlayingControllerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(NowPlayingControllerViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // A whole-object change needs everything re-read. Property ids other than the two
            // handled here return false and cause no refresh.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // togglePlayIcon sets only 0x2. That pass refreshes the play icon but leaves the click
            // listeners as they were.
            case BR.togglePlayIcon: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            // Clearing inside the lock means a togglePlayIcon change that arrives mid-pass sets
            // 0x2 again for a later pass.
            mDirtyFlags = 0;
        }
        NowPlayingControllerViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelTogglePlayIcon = null;
        android.view.View.OnClickListener viewModelOnSkipNextClick = null;
        android.view.View.OnClickListener viewModelOnSkipBackClick = null;
        android.view.View.OnClickListener viewModelOnTogglePlayClick = null;

        // Mask 0x7 is any of the three bits; with none set, the pass changes nothing.
        if ((dirtyFlags & 0x7L) != 0) {


            // Example: after only a togglePlayIcon change, dirty is 0x2 and 0x2 & 0x5 = 0, so the
            // three listener getters are skipped and the locals stay null. After setViewModel,
            // dirty is 0x1 and 0x1 & 0x5 = 1, so they are read.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.onSkipNextClick()
                    viewModelOnSkipNextClick = viewModel.onSkipNextClick();
                    // read viewModel.onSkipBackClick()
                    viewModelOnSkipBackClick = viewModel.onSkipBackClick();
                    // read viewModel.onTogglePlayClick()
                    viewModelOnTogglePlayClick = viewModel.onTogglePlayClick();
                }
            }


            // The icon is read in every pass that gets this far, whichever bit caused the pass.
            if (viewModel != null) {
                // read viewModel.togglePlayIcon
                viewModelTogglePlayIcon = viewModel.getTogglePlayIcon();
            }
        }
        // Guarded by the same 0x5 mask as the reads, so the null locals from an icon-only pass
        // never overwrite the existing listeners.
        if ((dirtyFlags & 0x5L) != 0) {

            this.nextButton.setOnClickListener(viewModelOnSkipNextClick);
            this.playButton.setOnClickListener(viewModelOnTogglePlayClick);
            this.previousButton.setOnClickListener(viewModelOnSkipBackClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null model the drawable stays null and the play button's image is cleared.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelTogglePlayIcon);
        }
    }

    public static ViewNowPlayingControlsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewNowPlayingControlsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the controls layout and creates this binding for it.
        return android.databinding.DataBindingUtil.<ViewNowPlayingControlsBinding>inflate(inflater, R.layout.view_now_playing_controls, root, attachToRoot, bindingComponent);
    }

    public static ViewNowPlayingControlsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewNowPlayingControlsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs bind's tag check.
        return bind(inflater.inflate(R.layout.view_now_playing_controls, null, false), bindingComponent);
    }

    public static ViewNowPlayingControlsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewNowPlayingControlsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose root tag names another layout, or that has no tag, throws here before any
        // cast in the constructor.
        if (!"layout/view_now_playing_controls_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNowPlayingControlsBinding(bindingComponent, view);
    }
}
