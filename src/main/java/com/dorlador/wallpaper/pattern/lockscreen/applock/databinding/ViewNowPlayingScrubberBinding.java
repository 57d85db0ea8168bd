/*
 * Drives a seek bar and three TimeView widgets from a NowPlayingControllerViewModel. It sets the
 * current and maximum time, the thumb's time, visibility, margin, animation and tint, whether
 * seeking is enabled, and the seek listener. Three sources are observed: the model in slot 0 and
 * two ObservableInt values taken from it, currentPosition in slot 1 and seekBarPosition in slot 2,
 * and each feeds onFieldChange. Changes OR bits into mDirtyFlags. executeBindings takes and clears
 * those bits under a lock, re-registers the two ObservableInts, reads the affected values and
 * writes only the matching views. The flag mapping at the end names all ten bits.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.ObservableInt;
import android.view.View;

import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class ViewNowPlayingScrubberBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no includes and no id-only views: every view is tagged and bound, so sViewsWithIds
     * stays null.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    public final com.drareza.music.view.TimeView seekThumb;
    public final android.widget.SeekBar songSeekBar;
    public final com.drareza.music.view.TimeView songTimeCurr;
    public final com.drareza.music.view.TimeView songTimeMax;
    // variables
    private NowPlayingControllerViewModel mViewModel;
    // dirty flags, see flag mapping below
    private long mDirtyFlags = -1L;

    /**
     * The 3 passed up is the number of observable slots used with updateRegistration. mapBindings
     * fills five entries, with index 0 being the root RelativeLayout. setTag(null) removes each
     * bound view's binding tag once it has been read.
     */
    public ViewNowPlayingScrubberBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seekThumb = (com.drareza.music.view.TimeView) bindings[3];
        this.seekThumb.setTag(null);
        this.songSeekBar = (android.widget.SeekBar) bindings[4];
        this.songSeekBar.setTag(null);
        this.songTimeCurr = (com.drareza.music.view.TimeView) bindings[1];
        this.songTimeCurr.setTag(null);
        this.songTimeMax = (com.drareza.music.view.TimeView) bindings[2];
        this.songTimeMax.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x200 is the full-refresh bit and appears in every mask in executeBindings. The next pass
     * therefore reads and writes everything, including fetching and registering both
     * ObservableInts again.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings zeroes the flags, including the initial -1L before the
     * constructor's invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                case BR.viewModel :
                    setViewModel((NowPlayingControllerViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    /**
     * Replacing the model sets 0x1, which every mask includes. The next pass therefore also
     * fetches the currentPosition and seekBarPosition objects from the new model and moves the
     * slot 1 and slot 2 registrations onto them.
     */
    public void setViewModel(NowPlayingControllerViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public NowPlayingControllerViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Dispatches by observable slot: 0 is the model, 1 its currentPosition and 2 its
     * seekBarPosition. Any other slot returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NowPlayingControllerViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentPosition((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelSeekBarPosition((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Seven model property ids each map to one bit, and other ids return false. Example: a
     * seekbarEnabled notice sets 0x100, and only the outer 0x3ff check and the 0x301 mask pass, so
     * songSeekBar.setEnabled is the only write that runs.
     */
    private boolean onChangeViewModel(NowPlayingControllerViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.positionVisibility: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.seekBarHeadAnimation: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.seekBarHeadMarginLeft: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.seekBarHeadVisibility: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.seekbarEnabled: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.songDuration: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * An ObservableInt reports a changed value with BR._all, so that id sets 0x2 and brings the
     * current-time label up to date.
     */
    private boolean onChangeViewModelCurrentPosition(ObservableInt viewModelCurrentPosition, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Likewise, a change of the seek-bar position sets 0x4, which refreshes both the thumb's time
     * and the bar's progress.
     */
    private boolean onChangeViewModelSeekBarPosition(ObservableInt viewModelSeekBarPosition, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the flags under the lock, so a change arriving while views are being
     * written sets new bits for a later pass. Each mask is 0x200 | 0x1 plus the property's own
     * bit. Example: 0x241 = 0x200 | 0x40 | 0x1 gates the thumb margin.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableInt viewModelCurrentPosition = null;
        float seekBarHeadMarginLeft = 0;
        int viewModelCurrentPositionGet = 0;
        int viewModelSongDuration = 0;
        android.databinding.ObservableInt viewModelSeekBarPosition = null;
        int viewModelSeekBarPositionGet = 0;
        android.view.animation.Animation seekBarHeadAnimation = null;
        boolean viewModelSeekbarEnabled = false;
        int viewModelSeekBarHeadVisibility = 0;
        android.widget.SeekBar.OnSeekBarChangeListener viewModelOnSeek = null;
        int viewModelPositionVisibility = 0;
        int viewModelSeekBarHeadTint = 0;
        NowPlayingControllerViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3ffL) != 0) {


            // Fetching the ObservableInt again and calling updateRegistration(1, ...) keeps slot 1
            // watching whatever object the current model returns, and unregisters it when that is
            // null. In that case the position value stays 0.
            if ((dirtyFlags & 0x203L) != 0) {
                    // read viewModel != null ? viewModel.getCurrentPosition() : null
                    viewModelCurrentPosition = viewModel != null ? viewModel.getCurrentPosition() : null;
                    updateRegistration(1, viewModelCurrentPosition);

                if (viewModelCurrentPosition != null) {
                    // read viewModel.currentPosition.get()
                    viewModelCurrentPositionGet = viewModelCurrentPosition.get();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                    // read viewModel != null ? viewModel.getSeekBarHeadMarginLeft() : 0
                    seekBarHeadMarginLeft = viewModel != null ? viewModel.getSeekBarHeadMarginLeft() : 0;
            }
            if ((dirtyFlags & 0x211L) != 0) {
                    // read viewModel != null ? viewModel.getSongDuration() : 0
                    viewModelSongDuration = viewModel != null ? viewModel.getSongDuration() : 0;
            }
            // The same pattern applies to slot 2. Its value feeds both the thumb's time and the
            // seek bar's progress below.
            if ((dirtyFlags & 0x205L) != 0) {
                    // read viewModel != null ? viewModel.getSeekBarPosition() : null
                    viewModelSeekBarPosition = viewModel != null ? viewModel.getSeekBarPosition() : null;
                    updateRegistration(2, viewModelSeekBarPosition);

                if (viewModelSeekBarPosition != null) {
                    // read viewModel.seekBarPosition.get()
                    viewModelSeekBarPositionGet = viewModelSeekBarPosition.get();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                    // read viewModel != null ? viewModel.getSeekBarHeadAnimation() : null
                    seekBarHeadAnimation = viewModel != null ? viewModel.getSeekBarHeadAnimation() : null;
            }
            if ((dirtyFlags & 0x301L) != 0) {
                    // read viewModel != null ? viewModel.getSeekbarEnabled() : false
                    viewModelSeekbarEnabled = viewModel != null ? viewModel.getSeekbarEnabled() : false;
            }
            if ((dirtyFlags & 0x221L) != 0) {
                    // read viewModel != null ? viewModel.getSeekBarHeadVisibility() : 0
                    viewModelSeekBarHeadVisibility = viewModel != null ? viewModel.getSeekBarHeadVisibility() : 0;
            }
            // The seek listener and the thumb tint have no bit of their own. They are read only
            // when the model is replaced or everything is invalidated; with a null model they are
            // null and 0.
            if ((dirtyFlags & 0x201L) != 0) {
                    // read viewModel != null ? viewModel.onSeek() : null
                    viewModelOnSeek = viewModel != null ? viewModel.onSeek() : null;
                    // read viewModel != null ? viewModel.getSeekBarHeadTint() : 0
                    viewModelSeekBarHeadTint = viewModel != null ? viewModel.getSeekBarHeadTint() : 0;
            }
            if ((dirtyFlags & 0x209L) != 0) {
                    // read viewModel != null ? viewModel.getPositionVisibility() : 0
                    viewModelPositionVisibility = viewModel != null ? viewModel.getPositionVisibility() : 0;
            }
        }
        // The reads above are all done before any view is written. seekThumb receives visibility,
        // margin, animation, time and tint under separate masks, so a change to one property runs
        // only its own setter.
        if ((dirtyFlags & 0x221L) != 0) {

            this.seekThumb.setVisibility(viewModelSeekBarHeadVisibility);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // bindPercentMarginLeft is a static adapter on the model class that takes the float
            // margin. That margin is 0 when the model is null.
            NowPlayingControllerViewModel.bindPercentMarginLeft(this.seekThumb, seekBarHeadMarginLeft);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            com.drareza.music.viewmodel.BindingAdapters.bindAnimation(this.seekThumb, seekBarHeadAnimation);
        }
        // With a null model or a null seekBarPosition, both the thumb's time and the progress are
        // set to 0.
        if ((dirtyFlags & 0x205L) != 0) {

            this.seekThumb.setTime(viewModelSeekBarPositionGet);
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.songSeekBar, viewModelSeekBarPositionGet);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            com.drareza.music.viewmodel.BindingAdapters.bindViewBackgroundTint(this.seekThumb, viewModelSeekBarHeadTint);
            // A null listener from a null model is passed through to the adapter unchanged.
            NowPlayingControllerViewModel.bindOnSeekListener(this.songSeekBar, viewModelOnSeek);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.songSeekBar.setEnabled(viewModelSeekbarEnabled);
        }
        // One duration value sets both the seek bar's maximum and the end-time label.
        if ((dirtyFlags & 0x211L) != 0) {

            this.songSeekBar.setMax(viewModelSongDuration);
            this.songTimeMax.setTime(viewModelSongDuration);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.songTimeCurr.setTime(viewModelCurrentPositionGet);
        }
        // A single visibility value shows or hides both time labels together.
        if ((dirtyFlags & 0x209L) != 0) {

            this.songTimeCurr.setVisibility(viewModelPositionVisibility);
            this.songTimeMax.setVisibility(viewModelPositionVisibility);
        }
    }
    public static ViewNowPlayingScrubberBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingScrubberBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewNowPlayingScrubberBinding>inflate(inflater, R.layout.view_now_playing_scrubber, root, attachToRoot, bindingComponent);
    }
    public static ViewNowPlayingScrubberBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingScrubberBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.view_now_playing_scrubber, null, false), bindingComponent);
    }
    public static ViewNowPlayingScrubberBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingScrubberBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout's first variant. Any other view fails here
        // with a RuntimeException before any cast.
        if (!"layout/view_now_playing_scrubber_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNowPlayingScrubberBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.currentPosition
        flag 2 (0x4L): viewModel.seekBarPosition
        flag 3 (0x8L): viewModel.positionVisibility
        flag 4 (0x10L): viewModel.songDuration
        flag 5 (0x20L): viewModel.seekBarHeadVisibility
        flag 6 (0x40L): viewModel.seekBarHeadMarginLeft
        flag 7 (0x80L): viewModel.seekBarHeadAnimation
        flag 8 (0x100L): viewModel.seekbarEnabled
        flag 9 (0x200L): null
    flag mapping end*/
}
