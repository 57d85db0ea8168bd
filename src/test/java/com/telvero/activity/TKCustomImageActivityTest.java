/*
 * Runs the custom node picture flow through its activities under Robolectric's native graphics
 * mode, so bitmaps hold real pixels that can be drawn and read back. A picked picture goes from
 * TKCustomImageActivity to a gallery intent, then to CropActivity, which writes a temp file in the
 * cache. Applying leaves a file in files/pattern and stores the chosen shape. The other tests
 * cover reset deleting saved pictures, a crop that cannot be written and a source that cannot be
 * read. They drive CropActivity directly through its KEY_SOURCE and KEY_OUTPUT_NAME extras.
 */
package com.telvero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.utils.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picked picture is cropped onto a node and applied: it lands in files/pattern/croppedN with the
 * chosen shape, and the lock screen draws that node with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TKCustomImageActivityTest extends LockTestSupport {

    @Test
    public void croppedPictureIsAppliedToItsNode() throws Exception {
        // the picture the gallery hands back: solid red
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picked = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        TKCustomImageActivity custom = Robolectric.buildActivity(TKCustomImageActivity.class).setup().get();
        // Tapping node 5 must start a GET_CONTENT pick. Its result is fed back by hand with the
        // red PNG's file URI.
        PatternDrawing.tap(custom.patternView, 5);
        Intent pick = shadowOf(custom).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(custom).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // CropActivity is built from the very intent the custom screen started, so it receives the
        // same extras.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // Rotating before cropping runs the rotate path, and a uniform red picture stays red at
        // any rotation, so the later pixel checks still hold.
        cropActivity.findViewById(R.id.btnRotate).performClick();
        cropActivity.findViewById(R.id.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        // The temp file name carries the node index: node 5 gives cropped_temp5 here and
        // pattern/cropped5 once applied.
        assertTrue(new File(app.getCacheDir(), "cropped_temp5").exists());
        // The crop result is returned with no data, so the custom screen has to go on from the
        // file alone.
        shadowOf(custom).receiveResult(crop, Activity.RESULT_OK, null);

        // Choosing shap4 must store selected shape 3, checked below together with the saved file.
        custom.shap4.performClick();
        custom.applyBtn.performClick();
        assertTrue(new File(app.getFilesDir(), "pattern/cropped5").exists());
        assertEquals(3, AppSetting.getInstant(app).getSelectedShape());
        assertTrue(custom.isFinishing());

        // the lock screen's pattern: node 5 shows the picture, node 0 only its shape's border
        storePattern();
        showLock();
        LockPatternView view = find(R.id.pattern);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Pixels are read at the node centres reported for the drawn view. Node 0 has no picture,
        // so its centre must not be red.
        float[] node5 = PatternDrawing.center(view, 5);
        float[] node0 = PatternDrawing.center(view, 0);
        assertEquals(Color.RED, shot.getPixel((int) node5[0], (int) node5[1]));
        assertNotEquals(Color.RED, shot.getPixel((int) node0[0], (int) node0[1]));

        // without a style ("no passcode") the nodes are plain circles, pictures or not
        AppSetting.getInstant(app).setSelectedShape(BitLockStyleActivity.LOCK_STYLE_NO_PATTERN);
        // The bitmap is cleared before redrawing, so red left over from the first draw cannot pass
        // the check.
        shot.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(shot));
        assertNotEquals(Color.RED, shot.getPixel((int) node5[0], (int) node5[1]));
    }

    /**
     * A picture saved for node 0 must be deleted once reset is confirmed with the dialog's
     * positive button. The main looper is idled so work posted by the confirmation runs before the
     * file is checked.
     */
    @Test
    public void resetDeletesTheSavedPictures() throws Exception {
        File dir = new File(app.getFilesDir(), "pattern");
        dir.mkdirs();
        File saved = new File(dir, "cropped0");
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(saved);
        blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        TKCustomImageActivity custom = Robolectric.buildActivity(TKCustomImageActivity.class).setup().get();
        custom.resetBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
    }

    @Test
    public void aCropThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // a folder holds the crop's file name, so the PNG cannot be written there
        new File(app.getCacheDir(), "cropped_temp0").mkdirs();
        // The extras name the source picture and the output file name in the cache.
        Intent crop = new Intent(app, CropActivity.class)
                .putExtra("KEY_SOURCE", Uri.fromFile(picked))
                .putExtra("KEY_OUTPUT_NAME", "cropped_temp0");
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.btnCrop).performClick();
        // Only RESULT_OK is ruled out, so a failed write may leave any other result code.
        assertNotEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
    }

    @Test
    public void aPictureThatCannotBeReadIsNotCropped() {
        // The source file does not exist, so CropActivity must finish during setup with
        // RESULT_CANCELED and write no output.
        Intent crop = new Intent(app, CropActivity.class)
                .putExtra("KEY_SOURCE", Uri.fromFile(new File(app.getCacheDir(), "gone.png")))
                .putExtra("KEY_OUTPUT_NAME", "cropped_temp0");
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropActivity).getResultCode());
        assertFalse(new File(app.getCacheDir(), "cropped_temp0").exists());
    }
}
