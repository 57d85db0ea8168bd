/*
 * Reads bundled JSON files from the app's assets and turns them into model lists: promoted apps
 * with images, app-exchange entries, and app update records with version and ad unit details.
 * loadJSONFromAsset reads a whole asset into a UTF-8 string, and each list method parses that
 * string, walks one array and builds one model object per entry. A JSONException at any point is
 * reported through LoggerFactory.logStackTrace and ends parsing, so the caller gets the entries
 * built before it, or an empty list.
 */
package com.telvero.utils;

import android.content.Context;

import com.telvero.model.AdmobId;
import com.telvero.model.AppExchange;
import com.telvero.model.AppImg;
import com.telvero.model.AppUpdateItem;
import com.telvero.model.AppVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns null when the asset cannot be opened or read, after printing the stack trace.
     */
    public static String loadJSONFromAsset(Context context, String jsonFileName) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(jsonFileName);

            // The buffer is sized from available() and filled with a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Expects a root object whose "homeapps" array holds objects with "image" and "packageName"; a
     * missing key throws and stops the loop, so a bad third entry leaves a list of two.
     */
    public static List<AppImg> listIntroductionApps(Context context) {
        List<AppImg> listData = new ArrayList<AppImg>();
        try {
            JSONObject root = new JSONObject(loadJSONFromAsset(context, "home_slide_app.json"));
            JSONArray apps = root.getJSONArray("homeapps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject entry = apps.getJSONObject(i);
                AppImg appImg = new AppImg();
                String image = entry.getString("image");
                String packageName = entry.getString("packageName");
                appImg.setImage(image);
                appImg.setPackageName(packageName);
                listData.add(appImg);
            }
        } catch (JSONException e) {
            LoggerFactory.logStackTrace(e);
        }
        return listData;
    }

    public static List<AppExchange> loadAppExchangeAsset(Context context) {
        List<AppExchange> listData = new ArrayList<AppExchange>();

        try {
            JSONObject root = new JSONObject(loadJSONFromAsset(context, "home_app_exchange.json"));
            // Entries sit under AppExchange.values. Only "name" is required; the other fields use
            // opt calls, so missing text becomes an empty string and a missing pin or priority
            // becomes 0.
            JSONArray values = root.getJSONObject("AppExchange").getJSONArray("values");
            for (int i = 0; i < values.length(); i++) {
                JSONObject entry = values.getJSONObject(i);
                AppExchange appExchange = new AppExchange(
                        entry.getString("name")
                        , entry.optString("nameVi")
                        , entry.optString("des")
                        , entry.optString("desVi")
                        , entry.optString("value")
                        , entry.optString("image")
                        , entry.optInt("pin")
                        , entry.optInt("priority"));
                if (appExchange != null) {
                    listData.add(appExchange);
                }
            }


        } catch (JSONException e) {
            LoggerFactory.logStackTrace(e);
        }
        return listData;
    }

    public static List<AppUpdateItem> loadAppUpdateAsset(Context context) {
        List<AppUpdateItem> listData = new ArrayList<AppUpdateItem>();
        try {
            JSONObject root = new JSONObject(loadJSONFromAsset(context, "app_update.json"));
            // Entries sit under AppUpdate.values. getJSONObject throws when a key is missing or
            // not an object, so every entry needs appVersion, appAdmobBanner and appAdmobInter
            // objects, each ad object needs adType, adId and adPosition, and otherwise the list
            // ends before that entry.
            JSONArray values = root.getJSONObject("AppUpdate").getJSONArray("values");
            for (int i = 0; i < values.length(); i++) {
                JSONObject entry = values.getJSONObject(i);
                // Fields inside appVersion are optional: a missing appVersionInt becomes 0 and
                // missing strings become empty.
                AppUpdateItem appUpdateItem = new AppUpdateItem(
                        entry.optString("appName")
                        , entry.optString("appPackageName")
                        , entry.optString("appIcon")
                        , new AppVersion(
                        entry.getJSONObject("appVersion").optInt("appVersionInt")
                        , entry.getJSONObject("appVersion").optString("appVersionString")
                        , entry.getJSONObject("appVersion").optString("updateMessageEnglish")
                        , entry.getJSONObject("appVersion").optString("updateMessageVietnam")

                )
                        , entry.optString("appAdmobAppid")
                        , entry.getJSONObject("appAdmobBanner") != null ? new AdmobId(
                        entry.getJSONObject("appAdmobBanner").getString("adType")
                        , entry.getJSONObject("appAdmobBanner").getString("adId")
                        , entry.getJSONObject("appAdmobBanner").getString("adPosition")

                ) : null,
                        entry.getJSONObject("appAdmobBanner") != null ? new AdmobId(
                                entry.getJSONObject("appAdmobInter").getString("adType")
                                , entry.getJSONObject("appAdmobInter").getString("adId")
                                , entry.getJSONObject("appAdmobInter").getString("adPosition")

                        ) : null
                        , entry.optString("album")
                );
                if (appUpdateItem != null) {
                    listData.add(appUpdateItem);
                }
            }
        } catch (JSONException e) {
            LoggerFactory.logStackTrace(e);
        }
        return listData;
    }
}
