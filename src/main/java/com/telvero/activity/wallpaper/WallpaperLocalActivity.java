/*
 * Shows the wallpapers saved in PicturePrefUtils as one expanded group and lets the user deselect,
 * delete or add pictures. Deleting removes the entry from preferences and the file from storage,
 * then sends the local ACTION_CHANGE_WALLPAPER broadcast. The Receiver is registered in onCreate
 * and unregistered in onDestroy, and it answers that broadcast by rebuilding the list from
 * preferences. Adding a picture opens the system content picker, and the chosen picture's Uri is
 * forwarded to SelectWallpaperModeActivity. Interstitial ads are loaded on resume and may be shown
 * when the user leaves through the toolbar or the back key.
 */
package com.telvero.activity.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.gms.ads.AdListener;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.adapter.WallpaperLocalAdapter;
import com.telvero.model.WallpaperItem;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperLocalActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int REQUEST_PICK = 22;
    GoogleAdServices googleAdServices;
    WallpaperLocalAdapter adapter;
    Context mContext;
    /**
     * Created along with the activity, so the same object is registered in onCreate and
     * unregistered in onDestroy.
     */
    Receiver receiver = new Receiver();
    PicturePrefUtils prefUtil;

    public static Intent getActivityInstance(Context context) {
        return new Intent(context, WallpaperLocalActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_local_wallpaper);
        prefUtil = new PicturePrefUtils(this);
        mContext = this;
        Utils.askStoragePermission(this);
        adapter = new WallpaperLocalAdapter(mContext);
        adapter.setWallpaperListener(new WallpaperLocalAdapter.WallpaperListener() {
            @Override
            public void onWallDeselected(WallpaperItem item) {
                // Entries are deselected by their savedPath, while removal from the saved list
                // goes by url.
                prefUtil.deselectImage(item.savedPath);
            }

            @Override
            public void onWallDelete(WallpaperItem item) {
                // The selection and saved entry are dropped first, so the broadcast below reloads
                // a list that no longer holds this item.
                prefUtil.deselectImage(item.savedPath);
                prefUtil.removeUrl(item.url);
                // savedPath is "file://" + path, so the file's path starts after the scheme.
                File file = new File(item.savedPath.substring(7));
                if (file.exists()) {
                    file.delete();
                }
                // This broadcast also reaches this activity's own Receiver, which refreshes the
                // adapter.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_CHANGE_WALLPAPER"));
            }

            @Override
            public void onLocalSelected() {
                // Any image type can be picked; the answer returns to onActivityResult under
                // REQUEST_PICK.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        ExpandableListView gridView = findViewById(R.id.listview);
        gridView.setAdapter(adapter);
        List<WallpaperItem> items = prefUtil.getWallItems();
        adapter.addAll(buildGroup(items));
        // Group 0 always exists because buildGroup returns exactly one group, even for an empty
        // list.
        gridView.expandGroup(0);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("ACTION_CHANGE_WALLPAPER"));
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        googleAdServices.initAdmobInterstial(this, 0);
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded interstitial, this branch finishes the activity only when the ad
                // is closed; without one it finishes at once. The other ad callbacks only call
                // through to the superclass.
                if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
                    googleAdServices.showIntertialAds();
                    googleAdServices.setAdInterstitialAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
        if (!Utils.canAccessInternet(WallpaperLocalActivity.this, true)) {
            googleAdServices.showAdmobBanner(false);
        } else {
            googleAdServices.showAdmobBanner(true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code is ignored.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, SelectWallpaperModeActivity.class);
            // The content Uri goes under EXTRA_LOCAL_WALLPAPER, which SelectWallpaperModeActivity
            // reads as a Uri first.
            intent.putExtra("EXTRA_LOCAL_WALLPAPER", data.getData());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through mContext, the same instance used to register, so later broadcasts no
        // longer reach this activity.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Wraps all items into a single group for the expandable list.
     */
    private List<GroupBase> buildGroup(List<WallpaperItem> items) {
        // Items are copied into a new list, so the group does not hold the list from prefUtil; an
        // empty input still gives one empty group.
        List<GroupBase> list = new ArrayList<GroupBase>();
        List<WallpaperItem> childItems = new ArrayList<WallpaperItem>();
        for (WallpaperItem item : items) {
            childItems.add(item);
        }

        GroupBase base = new GroupBase();
        base.items = childItems;
        list.add(base);
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests a fresh interstitial each time the activity resumes without one loaded.
        if (!googleAdServices.isInterstitialLoaded()) {
            googleAdServices.loadInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after super.onBackPressed starts closing the activity, and
        // only when already loaded; unlike the toolbar path, nothing waits for the ad to close.
        if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
            googleAdServices.showIntertialAds();
        }

    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads every item from preferences and hands the rebuilt single group to the
            // adapter.
            List<WallpaperItem> items = prefUtil.getWallItems();
            adapter.addAll(buildGroup(items));

        }
    }
}
