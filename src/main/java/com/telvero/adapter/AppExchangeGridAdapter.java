/*
 * Feeds a grid with app-exchange entries, one recycled item_apps_gris cell each. A cell holds the
 * entry's name and its photo, loaded through the Universal Image Loader singleton. The column
 * count passed in only sizes the cells.
 */
package com.telvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.AppExchange;

import java.util.List;

/**
 * Grid of app-exchange entries over item_apps_gris: icon and name. Clicks are left to the grid's
 * item click listener. numColumns is the grid's column count; each cell is made as tall as it is
 * wide.
 */
public class AppExchangeGridAdapter extends BaseAdapter {

    Context mContext;
    List<AppExchange> mAppList;
    int mNumColumns;

    public AppExchangeGridAdapter(Context context, List<AppExchange> appList, int numColumns) {
        this.mContext = context;
        this.mAppList = appList;
        this.mNumColumns = numColumns;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is kept by reference, so changes made to it show here
        // after notifyDataSetChanged.
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_apps_gris, parent, false);
        }
        // Before the grid is laid out its width is 0, so the height is left alone. Afterwards, a
        // 1080-pixel-wide grid with 3 columns gives cells at least 360 pixels tall.
        if (parent.getWidth() > 0) {
            view.setMinimumHeight(parent.getWidth() / mNumColumns);
        }
        AppExchange app = mAppList.get(position);
        ((TextView) view.findViewById(R.id.grid_item_label)).setText(app.getName());
        ImageView image = view.findViewById(R.id.grid_item_image);
        // A null or empty photo starts no image load.
        if (app.getPhoto() != null && !app.getPhoto().isEmpty()) {
            ImageLoader.getInstance().displayImage(app.getPhoto(), image);
        }
        return view;
    }
}
