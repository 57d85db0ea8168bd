/*
 * Base for expandable wallpaper lists in which each group's items are laid out two per child row,
 * and subclasses fill a row's two slots through updateView. getChildView recycles row views
 * through a ViewHolder and asks the subclass to bind them. It then hides any unused slot and plays
 * a slide-up, fade-in entry animation the first time a row position appears. Running animations
 * are tracked per row view in mAnimators, so a recycled view can either finish its animation or
 * keep it. mLastAnimatedPosition stops rows from animating twice, and group headers are blank
 * views.
 */
package com.telvero.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.wallpaper.GroupBase;
import com.telvero.activity.wallpaper.SelectWallpaperModeActivity;
import com.telvero.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

abstract public class PictureExpandableAdapter extends BaseExpandableListAdapter {

    LayoutInflater mInflater;
    Context mContext;
    protected List<GroupBase> mGroups;


    public PictureExpandableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * The first list passed in is kept as the backing list itself; later calls clear it and copy
     * the new items into it, unless they pass that same list again.
     */
    public void addAll(List<GroupBase> groupBases) {
        if (mGroups == null || mGroups == groupBases) {
            mGroups = groupBases;
        } else {
            mGroups.clear();
            mGroups.addAll(groupBases);
        }

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        GroupBase group = (GroupBase) getGroup(groupPosition);
        List<WallpaperItem> wallpapers = null;
        if (group != null && group.items != null && !group.items.isEmpty()) {
            // Row childPosition covers item 2*childPosition and the item after it. With 5 items,
            // row 2 gets subList(4, 5), which holds a single item.
            int fromIndex = childPosition * 2;
            int endIndex = fromIndex + 2;
            int size = group.items.size();
            endIndex = Math.min(endIndex, size);
            // subList returns a view over group.items, not a copy.
            wallpapers = group.items.subList(fromIndex, endIndex);
        }
        return wallpapers;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // This is null only when the group has no items, and getChildrenCount reports 0 rows in
        // that case.
        final List<WallpaperItem> rowItems = (List<WallpaperItem>) getChild(groupPosition,
                childPosition);

        ViewHolder holder;

        View view;

        boolean continueAnimation = false;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.wallpaper_list_item, parent, false);
            holder = new ViewHolder();
            holder.layouts = new ArrayList<>();
            holder.layouts.add(view.findViewById(R.id.item_left));
            holder.layouts.add(view.findViewById(R.id.item_right));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // True means this recycled view is already animating this same position, so no new
            // animation is started below.
            continueAnimation = cancelExistingAnimation(childPosition, view);
        }

        // The subclass binds only rowItems.size() slots, and updateViewBottom then hides the slots
        // it skipped.
        updateView(holder, rowItems);

        updateViewBottom(holder, rowItems);

        if (!continueAnimation) {
            animateViewIfNecessary(childPosition, view);
        }

        return view;
    }

    private boolean cancelExistingAnimation(int position, View itemView) {
        boolean result = false;
        int viewHashCode = itemView.hashCode();
        // Keys are view hash codes, so each recycled row view has at most one tracked animation.
        AnimationInfo animationInfo = mAnimators.get(viewHashCode);
        if (animationInfo != null) {
            if (animationInfo.position != position) {
                // end() jumps the old animation to its final state, in place and fully opaque,
                // before the view is reused for another row.
                animationInfo.animator.end();
                mAnimators.remove(viewHashCode);
            } else {
                result = true;
            }
        }
        return result;
    }

    private void animateView(final int position, final View view) {
        // Alpha is set to 0 at once so the view does not show at full opacity during the start
        // delay.
        hideView(view);
        Animator[] animators = getAnimators(view);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setStartDelay(calculateAnimationDelay(position));
        set.setDuration(getAnimationDurationMillis());
        set.start();
        mAnimators.put(view.hashCode(), new AnimationInfo(position, set));
    }

    private long calculateAnimationDelay(int position) {
        long delay;
        // Rows past index 1 wait a single step of 130 ms, while the first two rows also wait out
        // the initial delay. Row 0 with nothing animated yet gets (-1+1)*130+300 = 300 ms. Row 1,
        // after row 0, gets (0+1)*130+300 = 430 ms.
        if (position > 1) {
            delay = getAnimationDelayMillis();
        } else {
            delay = (mLastAnimatedPosition + 1) * getAnimationDelayMillis()
                    + getInitialDelayMillis();
        }
        return Math.max(0, delay);
    }

    protected long getInitialDelayMillis() {
        return 300; // milliseconds
    }

    protected long getAnimationDelayMillis() {
        return 130;
    }

    protected long getAnimationDurationMillis() {
        return 300;
    }

    protected Animator[] getAnimators(View view) {
        // The view starts shifted down by this dimension and transparent, then slides back to
        // translation 0 and full opacity.
        float y = mContext.getResources().getDimension(R.dimen.listview_animation_translation_y);

        return new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1)};
    }

    protected abstract void updateView(ViewHolder holder, List<WallpaperItem> rowItems);

    @Override
    public int getChildrenCount(int groupPosition) {
        GroupBase group = (GroupBase) getGroup(groupPosition);
        int count = 0;
        if (group != null && group.items != null && !group.items.isEmpty()) {
            // This is half the item count, rounded up: 5 items give (5-1)/2+1 = 3 rows, and 4
            // items give 2 rows.
            count = (group.items.size() - 1) / 2 + 1;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A position at or past the end, or no list yet, yields null, which the child methods
        // treat as an empty group.
        return mGroups != null && mGroups.size() > groupPosition ? mGroups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return mGroups != null && !mGroups.isEmpty() ? mGroups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Groups render as empty views, so only the item rows are visible.
        return convertView == null ? new View(mContext) : convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole, because subclasses attach click listeners to the
        // individual slots.
        return false;
    }


    private SparseArray<AnimationInfo> mAnimators = new SparseArray<AnimationInfo>();
    private int mLastAnimatedPosition = -1;

    private boolean mShouldAnimate = true;

    private void animateViewIfNecessary(int position, View view) {
        // Only positions beyond the highest one animated so far will play, so scrolling back shows
        // rows without animating them again.
        if (position > mLastAnimatedPosition && mShouldAnimate) {
            animateView(position, view);
            mLastAnimatedPosition = position;
        }
    }

    private void hideView(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0);
        anim.setDuration(0).start();
    }

    public class AnimationInfo {
        public Animator animator;
        public int position;

        public AnimationInfo(int position, Animator animator) {
            this.position = position;
            this.animator = animator;
        }
    }

    protected void onWallpaperSelected(WallpaperItem item) {
        Intent intent = new Intent(mContext, SelectWallpaperModeActivity.class);
        // The selected item is passed to the activity under the key EXTRA_WALLPAPER.
        intent.putExtra("EXTRA_WALLPAPER", item);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        public List<View> layouts;
    }

    private void updateViewBottom(ViewHolder holder, List<WallpaperItem> rowItems) {
        for (int i = 0; i < holder.layouts.size(); i++) {
            View layout = holder.layouts.get(i);
            if (layout != null) {
                // A row with one item hides the right slot, and INVISIBLE keeps that slot's space
                // in the layout.
                if (i >= rowItems.size()) {
                    layout.setVisibility(View.INVISIBLE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
