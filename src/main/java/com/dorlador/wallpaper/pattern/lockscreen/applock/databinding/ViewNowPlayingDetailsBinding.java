/*
 * Binds a song's title, artist, album, the volume row's visibility and four click handlers from
 * one NowPlayingControllerViewModel onto the views of the view_now_playing_details layout, using
 * the android.databinding library. Setting the model, or a property-change notice from it, ORs a
 * bit into mDirtyFlags and leads to a rebind request. executeBindings later takes and clears those
 * bits in one synchronized step and writes only the views whose bits are set. The flag mapping at
 * the end of the class names each bit, and bind accepts only a root view carrying this layout's
 * tag.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.view.View;

import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class ViewNowPlayingDetailsBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts. sViewsWithIds maps the four views that are found only by id,
     * with no binding expression, to bindings slots 8 through 11. Slots 0 through 7 hold the
     * tagged views that receive model values.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearSongDetail, 8);
        sViewsWithIds.put(R.id.linearSongMoreOption, 9);
        sViewsWithIds.put(R.id.songRate, 10);
        sViewsWithIds.put(R.id.songLike, 11);
    }
    // views
    public final android.widget.LinearLayout linearSongDetail;
    public final android.widget.LinearLayout linearSongMoreOption;
    /**
     * Its visibility comes from viewModel.getVolumeVisible(), and that integer is passed unchanged
     * to setVisibility.
     */
    public final android.widget.LinearLayout linearSoundVolume;
    public final android.widget.ImageButton songAddPlaylist;
    public final android.widget.ImageButton songDetail;
    public final android.widget.ImageButton songEqualizer;
    public final android.widget.LinearLayout songInfo;
    public final android.widget.ImageButton songLike;
    public final android.widget.ImageButton songRate;
    public final android.widget.TextView textAlbumTitle;
    public final android.widget.TextView textArtistName;
    public final android.widget.TextView textSongTitle;
    // variables
    private NowPlayingControllerViewModel mViewModel;
    // dirty flags, see flag mapping below
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to the superclass is the number of observable slots: slot 0 holds the view
     * model, matching updateRegistration(0, ...) and case 0 in onFieldChange. mapBindings fills a
     * 12-entry array indexed by each view's binding tag or by sViewsWithIds. setTag(null) then
     * removes the binding tags it read from the bound views, and invalidateAll schedules the first
     * full bind.
     */
    public ViewNowPlayingDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.linearSongDetail = (android.widget.LinearLayout) bindings[8];
        this.linearSongMoreOption = (android.widget.LinearLayout) bindings[9];
        this.linearSoundVolume = (android.widget.LinearLayout) bindings[7];
        this.linearSoundVolume.setTag(null);
        this.songAddPlaylist = (android.widget.ImageButton) bindings[5];
        this.songAddPlaylist.setTag(null);
        this.songDetail = (android.widget.ImageButton) bindings[6];
        this.songDetail.setTag(null);
        this.songEqualizer = (android.widget.ImageButton) bindings[4];
        this.songEqualizer.setTag(null);
        this.songInfo = (android.widget.LinearLayout) bindings[0];
        this.songInfo.setTag(null);
        this.songLike = (android.widget.ImageButton) bindings[11];
        this.songRate = (android.widget.ImageButton) bindings[10];
        this.textAlbumTitle = (android.widget.TextView) bindings[3];
        this.textAlbumTitle.setTag(null);
        this.textArtistName = (android.widget.TextView) bindings[2];
        this.textArtistName.setTag(null);
        this.textSongTitle = (android.widget.TextView) bindings[1];
        this.textSongTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x20, the full-refresh bit, rather than OR-ing it in. Every mask
     * tested in executeBindings includes 0x20 (0x3f, 0x23, 0x21, 0x29, 0x31, 0x25), so any bits
     * that were pending are covered and the next pass rewrites every bound view.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings zeroes mDirtyFlags, including the initial -1L before the
     * constructor's invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // BR.viewModel is the only variable id here. Any other id returns false, so the caller
            // knows nothing was set.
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
     * Registers the new model in observable slot 0, replacing any earlier registration there, so
     * the model's property notices reach onFieldChange. Bit 0x1 is in every mask in
     * executeBindings, so swapping the model refreshes all texts, listeners and the visibility. A
     * null model leaves texts and listeners null and visibility 0.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NowPlayingControllerViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the model to its dirty bit and returns true so a rebind is
     * scheduled; BR._all marks the whole model with 0x1. Unknown ids return false and leave the
     * flags untouched. Example: a songTitle notice sets 0x2, and only the masks holding 0x2 (0x3f
     * and 0x23) pass, so textSongTitle is the only view rewritten.
     */
    private boolean onChangeViewModel(NowPlayingControllerViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.albumName: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.artistName: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.songTitle: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.volumeVisible: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock, so a change arriving mid-pass sets fresh bits
     * for another pass instead of being lost. Each mask ORs a property's own bit with 0x1 (model
     * replaced) and 0x20 (full refresh). Example: 0x29 = 0x20 | 0x8 | 0x1 gates the album name.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSongTitle = null;
        android.view.View.OnClickListener viewModelOnShowVolumeClick = null;
        java.lang.String viewModelAlbumName = null;
        android.view.View.OnClickListener viewModelOnSongEqualizerClick = null;
        android.view.View.OnClickListener viewModelOnMoreInfoClick = null;
        android.view.View.OnClickListener viewModelOnAddToAlbumClick = null;
        int viewModelVolumeVisible = 0;
        java.lang.String viewModelArtistName = null;
        NowPlayingControllerViewModel viewModel = mViewModel;

        // 0x3f is the union of all six bits. All values are read into locals here, and the views
        // are written after this block.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {
                    // read viewModel != null ? viewModel.getSongTitle() : null
                    viewModelSongTitle = viewModel != null ? viewModel.getSongTitle() : null;
            }
            // The listeners have no property bit of their own, so they are fetched again only when
            // the model is replaced or everything is invalidated. With a null model the four
            // locals stay null, and the setters below clear the click listeners.
            if ((dirtyFlags & 0x21L) != 0 && viewModel != null) {
                    // read viewModel.onShowVolumeClick()
                    viewModelOnShowVolumeClick = viewModel.onShowVolumeClick();
                    // read viewModel.onSongEqualizerClick()
                    viewModelOnSongEqualizerClick = viewModel.onSongEqualizerClick();
                    // read viewModel.onMoreInfoClick()
                    viewModelOnMoreInfoClick = viewModel.onMoreInfoClick();
                    // read viewModel.onAddToAlbumClick()
                    viewModelOnAddToAlbumClick = viewModel.onAddToAlbumClick();
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel != null ? viewModel.getAlbumName() : null
                    viewModelAlbumName = viewModel != null ? viewModel.getAlbumName() : null;
            }
            // With a null model the value stays 0, which setVisibility treats as View.VISIBLE.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel != null ? viewModel.getVolumeVisible() : 0
                    viewModelVolumeVisible = viewModel != null ? viewModel.getVolumeVisible() : 0;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    // read viewModel != null ? viewModel.getArtistName() : null
                    viewModelArtistName = viewModel != null ? viewModel.getArtistName() : null;
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.linearSoundVolume.setVisibility(viewModelVolumeVisible);
        }
        // Mask 0x21 matches the read above, so the four listeners are always replaced together.
        if ((dirtyFlags & 0x21L) != 0) {

            this.songAddPlaylist.setOnClickListener(viewModelOnAddToAlbumClick);
            this.songDetail.setOnClickListener(viewModelOnMoreInfoClick);
            this.songEqualizer.setOnClickListener(viewModelOnSongEqualizerClick);
            // Tapping the song title runs the model's show-volume handler; the same view also
            // shows the title text.
            this.textSongTitle.setOnClickListener(viewModelOnShowVolumeClick);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAlbumTitle, viewModelAlbumName);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textArtistName, viewModelArtistName);
        }
        // Checked last among the writes, but because the bits are independent the order does not
        // change the result.
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSongTitle, viewModelSongTitle);
        }
    }
    public static ViewNowPlayingDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The overloads without a DataBindingComponent pass DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewNowPlayingDetailsBinding>inflate(inflater, R.layout.view_now_playing_details, root, attachToRoot, bindingComponent);
    }
    public static ViewNowPlayingDetailsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingDetailsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.view_now_playing_details, null, false), bindingComponent);
    }
    public static ViewNowPlayingDetailsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewNowPlayingDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout's first variant. Any other view fails here
        // with a RuntimeException before any view is cast.
        if (!"layout/view_now_playing_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNowPlayingDetailsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.songTitle
        flag 2 (0x4L): viewModel.artistName
        flag 3 (0x8L): viewModel.albumName
        flag 4 (0x10L): viewModel.volumeVisible
        flag 5 (0x20L): null
    flag mapping end*/
}
