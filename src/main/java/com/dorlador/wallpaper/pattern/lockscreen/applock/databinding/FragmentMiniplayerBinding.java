/*
 * Keeps the mini player's seven views in step with a MiniplayerViewModel. A property change, a new
 * view model or a full refresh sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the lock, re-reads only the values whose bits are set,
 * and writes them to their views. The view model is observed in registration slot 0 and its
 * progress ObservableInt in slot 1, which is re-registered on every progress read. The static
 * inflate and bind methods build an instance from the fragment_miniplayer layout.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.view.View;

import com.drareza.music.viewmodel.MiniplayerViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class FragmentMiniplayerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final com.mikhaellopez.circularimageview.CircularImageView imageArtwork;
    public final android.widget.RelativeLayout miniplayer;
    public final android.widget.ImageButton playButton;
    public final android.widget.ImageButton skipButton;
    public final android.widget.ProgressBar songProgress;
    public final android.widget.TextView textNowPlayingDetail;
    public final android.widget.TextView textNowPlayingTitle;
    // variables
    private MiniplayerViewModel mViewModel;

    public FragmentMiniplayerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observation slots, slot 0 for the view model and slot 1 for its
        // progress ObservableInt, matching the updateRegistration calls below.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // mapBindings fills the seven requested slots; each view is taken by its index, and its
        // tag is then cleared with setTag(null).
        this.imageArtwork = (com.mikhaellopez.circularimageview.CircularImageView) bindings[1];
        this.imageArtwork.setTag(null);
        this.miniplayer = (android.widget.RelativeLayout) bindings[0];
        this.miniplayer.setTag(null);
        this.playButton = (android.widget.ImageButton) bindings[4];
        this.playButton.setTag(null);
        this.skipButton = (android.widget.ImageButton) bindings[3];
        this.skipButton.setTag(null);
        this.songProgress = (android.widget.ProgressBar) bindings[2];
        this.songProgress.setTag(null);
        this.textNowPlayingDetail = (android.widget.TextView) bindings[6];
        this.textNowPlayingDetail.setTag(null);
        this.textNowPlayingTitle = (android.widget.TextView) bindings[5];
        this.textNowPlayingTitle.setTag(null);
        setRootTag(root);
        // Starts with every binding pending, so the first executeBindings pass fills all views
        // even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x80 appears in every mask executeBindings tests, so
                // it alone makes every view refresh and any other pending bit adds nothing.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
            // Only BR.viewModel is a variable here; returning false for any other id tells the
            // caller this layout has no such variable.
            switch(variableId) {
                case BR.viewModel :
                    setViewModel((com.drareza.music.viewmodel.MiniplayerViewModel) variable);
                    return true;
            }
        return false;
    }

    public void setViewModel(MiniplayerViewModel viewModel) {
        // Moves slot 0 to the new view model and drops the old one, so the new model's property
        // notifications arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so a new view model refreshes all views, click
            // listeners included.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public MiniplayerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observation slot given to updateRegistration; returning true makes
        // the library request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MiniplayerViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelProgress((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Maps one changed property id to its dirty bit so only the matching view is rebound. For
     * example, a songTitle change sets 0x20, which only the title mask 0xa1 contains. Ids not
     * listed return false and cause no rebind.
     */
    private boolean onChangeViewModel(MiniplayerViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.artwork: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.songDuration: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.togglePlayIcon: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.songTitle: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.songArtist: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * ObservableInt reports its changes with id BR._all; bit 0x2 is only in mask 0x83, so a
     * progress tick rereads and sets just the progress bar.
     */
    private boolean onChangeViewModelProgress(android.databinding.ObservableInt viewModelProgress, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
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
        synchronized(this) {
            // Taking and zeroing the flags under the same lock means a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSongTitle = null;
        android.view.View.OnClickListener viewModelOnClickSkip = null;
        int songProgressMaxViewModelSongDuration = 0;
        android.graphics.drawable.Drawable viewModelTogglePlayIcon = null;
        android.view.View.OnClickListener viewModelOnClickMiniplayer = null;
        android.view.View.OnClickListener viewModelOnClickTogglePlay = null;
        java.lang.String viewModelSongArtist = null;
        android.databinding.ObservableInt viewModelProgress = null;
        int viewModelProgressGet = 0;
        android.graphics.Bitmap viewModelArtwork = null;
        com.drareza.music.viewmodel.MiniplayerViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask is 0x81 plus one property's bit. For example, 0xa1 = 0x80 | 0x20 | 0x1, so
            // the title is reread on a full refresh, a new view model or a songTitle change.
            if ((dirtyFlags & 0xa1L) != 0) {

                    // With no view model the defaults (null or 0) are kept and later written,
                    // which clears the views.
                    if (viewModel != null) {
                        // read viewModel.songTitle
                        viewModelSongTitle = viewModel.getSongTitle();
                    }
            }
            // 0x81 adds no property bit, so the click listeners are fetched again only for a full
            // refresh or a new view model.
            if ((dirtyFlags & 0x81L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickSkip()
                        viewModelOnClickSkip = viewModel.onClickSkip();
                        // read viewModel.onClickMiniplayer()
                        viewModelOnClickMiniplayer = viewModel.onClickMiniplayer();
                        // read viewModel.onClickTogglePlay()
                        viewModelOnClickTogglePlay = viewModel.onClickTogglePlay();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.songDuration
                        songProgressMaxViewModelSongDuration = viewModel.getSongDuration();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.togglePlayIcon
                        viewModelTogglePlayIcon = viewModel.getTogglePlayIcon();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.songArtist
                        viewModelSongArtist = viewModel.getSongArtist();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    // Runs even when viewModel is null, so slot 1 always follows the current
                    // progress object and an old one stops being observed.
                    updateRegistration(1, viewModelProgress);


                    if (viewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgressGet = viewModelProgress.get();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.artwork
                        viewModelArtwork = viewModel.getArtwork();
                    }
            }
        }
        // Writes reuse the read masks, so each view is set only when its value was read in this
        // pass.
        if ((dirtyFlags & 0x85L) != 0) {

            com.drareza.music.viewmodel.BindingAdapters.bindBitmap(this.imageArtwork, viewModelArtwork);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.miniplayer.setOnClickListener(viewModelOnClickMiniplayer);
            this.playButton.setOnClickListener(viewModelOnClickTogglePlay);
            this.skipButton.setOnClickListener(viewModelOnClickSkip);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelTogglePlayIcon);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            // songDuration becomes the bar's max, so progress is measured in the same unit; for
            // example, max 200000 with progress 50000 fills a quarter of the bar.
            this.songProgress.setMax(songProgressMaxViewModelSongDuration);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.songProgress.setProgress(viewModelProgressGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textNowPlayingDetail, viewModelSongArtist);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textNowPlayingTitle, viewModelSongTitle);
        }
    }
    /**
     * Bits: 0x1 view model, 0x2 progress, 0x4 artwork, 0x8 songDuration, 0x10 togglePlayIcon, 0x20
     * songTitle, 0x40 songArtist, 0x80 full refresh. The all-ones start is replaced with 0x80 by
     * invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static FragmentMiniplayerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMiniplayerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentMiniplayerBinding>inflate(inflater, R.layout.fragment_miniplayer, root, attachToRoot, bindingComponent);
    }
    public static FragmentMiniplayerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then checks the root tag in bind.
     */
    public static FragmentMiniplayerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_miniplayer, null, false), bindingComponent);
    }
    public static FragmentMiniplayerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMiniplayerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag for this layout, so binding a view inflated from another
        // layout fails here with a RuntimeException.
        if (!"layout/fragment_miniplayer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMiniplayerBinding(bindingComponent, view);
    }
}
