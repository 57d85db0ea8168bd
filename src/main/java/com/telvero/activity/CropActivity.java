/*
 * Lets the user crop a picture to a fixed square and writes the result as a PNG into the cache
 * directory. The caller passes the source Uri, the output file name and a node diameter as intent
 * extras. The picture is decoded against the screen size; on Crop, the selection is scaled to a
 * square twice the diameter, saved by saveImage and reported as RESULT_OK. Cancel, a failed decode
 * or a failed save finish without RESULT_OK.
 */
package com.telvero.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.ImageHelper;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PlatformUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Both parts of the ratio default to 10, which gives a 1:1 crop box that onCreate locks with
     * setFixedAspectRatio.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private static final int ROTATE_NINETY_DEGREES = 90;
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    Bitmap croppedImage;
    String output;
    float nodeDiameter;

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.btnCrop)
    RelativeLayout cropButton;
    @BindView(R.id.btnCancel)
    RelativeLayout cancelButton;
    @BindView(R.id.btnRotate)
    RelativeLayout rotateButton;

    public void initAction() {

        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The ratio is saved under these keys so onRestoreInstanceState can read it back after the
        // activity is recreated.
        savedInstanceState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        savedInstanceState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);

        ButterKnife.bind(this);
        initAction();

        Uri sourceUri = getIntent().getParcelableExtra("KEY_SOURCE");
        output = getIntent().getStringExtra("KEY_OUTPUT_NAME");
        // The diameter defaults to 100 when the extra is missing, which gives a 200 by 200 output.
        nodeDiameter = getIntent().getFloatExtra("KEY_NODE_DIAMETER", 100);

        Point dimension = PlatformUtils.getDimension(this);
        try {
            final InputStream imageStream = getContentResolver().openInputStream(sourceUri);
            // The decoder is given the screen width and height from PlatformUtils as its target
            // size.
            cropImageView.setImageBitmap(ImageHelper.decodeSampledBitmapFromResourceMemOpt(
                    imageStream, dimension.x, dimension.y));
            cropImageView.setGuidelines(2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Cannot find the photo", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "Cannot find the photo", Toast.LENGTH_SHORT).show();
            finish();
        }
        cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);

        cropImageView.setFixedAspectRatio(true);
    }

    /** Returns whether the PNG was written. */
    private boolean saveImage() {
        FileOutputStream out = null;
        try {
            // The file is written to the app cache directory under the caller's name, e.g.
            // getCacheDir() + /node.png for the name node.png; a null croppedImage or a bad path
            // ends in the catch and returns false.
            out = new FileOutputStream(getCacheDir() + "/" + output);
            return croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Errors on close are logged and not rethrown, so the return value depends only on
            // whether compress succeeded.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LoggerFactory.logStackTrace(e);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnCancel:

                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.btnRotate:
                // Each tap turns the picture by another 90 degrees.
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
                break;

            case R.id.btnCrop:
                try {
                    croppedImage = cropImageView.getCroppedImage();
                    if (croppedImage == null) {
                        Toast.makeText(this, "Unknow Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // The cast applies before the multiplication: a diameter of 37.6 becomes
                        // 37, giving a 74 by 74 bitmap. The size of the crop is ignored, so the
                        // output is always this square.
                        croppedImage = Bitmap.createScaledBitmap(croppedImage, (int) nodeDiameter * 2,
                                (int) nodeDiameter * 2, false);
                        if (saveImage()) {
                            setResult(RESULT_OK);
                        }
                    }
                    // Also finishes when the crop is null or could not be written; no result is
                    // set then, so the caller sees RESULT_CANCELED.
                    finish();
                } catch (Exception e) {
                    // An exception here is only logged; the activity stays open and no result is
                    // set.
                    LoggerFactory.logStackTrace(e);
                }
        }
    }
}
