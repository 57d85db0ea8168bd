/*
 * Shows a 16 dp data icon only while the active network is connected and of the mobile type. setup
 * builds the icon, sets its visibility once, then registers mReceiver for connectivity broadcasts,
 * and each broadcast reruns refresh, which asks ConnectivityManager afresh instead of reading the
 * intent.
 */
package com.telvero.internal.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.Utils;

/**
 * Status icon shown while mobile data carries the connection. mReceiver is registered on the
 * widget's context when it is built; the owner unregisters it.
 */
public class DataWidget extends FrameLayout {
    ImageView dataImage;

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public DataWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        dataImage = new ImageView(context);
        dataImage.setImageResource(R.drawable.data_connection_pressed);
        int size = (int) Utils.pxFromDp(context, 16);
        addView(dataImage, new LayoutParams(size, size));
        refresh();
        // Registered after the first refresh, so dataImage exists before any broadcast calls
        // refresh.
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void refresh() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as not on data.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected wifi network also hides the icon, because only TYPE_MOBILE shows it.
        boolean onData = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        dataImage.setVisibility(onData ? VISIBLE : GONE);
    }
}
