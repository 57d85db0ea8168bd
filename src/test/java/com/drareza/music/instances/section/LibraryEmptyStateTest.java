/*
 * Opens the library screen with the storage permission denied and checks what the songs list
 * shows. One test finds a single empty row carrying the no-permission message, then grants the
 * permission and taps that row's refresh, after which the three installed songs are listed. The
 * other test checks that the activity asks for storage on start and lists the songs once the
 * request result reports it granted. Each test idles the main looper for 100 ms after acting so
 * loading and list updates land.
 */
package com.drareza.music.instances.section;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.TestSongs;
import com.drareza.music.activity.LibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without the storage permission the library shows why it is empty; its refresh reads it again. */
@RunWith(RobolectricTestRunner.class)
public class LibraryEmptyStateTest {

    @Test
    public void emptyLibraryExplainsAndRefreshes() throws Exception {
        TestSongs.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The songs RecyclerView is the first child of the library_songs container.
        RecyclerView songs = (RecyclerView) ((ViewGroup) controller.get().findViewById(R.id.library_songs)).getChildAt(0);
        // Without the permission, the list holds exactly one child, the empty-state row.
        assertEquals(1, songs.getChildCount());
        View empty = songs.getChildAt(0);
        assertEquals(app.getString(R.string.message_refresh_library_no_permission),
                ((TextView) empty.findViewById(R.id.empty_message)).getText().toString());

        // The permission is granted before the tap because the refresh reads the library again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        empty.findViewById(R.id.empty_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, songs.getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void firstStartAsksForStorageAndGrantingListsTheSongs() throws Exception {
        TestSongs.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        // The last permission request the activity made; its permissions and request code are fed
        // back below as the user's answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED; the permissions were also granted on the shadow
        // application, so later checks pass.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView songs = (RecyclerView) ((ViewGroup) controller.get().findViewById(R.id.library_songs)).getChildAt(0);
        assertEquals(3, songs.getChildCount());
        controller.pause().stop().destroy();
    }
}
