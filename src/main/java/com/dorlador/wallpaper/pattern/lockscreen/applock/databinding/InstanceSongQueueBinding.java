/*
 * Connects one queue row layout to a QueueSongViewModel. The constructor finds the row's views,
 * setViewModel stores the model and marks the binding dirty, and executeBindings later copies the
 * title, detail, playing-indicator visibility and two click listeners onto those views. A single
 * long of dirty bits is shared by the setters, the change callbacks and executeBindings, and every
 * access to it synchronizes on the binding. Whichever bit is set, the next pass rewrites all five
 * bound views. The static inflate and bind helpers are the entry points, and bind refuses a view
 * whose root tag does not name this layout.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareza.music.viewmodel.QueueSongViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class InstanceSongQueueBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings resolves only views that belong to this layout itself.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the handle in slot 5 of the bindings array, found by its id; slots 0 to 4 come from
        // the tags that mapBindings reads.
        sViewsWithIds.put(R.id.handle, 5);
    }

    /**
     * Found by id and never given a value by executeBindings, so it stays as inflated.
     */
    public final ImageView handle;
    public final TextView instanceDetail;
    public final ImageView instanceMore;
    public final ImageView instancePlayingIndicator;
    public final TextView instanceTitle;
    private QueueSongViewModel mViewModel;
    /**
     * Bit 0x1 means the view model was replaced or changed as a whole, and 0x2 means a full
     * refresh. The starting -1 lasts only until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;
    public final RelativeLayout songInstance;

    public InstanceSongQueueBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, used as slot 0 by setViewModel and
        // onFieldChange.
        super(bindingComponent, root, 1);
        // Six slots: index 0 is the RelativeLayout root, 1 to 4 are the tagged title, detail,
        // indicator and menu views, and 5 is the handle from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.handle = (ImageView) bindings[5];
        this.instanceDetail = (TextView) bindings[2];
        // Each tagged view has its tag cleared after lookup; the handle's tag is left alone
        // because it was found by id.
        this.instanceDetail.setTag(null);
        this.instanceMore = (ImageView) bindings[4];
        this.instanceMore.setTag(null);
        this.instancePlayingIndicator = (ImageView) bindings[3];
        this.instancePlayingIndicator.setTag(null);
        this.instanceTitle = (TextView) bindings[1];
        this.instanceTitle.setTag(null);
        this.songInstance = (RelativeLayout) bindings[0];
        this.songInstance.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so the views get values even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so any bits set earlier are folded into the full
                // refresh.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id other than BR.viewModel returns false and leaves the binding unchanged.
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel :
                setViewModel((QueueSongViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(QueueSongViewModel viewModel) {
        // Registers the new model in observed slot 0 so its change callbacks reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The views change only in the next executeBindings pass, not inside this setter.
        super.requestRebind();
    }
    public QueueSongViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((QueueSongViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(QueueSongViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the row dirty; a notification for a single named
            // property returns false and does not refresh the row.
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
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
            // Reading and clearing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        QueueSongViewModel viewModel = mViewModel;
        java.lang.String viewModelDetail = null;
        int viewModelNowPlayingIndicatorVisibility = 0;
        android.view.View.OnClickListener viewModelOnClickMenu = null;
        java.lang.String viewModelTitle = null;
        android.view.View.OnClickListener viewModelOnClickSong = null;

        // Mask 0x3 covers both bits, so a replaced model and a full refresh take the same path.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: null text, null listeners and
                // visibility 0, which is View.VISIBLE, so the indicator shows.
                if (viewModel != null) {
                    // read viewModel.detail
                    viewModelDetail = viewModel.getDetail();
                    // read viewModel.onClickMenu()
                    viewModelOnClickMenu = viewModel.onClickMenu();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.onClickSong()
                    viewModelOnClickSong = viewModel.onClickSong();
                    // read viewModel.nowPlayingIndicatorVisibility
                    viewModelNowPlayingIndicatorVisibility = viewModel.getNowPlayingIndicatorVisibility();
                }
        }
        // All five views are written together, so a null listener clears whatever listener a
        // previous model left on the row or the menu button.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.instanceDetail, viewModelDetail);
            this.instanceMore.setOnClickListener(viewModelOnClickMenu);
            this.instancePlayingIndicator.setVisibility(viewModelNowPlayingIndicatorVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.instanceTitle, viewModelTitle);
            this.songInstance.setOnClickListener(viewModelOnClickSong);
        }
    }
    public static InstanceSongQueueBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InstanceSongQueueBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<InstanceSongQueueBinding>inflate(inflater, com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_queue, root, attachToRoot, bindingComponent);
    }
    public static InstanceSongQueueBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InstanceSongQueueBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view through bind, which checks its layout tag.
        return bind(inflater.inflate(com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_queue, null, false), bindingComponent);
    }
    public static InstanceSongQueueBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InstanceSongQueueBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag names this layout; a view from any other layout, or one with no tag, throws
        // here instead of failing later in a cast.
        if (!"layout/instance_song_queue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InstanceSongQueueBinding(bindingComponent, view);
    }
}
