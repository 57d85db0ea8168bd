/*
 * Lets the user pick a lock pattern style from a sectioned grid: a no-passcode entry comes first,
 * then the patterned styles, each with a remote preview image and a marker on the style stored in
 * AppSetting. Tapping a preview goes through changeLockStyle, which may confirm with a dialog,
 * writes the use-pattern flag and selected shape to AppSetting, opens TKCustomImageActivity for
 * patterned styles and refreshes the grid. initData must run before the grid can show anything,
 * because it fills lockStyleList, which the inner adapter reads directly. Tapping the toolbar
 * leaves the screen, first showing an interstitial ad if one is loaded.
 */
package com.telvero.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.model.LockStyle;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.OneButtonAlertClickedListener;
import com.telvero.utils.Utils;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BitLockStyleActivity extends AppCompatActivity {
    Context mContext;
    GridView gridLockStyle;
    /**
     * These style ids are stored through AppSetting.setSelectedShape and compared with it in
     * getView to place the active marker, so changing a value means it no longer matches a choice
     * stored earlier. The ids run from 0 to 19 in list order after the no-pattern entry.
     */
    public static final int LOCK_STYLE_HEART_1 = 0;
    public static final int LOCK_STYLE_POO = 1;
    public static final int LOCK_STYLE_RED_STAR = 2;
    public static final int LOCK_STYLE_POO_CIRCULAR = 3;
    public static final int LOCK_STYLE_RED_STAR_2 = 4;
    public static final int LOCK_STYLE_FLOWER = 5;
    public static final int LOCK_STYLE_SQUARE = 6;
    public static final int LOCK_STYLE_CIRCULAR = 7;
    public static final int LOCK_STYLE_5_LINE = 8;
    public static final int LOCK_STYLE_FLOWER_2 = 9;
    public static final int LOCK_STYLE_CLOUD = 10;
    public static final int LOCK_STYLE_FLOWER_3 = 11;
    public static final int LOCK_STYLE_PAINT_DOT = 12;
    public static final int LOCK_STYLE_SHAPE = 13;
    public static final int LOCK_STYLE_SUN = 14;
    public static final int LOCK_STYLE_HEART_2 = 15;
    public static final int LOCK_STYLE_HOPE_LEAF = 16;
    public static final int LOCK_STYLE_TRIANGLE = 17;
    public static final int LOCK_STYLE_CIRCULAR_PAINT = 18;
    public static final int LOCK_STYLE_HEART_3 = 19;
    /**
     * This id marks the entry that turns the pattern off; changeLockStyle handles it on its own
     * path and clears the use-pattern flag.
     */
    public static final int LOCK_STYLE_NO_PATTERN = -1;


    /**
     * Backing list for LockStyleGridAdapter, which reads it by position; its order is the grid
     * order, and index 0 is the no-pattern entry.
     */
    List<LockStyle> lockStyleList = new LinkedList<>();
    LockStyleGridAdapter lockStyleGridAdapter;

    private List<String> mHeaderNames = new LinkedList<>();
    /**
     * Grid positions that get a header, matched by index with mHeaderNames: header 0 goes before
     * item 0 and header 1 before item 1, so the first section holds only the no-pattern entry and
     * the second holds the other twenty.
     */
    private Integer[] mHeaderPositions = {0, 1};
    private ArrayList<SimpleSectionedGridAdapter.Section> sections =
            new ArrayList<SimpleSectionedGridAdapter.Section>();

    LockStyle lockStyleAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bit_lock_style);
        mContext = this;
        gridLockStyle = (GridView) findViewById(R.id.gridLockStyle);
        initData();

        final GoogleAdServices googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        // Only the visibility of the ad container depends on connectivity; initAds has already
        // been called either way.
        if (Utils.canAccessInternet(this, true))
            findViewById(R.id.adsRelativeLayout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.adsRelativeLayout).setVisibility(View.GONE);
        // The toolbar is the way out: if an interstitial is loaded, the ad is shown and the
        // activity finishes when the ad is closed; otherwise it finishes at once.
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(googleAdServices!=null && googleAdServices.isInterstitialLoaded()) {
                    googleAdServices.showIntertialAds();
                    // The listener is attached after showIntertialAds returns; onAdClosed is the
                    // only override here that finishes the activity, while a load failure or
                    // leaving the app only calls the superclass.
                    googleAdServices.setAdInterstitialAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            BitLockStyleActivity.this.finish();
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
                    BitLockStyleActivity.this.finish();
                }
            }
        });

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    private void initData() {

        // The header names are added in the same order as mHeaderPositions, because the section
        // loop pairs them by index.
        mHeaderNames.add(getString(R.string.no_passcode));
        mHeaderNames.add(getString(R.string.have_passcode));

        lockStyleAds = new LockStyle(LOCK_STYLE_HEART_1
                , R.drawable.shap1_mark, R.drawable.shap1_border, R.drawable.shap1_center, true, "");
        lockStyleAds.setNativeAds(true);


        // The list is cleared first so that a second call does not add the styles twice.
        lockStyleList.clear();

        // Each LockStyle takes the style id, three drawable ids, a boolean and the preview name
        // that getImageDemoPath returns; getView appends that name to rootDemoPath with .jpg.
        lockStyleList.add(new LockStyle(LOCK_STYLE_NO_PATTERN
                , R.drawable.shap1_mark, R.drawable.shap1_border, R.drawable.shap1_center, true, "demo0"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_HEART_1
                , R.drawable.shap1_mark, R.drawable.shap1_border, R.drawable.shap1_center, true, "demo1"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_POO
                , R.drawable.shap2_mark, R.drawable.shap2_border, R.drawable.shap2_center, true, "demo2"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_RED_STAR
                , R.drawable.shap5_mark, R.drawable.shap5_border, R.drawable.shap5_center, true, "demo3"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_POO_CIRCULAR
                , R.drawable.shap4_mark, R.drawable.shap4_border, R.drawable.shap4_center, true, "demo4"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_RED_STAR_2
                , R.drawable.shap3_mark, R.drawable.shap3_border, R.drawable.shap3_center, true, "demo5"));

        // From this entry on, each style uses the shap1 center drawable instead of one of its own.
        lockStyleList.add(new LockStyle(LOCK_STYLE_FLOWER
                , R.drawable.shap6_mark, R.drawable.shap6_border, R.drawable.shap1_center, true, "demo6"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_SQUARE
                , R.drawable.shap7_mark, R.drawable.shap7_border, R.drawable.shap1_center, true, "demo7"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_CIRCULAR
                , R.drawable.shap8_mark, R.drawable.shap8_border, R.drawable.shap1_center, true, "demo8"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_5_LINE
                , R.drawable.shap9_mark, R.drawable.shap9_border, R.drawable.shap1_center, true, "demo9"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_FLOWER_2
                , R.drawable.shap10_mark, R.drawable.shap10_border, R.drawable.shap1_center, true, "demo10"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_CLOUD
                , R.drawable.shap11_mark, R.drawable.shap11_border, R.drawable.shap1_center, true, "demo11"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_FLOWER_3
                , R.drawable.shap12_mark, R.drawable.shap12_border, R.drawable.shap1_center, true, "demo12"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_PAINT_DOT
                , R.drawable.shap13_mark, R.drawable.shap13_border, R.drawable.shap1_center, true, "demo13"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_SHAPE
                , R.drawable.shap14_mark, R.drawable.shap14_border, R.drawable.shap1_center, true, "demo14"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_SUN
                , R.drawable.shap15_mark, R.drawable.shap15_border, R.drawable.shap1_center, true, "demo15"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_HEART_2
                , R.drawable.shap16_mark, R.drawable.shap16_border, R.drawable.shap1_center, true, "demo16"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_HOPE_LEAF
                , R.drawable.shap17_mark, R.drawable.shap17_border, R.drawable.shap1_center, true, "demo17"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_TRIANGLE
                , R.drawable.shap18_mark, R.drawable.shap18_border, R.drawable.shap1_center, true, "demo18"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_CIRCULAR_PAINT
                , R.drawable.shap19_mark, R.drawable.shap19_border, R.drawable.shap1_center, true, "demo19"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_HEART_3
                , R.drawable.shap20_mark, R.drawable.shap20_border, R.drawable.shap1_center, true, "demo20"));

        // SimpleSectionedGridAdapter wraps the plain grid adapter and inserts the header cells;
        // the GridView is given the wrapper, not lockStyleGridAdapter.
        lockStyleGridAdapter = new LockStyleGridAdapter(mContext);
        // Create sections before setting the adapter
        sections.clear();
        // Builds one Section per header position, here (0, no-passcode name) and (1, have-passcode
        // name); mHeaderNames needs at least as many entries as mHeaderPositions.
        for (int i = 0; i < mHeaderPositions.length; ++i) {
            sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions[i], mHeaderNames.get(i)));
        }

        SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
                mContext,
                lockStyleGridAdapter, R.layout.grid_item_header,
                R.id.header_layout, R.id.header);
        // setGridView comes before setSections and setAdapter; the sections are passed as an array
        // copied from the list.
        simpleSectionedGridAdapter.setGridView(gridLockStyle);
        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));

        gridLockStyle.setAdapter(simpleSectionedGridAdapter);
    }

    /**
     * Inner adapter over the outer lockStyleList; it keeps no list of its own, so changes to
     * lockStyleList show up after notifyDataSetChanged.
     */
    public class LockStyleGridAdapter extends BaseAdapter {

        private Context context;
        DisplayImageOptions defaultOptions;

        public List<LockStyle> getList() {
            return lockStyleList;
        }


        public LockStyleGridAdapter(Context context) {
            this.context = context;
            // Previews are cached on disk but not in memory, and a failed load shows the
            // cloud-download drawable instead.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.ic_cloud_download)
                    .build();
        }

        @Override
        public final int getCount() {
            // The count covers the styles only, because the sectioned wrapper adds the header
            // cells; getView indexes lockStyleList directly with position.
            return lockStyleList.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            StyleHolder holder;
            // A new cell is inflated and its child views are cached in a StyleHolder tag, while a
            // recycled cell reuses its tag. Because cells are reused, each branch below sets the
            // visibility of every view explicitly.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_style_lock, parent, false);
                holder = new StyleHolder();
                holder.grid_item_cover = (ImageView) convertView.findViewById(R.id.grid_item_cover);
                holder.grid_item_activated = (ImageView) convertView.findViewById(R.id.grid_item_activated);
                holder.imvAds = (ImageView) convertView.findViewById(R.id.imvAds);
                holder.adsIcon = (ImageView) convertView.findViewById(R.id.adsIcon);
                holder.adsTitle = (TextView) convertView.findViewById(R.id.adsTitle);
                holder.btnInstallAds = (Button) convertView.findViewById(R.id.btnInstallAds);
                convertView.setTag(holder);
            } else {
                holder = (StyleHolder) convertView.getTag();
            }

            final LockStyle itemLockStyle = lockStyleList.get(position);

            // Native ad cells hide the style cover and marker and show the ad views, using a
            // fallback icon when the item has no ad bitmap.
            if (itemLockStyle.isNativeAds()) {

                holder.grid_item_cover.setVisibility(View.GONE);
                holder.grid_item_activated.setVisibility(View.GONE);

                holder.imvAds.setVisibility(View.VISIBLE);
                holder.adsIcon.setVisibility(View.VISIBLE);
                holder.adsTitle.setVisibility(View.VISIBLE);
                holder.btnInstallAds.setVisibility(View.VISIBLE);

                holder.adsTitle.setText(itemLockStyle.getAdTitle());
                if(itemLockStyle.getAdIcon()!=null) {
                    holder.adsIcon.setImageBitmap(itemLockStyle.getAdIcon());
                } else {
                    holder.adsIcon.setImageResource(R.drawable.btn_musicwidget_m_bg_icon);
                }
            } else {

                holder.grid_item_cover.setVisibility(View.VISIBLE);

                holder.imvAds.setVisibility(View.GONE);
                holder.adsIcon.setVisibility(View.GONE);
                holder.adsTitle.setVisibility(View.GONE);
                holder.btnInstallAds.setVisibility(View.GONE);

                // This line replaces the field's declared value each time a style cell is drawn,
                // so previews always load from the root set here. For example, the name demo3
                // loads root + demo3.jpg; a null or empty name loads nothing and leaves the cover
                // image as it was.
                rootDemoPath = "http://i958.photobucket.com/albums/ae67/exampleuser/WALLPAPER/Style/";
                if (itemLockStyle.getImageDemoPath() != null && itemLockStyle.getImageDemoPath().length() > 0) {
                    ImageLoader.getInstance().displayImage(rootDemoPath + itemLockStyle.getImageDemoPath() + ".jpg", holder.grid_item_cover, defaultOptions);
                }

                // The marker shows only on the style whose id equals the stored selected shape;
                // when -1 is stored, that is the no-pattern entry.
                if (AppSetting.getInstant(mContext).getSelectedShape() == itemLockStyle.getStyleId()) {
                    holder.grid_item_activated.setVisibility(View.VISIBLE);
                } else {
                    holder.grid_item_activated.setVisibility(View.GONE);
                }

                // A new listener is set on every bind, so a recycled cover always acts on the
                // style now at this position.
                holder.grid_item_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeLockStyle(itemLockStyle.getStyleId());
                    }
                });
            }

            return convertView;
        }

        private class StyleHolder {
            ImageView grid_item_cover;
            ImageView grid_item_activated;
            ImageView imvAds;
            ImageView adsIcon;
            TextView adsTitle;
            Button btnInstallAds;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void changeLockStyle(final int styleId) {
        // There are three paths. Turning the pattern off asks first, then clears the flag and
        // stores -1. Choosing a style while the pattern is off asks first, then turns it on,
        // stores the style and opens TKCustomImageActivity. Choosing a style while the pattern is
        // on skips the dialog. The Cancel listeners do nothing, so cancelling changes no setting.
        if (styleId == LOCK_STYLE_NO_PATTERN) {
            Utils.showAlertDialogWithTwoButtons(mContext,
                    getString(R.string.notice),
                    getString(R.string.warning_to_remove_passcode_app_lock_screen),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {

                        }
                    },
                    new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {

                            AppSetting.getInstant(mContext).setUsePattern(false);
                            AppSetting.getInstant(mContext).setSelectedShape(styleId);
                            // Redraws the grid so the active marker moves to the newly stored
                            // style.
                            lockStyleGridAdapter.notifyDataSetChanged();
                        }
                    });
        } else {

            if (!AppSetting.getInstant(mContext).isUsePattern()) {
                Utils.showAlertDialogWithTwoButtons(mContext,
                        getString(R.string.notice),
                        getString(R.string.warning_to_use_passcode),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        new OneButtonAlertClickedListener() {
                            @Override
                            public void onButtonClicked(Context context) {

                            }
                        },
                        new OneButtonAlertClickedListener() {
                            @Override
                            public void onButtonClicked(Context context) {

                                AppSetting.getInstant(mContext).setUsePattern(true);
                                AppSetting.getInstant(mContext).setSelectedShape(styleId);
                                // The shape is stored before TKCustomImageActivity is opened, and
                                // then the grid is refreshed to move the marker.
                                startActivity(TKCustomImageActivity.getActivity(mContext));
                                lockStyleGridAdapter.notifyDataSetChanged();
                            }
                        });
            } else {
                AppSetting.getInstant(mContext).setSelectedShape(styleId);
                startActivity(TKCustomImageActivity.getActivity(mContext));
                lockStyleGridAdapter.notifyDataSetChanged();
            }


        }
    }


    /**
     * Sends a HEAD request and returns true only for HTTP 200; any exception, such as a malformed
     * URL or no network, gives false.
     */
    public static boolean exists(String urlName) {
        boolean result = false;
        try {
            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // the blocking request does not trigger the network-on-main-thread check; the new
            // policy stays in place after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // This is a static setting, so it applies to HttpURLConnection objects created later
            // anywhere in the process; with redirects off, a redirect reports its 3xx code and the
            // method returns false.
            HttpURLConnection.setFollowRedirects(false);

            HttpURLConnection con =
                    (HttpURLConnection) new URL(urlName).openConnection();
            con.setRequestMethod("HEAD");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = true;
            }
            con.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is only the initial value; getView overwrites the field before it is first read.
     */
    String rootDemoPath = "http://assets.example/TK/WP/demo/";

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Also clears the application's shared memory cache; the preview options here already skip
        // the memory cache.
        MyApplication.getInstance().clearMemoryCache();
    }
}
