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
     * Decodes the whole asset as UTF-8. Returns null when the asset cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String jsonFileName) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(jsonFileName);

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
     * Expects {"homeapps":[{"image":..,"packageName":..}]}. An entry missing either key throws,
     * which ends parsing and returns only the entries read so far.
     */
    public static List<AppImg> listIntroductionApps(Context context) {
        List<AppImg> listData = new ArrayList<AppImg>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context, "home_slide_app.json"));
            JSONArray m_jArry = obj.getJSONArray("homeapps");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                AppImg appImg = new AppImg();
                String image = jo_inside.getString("image");
                String packageName = jo_inside.getString("packageName");
                appImg.setImage(image);
                appImg.setPackageName(packageName);
                listData.add(appImg);
            }
        } catch (JSONException e) {
            LoggerFactory.logStackTrace(e);
        }
        return listData;
    }

    /**
     * Expects {"AppExchange":{"values":[...]}}. Only "name" is required. Missing optional fields
     * become "" or 0 through optString and optInt. Any JSON error returns the entries parsed
     * before it.
     */
    public static List<AppExchange> loadAppExchangeAsset(Context context) {
        List<AppExchange> listData = new ArrayList<AppExchange>();

        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context, "home_app_exchange.json"));
            JSONArray m_jArry = obj.getJSONObject("AppExchange").getJSONArray("values");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                AppExchange menuItem = new AppExchange(
                        jo_inside.getString("name")
                        , jo_inside.optString("nameVi")
                        , jo_inside.optString("des")
                        , jo_inside.optString("desVi")
                        , jo_inside.optString("value")
                        , jo_inside.optString("image")
                        , jo_inside.optInt("pin")
                        , jo_inside.optInt("priority"));
                if (menuItem != null) {
                    listData.add(menuItem);
                }
            }


        } catch (JSONException e) {
            LoggerFactory.logStackTrace(e);
        }
        return listData;
    }

    /**
     * Expects {"AppUpdate":{"values":[...]}}. getJSONObject throws when a key is absent rather
     * than returning null. Every entry therefore needs appVersion, appAdmobBanner and
     * appAdmobInter objects, and each ad object needs adType, adId and adPosition. Otherwise
     * parsing stops there, and only earlier entries are returned.
     */
    public static List<AppUpdateItem> loadAppUpdateAsset(Context context) {
        List<AppUpdateItem> listData = new ArrayList<AppUpdateItem>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context, "app_update.json"));
            JSONArray m_jArry = obj.getJSONObject("AppUpdate").getJSONArray("values");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                AppUpdateItem appUpdateItem = new AppUpdateItem(
                        jo_inside.optString("appName")
                        , jo_inside.optString("appPackageName")
                        , jo_inside.optString("appIcon")
                        , new AppVersion(
                        jo_inside.getJSONObject("appVersion").optInt("appVersionInt")
                        , jo_inside.getJSONObject("appVersion").optString("appVersionString")
                        , jo_inside.getJSONObject("appVersion").optString("updateMessageEnglish")
                        , jo_inside.getJSONObject("appVersion").optString("updateMessageVietnam")

                )
                        , jo_inside.optString("appAdmobAppid")
                        , jo_inside.getJSONObject("appAdmobBanner") != null ? new AdmobId(
                        jo_inside.getJSONObject("appAdmobBanner").getString("adType")
                        , jo_inside.getJSONObject("appAdmobBanner").getString("adId")
                        , jo_inside.getJSONObject("appAdmobBanner").getString("adPosition")

                ) : null,
                        jo_inside.getJSONObject("appAdmobBanner") != null ? new AdmobId(
                                jo_inside.getJSONObject("appAdmobInter").getString("adType")
                                , jo_inside.getJSONObject("appAdmobInter").getString("adId")
                                , jo_inside.getJSONObject("appAdmobInter").getString("adPosition")

                        ) : null
                        , jo_inside.optString("album")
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
