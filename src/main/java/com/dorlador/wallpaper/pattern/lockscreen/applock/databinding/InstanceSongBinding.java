/*
 * Binds a five-view list row to a SongViewModel: title and detail text, an artwork image, and
 * click listeners for the row and its menu icon. Two observation slots feed mDirtyFlags. Slot 0
 * watches the model, and slot 1 watches the ObservableField holding the Drawable; slot 1 is
 * re-registered on every pass so it follows the model's current field. The static inflate and bind
 * methods build the binding either from a fresh inflation or from an existing view whose tag marks
 * it as this layout. executeBindings then reads only what the set bits call for and updates the
 * views.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareza.music.view.SquareImageViewH;
import com.drareza.music.viewmodel.SongViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;

public class InstanceSongBinding extends ViewDataBinding {

    /**
     * Both are null because the five views are all found by their binding tags.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final SquareImageViewH instanceArt;
    public final TextView instanceDetail;
    public final ImageView instanceMore;
    public final TextView instanceTitle;
    public final RelativeLayout songInstance;
    // variables
    private SongViewModel mViewModel;
    /**
     * Bits: 0x1 is a new model or whole-model change, 0x2 a changed artwork value, and 0x4
     * everything. The value stays -1L until invalidateAll in the constructor sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public InstanceSongBinding(DataBindingComponent bindingComponent, View root) {
        // There are 2 observation slots: 0 for the model and 1 for its artwork field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.instanceArt = (SquareImageViewH) bindings[1];
        this.instanceArt.setTag(null);
        this.instanceDetail = (TextView) bindings[3];
        this.instanceDetail.setTag(null);
        this.instanceMore = (ImageView) bindings[4];
        this.instanceMore.setTag(null);
        this.instanceTitle = (TextView) bindings[2];
        this.instanceTitle.setTag(null);
        this.songInstance = (RelativeLayout) bindings[0];
        this.songInstance.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public static InstanceSongBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceSongBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceSongBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceSongBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects with a RuntimeException any view whose tag is not this layout's marker; a
        // missing tag also fails, since equals on null is false.
        if (!"layout/instance_song_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InstanceSongBinding(bindingComponent, view);
    }

    public static InstanceSongBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it.
        return DataBindingUtil.<InstanceSongBinding>inflate(inflater, com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song, root, attachToRoot, bindingComponent);
    }

    public static InstanceSongBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the same tag check applies.
        return bind(inflater.inflate(com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song, null, false), bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone makes both update blocks in executeBindings run.
            this.mDirtyFlags = 0x4L;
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

        if (BR.viewModel == variableId) {
            this.setViewModel((SongViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SongViewModel viewModel) {
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public SongViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((SongViewModel) object, fieldId);
            // Slot 1 fires when the artwork field's value is set, which lets the image refresh
            // without touching the text or listeners.
            case 1:
                return this.onChangeViewModelArtistImage((ObservableField<Drawable>)object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(SongViewModel viewModel, int fieldId) {
        // Only whole-model notifications count. A notification for a single property, such as the
        // title, returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelArtistImage(ObservableField<Drawable> viewModelArtistImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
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
            // queue another one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.String viewModelDetail = null;
        android.graphics.drawable.Drawable viewModelArtistImageGet = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelArtistImage = null;
        android.view.View.OnClickListener viewModelOnClickSong = null;
        android.view.View.OnClickListener viewModelOnClickMenu = null;
        com.drareza.music.viewmodel.SongViewModel viewModel = this.mViewModel;
        java.lang.String viewModelTitle = null;

        // Worked example: when the artwork field changes, only 0x2 is set. 0x2 & 0x5 is 0, so the
        // title, detail and listeners are skipped. 0x2 & 0x7 is non-zero, so the image is read
        // again and set.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.detail
                    viewModelDetail = viewModel.getDetail();
                    // read viewModel.onClickSong()
                    viewModelOnClickSong = viewModel.onClickSong();
                    // read viewModel.onClickMenu()
                    viewModelOnClickMenu = viewModel.onClickMenu();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
            }

            // Read on any bit, because the model may now hold a different field and the image must
            // come from the current one.
            if (viewModel != null) {
                // read viewModel.artistImage
                viewModelArtistImage = viewModel.getArtistImage();
            }
            // Moves slot 1 to the current field. With a null model or field, null drops the old
            // registration, so the previous field no longer triggers passes.
            this.updateRegistration(1, viewModelArtistImage);


            if (viewModelArtistImage != null) {
                // read viewModel.artistImage.get()
                viewModelArtistImageGet = viewModelArtistImage.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null drawable, from a missing model or an unset field, clears the image.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.instanceArt, viewModelArtistImageGet);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.instanceDetail, viewModelDetail);
            this.instanceMore.setOnClickListener(viewModelOnClickMenu);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.instanceTitle, viewModelTitle);
            this.songInstance.setOnClickListener(viewModelOnClickSong);
        }
    }
}
