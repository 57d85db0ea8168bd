/*
 * Shows a sectioned grid of lock-screen pattern styles and stores the one the user picks.
 * onCreateView finds the grid, then initData builds the fixed LockStyle list, wraps
 * LockStyleGridAdapter in a SimpleSectionedGridAdapter with two headers and attaches it to the
 * grid; the ad area is then set up. Tapping a style calls changeLockStyle, which may first ask for
 * confirmation in a dialog. It writes the selected shape and the pattern flag to AppSetting and
 * opens TKCustomImageActivity for any style other than no-pattern. Then it redraws the grid so the
 * check mark follows the stored selection. The style list, the section list and the adapter are
 * fields shared by these steps.
 */
package com.telvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.TKCustomImageActivity;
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

/**
 * Style ids are stored through AppSetting.setSelectedShape and compared in getView to mark the
 * chosen cell.
 */
public class BitLockStyleFragment extends Fragment {
    /**
     * Ids 0 to 19 each appear once in lockStyleList, in ascending order after the no-pattern
     * entry.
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
     * Negative, so it stays apart from the pattern ids 0 to 19; choosing it turns pattern use off
     * in changeLockStyle.
     */
    public static final int LOCK_STYLE_NO_PATTERN = -1;

    Context mContext;
    private LayoutInflater mInflater;

    GridView gridLockStyle;

    LockStyleGridAdapter lockStyleGridAdapter;

    /**
     * After initData it holds 21 entries: the no-pattern entry at position 0 and ids 0 to 19 at
     * positions 1 to 20.
     */
    List<LockStyle> lockStyleList = new LinkedList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mInflater = inflater;
        // initView must run before initData, because initData hands gridLockStyle to the sectioned
        // adapter.
        View rootView = mInflater.inflate(R.layout.fragment_bit_lock_style, container, false);
        initView(rootView);
        initData();

        // The ads are set up in every case; the ad container is shown only when
        // Utils.canAccessInternet reports access.
        GoogleAdServices adsService = new GoogleAdServices();

        adsService.setViewParent(rootView);
        adsService.initAds(getActivity());
        if (Utils.canAccessInternet(getActivity(), true)) {
            rootView.findViewById(R.id.adsRelativeLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.adsRelativeLayout).setVisibility(View.GONE);
        }
        return rootView;
    }

    public void initView(View view) {
        gridLockStyle = (GridView) view.findViewById(R.id.gridLockStyle);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Header titles, read by index alongside mHeaderPositions.
     */
    private List<String> mHeaderNames = new LinkedList<String>();

    /**
     * Adapter positions where each header starts: the no-passcode header sits above position 0,
     * which holds only the no-pattern entry, and the passcode header sits above position 1,
     * covering the 20 pattern styles.
     */
    private Integer[] mHeaderPositions = {0, 1};

    private void initData() {
        // Names are added without clearing; the section loop reads only indexes 0 and 1, so names
        // added by a later call don't change the headers.
        mHeaderNames.add(getString(R.string.no_passcode));
        mHeaderNames.add(getString(R.string.have_passcode));

        lockStyleAds = new LockStyle(LOCK_STYLE_HEART_1
                , R.drawable.shap1_mark
                , R.drawable.shap1_border
                , R.drawable.shap1_center
                , true, "");
        lockStyleAds.setNativeAds(true);
        // Cleared first so a rebuilt view does not duplicate entries. Each entry passes its style
        // id, its mark, border and center drawables, a true flag, and the demo name that getView
        // turns into a preview URL.
        lockStyleList.clear();
        // The no-pattern entry reuses the first shape's drawables; only its id and demo name
        // differ.
        lockStyleList.add(new LockStyle(LOCK_STYLE_NO_PATTERN
                , R.drawable.shap1_mark
                , R.drawable.shap1_border
                , R.drawable.shap1_center
                , true, "demo0"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_HEART_1
                , R.drawable.shap1_mark
                , R.drawable.shap1_border
                , R.drawable.shap1_center
                , true, "demo1"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_POO
                , R.drawable.shap2_mark
                , R.drawable.shap2_border
                , R.drawable.shap2_center
                , true, "demo2"));
        // Drawable numbers do not follow id order here: RED_STAR uses the shap5 set and RED_STAR_2
        // below uses shap3.
        lockStyleList.add(new LockStyle(LOCK_STYLE_RED_STAR
                , R.drawable.shap5_mark
                , R.drawable.shap5_border
                , R.drawable.shap5_center
                , true, "demo3"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_POO_CIRCULAR
                , R.drawable.shap4_mark
                , R.drawable.shap4_border
                , R.drawable.shap4_center
                , true, "demo4"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_RED_STAR_2
                , R.drawable.shap3_mark
                , R.drawable.shap3_border
                , R.drawable.shap3_center
                , true, "demo5"));
        // From FLOWER on, every entry uses the first shape's center drawable with its own mark and
        // border.
        lockStyleList.add(new LockStyle(LOCK_STYLE_FLOWER
                , R.drawable.shap6_mark
                , R.drawable.shap6_border
                , R.drawable.shap1_center
                , true, "demo6"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_SQUARE
                , R.drawable.shap7_mark
                , R.drawable.shap7_border
                , R.drawable.shap1_center
                , true, "demo7"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_CIRCULAR
                , R.drawable.shap8_mark
                , R.drawable.shap8_border
                , R.drawable.shap1_center
                , true, "demo8"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_5_LINE
                , R.drawable.shap9_mark
                , R.drawable.shap9_border
                , R.drawable.shap1_center
                , true, "demo9"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_FLOWER_2
                , R.drawable.shap10_mark
                , R.drawable.shap10_border
                , R.drawable.shap1_center
                , true, "demo10"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_CLOUD
                , R.drawable.shap11_mark
                , R.drawable.shap11_border
                , R.drawable.shap1_center
                , true, "demo11"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_FLOWER_3
                , R.drawable.shap12_mark
                , R.drawable.shap12_border
                , R.drawable.shap1_center
                , true, "demo12"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_PAINT_DOT
                , R.drawable.shap13_mark
                , R.drawable.shap13_border
                , R.drawable.shap1_center
                , true, "demo13"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_SHAPE
                , R.drawable.shap14_mark
                , R.drawable.shap14_border
                , R.drawable.shap1_center
                , true, "demo14"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_SUN
                , R.drawable.shap15_mark
                , R.drawable.shap15_border
                , R.drawable.shap1_center
                , true, "demo15"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_HEART_2
                , R.drawable.shap16_mark
                , R.drawable.shap16_border
                , R.drawable.shap1_center
                , true, "demo16"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_HOPE_LEAF
                , R.drawable.shap17_mark
                , R.drawable.shap17_border
                , R.drawable.shap1_center
                , true, "demo17"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_TRIANGLE
                , R.drawable.shap18_mark
                , R.drawable.shap18_border
                , R.drawable.shap1_center
                , true, "demo18"));
        lockStyleList.add(new LockStyle(LOCK_STYLE_CIRCULAR_PAINT
                , R.drawable.shap19_mark
                , R.drawable.shap19_border
                , R.drawable.shap1_center
                , true, "demo19"));

        lockStyleList.add(new LockStyle(LOCK_STYLE_HEART_3
                , R.drawable.shap20_mark
                , R.drawable.shap20_border
                , R.drawable.shap1_center
                , true, "demo20"));

        // The sections are rebuilt from the two header arrays; each Section takes its first
        // adapter position and its title.
        lockStyleGridAdapter = new LockStyleGridAdapter(mContext);
        sections.clear();
        for (int i = 0; i < mHeaderPositions.length; i++) {
            sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions[i], mHeaderNames.get(i)));
        }

        // The sectioned adapter wraps the style adapter and adds a header row before each
        // section's first position; the grid is given the wrapper, not the style adapter.
        SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(mContext, lockStyleGridAdapter,
                R.layout.grid_item_header, R.id.header_layout, R.id.header);
        simpleSectionedGridAdapter.setGridView(gridLockStyle);
        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
        gridLockStyle.setAdapter(simpleSectionedGridAdapter);
    }

    LockStyle lockStyleAds;


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    private class StyleHolder {
        ImageView grid_item_cover;
        ImageView grid_item_activated;
        ImageView imvAds;
        ImageView adsIcon;
        TextView adsTitle;
        Button btnInstallAds;
    }

    /**
     * getView overwrites this base before it loads any preview for a style entry.
     */
    String rootDemoPath = "http://wallpapers.example/TK/WP/demo/";

    /**
     * Reads the enclosing fragment's lockStyleList directly, so changes show after
     * notifyDataSetChanged. getItem and getItemId return fixed values, so rows are bound by
     * position alone.
     */
    public class LockStyleGridAdapter extends BaseAdapter {
        private Context context;

        public List<LockStyle> getList() {
            return lockStyleList;
        }

        @Override
        public final int getCount() {
            return getList().size();
        }

        @Override
        public final Object getItem(final int position) {
            return null;
        }

        @Override
        public final long getItemId(final int position) {
            return 0;
        }

        private DisplayImageOptions defaultOptions;

        public LockStyleGridAdapter(Context context) {
            this.context = context;
            // Previews are cached on disk but not in memory, and a failed load shows the
            // cloud-download drawable.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true)
                    .showImageOnFail(R.drawable.ic_cloud_download)
                    .build();
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;

            StyleHolder holder;

            // A new row is inflated and its holder stored only when there is no view to recycle; a
            // recycled row reuses the holder in its tag.
            if (convertView == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_style_lock, parent, false);

                holder = new StyleHolder();
                holder.grid_item_cover = (ImageView) view.findViewById(R.id.grid_item_cover);
                holder.grid_item_activated = (ImageView) view.findViewById(R.id.grid_item_activated);
                holder.imvAds = (ImageView) view.findViewById(R.id.imvAds);
                holder.adsIcon = (ImageView) view.findViewById(R.id.adsIcon);
                holder.adsTitle = (TextView) view.findViewById(R.id.adsTitle);
                holder.btnInstallAds = (Button) view.findViewById(R.id.btnInstallAds);
                view.setTag(holder);
            } else {
                holder = (StyleHolder) convertView.getTag();
            }
            final LockStyle itemLockStyle = getList().get(position);
            // Both branches set the visibility of the cover and ad views, because a recycled row
            // may last have shown the other kind of entry.
            if (itemLockStyle.isNativeAds()) {
                holder.grid_item_cover.setVisibility(View.GONE);
                holder.grid_item_activated.setVisibility(View.GONE);
                holder.imvAds.setVisibility(View.VISIBLE);
                holder.adsIcon.setVisibility(View.VISIBLE);
                holder.adsTitle.setVisibility(View.VISIBLE);
                holder.btnInstallAds.setVisibility(View.VISIBLE);
                holder.adsTitle.setText(itemLockStyle.getAdTitle());

                // Falls back to a bundled icon when the ad has no bitmap.
                if (itemLockStyle.getAdIcon() != null) {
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

                rootDemoPath = "http://i958.photobucket.com/albums/ae67/sampleuser/WALLPAPER/Style/";

                // The preview URL is the base plus the demo name plus ".jpg"; for RED_STAR that is
                // the base followed by "demo3.jpg". A null or empty name loads nothing.
                if (itemLockStyle.getImageDemoPath() != null && itemLockStyle.getImageDemoPath().length() > 0) {
                    ImageLoader.getInstance().displayImage(rootDemoPath + itemLockStyle.getImageDemoPath() + ".jpg", holder.grid_item_cover, defaultOptions);
                }

                // The check mark shows when the stored shape equals this entry's id; with -1
                // stored, only the no-pattern cell is marked.
                if (AppSetting.getInstant(mContext).getSelectedShape() == itemLockStyle.getStyleId()) {
                    holder.grid_item_activated.setVisibility(View.VISIBLE);
                } else {
                    holder.grid_item_activated.setVisibility(View.GONE);
                }
                // The listener is replaced on each bind, so a recycled cell applies the style at
                // its current position.
                holder.grid_item_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeLockStyle(itemLockStyle.getStyleId());
                    }
                });
            }

            return view;
        }
    }

    /**
     * Filled by initData and passed to the sectioned adapter as an array.
     */
    private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<>();

    private void changeLockStyle(final int styleId) {
        // No-pattern asks the user to confirm removing the passcode; cancel does nothing, and OK
        // turns pattern use off, stores -1 and redraws the grid.
        if (styleId == LOCK_STYLE_NO_PATTERN) {
            Utils.showAlertDialogWithTwoButtons(getActivity(), getString(R.string.notice)
                    , getString(R.string.warning_to_remove_passcode_app_lock_screen)
                    , getString(R.string.cancel)
                    , getString(R.string.ok)
                    , new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {

                        }
                    }
                    , new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {
                            AppSetting.getInstant(getActivity()).setUsePattern(false);
                            AppSetting.getInstant(mContext).setSelectedShape(styleId);
                            lockStyleGridAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // Picking a pattern while pattern use is off asks for confirmation first; OK turns it
            // on, stores the id, opens the custom image screen and redraws the grid.
            if (!AppSetting.getInstant(mContext).isUsePattern()) {
                Utils.showAlertDialogWithTwoButtons(getActivity(), getString(R.string.notice)
                        , getString(R.string.warning_to_use_passcode)
                        , getString(R.string.cancel)
                        , getString(R.string.ok)
                        , new OneButtonAlertClickedListener() {
                            @Override
                            public void onButtonClicked(Context context) {

                            }
                        }
                        , new OneButtonAlertClickedListener() {
                            @Override
                            public void onButtonClicked(Context context) {
                                AppSetting.getInstant(getActivity()).setUsePattern(true);
                                AppSetting.getInstant(mContext).setSelectedShape(styleId);
                                startActivity(TKCustomImageActivity.getActivity(mContext));
                                lockStyleGridAdapter.notifyDataSetChanged();
                            }
                        });
            } else {
                // When pattern use is already on, the style is stored and the image screen opens
                // without a dialog.
                AppSetting.getInstant(mContext).setSelectedShape(styleId);
                startActivity(TKCustomImageActivity.getActivity(mContext));
                lockStyleGridAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Sends a HEAD request and returns true only for HTTP 200. Redirects count as false because
     * following them is turned off. Any exception, such as a malformed URL or no network, prints
     * its stack trace and returns false.
     */
    public static boolean exists(String urlName) {
        boolean result = false;
        try {
            // Relaxes the calling thread's StrictMode policy so the blocking request is allowed on
            // it; the relaxed policy stays in place after return.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // setFollowRedirects is static, so it changes the default for every HttpURLConnection
            // created later in the process.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(urlName).openConnection();
            con.setRequestMethod("HEAD");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = true;
            } else {
                result = false;
            }
            con.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the app-wide image memory cache when the system reports low memory.
        MyApplication.getInstance().clearMemoryCache();
    }
}
