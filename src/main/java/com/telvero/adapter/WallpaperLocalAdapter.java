/*
 * Binds rows of the local wallpaper list, where each item's savedPath decides how its slot looks.
 * A file URI is loaded by ImageLoader and gets a delete button. Any other name is shown as a
 * drawable resource, and an empty path becomes an add-photo tile. A click opens the base class's
 * selection activity or goes to the optional WallpaperListener, which also receives deselect and
 * delete events.
 */
package com.telvero.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.WallpaperItem;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.view.ui.WallpaperItemLayout;

import java.util.List;

public class WallpaperLocalAdapter extends PictureExpandableAdapter {
    PicturePrefUtils prefsUtils;
    /**
     * Bitmaps are decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, and
     * are kept in the memory cache.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    Resources resources;
    String packageName;
    WallpaperListener listener;

    public WallpaperLocalAdapter(Context context) {
        super(context);
        resources = context.getResources();
        packageName = context.getPackageName();
        prefsUtils = new PicturePrefUtils(context);
    }

    protected void onWallpaperDeselected(WallpaperItem item) {
        // The listener is told before isChecked is cleared, and the refresh then redraws the slot
        // as unselected.
        if (listener != null) listener.onWallDeselected(item);
        item.isChecked = false;
        notifyDataSetChanged();
    }

    protected void onWallpaperDeleted(WallpaperItem item) {
        // This only notifies the listener and leaves the item list unchanged, so any removal is up
        // to the listener.
        if (listener != null) listener.onWallDelete(item);
    }

    public void setWallpaperListener(WallpaperListener listener) {
        this.listener = listener;
    }

    @Override
    protected void updateView(ViewHolder holder, final List<WallpaperItem> rowItems) {
        for (int i = 0; i < rowItems.size(); i++) {
            // Slot i of the holder pairs with item i, and the base class hides any slot without an
            // item.
            WallpaperItemLayout parentLayout = (WallpaperItemLayout) holder.layouts.get(i);
            final WallpaperItem item = rowItems.get(i);

            parentLayout.getWallpaper_child_normal_ads().setVisibility(View.GONE);
            // Selection is redrawn from item.isChecked on every bind, so a recycled slot does not
            // keep an earlier state.
            parentLayout.setSelected(item.isChecked);

            parentLayout.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWallpaperDeselected(item);
                }
            });

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A slot with no saved path is the add tile, so clicking it asks the listener
                    // for a local pick instead of opening the selection screen.
                    if (!TextUtils.isEmpty(item.savedPath)) {
                        onWallpaperSelected(item);
                    } else {
                        if (listener != null) {
                            listener.onLocalSelected();
                        }
                    }
                }
            });

            parentLayout.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWallpaperDeleted(item);
                }
            });

            if (!TextUtils.isEmpty(item.savedPath)) {
                if (item.savedPath.startsWith("file:")) {
                    // local
                    ImageLoader.getInstance().displayImage(item.savedPath, parentLayout.getImageView(), options);
                    parentLayout.getDeleteBtn().setVisibility(View.VISIBLE);
                } else {
                    // drawable resource; a file still loading into this recycled view is cancelled
                    ImageLoader.getInstance().cancelDisplayTask(parentLayout.getImageView());
                    parentLayout.getImageView().setBackgroundColor(Color.BLACK);
                    // savedPath is treated as a drawable name in this app's package, and
                    // getIdentifier returns 0 when no such drawable exists.
                    parentLayout.getImageView().setImageResource(
                            resources.getIdentifier(item.savedPath, "drawable", packageName));
                    parentLayout.getDeleteBtn().setVisibility(View.GONE);
                }
            } else {
                // Cancelling first stops a pending file load from replacing the add-photo image in
                // this recycled view.
                ImageLoader.getInstance().cancelDisplayTask(parentLayout.getImageView());
                parentLayout.getImageView().setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.color_33ffffff));
                parentLayout.getImageView().setImageResource(R.drawable.add_local_photo);
                parentLayout.getDeleteBtn().setVisibility(View.GONE);
                parentLayout.getSlideToUnlock().setVisibility(View.GONE);
            }
        }

    }

    public interface WallpaperListener {
        public void onWallDeselected(WallpaperItem item);

        public void onWallDelete(WallpaperItem item);

        public void onLocalSelected();
    }

}
