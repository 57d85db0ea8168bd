/*
 * Shows a grid of apps from an app-exchange list, each tile opening that app's store page.
 * onCreateView inflates the layout, builds a ToolAdapter over the static list, then calls
 * initPinAppExchange, which reloads the list from BitService, falls back to the asset list when
 * that yields nothing, and hands a non-empty result to the adapter. getView fills each tile with
 * the entry's name and photo and wires clicks that log an event, show a toast and open the store.
 * Load failures are only logged, leaving the grid on whatever list the adapter already held.
 */
package com.telvero.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.AppExchange;
import com.telvero.service.BitService;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.JsonUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class ToolsFragment extends Fragment {


    /**
     * Static, so a list loaded by one fragment instance is still in place when the next instance
     * builds its adapter.
     */
    private static List<AppExchange> appList = new LinkedList<AppExchange>();
    ToolAdapter listFreeAppAdapter;
    Context mContext;
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // ToolAdapter.getView casts this context to Activity, so the fragment must be hosted by an
        // Activity.
        mContext = getContext();
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.fragment_tools, container, false);
        // The adapter must exist before initPinAppExchange runs, because that method calls
        // setmAppList on it; without it the NullPointerException would be caught there and only
        // logged.
        listFreeAppAdapter = new ToolAdapter(mContext, appList);
        initPinAppExchange();

        GridView gridApp = (GridView) view.findViewById(R.id.gridViewTools);
        gridApp.setAdapter(listFreeAppAdapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Example: BitService returns an empty list and the asset list has 6 entries, so the adapter
     * is pointed at those 6 and getCount reports 6 after notifyDataSetChanged.
     */
    public void initPinAppExchange() {
        // This call is outside the try, so an exception thrown by it is not caught by the handler
        // below.
        appList = BitService.loadAppExchange(mContext);
        try {
            // Fall back to the bundled asset list when nothing was loaded
            if (appList == null || appList.size() == 0) {
                appList = JsonUtils.loadAppExchangeAsset(mContext);
            }
            // Reached with null or empty only when both sources gave nothing; the adapter is then
            // left on its previous list.
            if (appList != null && appList.size() > 0) {
                listFreeAppAdapter.setmAppList(appList);
                listFreeAppAdapter.notifyDataSetChanged();
            } else {
                // An exception is built here only so the empty result is logged with a stack trace
                // like a real failure.
                LoggerFactory.logStackTrace(new Exception("load app exchange tool failed because applist null or empty"));
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Tiles are rendered by reading mAppList by position directly, not through getItem or
     * getItemId.
     */
    private class ToolAdapter extends BaseAdapter {

        Context mContext;
        List<AppExchange> mAppList;

        public ToolAdapter(Context context, List<AppExchange> mApps) {
            this.mContext = context;
            this.mAppList = mApps;
        }

        public List<AppExchange> getmAppList() {
            return mAppList;
        }

        public void setmAppList(List<AppExchange> mAppList) {
            this.mAppList = mAppList;
        }

        @Override
        public int getCount() {
            // The count comes straight from the current list, so swapping it with setmAppList plus
            // notifyDataSetChanged is enough to refresh the grid.
            return mAppList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so callers cannot get an AppExchange through the
            // adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View gridView = convertView;
            // A null entry skips all setup and returns convertView unchanged.
            final AppExchange itemData = mAppList.get(position);
            if (itemData != null) {
                final AQuery aq = new AQuery(convertView);
                final ItemGridHolder holder;
                // A fresh tile is inflated and its child views cached in an ItemGridHolder kept as
                // the tag; a recycled tile reuses that holder instead of searching again.
                if (gridView == null) {
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    gridView = inflater.inflate(R.layout.item_apps_gris, parent, false);
                    holder = new ItemGridHolder();

                    holder.txtTitle = (TextView) gridView.findViewById(R.id.grid_item_label);
                    holder.imageItem = (ImageView) gridView.findViewById(R.id.grid_item_image);
                    holder.item_free_app_container = (LinearLayout) gridView.findViewById(R.id.item_free_app_container);
                    gridView.setTag(holder);
                } else {
                    holder = (ItemGridHolder) gridView.getTag();
                }
                System.out.println(" Item Name ==== " + itemData.getName());
                holder.txtTitle.setText(itemData.getName());
                // Loads the entry's photo into the tile's image view through AQuery.
                aq.id(holder.imageItem).image(mAppList.get(position).getPhoto(), false, true, 100, 0, null, -3, 0.0F);

                // A new listener replaces any left from an earlier binding of a recycled tile, so
                // each click uses this position's entry; a null or empty package name makes the
                // click do nothing.
                holder.item_free_app_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemData.getPackageName() != null && itemData.getPackageName().length() > 0) {
                            try {
                                // The event is logged before opening the store; in the title
                                // listener below the order is reversed, so a failing store launch
                                // there skips the log.
                                FabricAnswerUtils.logEvent("KEY_TOOL_CLICK_" + itemData.getPackageName());
                                Toast.makeText(mContext, R.string.download, Toast.LENGTH_SHORT).show();
                                Utils.openAppInStore(mContext, itemData.getPackageName());
                            } catch (Exception e) {
                                // Any failure in logging, toast or store launch is only printed,
                                // and the click has no further effect.
                                e.printStackTrace();
                            }
                        }
                    }
                });

                holder.txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemData.getPackageName() != null && itemData.getPackageName().length() > 0) {
                            try {
                                Toast.makeText(mContext, R.string.download, Toast.LENGTH_SHORT).show();
                                Utils.openAppInStore(mContext, itemData.getPackageName());
                                FabricAnswerUtils.logEvent("KEY_TOOL_CLICK_" + itemData.getPackageName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
            return gridView;
        }

        /**
         * Holds a tile's child views so getView reaches them through the tag without another
         * findViewById.
         */
        class ItemGridHolder {
            TextView txtTitle;
            ImageView imageItem;
            LinearLayout item_free_app_container;
        }

    }

}
