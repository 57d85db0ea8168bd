package com.telvero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.utils.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picked picture is cropped onto a node and applied: it lands in files/pattern/croppedN with the
 * chosen shape, and the pattern screens draw that node with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TKCustomImageActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PatternDrawing.freshSettings();
    }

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
        PatternDrawing.tap(custom.patternView, 5);
        Intent pick = shadowOf(custom).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(custom).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        assertTrue(new File(app.getCacheDir(), "cropped_temp5").exists());
        shadowOf(custom).receiveResult(crop, Activity.RESULT_OK, null);

        custom.shap4.performClick();
        custom.applyBtn.performClick();
        assertTrue(new File(app.getFilesDir(), "pattern/cropped5").exists());
        assertEquals(3, AppSetting.getInstant(app).getSelectedShape());
        assertTrue(custom.isFinishing());

        // a pattern screen's view: node 5 shows the picture, node 0 only its shape's border
        LockPatternView view = Robolectric.buildActivity(TKCheckPatternActivity.class).setup().get().patternView;
        PatternDrawing.layOut(view, 300);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] node5 = PatternDrawing.center(view, 5);
        float[] node0 = PatternDrawing.center(view, 0);
        assertEquals(Color.RED, shot.getPixel((int) node5[0], (int) node5[1]));
        assertNotEquals(Color.RED, shot.getPixel((int) node0[0], (int) node0[1]));
    }
}
