package com.telvero.settings;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.FreeAppActivity;
import com.telvero.fragment.ToolsFragment;
import com.telvero.service.BitService;
import com.telvero.utils.ServiceDownloader;
import com.telvero.utils.TKConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Tools tab lists the apps of the server's app-exchange file, or the asset's without it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    GridView showTools() {
        // commitNow runs the transaction at once, so the fragment's view and its grid exist before
        // findViewById below; a plain commit would leave the lookup returning null.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ToolsFragment()).commitNow();
        return (GridView) activity.findViewById(R.id.gridViewTools);
    }

    static String label(GridView grid, int position) {
        // A null convertView makes the adapter inflate a fresh item, so any position can be read
        // without the grid laying it out.
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.grid_item_label)).getText().toString();
    }

    @Test
    public void listsTheServerAppsOnceDownloaded() throws Exception {
        new BitService(activity).loadAppExchange(new Handler(), TKConstants.getPrimaryAppExchangeUrl(), 0);
        final File file = activity.getFileStreamPath(ServiceDownloader.fileAppExchange);
        // File length alone could pass while the file is still being written, so the test also
        // waits until it parses to the four expected apps.
        UpdateCheckTest.waitFor(() -> file.length() > 0 && BitService.loadAppExchange(activity).size() == 4);

        GridView grid = showTools();
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Weather Now", label(grid, 0));

        // a tap opens the app's store page
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_free_app_container).performClick();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.photoeditor", store.getDataString());
    }

    @Test
    public void listsTheAssetAppsWhenOffline() {
        GridView grid = showTools();
        ListAdapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Flashlight", label(grid, 0));
    }

    @Test
    public void freeAppsScreenListsTheAssetAppsAndOpensTheStore() {
        FreeAppActivity free = Robolectric.buildActivity(FreeAppActivity.class).setup().get();
        GridView grid = (GridView) free.findViewById(R.id.gridViewAppExchangeCollection);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Calculator", label(grid, 1));
        // performItemClick calls the grid's item-click listener for position 1 directly, with no
        // child view and no touch.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.calculator", shadowOf(free.getApplication()).getNextStartedActivity().getDataString());
    }
}
