/*
 * Shows the app list from AppAdapter, lets a tap toggle the locked flag of an app row, and runs an
 * AdMob banner that follows the activity's lifecycle. onCreate wires the adapter and click
 * listener to the list and then sets up ads; onPause, onResume and onDestroy all call the same
 * GoogleAdServices instance, so it must be created in onCreate before any of them run.
 */
package com.telvero.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.adapter.AppAdapter;
import com.telvero.appselect.SwitchCompatFix;
import com.telvero.model.AppListElement;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.Utils;

public class AppSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener ,
        AppAdapter.OnEventListener {

    private AppAdapter mAdapter;
    GoogleAdServices googleAdServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_applist);
        ListView listView = findViewById(R.id.lvAppList);
        mAdapter = new AppAdapter(this);
        mAdapter.setOnEventListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        //Init google ads
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        // The banner call happens either way; only the flag passed to showAdmobBanner depends on
        // whether the connectivity check passes.
        if (!Utils.canAccessInternet(this, true)) {
            googleAdServices.showAdmobBanner(false);
        } else {
            googleAdServices.showAdmobBanner(true);
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onDirtyStateChanged(boolean dirty) {

    }

    @Override
    public void onPause() {
        googleAdServices.pauseAdmobBanner();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        googleAdServices.resumeAdmobBanner();
    }

    @Override
    public void onDestroy() {
        googleAdServices.destroyAdmobBanner();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppListElement item = mAdapter.getItem(position);
        // Rows that are not apps ignore taps. For an app row the adapter flips its locked state,
        // and the row's switch is set straight from item.locked, so the visible row matches
        // without refreshing the whole list.
        if (item.isApp()) {
            mAdapter.toggle(item);
            SwitchCompatFix lockSwitch = view.findViewById(R.id.applist_item_image);
            lockSwitch.setChecked(item.locked);
        }
    }
}
