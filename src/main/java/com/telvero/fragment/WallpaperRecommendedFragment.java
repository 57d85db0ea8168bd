/*
 * Shows recommended wallpapers as one expandable group. It reads them from the local database when
 * every album named in settings is flagged as loaded, no list update is pending and rows exist.
 * Otherwise it fetches the unflagged albums from the server one by one, ten seconds apart.
 * onCreateView builds the app spinner, registers a connectivity receiver and then either starts
 * loading or shows the error view. startLoading, the server callback and the receiver share
 * listItems and isLoading, and onDestroy unregisters the receiver and drops any pending delayed
 * fetch.
 */
package com.telvero.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.wallpaper.GroupBase;
import com.telvero.activity.wallpaper.ServerHelper;
import com.telvero.activity.wallpaper.WallpaperLocalActivity;
import com.telvero.adapter.WallpaperRecommendAdapter;
import com.telvero.db.wallpaper.WallpaperItemHelper;
import com.telvero.model.WallpaperItem;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WallpaperRecommendedFragment extends Fragment {

    Context mContext;
    ExpandableListView gridView;
    WallpaperItemHelper wallpaperItemHelper;
    List<WallpaperItem> listItems = new ArrayList<>();
    WallpaperRecommendAdapter adapter;
    ImageView loading;
    /**
     * Registered on the activity in onCreateView and unregistered in onDestroy.
     */
    NetworkReceiver networkReceiver = new NetworkReceiver();
    View network_error;
    /**
     * Carries the delayed request for the next album so that fetches stay ten seconds apart.
     */
    Handler mHandler = new Handler();
    /**
     * Set by startLoading and cleared by the first server callback, or at once when nothing needs
     * fetching; the receiver reads it to avoid starting a second load.
     */
    boolean isLoading = false;
    WallpaperItem wallpaperItem = new WallpaperItem();
    ImageButton imbLocalBtn;
    Spinner spinnerApp;
    /**
     * Parallel arrays: a spinner position indexes both, so listApps[i] names the app whose package
     * is listPackages[i].
     */
    private String[] listApps;
    private String[] listPackages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        adapter = new WallpaperRecommendAdapter(getActivity());
    }

    private void initLocalWallpaper(View rootView) {
        ImageButton imbLocalWallpaper = rootView.findViewById(R.id.imbLocalWallpaper);
        imbLocalWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabricAnswerUtils.logEvent("ACTIVITY_WALL_LOCAL");
                startActivity(WallpaperLocalActivity.getActivityInstance(getContext()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recommended_wallpaper, container, false);
        listApps = getActivity().getResources().getStringArray(R.array.list_app_name);
        listPackages = getActivity().getResources().getStringArray(R.array.list_app_package);
        // When Utils.useList returns false for this package, the app name and package are appended
        // to both arrays together, keeping their indexes aligned.
        if (!Utils.useList(listPackages, mContext.getPackageName())) {
            listApps = Utils.append(listApps, mContext.getString(R.string.app_name));
            listPackages = Utils.append(listPackages, mContext.getPackageName());
        }

        gridView = rootView.findViewById(R.id.expandListview);
        gridView.setAdapter(adapter);
        loading = rootView.findViewById(R.id.loading_wallpaper);
        network_error = rootView.findViewById(R.id.network_unavailable_layout);
        imbLocalBtn = rootView.findViewById(R.id.imbLocalWallpaper);
        spinnerApp = rootView.findViewById(R.id.spinnerApp);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listApps);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerApp.setAdapter(spinnerAdapter);
        // The initial selection can still reach onItemSelected; for this app's own package the
        // check below does nothing, so no other app is launched.
        int selectedPosition = Utils.getSelectedPosition(listPackages, getActivity().getPackageName());
        spinnerApp.setSelection(selectedPosition);
        spinnerApp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String packageSelected = listPackages[position];
                    FabricAnswerUtils.logEvent("KEY_SELECT_WALLPAPER" + packageSelected);
                    // Choosing this app only logs the event; another package is launched if
                    // installed, otherwise its store page is opened.
                    if (!packageSelected.equalsIgnoreCase(getActivity().getPackageName()
                    )) {
                        if (Utils.isPackageInstalled(packageSelected, getActivity().getPackageManager())) {
                            Intent launchIntent = getActivity().getPackageManager()
                                    .getLaunchIntentForPackage(packageSelected);
                            startActivity(launchIntent);
                        } else {
                            Utils.openAppInStore(getActivity(), packageSelected);
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    LoggerFactory.logStackTrace(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initLocalWallpaper(rootView);
        wallpaperItemHelper = WallpaperItemHelper.getInstance(mContext);
        // CONNECTIVITY_ACTION broadcasts let NetworkReceiver reload or show the error view when
        // the connection changes.
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (Utils.canAccessInternet(getActivity(), true)) {
            startLoading();
        } else {
            showNetworkError();
        }

        GoogleAdServices googleAdServices = new GoogleAdServices();
        googleAdServices.setViewParent(rootView);
        googleAdServices.initAds(getActivity());

        // Ad visibility is decided once, when the view is created; later connectivity changes do
        // not update it.
        if (Utils.canAccessInternet(getActivity(), true)) {
            rootView.findViewById(R.id.adsRelativeLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.adsRelativeLayout).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the failure is
            // logged instead.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        // The next pack's delayed request is dropped with the fragment.
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Shows the rotating spinner, then either fills the list from the database or hands the album
     * names to loadWallpaperPack.
     */
    private void startLoading() {
        isLoading = true;
        loading.setVisibility(View.VISIBLE);
        wallpaperItem.setNativeAds(true);
        Animation anim = AnimationUtils
                .loadAnimation(getActivity(), R.anim.fast_rotate);
        loading.setAnimation(anim);
        loading.getAnimation().startNow();

        ArrayList<WallpaperItem> wallpaperItems = wallpaperItemHelper.getAllWallpaper();
        LoggerFactory.e("Wallpaper version:" + AppSetting.getInstant(mContext).getWallpaperVersion());

        // Stays true when the albums setting is empty. For example, with "a,b" where only a is
        // flagged, b makes it false and the load goes to the server.
        boolean allPackLoaded = true;

        String albums = AppSetting.getInstant(mContext).getAlbums();
        if (albums.length() > 0) {
            String[] albumNames = albums.split(",");
            if (albumNames != null && albumNames.length > 0) {
                for (String album : albumNames) {
                    if (album != null && album.length() > 0) {
                        if (!AppSetting.getInstant(mContext).getmSharedPreferences().getBoolean(album, false)) {
                            allPackLoaded = false;
                        }
                    }
                }
            }
        }

        // The database path needs all three: every album flagged, no pending list update, and at
        // least one stored row.
        if (allPackLoaded && !AppSetting.getInstant(mContext).isNeedUpdateWallpaperList() && wallpaperItems.size() > 0) {
            LoggerFactory.e("===============================================================================================");
            LoggerFactory.e("================================================= load from DAO ==============================================");
            LoggerFactory.e("===============================================================================================");
            // Cleared first: a recreated tab keeps this fragment's list and reads the rows again.
            listItems.clear();
            listItems.addAll(wallpaperItems);
            adapter.addAll(buildGroup(listItems));
            adapter.notifyDataSetChanged();
            if (listItems.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                // buildGroup always returns exactly one group, so index 0 is the only group to
                // expand.
                gridView.expandGroup(0);
            }

            if (loading.getVisibility() == View.VISIBLE && loading.getAnimation() != null) {
                loading.clearAnimation();
                loading.setVisibility(View.GONE);
            }
        } else {

            LoggerFactory.e("===============================================================================================");
            LoggerFactory.e("================================================= load from Internet ==============================================");
            LoggerFactory.e("===============================================================================================");
            // Every album name is passed on, flagged or not, because loadWallpaperPack skips the
            // flagged and empty ones itself.
            if (albums.length() > 0) {
                String[] albumNames = albums.split(",");
                if (albumNames != null && albumNames.length > 0) {
                    List<String> listPackage = Arrays.asList(albumNames);
                    loadWallpaperPack(listPackage);
                }
            }
            // No album or every album flagged: nothing is fetched, so loading ends here.
            if (allPackLoaded) {
                loading.clearAnimation();
                loading.setVisibility(View.GONE);
                isLoading = false;
            }

        }
    }


    /**
     * Handles the head of the list and keeps the tail in newAlbums. With ["a","b","c"] and a
     * flagged, it recurses at once on ["b","c"]; b is fetched, and ["c"] follows 10000 ms after
     * b's callback.
     */
    private void loadWallpaperPack(final List<String> albums) {
        if (albums == null || albums.size() == 0) {
            return;
        }


        try {

            final String packageName = albums.get(0);
            final List<String> newAlbums = new LinkedList<String>();
            if (albums.size() > 1) {
                newAlbums.addAll(albums.subList(1, albums.size()));
            }

            if (packageName != null && packageName.length() > 0) {
                if (!AppSetting.getInstant(mContext).getmSharedPreferences().getBoolean(packageName, false)) {
                    // If the fragment is detached, getActivity() is null and the exception is
                    // caught and logged, which ends the chain.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServerHelper.getInstance(getActivity()
                                    .getApplicationContext()).GetCMLockWallpaper(new ServerHelper.WallPaperCallback() {
                                @Override
                                public void onPictureLoaded(List<WallpaperItem> list) {
                                    // The spinner is hidden on the first callback, whether the
                                    // fetch succeeded or failed.
                                    if (loading.getVisibility() == View.VISIBLE && loading.getAnimation() != null) {
                                        loading.clearAnimation();
                                        loading.setVisibility(View.GONE);
                                    }

                                    if (list != null) {
                                        // Only the first pack to arrive into an empty list is
                                        // shuffled; later packs keep the server's order.
                                        if (listItems != null && listItems.size() == 0) {
                                            Collections.shuffle(list);
                                        }

                                        listItems.addAll(list);
                                        // buildGroup wraps the whole accumulated list, not just
                                        // this pack, so the adapter gets every item loaded so far
                                        // in one group.
                                        adapter.addAll(buildGroup(listItems));
                                    } else {
                                        // show no connection
                                        showNetworkError();
                                    }

                                    if (listItems.size() > 0) {
                                        gridView.setVisibility(View.VISIBLE);
                                        gridView.expandGroup(0);
                                    }

                                    wallpaperItemHelper.saveWallpapers(list);

                                    // The pack is flagged once its list arrived, so later loads
                                    // skip it; a failed fetch (null list) is tried again.
                                    AppSetting.getInstant(mContext).getmSharedPreferences().putBoolean(packageName, list != null);

                                    isLoading = false;


                                    // The next album is requested even after a failed fetch, so
                                    // one failure does not stop the remaining albums.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadWallpaperPack(newAlbums);
                                        }
                                    }, 10000);


                                }
                            }, packageName);
                        }
                    });
                } else {
                    loadWallpaperPack(newAlbums);
                }
            } else {
                loadWallpaperPack(newAlbums);
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }


    }

    /**
     * Copies every item, in iteration order, into a single GroupBase; an empty list still yields
     * one group with no items.
     */
    private List<GroupBase> buildGroup(List<WallpaperItem> list) {
        List<GroupBase> groups = new ArrayList<GroupBase>();
        Iterator<WallpaperItem> it = list.iterator();
        List<WallpaperItem> items = new ArrayList<WallpaperItem>();
        while (it.hasNext()) {
            WallpaperItem item = it.next();
            items.add(item);
        }
        GroupBase group = new GroupBase();
        group.items = items;
        groups.add(group);
        return groups;
    }

    /**
     * Leaves the spinner's animation and isLoading unchanged; only visibility is switched.
     */
    private void showNetworkError() {
        loading.setVisibility(View.GONE);
        network_error.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the application-wide memory cache when the system reports low memory.
        MyApplication.getInstance().clearMemoryCache();
    }

    /**
     * Runs on each connectivity broadcast: it hides the error view and reloads, or shows the list
     * again, when the network is back, and shows the error view when it is not.
     */
    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Utils.canAccessInternet(getActivity(), true)) {
                    network_error.setVisibility(View.GONE);
                    // A reload starts only when nothing has been loaded and no load is running.
                    // With items already present, the list is just made visible again.
                    if (listItems.size() == 0 && !isLoading) {
                        startLoading();
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showNetworkError();
                }
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
                // Any failure while handling the broadcast falls back to the error view.
                showNetworkError();
            }

        }
    }
}
