/*
 * Binds rows of recommended wallpapers, where each slot loads the item's thumbnail through
 * ImageLoader and opens the base class's selection activity when clicked. A heart icon shows when
 * PicturePrefUtils.isExist reports the item's url.
 */
package com.telvero.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.WallpaperItem;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.view.ui.WallpaperItemLayout;

import java.util.List;

public class WallpaperRecommendAdapter extends PictureExpandableAdapter {

    private DisplayImageOptions options;
    PicturePrefUtils prefsUtils;

    public WallpaperRecommendAdapter(Context context) {
        super(context);
        prefsUtils = new PicturePrefUtils(context);
        // The placeholder shows while an image loads. Images are cached in memory and on disk at
        // ARGB_8888, 4 bytes per pixel, and the post-processor returns each bitmap unchanged.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return bmp;
                    }
                }).build();
    }

    @Override
    protected void updateView(ViewHolder holder, List<WallpaperItem> rowItems) {
        for (int i = 0; i < rowItems.size(); i++) {
            WallpaperItemLayout itemLayout = (WallpaperItemLayout) holder.layouts.get(i);
            // Selection is cleared on every bind because items here carry no selection state.
            itemLayout.setSelected(false);
            final WallpaperItem item = rowItems.get(i);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWallpaperSelected(item);
                }
            });
            ImageLoader.getInstance().displayImage(item.getThumbnail(), itemLayout.getImageView(), options);
            itemLayout.getWallpaper_child_normal_ads().setVisibility(View.GONE);
            // The heart is checked on every bind so a recycled slot never keeps the heart of the
            // item it showed before.
            if (prefsUtils.isExist(item.url)) {
                itemLayout.getHeartIcon().setVisibility(View.VISIBLE);
            } else {
                itemLayout.getHeartIcon().setVisibility(View.GONE);
            }
        }
    }

}
