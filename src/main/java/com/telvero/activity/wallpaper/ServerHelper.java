/*
 * Fetches the wallpaper list for a package from a remote JSON file and turns its picture_list into
 * WallpaperItem objects that are handed to a callback. GetCMLockWallpaper first probes the primary
 * address with the blocking exists check and falls back to a second address when the probe fails.
 * It then loads the JSON asynchronously through AQuery. The callback receives null when no JSON
 * came back, an empty list when picture_list is absent or an entry is malformed, and the parsed
 * items otherwise. A single shared instance is kept across calls, along with a static field
 * holding the last requested address.
 */
package com.telvero.activity.wallpaper;

import android.content.Context;
import android.os.StrictMode;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telvero.MyApplication;
import com.telvero.model.WallpaperItem;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.TKConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHelper {
    private static ServerHelper mInstance;
    /**
     * Overwritten by every GetCMLockWallpaper call with the address that is actually requested.
     */
    private static String CM_LOCKER_URL_HOST = "";
    private Context context;
    private AQuery aq;

    /**
     * Lazily creates the shared instance; the context of the first call is kept, and contexts
     * passed later are ignored.
     */
    public static ServerHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServerHelper(context);
        }
        return mInstance;
    }


    public ServerHelper(Context context) {
        this.context = context;
        aq = new AQuery(context);
    }

    /**
     * result starts true, but every path below overwrites it: it is true only for an HTTP 200 and
     * false when both attempts throw.
     */
    public static boolean exists(String urlName) {
        boolean result = true;
        try {
            // Relaxes the calling thread's StrictMode policy to permit everything, so this
            // blocking request is not flagged even on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // setFollowRedirects is static and applies to every later HttpURLConnection in the
            // process; with it off, a redirect answer such as 301 is not 200, so the URL counts as
            // missing.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) new URL(urlName).openConnection();
            con.setRequestMethod("HEAD");
            result = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            con.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Retry with a plain request when the HEAD request fails
            try {
                // The retry leaves the request method at its default, GET, instead of HEAD.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(urlName).openConnection();
                result = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                con.disconnect();
            } catch (Exception exception) {
                exception.printStackTrace();
                result = false;
            }
        }


        return result;
    }

    public void GetCMLockWallpaper(final WallPaperCallback cb, String packageName) {
        // Primary address: the host folder, then /WP/, then the package name with a .json suffix.
        CM_LOCKER_URL_HOST = TKConstants.getHostFolder() + "/WP/" + packageName + ".json";

        LoggerFactory.d("LOAD WALL " + CM_LOCKER_URL_HOST);
        // exists blocks the caller until the probe ends; any non-200 switches to the configured
        // fallback URL with the package name appended and no .json suffix.
        if (!exists(CM_LOCKER_URL_HOST)) {
            CM_LOCKER_URL_HOST = MyApplication.mAppConfig.gitUrl + packageName;
        }
        aq.ajax(CM_LOCKER_URL_HOST, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    JSONArray listPicture = null;
                    try {
                        listPicture = json.optJSONArray("picture_list");
                        // optInt yields 0 when the key is missing.
                        int wallpaperVersion = json.optInt("wallpaperVersion");
                        // The stored version only rises or stays the same: with 3 stored, a server
                        // value of 5 saves 5, while a server value of 2 leaves 3.
                        if (wallpaperVersion >= AppSetting.getInstant(null).getWallpaperVersion()) {
                            AppSetting.getInstant(null).setWallpaperVersion(wallpaperVersion);
                            LoggerFactory.e("Save Wallpaper Version in version list json");
                        }

                        if (listPicture != null) {
                            List<WallpaperItem> listImage = new ArrayList<WallpaperItem>();
                            for (int i = 0; i < listPicture.length(); i++) {
                                // A JSONException from any entry, such as one without url,
                                // discards the whole partial list, and the callback then receives
                                // an empty list below.
                                JSONObject picture = listPicture.getJSONObject(i);
                                WallpaperItem item = new WallpaperItem();
                                item.setUrl(picture.getString("url"));
                                // The id is the URL's int hash widened to long (a hash of -120
                                // gives -120L), so the same URL always maps to the same id.
                                item.setId(Long.parseLong(item.url.hashCode() + ""));
                                item.setSavedPath("");
                                item.setTags("");
                                item.setChecked(0);
                                // Entries without thumbnail_url reuse the full image URL as their
                                // thumbnail.
                                if (picture.has("thumbnail_url")) {

                                    item.thumbnail = picture.getString("thumbnail_url");
                                } else {
                                    item.thumbnail = picture.getString("url");
                                }

                                listImage.add(item);
                            }
                            cb.onPictureLoaded(listImage);
                            // Returning here stops the empty-list call below from firing after a
                            // successful parse.
                            return;
                        }
                    } catch (JSONException e) {
                        LoggerFactory.logStackTrace(e);
                    }

                    cb.onPictureLoaded(new ArrayList<WallpaperItem>());

                } else {
                    // null, unlike an empty list, tells the callback that no JSON was received.
                    cb.onPictureLoaded(null);
                }
            }
        });
    }

    public interface WallPaperCallback {
        void onPictureLoaded(List<WallpaperItem> listImage);

    }
}
