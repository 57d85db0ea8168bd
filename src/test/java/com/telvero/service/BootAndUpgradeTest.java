/*
 * Checks that the receivers declared in the manifest start both lock services, one in
 * com.telvero.service and one in com.telvero.activity, after boot and after the app's own package
 * is replaced. Settings come from LockTestSupport's settings(). Started services are read back by
 * draining Robolectric's queue of started-service intents, so each read sees only what was started
 * since the previous one.
 */
package com.telvero.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.telvero.activity.LockTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest receivers start the lock services after boot and after the app's own upgrade. */
@RunWith(RobolectricTestRunner.class)
public class BootAndUpgradeTest extends LockTestSupport {

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent i;
        // getNextStartedService removes each intent it returns, so the loop empties the queue;
        // intents without a component are recorded by their action instead.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }

    @Test
    public void bootCompletedStartsServicesAndPinsNotification() {
        settings().setEnableLockScreen(true);
        settings().setPinOnStatus(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before the queue is
        // read.
        shadowOf(getMainLooper()).idle();
        List<String> started = startedServices();
        assertTrue(started.contains(LockScreenService.class.getName()));
        assertTrue(started.contains(com.telvero.activity.LockScreenService.class.getName()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With pin-on-status on, boot is also expected to post a notification.
        assertNotNull(shadowOf(nm).getNotification(9011));
    }

    @Test
    public void ownPackageReplacedWithScreenOffStartsLock() {
        settings().setEnableLockScreen(true);
        // The device is put into the non-interactive state that this case covers.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // the manifest receiver of PACKAGE_REPLACED (Robolectric's manifest filters match actions only,
        // so the package: data is handed to the registered receiver directly)
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_REPLACED));
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = receivers.get(0);
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        // Another app's upgrade must start nothing; because this read also empties the queue, the
        // next read sees only what the own-package intent starts.
        assertEquals(0, startedServices().size());

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        List<String> started = startedServices();
        assertTrue(started.contains(LockScreenService.class.getName()));
        assertTrue(started.contains(com.telvero.activity.LockScreenService.class.getName()));
    }
}
