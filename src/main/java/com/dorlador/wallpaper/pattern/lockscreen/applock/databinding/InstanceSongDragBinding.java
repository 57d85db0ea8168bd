/*
 * Binds a list row with a handle image to a PlaylistSongViewModel: title and detail text plus
 * click listeners for the row and its menu icon. A single observation slot watches the model.
 * setViewModel, whole-model notifications and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits and, if any is set, pushes all four values
 * into the views. The handle is exposed to callers but nothing is bound to it, and the static
 * inflate and bind methods build the binding from a fresh inflation or from a view tagged as this
 * layout.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareza.music.viewmodel.PlaylistSongViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class InstanceSongDragBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The handle has an id but no binding tag, so it is listed here under index 4 so that
        // mapBindings can find it by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.handle, 4);
    }

    public final ImageView handle;
    public final TextView instanceDetail;
    public final ImageView instanceMore;
    public final TextView instanceTitle;
    public final RelativeLayout songInstance;
    // variables
    private PlaylistSongViewModel mViewModel;
    /**
     * Bits: 0x1 is a new model or whole-model change, and 0x2 is everything. The value stays -1L
     * until invalidateAll in the constructor sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public InstanceSongDragBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observation slot, 0, for the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The handle's tag is left untouched, since the handle was found through sViewsWithIds
        // rather than by a binding tag.
        this.handle = (ImageView) bindings[4];
        this.instanceDetail = (TextView) bindings[2];
        this.instanceDetail.setTag(null);
        this.instanceMore = (ImageView) bindings[3];
        this.instanceMore.setTag(null);
        this.instanceTitle = (TextView) bindings[1];
        this.instanceTitle.setTag(null);
        this.songInstance = (RelativeLayout) bindings[0];
        this.songInstance.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public static InstanceSongDragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceSongDragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceSongDragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceSongDragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects with a RuntimeException any view whose tag is not this layout's marker,
        // including one with no tag.
        if (!"layout/instance_song_drag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InstanceSongDragBinding(bindingComponent, view);
    }

    public static InstanceSongDragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<InstanceSongDragBinding>inflate(inflater, com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_drag, root, attachToRoot, bindingComponent);
    }

    public static InstanceSongDragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the tag check applies.
        return bind(inflater.inflate(com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_drag, null, false), bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is enough on its own, because every mask in executeBindings is 0x3.
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any id except BR.viewModel, so callers can tell that the variable was
        // not taken.
        if (BR.viewModel == variableId) {
            this.setViewModel((PlaylistSongViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PlaylistSongViewModel viewModel) {
        // Moves slot 0 to the new model so that its notifications reach onFieldChange; null stops
        // the observation.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public PlaylistSongViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((PlaylistSongViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(PlaylistSongViewModel viewModel, int fieldId) {
        // Only whole-model notifications trigger a rebind. A single-property notification returns
        // false, so the row keeps its old text until the model is set again, changes as a whole,
        // or is invalidated.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and resets the flags under the lock so that changes made during this pass
            // start a new one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.String viewModelDetail = null;
        android.view.View.OnClickListener viewModelOnClickMenu = null;
        android.view.View.OnClickListener viewModelOnClickSong = null;
        com.drareza.music.viewmodel.PlaylistSongViewModel viewModel = this.mViewModel;
        java.lang.String viewModelTitle = null;

        // Either bit refreshes all four values. With a null model they stay null, which clears
        // both texts and removes both click listeners.
        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.detail
                    viewModelDetail = viewModel.getDetail();
                    // read viewModel.onClickMenu()
                    viewModelOnClickMenu = viewModel.onClickMenu();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.onClickSong()
                    viewModelOnClickSong = viewModel.onClickSong();
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.instanceDetail, viewModelDetail);
            this.instanceMore.setOnClickListener(viewModelOnClickMenu);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.instanceTitle, viewModelTitle);
            this.songInstance.setOnClickListener(viewModelOnClickSong);
        }
    }
}
