/*
 * Lists installed apps, each with a switch whose state is read from and written to
 * PrefUtils.appsPrefs under the package name. The constructor starts LoadAppsTask, and its success
 * callback builds the elements, sorts them, swaps them in and tells the listener. toggle flips one
 * element and stores it at once, reporting the adapter's first change through onDirtyStateChanged.
 * getView only draws the current elements.
 */
package com.telvero.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.appselect.SwitchCompatFix;
import com.telvero.model.AppListElement;
import com.telvero.service.AppInfo;
import com.telvero.service.AsyncTaskCallback;
import com.telvero.service.LoadAppsTask;
import com.telvero.service.TaskMessage;
import com.telvero.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The installed apps, sorted by name, each with a switch telling whether its notifications reach
 * the lock screen (one boolean per package in PrefUtils.appsPrefs). The list loads in the
 * background; the listener hears when it is ready and when the first toggle changes a setting.
 */
public class AppAdapter extends BaseAdapter {

    /**
     * Callbacks for the screen hosting the list: the end of loading, and the move from unchanged
     * to changed.
     */
    public interface OnEventListener {
        void onLoadComplete();

        void onDirtyStateChanged(boolean dirty);
    }

    private final Context mContext;
    private final PackageManager mPm;
    private final SharedPreferences mPrefs;
    private List<AppListElement> mItems = new ArrayList<>();
    private OnEventListener mListener;
    /**
     * Goes from false to true on the first toggle and never back, so onDirtyStateChanged(true)
     * fires at most once per adapter.
     */
    private boolean mDirtyState;

    public AppAdapter(Context context) {
        mContext = context;
        mPm = context.getPackageManager();
        mPrefs = PrefUtils.appsPrefs(context);
        // Results arrive only through this callback; until then mItems is empty and the list shows
        // nothing.
        new LoadAppsTask(context, new AsyncTaskCallback<Pair<Integer, Integer>, List<AppInfo>>() {
            @Override
            public void onTaskSuccess(int taskID, List<AppInfo> apps) {
                List<AppListElement> items = new ArrayList<>();
                for (AppInfo app : apps) {
                    // A package with no stored value shows as off.
                    items.add(new AppListElement(app.appName, app.packageName, mPrefs.getBoolean(app.packageName, false)));
                }
                Collections.sort(items, new Comparator<AppListElement>() {
                    @Override
                    public int compare(AppListElement a, AppListElement b) {
                        // Case is ignored, so "apps" sorts before "Browser"; a case-sensitive
                        // compare would put "Browser" first because 'B' is below 'a'.
                        return a.title.compareToIgnoreCase(b.title);
                    }
                });
                // The list is replaced as a whole rather than changed in place. A listener set
                // after this point never hears onLoadComplete.
                mItems = items;
                notifyDataSetChanged();
                if (mListener != null) mListener.onLoadComplete();
            }

            @Override
            public void onTaskFailure(int taskID, Throwable e) {
            }

            @Override
            public void onTaskProgress(int taskID, Pair<Integer, Integer> progress) {
            }
        }).start(new TaskMessage(0, true));
    }

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    /** Switches the app's notifications on or off and stores the new state. */
    public void toggle(AppListElement item) {
        item.locked = !item.locked;
        // The new value is stored right away, with no batching until the screen closes.
        PrefUtils.apply(mPrefs.edit().putBoolean(item.packageName, item.locked));
        if (!mDirtyState) {
            mDirtyState = true;
            if (mListener != null) mListener.onDirtyStateChanged(true);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public AppListElement getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Rows are recycled, so a reused view gets its text, icon and switch set again for the new
        // position.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.applist_item, parent, false);
        }
        AppListElement item = mItems.get(position);
        ((TextView) v.findViewById(R.id.applist_item_name)).setText(item.title);
        ImageView icon = v.findViewById(R.id.applist_item_icon);
        try {
            icon.setImageDrawable(mPm.getApplicationIcon(item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
        ((SwitchCompatFix) v.findViewById(R.id.applist_item_image)).setChecked(item.locked);
        return v;
    }
}
