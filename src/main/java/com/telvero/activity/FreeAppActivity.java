/*
 * Shows a grid of app-exchange entries, preferring a JSON file kept in the app's private files and
 * falling back to a bundled asset list. onCreate sets the layout, stores the activity as mContext
 * and calls initPinAppExchange. That method first tries to read and parse the stored file into
 * listAppExchange, then loads the list from JsonUtils if it is still empty. The list then backs an
 * AppExchangeGridAdapter, and tapping a cell opens the store page for that entry's package name.
 */
package com.telvero.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drareza.music.activity.BaseActivity;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.adapter.AppExchangeGridAdapter;
import com.telvero.model.AppExchange;
import com.telvero.utils.JsonUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.ServiceDownloader;
import com.telvero.utils.Utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App Exchange Activity
 *
 */


public class FreeAppActivity extends BaseActivity {
    GridView gridViewAppExchangeCollection;
    /**
     * Filled by initPinAppExchange and cleared just before the parsed values are added, so a
     * successful parse replaces earlier entries instead of appending to them.
     */
    List<AppExchange> listAppExchange =  new LinkedList<>();
    Context mContext;

    public static Intent newIntent(Context context) {
        return new Intent(context,FreeAppActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
        // Set before initPinAppExchange runs, because that method opens the file, loads the asset
        // and builds the adapter through mContext.
        mContext = this;
        initPinAppExchange();
    }
    public void initPinAppExchange(){
        try{
            // openFileInput throws when the stored file does not exist; the catch below logs it
            // and leaves the list empty, so the asset fallback is used.
            FileInputStream fis = mContext.openFileInput(ServiceDownloader.fileAppExchange);
            if(fis != null || fis.available() > 0){
                BufferedReader in = new BufferedReader(new InputStreamReader(fis));
                String line;
                String result = "";
                while ((line = in.readLine()) != null)    result+=line;
                // Lines are joined without separators, which the JSON parser does not need.
                result = result.trim();
                in.close();
                fis.close();
                if(!result.isEmpty() && result.length() > 0 ){
                    JSONObject jsonObj = new JSONObject(result);
                    // getJSONObject and getJSONArray throw when the key is missing, so a file
                    // without an AppExchange object or a values array ends in the catch below.
                    JSONObject jsonObjAppExchange = jsonObj.getJSONObject("AppExchange");
                    if(jsonObjAppExchange != null && jsonObjAppExchange.getJSONArray("values") != null){
                        JSONArray jsonValue = jsonObjAppExchange.getJSONArray("values");
                        listAppExchange.clear();
                        for(int j = 0 ; j < jsonValue.length() ; j++){
                            JSONObject jsObj = jsonValue.getJSONObject(j);
                            // optString and optInt supply defaults for missing fields, so an entry
                            // with gaps still produces an AppExchange instead of aborting the
                            // loop.
                            listAppExchange.add(new AppExchange(
                                    jsObj.optString("name"),
                                    jsObj.optString("nameVi"),
                                    jsObj.optString("des"),
                                    jsObj.optString("desVi"),
                                    jsObj.optString("value"),
                                    jsObj.optString("image"),
                                    jsObj.optInt("pin"),
                                    jsObj.optInt("priority")
                            ));
                        }
                    }
                }
            }
        }catch (Exception ex) {
            LoggerFactory.logStackTrace(ex);
        }
        try {
            // Reached whether or not parsing failed; an empty list, for example from a missing
            // file or an empty values array, is replaced by the bundled asset list.
            if(listAppExchange == null || listAppExchange.size() == 0){
                listAppExchange = JsonUtils.loadAppExchangeAsset(mContext);
            }
            if(listAppExchange != null && mContext != null){
                gridViewAppExchangeCollection = (GridView) findViewById(R.id.gridViewAppExchangeCollection);
                AppExchangeGridAdapter appExchangeGridAdapter = new AppExchangeGridAdapter(
                        mContext, listAppExchange, 3);
                gridViewAppExchangeCollection.setAdapter(appExchangeGridAdapter);
                appExchangeGridAdapter.notifyDataSetChanged();

                gridViewAppExchangeCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The size check rejects a position beyond the list, and an entry without
                        // a package name opens nothing.
                        if (listAppExchange.size() > position && listAppExchange.get(position).getPackageName() != null) {
                            Utils.openPlayStore(mContext, listAppExchange.get(position).getPackageName());
                        }
                    }
                });
            }else{
                LoggerFactory.logStackTrace(new Exception("Init app exchange in home pin failed because mContext or listAppExchange null"));
            }
        }catch (Exception ex){
            LoggerFactory.logStackTrace(ex);
        }
    }
}
