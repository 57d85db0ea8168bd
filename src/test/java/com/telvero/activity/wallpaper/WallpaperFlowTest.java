/*
 * Follows a wallpaper through the picker screens under Robolectric: choosing fixed or scrolling
 * mode, cropping a server, gallery, path or built-in picture, previewing, sharing and setting it
 * on the lock or home screen, and listing and deleting saved wallpapers. Cropped and downloaded
 * files are recorded in PicturePrefUtils under their url, and the tests read that store,
 * AppSetting and the shadow WallpaperManager to check the outcome. setUp calls freshStart and
 * clears the two static fields of CropWallpaperActivity, since a value left there by one test
 * would carry into the next. Downloads run as async tasks, so tests wait on a flag, dialog or
 * toast with waitUntil and then idle the main looper.
 */
package com.telvero.activity.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.WallpaperItem;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FileUtils;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static com.telvero.activity.wallpaper.WallpaperTests.freshStart;
import static com.telvero.activity.wallpaper.WallpaperTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wallpaper from choosing its mode to the lock screen and home screen; saved wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFlowTest {
    /**
     * Url of the server wallpaper most tests use; its download and crop are expected to be PINK at
     * the centre.
     */
    private static final String LOVE1 = "http://config-host.example/TK/WP/love1.png";
    /**
     * Opaque colour with red 233, green 30 and blue 99; Color.rgb sets alpha to 255.
     */
    private static final int PINK = Color.rgb(233, 30, 99);
    private Application app;
    /**
     * Maps a wallpaper url to its saved file path and holds the set of selected wallpapers.
     */
    private PicturePrefUtils prefs;

    @Before
    public void setUp() {
        freshStart();
        app = RuntimeEnvironment.getApplication();
        prefs = new PicturePrefUtils(app);
        CropWallpaperActivity.item = null;
        CropWallpaperActivity.local_wallpaper = null;
    }

    /**
     * Builds an item whose url and thumbnail are the same address and whose savedPath is empty, as
     * for a wallpaper not yet saved.
     */
    private static WallpaperItem serverWallpaper(String url) {
        WallpaperItem item = new WallpaperItem();
        item.url = url;
        item.thumbnail = url;
        item.savedPath = "";
        return item;
    }

    /**
     * setup runs create, start and resume before the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fails unless the next started activity is of the expected class, and returns its intent so
     * it can be passed straight to start.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Fixed mode: the crop screen, Done, and the preview it opens. */
    private WallpaperPreviewActivity cropFixed(Intent selectIntent) throws Exception {
        SelectWallpaperModeActivity select = start(SelectWallpaperModeActivity.class, selectIntent);
        // Picks fixed mode, which is expected to open the crop screen.
        select.findViewById(R.id.llWpFixed).performClick();
        CropWallpaperActivity crop = start(CropWallpaperActivity.class, next(select, CropWallpaperActivity.class));
        CropFixedWallpaperFragment fragment = (CropFixedWallpaperFragment)
                crop.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for the fragment's download flag, then idles so the image is laid out before Done
        // is pressed.
        waitUntil(() -> fragment.wallpaperDownloadCompleted);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after Done lets the crop be saved and the preview start be queued.
        crop.findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(WallpaperPreviewActivity.class, next(crop, WallpaperPreviewActivity.class));
    }

    /**
     * For a 36 by 64 bitmap from solid this reads the pixel at (18, 32).
     */
    private static int centreColour(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Fails unless the latest dialog is SetWallpaperDialog; after the click the looper is advanced
     * 2 seconds so delayed work from setting the wallpaper has run.
     */
    private static void choose(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.telvero.dialog.SetWallpaperDialog);
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void fixedCropAndPreviewSetTheServerWallpaperOnTheLockScreen() throws Exception {
        Intent intent = new Intent(app, SelectWallpaperModeActivity.class)
                .putExtra("EXTRA_WALLPAPER", serverWallpaper(LOVE1));
        WallpaperPreviewActivity preview = cropFixed(intent);

        // the crop was saved under the wallpaper's url, and the preview shows it
        String cropped = prefs.getString(LOVE1);
        assertTrue(new File(cropped).exists());
        // The crop is written inside the app's wallpaper folder.
        assertTrue(cropped.startsWith(Utils.checkOrCreateWallpaperFolder()));
        assertEquals(PINK, centreColour(cropped));
        assertEquals(cropped, preview.local_wallpaper);

        preview.findViewById(R.id.btnSetwall).performClick();
        choose(R.id.setLockScreen);
        // the lock screen's background preference holds the cropped file
        assertEquals(cropped, AppSetting.getInstant(app).getKEY_CURRENT_WALLPAPER_ONE());
        // The cropped file also joins the set of selected wallpapers.
        assertTrue(prefs.getWallpaper().contains(cropped));
    }

    @Test
    public void scrollingPreviewDownloadsTheWallpaperAndSetsItOnTheHomeScreen() throws Exception {
        // A true WALLPAPER_MODE opens the scrolling preview directly, with no crop step.
        Intent intent = new Intent(app, WallpaperPreviewActivity.class)
                .putExtra("WALLPAPER_MODE", true).putExtra("EXTRA_WALLPAPER", serverWallpaper(LOVE1));
        WallpaperPreviewActivity preview = start(WallpaperPreviewActivity.class, intent);
        preview.findViewById(R.id.btnSetwall).performClick();
        // The set dialog appears only after the download, and by then the file is recorded under
        // the url.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.telvero.dialog.SetWallpaperDialog);
        assertTrue(new File(prefs.getString(LOVE1)).exists());

        choose(R.id.setHomeScreen);
        // The home screen is the FLAG_SYSTEM wallpaper; its centre must be the downloaded pink.
        Bitmap home = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(home);
        assertEquals(PINK, home.getPixel(home.getWidth() / 2, home.getHeight() / 2));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aGalleryPictureIsCroppedToTheScreenAndSharedWithoutError() throws Exception {
        File picture = new File(app.getCacheDir(), "picture.png");
        // A blank 120 by 120 picture, so the crop has to change its shape to fit the screen.
        FileUtils.saveBitmapToFile(picture.getPath(), Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        // as WallpaperLocalActivity sends a picked picture
        WallpaperPreviewActivity preview = cropFixed(new Intent(app, SelectWallpaperModeActivity.class)
                .putExtra("EXTRA_LOCAL_WALLPAPER", Uri.fromFile(picture)));
        Bitmap cropped = BitmapFactory.decodeFile(preview.local_wallpaper);
        Point screen = Utils.getScreenSize(preview);
        // Widths over heights must agree within 0.02; for a screen ratio of 0.6, crops from 0.58
        // to 0.62 pass.
        assertEquals((double) screen.x / screen.y, (double) cropped.getWidth() / cropped.getHeight(), 0.02);

        // Sharing sends an ACTION_SEND whose EXTRA_STREAM points at an existing file, and no error
        // toast is shown.
        preview.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).exists());
        assertNotEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGalleryPictureIsCroppedEvenAfterAServerWallpaper() throws Exception {
        // an earlier crop left its wallpaper (already downloaded) in CropWallpaperActivity.item
        File earlier = new File(app.getCacheDir(), "earlier.png");
        // A pink file recorded under LOVE1 and the item left in the static field mimic that
        // earlier crop.
        FileUtils.saveBitmapToFile(earlier.getPath(), solid(PINK));
        prefs.putUrl(LOVE1, earlier.getPath());
        CropWallpaperActivity.item = serverWallpaper(LOVE1);

        File picture = new File(app.getCacheDir(), "gallery.png");
        FileUtils.saveBitmapToFile(picture.getPath(), solid(Color.YELLOW));
        WallpaperLocalActivity local = start(WallpaperLocalActivity.class, null);
        // wall1 and the earlier wallpaper, then the add tile in row 1
        ExpandableListView list = (ExpandableListView) local.findViewById(R.id.listview);
        // Child 1 of group 0 is the second row, whose left item is the add tile.
        View row = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        row.findViewById(R.id.item_left).performClick();
        // The add tile asks for content with startActivityForResult, and the gallery file is
        // returned as its result.
        Intent pick = shadowOf(local).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(local).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        WallpaperPreviewActivity preview = cropFixed(next(local, SelectWallpaperModeActivity.class));
        // The crop comes from the yellow gallery picture, not the pink earlier wallpaper, and
        // LOVE1 still points at its earlier file.
        assertEquals(Color.YELLOW, centreColour(preview.local_wallpaper));
        assertEquals(earlier.getPath(), prefs.getString(LOVE1));
    }

    @Test
    public void deletingASavedWallpaperRemovesItsFileAndEntry() {
        File saved = new File(Utils.checkOrCreateWallpaperFolder(), "saved.png");
        FileUtils.saveBitmapToFile(saved.getPath(), solid(PINK));
        // Recorded under LOVE1 so the saved list shows it beside the built-in one.
        prefs.putUrl(LOVE1, saved.getPath());

        WallpaperLocalActivity local = start(WallpaperLocalActivity.class, null);
        ExpandableListView list = (ExpandableListView) local.findViewById(R.id.listview);
        // wall1, the saved wallpaper, the add tile
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The saved wallpaper is the right item of row 0; its delete icon is clicked and the
        // looper idled.
        row.findViewById(R.id.item_right).findViewById(R.id.imv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The file is gone, its entry removed, and the list is down to one row.
        assertFalse(saved.exists());
        assertFalse(prefs.isExist(LOVE1));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aCropScreenTurnedWhileDownloadingShowsItsDialogOnTheNewScreen() throws Exception {
        // Async tasks are held in this executor until runAll, so the download cannot finish before
        // the screen is recreated.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        SelectWallpaperModeActivity select = start(SelectWallpaperModeActivity.class,
                new Intent(app, SelectWallpaperModeActivity.class).putExtra("EXTRA_WALLPAPER", serverWallpaper(LOVE1)));
        select.findViewById(R.id.llWpFixed).performClick();
        ActivityController<CropWallpaperActivity> controller =
                Robolectric.buildActivity(CropWallpaperActivity.class, next(select, CropWallpaperActivity.class)).setup();
        // turned before the download runs: the screen is made again and keeps its retained fragment
        controller.recreate();
        CropWallpaperActivity crop = controller.get();
        CropFixedWallpaperFragment fragment = (CropFixedWallpaperFragment)
                crop.getSupportFragmentManager().findFragmentById(R.id.container);
        // Releases the held download only after recreation, then waits for the new fragment's
        // flag.
        downloads.runAll();
        waitUntil(() -> fragment.wallpaperDownloadCompleted);
        // the loading dialog was made for the new screen, not for the one the turn destroyed
        assertSame(crop, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void aPicturePassedAsAPathIsCroppedAndPreviewed() throws Exception {
        // The picture is passed as a plain path string, not a Uri.
        File picture = new File(app.getCacheDir(), "path.png");
        FileUtils.saveBitmapToFile(picture.getPath(), solid(Color.YELLOW));
        Intent select = new Intent(app, SelectWallpaperModeActivity.class)
                .putExtra("EXTRA_LOCAL_WALLPAPER", picture.getPath());
        assertEquals(Color.YELLOW, centreColour(cropFixed(select).local_wallpaper));

        // The same intent in scroll mode hands the path unchanged to the preview.
        SelectWallpaperModeActivity mode = start(SelectWallpaperModeActivity.class, select);
        mode.findViewById(R.id.llWpScroll).performClick();
        WallpaperPreviewActivity scroll = start(WallpaperPreviewActivity.class, next(mode, WallpaperPreviewActivity.class));
        assertEquals(picture.getPath(), scroll.local_wallpaper);
    }

    @Test
    public void theBuiltInWallpaperIsCroppedWithoutADownload() throws Exception {
        WallpaperLocalActivity local = start(WallpaperLocalActivity.class, null);
        ExpandableListView list = (ExpandableListView) local.findViewById(R.id.listview);
        // wall1, then the add tile
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // Row 0's left item is the built-in wallpaper; it is cropped with no download, and the
        // result must exist as a file.
        row.findViewById(R.id.item_left).performClick();
        WallpaperPreviewActivity preview = cropFixed(next(local, SelectWallpaperModeActivity.class));
        assertTrue(new File(preview.local_wallpaper).exists());
    }

    @Test
    public void aSavedWallpaperWhoseFileIsGoneIsDownloadedAgain() throws Exception {
        // The recorded path points at a file that was never written, so the flow has to download
        // it again to get the pink result.
        prefs.putUrl(LOVE1, new File(Utils.checkOrCreateWallpaperFolder(), "gone.png").getPath());
        WallpaperPreviewActivity preview = cropFixed(new Intent(app, SelectWallpaperModeActivity.class)
                .putExtra("EXTRA_WALLPAPER", serverWallpaper(LOVE1)));
        assertEquals(PINK, centreColour(preview.local_wallpaper));
    }

    @Test
    public void aWallpaperThatCannotBeDownloadedIsNotSetAndIsTriedAgain() throws Exception {
        Intent intent = new Intent(app, WallpaperPreviewActivity.class).putExtra("WALLPAPER_MODE", true)
                .putExtra("EXTRA_WALLPAPER", serverWallpaper("http://config-host.example/TK/WP/missing.png"));
        WallpaperPreviewActivity preview = start(WallpaperPreviewActivity.class, intent);
        // Two taps on Set check that a failed download can be tried again; after tap n exactly n
        // toasts have shown, no set dialog appears and local_wallpaper stays null.
        for (int tap = 1; tap <= 2; tap++) {
            // A copy of tap for the lambda, which needs an effectively final variable.
            int toasts = tap;
            preview.findViewById(R.id.btnSetwall).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() == toasts
                    || ShadowDialog.getLatestDialog() instanceof com.telvero.dialog.SetWallpaperDialog);
            assertFalse(ShadowDialog.getLatestDialog() instanceof com.telvero.dialog.SetWallpaperDialog);
            assertEquals("Download wallpaper failure!", ShadowToast.getTextOfLatestToast());
            assertNull(preview.local_wallpaper);
        }
    }

    @Test
    public void aLockScreenWallpaperSetOverARecordedOneIsSelectedAlone() throws Exception {
        // a current wallpaper is recorded, but no selection yet
        AppSetting.getInstant(app).setKEY_CURRENT_WALLPAPER_ONE(new File(app.getCacheDir(), "earlier.png").getPath());
        File picture = new File(app.getCacheDir(), "picture.png");
        FileUtils.saveBitmapToFile(picture.getPath(), solid(PINK));
        WallpaperPreviewActivity preview = start(WallpaperPreviewActivity.class,
                new Intent(app, WallpaperPreviewActivity.class).putExtra("EXTRA_LOCAL_WALLPAPER", Uri.fromFile(picture)));
        preview.findViewById(R.id.btnSetwall).performClick();
        choose(R.id.setLockScreen);
        // Only the new picture is selected; the recorded earlier path is not added beside it.
        assertEquals(Collections.singleton(picture.getPath()), prefs.getWallpaper());
    }

    private static Bitmap solid(int colour) {
        // A small 36 by 64 ARGB_8888 bitmap filled with one colour, so any pixel, the centre
        // included, shows that colour.
        Bitmap bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
