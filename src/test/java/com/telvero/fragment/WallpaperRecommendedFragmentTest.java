/*
 * Drives the recommended wallpaper fragment against the wallpaper server and reads what it lists
 * through shown(), which takes the items of group 0 of its expandable list. The fragment is either
 * hosted by show() in a bare AppCompatActivity or taken from page 0 of a full HomeActivity's
 * pager. setUp calls freshStart before each test, so singletons, the wallpaper database helper and
 * the image loader start over. tearDown puts back the BitService.Domain that some tests point at
 * an unreachable host. The server answers on other threads, so each check goes through waitUntil,
 * which idles the main looper until the condition holds or 15 s pass.
 */
package com.telvero.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.HomeActivity;
import com.telvero.activity.wallpaper.GroupBase;
import com.telvero.db.wallpaper.WallpaperItemHelper;
import com.telvero.model.WallpaperItem;
import com.telvero.service.BitService;
import com.telvero.utils.AppSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import static com.telvero.activity.wallpaper.WallpaperTests.freshStart;
import static com.telvero.activity.wallpaper.WallpaperTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recommended tab (page 0 of HomeActivity's pager), here in a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRecommendedFragmentTest {
    /**
     * Captured when the instance is built, before any test changes the static BitService.Domain,
     * so tearDown and the retry test can restore the real host.
     */
    private final String domain = BitService.Domain;
    private Fragment fragment;

    @Before
    public void setUp() {
        // Runs before the fragment is built so each test begins from a new app start rather than
        // from state left by the previous test.
        freshStart();
        fragment = new WallpaperRecommendedFragment();
    }

    @After
    public void tearDown() {
        // BitService.Domain is static, so without this restore an unreachable host set by one test
        // would carry into the next test in the same JVM.
        BitService.Domain = domain;
    }

    private void show() {
        // setup() takes the host through create, start and resume, and commitNow attaches the
        // fragment synchronously, so its view exists as soon as show returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private List<WallpaperItem> shown() {
        // The list is looked up in fragment.getView() on every call, so after a detach and attach
        // it reads the rebuilt view, not the old one.
        ExpandableListView list = (ExpandableListView) fragment.getView().findViewById(R.id.expandListview);
        GroupBase group = (GroupBase) list.getExpandableListAdapter().getGroup(0);
        // A null group 0 counts as no items, so polling conditions such as size() == 2 stay false
        // until data has arrived.
        return group == null ? Collections.<WallpaperItem>emptyList() : group.items;
    }

    private static TreeSet<String> urls(List<WallpaperItem> items) {
        TreeSet<String> urls = new TreeSet<>();
        for (WallpaperItem item : items) {
            // Keeps only the part after the last '/', e.g. a URL ending in /love1.png gives
            // love1.png; the TreeSet drops order and duplicates, so only size checks can catch
            // items listed twice.
            urls.add(item.url.substring(item.url.lastIndexOf('/') + 1));
        }
        return urls;
    }

    @Test
    public void listsTheServersWallpapersOfBothAlbumsAndSavesThem() throws Exception {
        show();
        // Two items mean the first album is listed; the second is scheduled on the main looper, so
        // the virtual clock has to be moved on before it appears.
        waitUntil(() -> shown().size() == 2);
        // the second album follows 10 s after the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> shown().size() == 4);
        TreeSet<String> expected = new TreeSet<>(Arrays.asList("love1.png", "love2.png", "nature1.png", "nature2.png"));
        assertEquals(expected, urls(shown()));
        WallpaperItem first = shown().get(0);
        // Each thumbnail is expected to be the image URL with _thumb before .png, e.g. a URL
        // ending in love1.png gives one ending in love1_thumb.png.
        assertEquals(first.url.replace(".png", "_thumb.png"), first.thumbnail);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.expandListview).getVisibility());
        // The same four files must also be stored through WallpaperItemHelper, which the recreated
        // tab below reads.
        assertEquals(expected, urls(WallpaperItemHelper.getInstance(RuntimeEnvironment.getApplication()).getAllWallpaper()));

        // a recreated tab reads them from wallpapers.db, each once
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(4, shown().size());
        assertEquals(expected, urls(shown()));
    }

    @Test
    public void threeStartsInARowEachListTheServersWallpapers() throws Exception {
        // love and nature; then city, which the first start's update check added; then wallpapers.db
        for (int count : new int[]{4, 2, 6}) {
            // freshStart clears only in-memory instances and leaves stored files in place, so the
            // album list and wallpapers saved in one pass are seen by the next.
            freshStart();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            fragment = ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(0);
            waitUntil(() -> {
                // The condition advances the clock 1 s on each poll, so delayed albums and the
                // update check get their turn. A pass ends only when the expected count is listed
                // and the stored album list ends with city.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shown().size() == count && AppSetting.getInstant(home).getAlbums().endsWith("city");
            });
        }
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorView() throws Exception {
        // nothing listens on port 9 of the wallpaper host
        BitService.Domain = "config-host.example:9";
        show();
        View error = fragment.getView().findViewById(R.id.network_unavailable_layout);
        // The error view is expected to appear only after the connection attempt fails off the
        // main thread, so it is polled rather than checked at once.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The list is hidden while the error view shows.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.expandListview).getVisibility());
    }

    @Test
    public void aPackThatFailedToLoadIsLoadedAtTheNextStart() throws Exception {
        BitService.Domain = "config-host.example:9";
        show();
        View error = fragment.getView().findViewById(R.id.network_unavailable_layout);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        // Restoring the host and building a new fragment models the next start: the pack that
        // failed is expected to be fetched again, giving the first album's two files.
        BitService.Domain = domain;
        fragment = new WallpaperRecommendedFragment();
        show();
        waitUntil(() -> shown().size() == 2);
        assertEquals(new TreeSet<>(Arrays.asList("love1.png", "love2.png")), urls(shown()));
    }

    @Test
    public void everyAlbumLoadedButNoWallpaperSavedEndsTheLoading() {
        AppSetting setting = AppSetting.getInstant(RuntimeEnvironment.getApplication());
        // Marks each album in the stored comma-separated list as loaded, while no wallpaper is
        // saved. Nothing is then left to fetch, so the loading view must already be gone right
        // after show, with no waiting.
        for (String album : setting.getAlbums().split(",")) {
            setting.getmSharedPreferences().putBoolean(album, true);
        }
        show();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading_wallpaper).getVisibility());
    }

    @Test
    public void offlineStartShowsTheNetworkErrorAndReconnectingLoads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the error view is checked right
        // after show without polling.
        shadowOf(cm).setActiveNetworkInfo(null);
        show();
        View error = fragment.getView().findViewById(R.id.network_unavailable_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The test sends CONNECTIVITY_ACTION itself after changing the network; the fragment is
        // expected to react to this broadcast by loading the first album and hiding the error
        // view.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> shown().size() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }
}
