/*
 * Shows a 16 dp Bluetooth icon only while the default adapter exists and is enabled. setup builds
 * the icon, sets its visibility once, then registers mReceiver for adapter state changes, so each
 * broadcast reruns refresh and the icon follows the switch.
 */
package com.telvero.internal.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.Utils;

/**
 * Status icon shown while Bluetooth is on. mReceiver is registered on the widget's context when
 * it is built; the owner unregisters it.
 */
public class BluetoothWidget extends FrameLayout {
    ImageView bluetoothImage;

    /**
     * Any ACTION_STATE_CHANGED broadcast, including the turning-on and turning-off steps, just
     * rereads the adapter rather than trusting the intent's extras.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public BluetoothWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        bluetoothImage = new ImageView(context);
        bluetoothImage.setImageResource(R.drawable.ic_bluetooth_checked);
        int size = (int) Utils.pxFromDp(context, 16);
        addView(bluetoothImage, new LayoutParams(size, size));
        refresh();
        // Registered only after the first refresh, so bluetoothImage is set before any broadcast
        // can reach refresh.
        context.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void refresh() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, which counts as off and hides the
        // icon.
        boolean on = adapter != null && adapter.isEnabled();
        bluetoothImage.setVisibility(on ? VISIBLE : GONE);
    }
}
