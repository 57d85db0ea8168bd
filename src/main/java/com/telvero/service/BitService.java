/*
 * Fetches remote JSON configuration, caches it in app-private files, and turns it into an update
 * prompt, stored ad IDs and lists of promoted apps. The three instance loaders each post a delayed
 * job on a caller-supplied Handler, and that job starts a background ServiceDownloader. The
 * downloader reports back through OnDownloadCompleted, which either re-parses the version file on
 * the stored handler or announces popup-ad data on the default EventBus. The static readers parse
 * the cached files on demand and drop any promoted app found in the static installed-apps list,
 * which the constructor fills asynchronously. PopupAds shows one promoted app in a dialog that
 * links to its store page.
 */
package com.telvero.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.applock.MyConstants;
import com.telvero.model.AppExchange;
import com.telvero.model.BusEvent;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.RandomUtil;
import com.telvero.utils.ServiceDownloader;
import com.telvero.utils.Utils;
import com.telvero.view.autofit.AutofitHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances share the static installed-apps list and load task, so building a second BitService
 * restarts the installed-apps load for all of them.
 */
public class BitService implements ServiceDownloader.OnDownloadCompletedListener {
    /**
     * Only one listener is kept, so setting another replaces it; it is called from checkVersion,
     * which runs on the thread of whichever handler was last given to a loader.
     */
    OnBitServiceListener mOnBitServiceListener;

    public void setOnBitServiceListener(final OnBitServiceListener listener) {
        mOnBitServiceListener = listener;
    }

    /**
     * This is the process-wide default bus; OnDownloadCompleted posts the popup-ads event on it
     * from the download thread.
     */
    private EventBus bus = EventBus.getDefault();

    private Context mContext = null;

    /**
     * Task type handed to the installed-apps load in loadInstallApp.
     */
    public final static int TYPE_USER_APP_MANAGER = 0;
    /**
     * Job names are passed to ServiceDownloader and come back to OnDownloadCompleted, which
     * matches them ignoring case, so each download is routed by the name it was started with.
     */
    public static String JOB_UPGRADE = "JOB_UPGRADE";
    public static String JOB_APP_EXCHANGE = "JOB_APP_EXCHANGE";
    public static String JOB_POPUP_ADS = "JOB_POPUP_ADS";
    public static String JOB_HOMEPAGE = "JOB_HOMEPAGE";
    public static String JOB_LOCALIZE = "JOB_LOCALIZE";
    public static String GITHUB = "raw.githubusercontent.com";
    public static String GIT_ACCOUNT = "/example-account";
    public static String GIT_PROJECT = "asdasdasDasdasF45WTGSGDFGDS/master";
    public static String HTTPS = "https:";
    public static String DOT_JSON = ".json";
    public static String Domain = "config-host.example";
    public static String TKFolder = "TK";
    public static String HTTP= "http:";
    public static String Slash = "/";
    public static String WPFolder = "WP";

    /**
     * Read once, when the object is built; checkVersion uses it to pick the Vietnamese update
     * message when the language is vi and the English message otherwise.
     */
    private String mLocale = Locale.getDefault().getLanguage();

    /**
     * Joins the scheme, two slashes, the host and the account path into a base address that ends
     * with a slash.
     */
    public static String getGitHub() {
        return HTTPS + Slash + Slash + GITHUB + GIT_ACCOUNT + Slash;
    }

    /**
     * Shared by all instances and replaced wholesale when a load succeeds; it stays null until the
     * first successful load.
     */
    private static List<AppInfo> installedApps = null;
    /**
     * Set true when a load starts and false when it ends, whether it succeeded or failed.
     */
    private static boolean isAppLoading = true;

    /**
     * When the stored count sum is 0 or 1, the installed-apps scan waits 30 seconds on a Handler
     * of the calling thread, so that thread needs a Looper; otherwise the scan starts at once.
     */
    public BitService(Context context) {
        super();
        mContext = context;

        if (AppSetting.getInstant(context).getCountSum() <= 1) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInstallApp(mContext);
                }
            }, 30000);
        } else
            loadInstallApp(mContext);
    }

    /*
    check new version
     */
    Handler mhandler;
    /**
     * Created once with the object, so every day-of-year check below uses the day on which this
     * BitService was built, not the day the job runs.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * The Handler is kept in mhandler and later posts checkVersion and the update dialog, so its
     * thread must be able to show dialogs. After delayTime ms the job downloads the version file
     * in a new thread if the stored day differs from today, and otherwise parses the cached file
     * at once.
     */
    public void checkNewVersion(Handler handler, final String file, int delayTime) {
        LoggerFactory.d("BitService", "checkNewVersion... at+" + file);
        try {
            mhandler = handler;
            mhandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // download at most once per day, otherwise use the cached file
                    if (AppSetting.getInstant(mContext).getLastUpdateData() != mCalendar.get(Calendar.DAY_OF_YEAR)) {
                        // The day is stored before the download starts, so a second call on the
                        // same day reads the cache even while the first download is still running;
                        // only a BitDownloadException resets it to 0 so the next call retries.
                        AppSetting.getInstant(mContext).setLastUpdateData(mCalendar.get(Calendar.DAY_OF_YEAR));
                        Thread threadDownload = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ServiceDownloader downloader = new ServiceDownloader();
                                    downloader.setOnDownloadCompletedListener(BitService.this);
                                    // MODE_PRIVATE replaces any earlier contents of the version
                                    // file rather than appending to it.
                                    downloader.DownloadFromUrl(
                                            JOB_UPGRADE,
                                            file,
                                            mContext.openFileOutput(ServiceDownloader.fileNewAppVersion,
                                                    Context.MODE_PRIVATE));
                                } catch (FileNotFoundException e) {
                                    // A missing file only logs here and leaves today's day stored,
                                    // so no retry happens until the day changes.
                                    LoggerFactory.logStackTrace(e);
                                } catch (ServiceDownloader.BitDownloadException e) {
                                    // reset state to download next time.
                                    AppSetting.getInstant(mContext).setLastUpdateData(0);
                                }
                            }
                        });
                        threadDownload.start();
                    } else {
                        checkVersion();
                    }
                }
            }, delayTime);
        } catch (Exception | OutOfMemoryError e) {
            // Only errors raised while posting are caught here; failures inside the delayed job
            // surface on the handler or download thread.
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * A null name matches no branch. The exchange, localize and homepage names are matched but do
     * nothing; the exchange file is read only when loadAppExchange(Context) is called.
     */
    @Override
    public void OnDownloadCompleted(String jobName) {
        if (jobName != null && jobName.equalsIgnoreCase(BitService.JOB_UPGRADE)) {
            // This runs on the download thread; the file is parsed on the handler's thread, as on
            // a same-day check, because the listener and the update dialog need a Looper.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVersion();
                }
            });
        } else if (jobName != null && jobName.equalsIgnoreCase(JOB_LOCALIZE)) {

        } else if (jobName != null && jobName.equalsIgnoreCase(JOB_HOMEPAGE)) {

        } else if (jobName != null && jobName.equalsIgnoreCase(JOB_APP_EXCHANGE)) {

        } else if (jobName != null && jobName.equalsIgnoreCase(JOB_POPUP_ADS)) {
            // The event carries only the job name; the data stays in the popup-ads file, which
            // loadPopupAds(Context) reads.
            BusEvent busEvent = new BusEvent();
            busEvent.setName(JOB_POPUP_ADS);
            bus.post(busEvent);
        }
    }

    /*
    Check version code to Update
     */

    private void checkVersion() {
        // Reads the whole cached version file, finds the entry for this app's package and acts on
        // it. A missing file leaves fIn null, and that case or an empty file returns without any
        // listener call.
        FileInputStream fIn = null;
        try {
            fIn = mContext.openFileInput(ServiceDownloader.fileNewAppVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fIn != null && fIn.available() > 0) {
                BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
                String aDataRow = "";
                String aBuffer = "";
                // Lines are joined with no separator, which JSON tolerates because line breaks
                // there are only whitespace.
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer += aDataRow;
                }

                myReader.close();
                fIn.close();

                LoggerFactory.d(aBuffer);

                // A file holding only line breaks gives an empty buffer and also returns without
                // any listener call.
                if (aBuffer == null || aBuffer.length() == 0)
                    return;

                // The stored code is only a fallback for when the package manager cannot find this
                // package; for example, a stored 9 and an installed 10 give 10.
                int vCodeCurrent = AppSetting.getInstant(mContext).getVersionCode();
                try {
                    vCodeCurrent = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    LoggerFactory.logStackTrace(e);
                }
                LoggerFactory.d("current app version code " + vCodeCurrent);
                // JSON Response Read
                JSONObject root = new JSONObject(aBuffer);
                LoggerFactory.d(root.toString());
                try {

                    // A missing AppUpdate object or values array throws a JSONException that is
                    // caught below, after which the raw text is still saved as config.
                    JSONObject appUpdate = root.getJSONObject("AppUpdate");
                    JSONArray values = appUpdate.getJSONArray("values");
                    // Entries are scanned in order, and entries that are not objects or whose
                    // package name differs, ignoring case, are skipped.
                    for (int i = 0; i < values.length(); i++) {
                        JSONObject appUpdateItem = values.optJSONObject(i);
                        if (appUpdateItem != null
                                && appUpdateItem.optString("appPackageName") != null
                                && appUpdateItem
                                .optString("appPackageName")
                                .equalsIgnoreCase(
                                        MyConstants.MY_PACKAGE_NAME)) {
                            LoggerFactory
                                    .e(">>>>>>>AppUpdateItem MAPPING SELF APP<<<<<<<<<",
                                            appUpdateItem.toString());

                            // optString gives an empty string for a missing adId, so the length
                            // checks keep earlier stored IDs rather than blanking them.
                            if (appUpdateItem
                                    .optJSONObject("appAdmobBanner") != null) {
                                String bannerID = appUpdateItem
                                        .optJSONObject("appAdmobBanner")
                                        .optString("adId");
                                if (bannerID.length() > 0) {
                                    AppSetting.getInstant(mContext).setAdsBannerId(bannerID);
                                }
                            }
                            if (appUpdateItem
                                    .optJSONObject("appAdmobInter") != null) {
                                String interstitialId = appUpdateItem
                                        .optJSONObject("appAdmobInter")
                                        .optString("adId");
                                if (interstitialId.length() > 0) {
                                    AppSetting.getInstant(mContext).setAdsInterId(interstitialId);
                                }
                            }
                            // A missing app ID likewise reads as empty and leaves the stored one
                            // untouched.
                            String admobId = appUpdateItem
                                    .optString("appAdmobAppid");
                            if (admobId.length() > 0) {
                                AppSetting.getInstant(mContext).setAdmobAppId(admobId);
                            }

                            // getJSONObject throws if appVersion is missing, which ends the scan
                            // and jumps to the catch below; a missing appVersionInt reads as 0 and
                            // never triggers an update.
                            int appVersionInt = appUpdateItem
                                    .getJSONObject("appVersion").optInt(
                                            "appVersionInt");

                            // This reads the same field as appVersionInt. The stored wallpaper
                            // version is only raised here: a stored 5 and a read 7 store 7, while
                            // a read 3 keeps 5.
                            int wallpaperVersion = appUpdateItem.getJSONObject(
                                    "appVersion").optInt("appVersionInt");
                            String messageVietnam = appUpdateItem
                                    .getJSONObject("appVersion").optString(
                                            "updateMessageVietnam");
                            String messageEnglish = appUpdateItem
                                    .getJSONObject("appVersion").optString(
                                            "updateMessageEnglish");
                            final String appPackage = appUpdateItem
                                    .optString("appPackageName");
                            // An empty or missing album keeps the stored albums.
                            String albums = appUpdateItem
                                    .optString("album");
                            if (albums != null
                                    && albums.length() > 0)
                                AppSetting.getInstant(mContext).setAlbums(albums);

                            LoggerFactory
                                    .e("Check new Wallpaper version:"
                                            + wallpaperVersion);
                            if (wallpaperVersion > AppSetting.getInstant(mContext).getWallpaperVersion())
                                AppSetting.getInstant(mContext).setWallpaperVersion(wallpaperVersion);

                            // For example, appVersionInt 12 against an installed 10 sets the flag
                            // and schedules the dialog, while 10 against 10 clears it; if no entry
                            // matches this package, the flag keeps its old value.
                            if (appVersionInt > vCodeCurrent) {
                                AppSetting.getInstant(mContext).setNeedUpdateApp(true);
                                String updateMessage = "";
                                if (mLocale.equalsIgnoreCase("vi") || mLocale.equalsIgnoreCase("vi_VN"))
                                    updateMessage = messageVietnam;
                                else
                                    updateMessage = messageEnglish;
                                // The builder is made with mContext, and show() runs on mhandler's
                                // thread.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle(R.string.str_update);
                                builder.setMessage(updateMessage);
                                builder.setPositiveButton(R.string.btn_update,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    // Opens the store app's page for the package named
                                                    // in the entry; if starting it throws, for example
                                                    // when no app handles that scheme, the web store
                                                    // page is opened instead.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("market://details?id=" + appPackage));
                                                    mContext.startActivity(intent);
                                                } catch (Exception | OutOfMemoryError e) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                                                    mContext.startActivity(intent);
                                                }
                                                dialog.cancel();
                                            }
                                        });
                                builder.setNegativeButton(R.string.btn_late,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                // The dialog appears one second later, after the listener below
                                // has already been told about the new version.
                                mhandler.postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                if (builder != null)
                                                    builder.show();
                                            }
                                        }, 1000);
                                if (mOnBitServiceListener != null) {
                                    mOnBitServiceListener.onNewVersion(true);
                                }
                                // Returning here stops the scan, skips saving the config and
                                // onConfigLoaded, and still runs the finally block that closes the
                                // stream; callers see only onNewVersion(true).
                                return;
                            } else {
                                AppSetting.getInstant(mContext).setNeedUpdateApp(false);
                            }

                        }
                    }
                } catch (JSONException e) {
                    LoggerFactory.logStackTrace(e);
                }
                // Reached when no newer version was found or the update JSON was incomplete; the
                // whole raw text is then stored in AppSetting as the config.
                AppSetting.getInstant(mContext).setAppConfigData(aBuffer);
                if (mOnBitServiceListener != null) {
                    mOnBitServiceListener.onConfigLoaded(true);
                }
            } else {
                return;
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        } finally {
            // An empty file or a read error skips the close above; the stream is closed here.
            try {
                if (fIn != null) fIn.close();
            } catch (IOException e) {
            }
        }
        // Reached after a parse that found no update and after any caught exception, but not after
        // the early returns for a missing or empty file.
        if (mOnBitServiceListener != null)
            mOnBitServiceListener.onNewVersion(false);
    }

    /*
    App Exchange
     */

    public void loadAppExchange(Handler handler, final String file, int delayTime) {
        // Uses the same daily gate as checkNewVersion, but with its own stored day and no parsing
        // afterwards. It also replaces mhandler, so a later version download posts checkVersion to
        // this handler.
        LoggerFactory.d("BitService", "loadAppExchange... " + file);
        mhandler = handler;
        mhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // download at most once per day
                if (AppSetting.getInstant(mContext).getLastUpdateAppExchange() != mCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // Stored before downloading, and reset to 0 only on a BitDownloadException so
                    // that the next call retries.
                    AppSetting.getInstant(mContext).setLastUpdateAppExchange(mCalendar.get(Calendar.DAY_OF_YEAR));
                    Thread threadDownload = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ServiceDownloader downloader = new ServiceDownloader();
                                downloader.setOnDownloadCompletedListener(BitService.this);
                                downloader.DownloadFromUrl(
                                        JOB_APP_EXCHANGE
                                        , file
                                        , mContext.openFileOutput(ServiceDownloader.fileAppExchange,
                                                Context.MODE_PRIVATE));
                            } catch (FileNotFoundException e) {
                                LoggerFactory.logStackTrace(e);
                            } catch (ServiceDownloader.BitDownloadException e) {
                                // reset state to download next time.
                                AppSetting.getInstant(mContext).setLastUpdateAppExchange(0);
                            }
                        }
                    });
                    threadDownload.start();
                }
            }
        }, delayTime);
    }

    /**
     * Unlike the other loaders it has no daily check: it records today's day but downloads on
     * every call, and completion posts a bus event rather than parsing anything.
     */
    public void loadPopupAds(Handler handler, final String file, int delayTime) {
        try {
            LoggerFactory.e("BitService"
                    , "loadPopupAds... " + file);
            mhandler = handler;
            mhandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    AppSetting.getInstant(mContext).setLastUpdatePopupAds(mCalendar.get(Calendar.DAY_OF_YEAR));
                    Thread threadDownload = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ServiceDownloader downloader = new ServiceDownloader();
                                downloader.setOnDownloadCompletedListener(BitService.this);
                                downloader
                                        .DownloadFromUrl(
                                                JOB_POPUP_ADS
                                                , file
                                                , mContext
                                                        .openFileOutput(
                                                                ServiceDownloader.fileMainProduct,
                                                                Context.MODE_PRIVATE));
                            } catch (FileNotFoundException e) {
                                LoggerFactory.logStackTrace(e);
                            } catch (ServiceDownloader.BitDownloadException e) {
                                // reset state to download next time.
                                AppSetting.getInstant(mContext).setLastUpdatePopupAds(0);
                            }
                        }
                    });
                    threadDownload.start();
                }
            }, delayTime);
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Missing string fields become empty strings and missing numbers become 0 through optString
     * and optInt. A missing or unreadable file gives an empty list because the exception is only
     * logged, and a failure part-way through values keeps the entries added before it.
     */
    public static List<AppExchange> loadAppExchange(Context context) {
        List<AppExchange> appList = new LinkedList<>();
        try {
            FileInputStream fIn = context.openFileInput(ServiceDownloader.fileAppExchange);
            if (fIn != null || fIn.available() > 0) {
                BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
                String aDataRow = "";
                String aBuffer = "";
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer += aDataRow;
                }
                // Trimming makes a file of only spaces count as empty, so no JSONObject is built
                // from it.
                aBuffer = aBuffer.trim();
                myReader.close();
                fIn.close();

                if (!aBuffer.isEmpty() && aBuffer.length() > 0) {
                    JSONObject root = new JSONObject(aBuffer);
                    JSONObject appExchange = root.getJSONObject("AppExchange");
                    if (appExchange != null) {
                        if (appExchange.getJSONArray("values") != null) {
                            JSONArray values = appExchange.getJSONArray("values");
                            appList.clear();
                            for (int i = 0; i < values.length(); i++) {
                                JSONObject appObject = values.getJSONObject(i);
                                appList.add(new AppExchange(
                                        appObject.optString("name"),
                                        appObject.optString("nameVi"),
                                        appObject.optString("des"),
                                        appObject.optString("desVi"),
                                        appObject.optString("value"),
                                        appObject.optString("image"),
                                        appObject.optInt("pin"),
                                        appObject.optInt("priority")
                                ));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

        // The list is filtered in place and returned; entries for installed apps are dropped only
        // once the installed-apps scan has finished with a non-empty result.
        return filterInstalledApp(appList);
    }

    /**
     * Same parsing as loadAppExchange(Context), but on the popup-ads file and its MainProduct root
     * object.
     */
    public static List<AppExchange> loadPopupAds(Context context) {
        List<AppExchange> appList = new LinkedList<>();
        try {
            FileInputStream fIn = context.openFileInput(ServiceDownloader.fileMainProduct);
            if (fIn != null || fIn.available() > 0) {
                BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
                String aDataRow = "";
                String aBuffer = "";
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer += aDataRow;
                }
                aBuffer = aBuffer.trim();
                myReader.close();
                fIn.close();

                if (!aBuffer.isEmpty() && aBuffer.length() > 0) {
                    JSONObject root = new JSONObject(aBuffer);
                    JSONObject mainProduct = root.getJSONObject("MainProduct");
                    if (mainProduct != null) {
                        if (mainProduct.getJSONArray("values") != null) {
                            JSONArray values = mainProduct.getJSONArray("values");
                            appList.clear();
                            for (int i = 0; i < values.length(); i++) {
                                JSONObject appObject = values.getJSONObject(i);
                                appList.add(new AppExchange(
                                        appObject.optString("name"),
                                        appObject.optString("nameVi"),
                                        appObject.optString("des"),
                                        appObject.optString("desVi"),
                                        appObject.optString("value"),
                                        appObject.optString("image"),
                                        appObject.optInt("pin"),
                                        appObject.optInt("priority")
                                ));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

        return filterInstalledApp(appList);
    }

    /************************************************************************************************************/
    /** HELPER METHODS */
    /************************************************************************************************************/
    public static List<AppExchange> filterInstalledApp(List<AppExchange> listAds) {
        // Removes from listAds, in place, every ad whose package name equals an installed app's
        // ignoring case, and returns the same list. While the installed list is unloaded or empty,
        // getInstallApp gives null and the ads come back unchanged. Example: with ads a, b, c and
        // b installed, removing index 1 shifts c into it, j drops to 0, and the loop's j++ checks
        // c at index 1.
        List<AppInfo> listInstallApp = BitService.getInstallApp();
        if (listAds != null && listAds.size() > 0) {
            if (listInstallApp != null && listInstallApp.size() > 0) {
                for (int i = 0; i < listInstallApp.size(); i++) {
                    for (int j = 0; j < listAds.size(); j++) {
                        if (listAds.get(j).getPackageName().equalsIgnoreCase(listInstallApp.get(i).packageName)) {
                            // The next ad moves into index j, so j is checked again.
                            listAds.remove(j);
                            j = j - 1;
                        }
                    }
                }
            }
        }
        return listAds;
    }

    /**
     * Installed apps loading
     */
    private static LoadAppsTask mLoadAppsTask;
    private static TaskMessage mLoadAppsTaskParam;

    private static void loadInstallApp(Context context) {
        // Each call starts a fresh load with a new TYPE_USER_APP_MANAGER parameter, stored
        // statically for startLoadAppsTask.
        mLoadAppsTaskParam = new TaskMessage(TYPE_USER_APP_MANAGER, false);
        startLoadAppsTask(context);
    }

    private static void stopLoadAppsTask() {
        if (mLoadAppsTask != null) {
            // Any earlier task is asked to cancel before a new one replaces it in mLoadAppsTask.
            mLoadAppsTask.cancel(false);
        }
    }

    private static void startLoadAppsTask(Context context) {
        stopLoadAppsTask();
        isAppLoading = true;
        LoggerFactory.d("SSAService startLoadAppsTask()");
        mLoadAppsTask = new LoadAppsTask(context, new AsyncTaskCallback<Pair<Integer, Integer>, List<AppInfo>>() {
            @Override
            public void onTaskProgress(int code, Pair<Integer, Integer> progress) {
            }

            @Override
            public void onTaskSuccess(int code, List<AppInfo> result) {
                // The result is copied into a fresh list that replaces the shared one; an empty
                // result makes getInstallApp return null, just as before loading.
                isAppLoading = false;
                installedApps = new LinkedList<>();
                installedApps.clear();
                installedApps.addAll(result);
            }

            @Override
            public void onTaskFailure(int code, Throwable error) {
                LoggerFactory.d("SSAService LoadApps onTaskFailure()");
                // A failed load keeps whatever list a previous load produced.
                isAppLoading = false;
            }
        });
        mLoadAppsTask.start(mLoadAppsTaskParam);
    }

    public static List<AppInfo> getInstallApp() {
        // Returns the shared list itself, not a copy. It returns null both before loading and when
        // no apps were found, so callers cannot tell these cases apart.
        if (installedApps != null && installedApps.size() > 0) {
            return installedApps;
        } else
            return null;
    }

    /**
     * Interface callback
     */
    public interface OnBitServiceListener {
        /**
         * Called with true when the matched entry has a higher version code than the installed
         * app, and with false after a parse that found no update or after a caught error.
         */
        public void onNewVersion(boolean available);

        /**
         * Called with true only after the raw config text has been stored; it is not called when
         * an update is found or when the file is missing or empty.
         */
        public void onConfigLoaded(boolean success);
    }

    /**
     * AdsPopup Dialog
     */
    public static class PopupAds extends Dialog {

        Context mContext;
        ImageButton btnCancel;
        Button btnOk;
        TextView adDescription;
        ImageView adIcon;
        AppExchange mAppExchange;
        DisplayImageOptions defaultOptions;

        /**
         * Returns a new dialog on every call; nothing is shared between instances.
         */
        public static PopupAds getInstance(Context context, AppExchange appInfo) {
            return new PopupAds(context, appInfo);
        }

        /**
         * The image options cache the icon on disk but not in memory. No views exist yet; they are
         * looked up in onCreate.
         */
        public PopupAds(Context context, AppExchange appInfo) {
            super(context);
            this.mContext = context;
            this.mAppExchange = appInfo;
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView, or the framework
            // throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_ads);

            btnCancel = (ImageButton) findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btnOk = (Button) findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button and the icon both dismiss first and then open the store page for
                    // the ad's package.
                    dismiss();
                    Utils.openAppInStore(getContext(), mAppExchange.getPackageName());
                }
            });

            // The button text is the btn_install_app entry at the index returned by
            // RandomUtil.randomNumber(5), so the array needs an entry for every value that call
            // can return.
            String[] btnInstallTitle = mContext.getResources().getStringArray(R.array.btn_install_app);
            btnOk.setText(btnInstallTitle[RandomUtil.randomNumber(5)]);

            adDescription = (TextView) findViewById(R.id.adDescription);
            adIcon = (ImageView) findViewById(R.id.adIcon);
            adIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    Utils.openAppInStore(getContext(), mAppExchange.getPackageName());
                }
            });

            adDescription.setText(mAppExchange.getDes());
            AutofitHelper.create(adDescription);
            // Without a photo address the icon view keeps whatever the layout gives it.
            if (mAppExchange.getPhoto() != null && !mAppExchange.getPhoto().isEmpty()) {
                ImageLoader.getInstance().displayImage(mAppExchange.getPhoto(), adIcon, defaultOptions);
            }

            // TYPE_SYSTEM_ALERT places the dialog above other apps' windows, which needs the
            // overlay permission; the width fills the screen and the height wraps the content.
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
