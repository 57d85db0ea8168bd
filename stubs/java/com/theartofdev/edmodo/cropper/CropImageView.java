// Stand-in for Android-Image-Cropper's CropImageView: hands on to the served com.edmodo.cropper.CropImageView.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.edmodo.cropper.cropwindow.CropOverlayView;

/**
 * Adds the members the app calls that the edmodo view lacks. The edmodo view loads and crops
 * synchronously, so there is no progress bar and the "async" crop reports on the next loop pass.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the bitmap, or the error that stopped it. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private boolean hasImage;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        hasImage = bitmap != null;
        super.setImageBitmap(bitmap);
    }

    /** Images load synchronously here, so there is no progress to show. */
    public void setShowProgressBar(boolean show) {
    }

    public void setShowCropOverlay(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            showOverlayIn(getChildAt(i), show);
        }
    }

    private static void showOverlayIn(View view, boolean show) {
        if (view instanceof CropOverlayView) {
            view.setVisibility(show ? VISIBLE : INVISIBLE);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showOverlayIn(group.getChildAt(i), show);
            }
        }
    }

    public void setGuidelines(Guidelines guidelines) {
        // The edmodo view numbers them 0 off, 1 on touch, 2 on: the enum's order.
        setGuidelines(guidelines.ordinal());
    }

    /** Like the original, setting a ratio also fixes the crop window to it. */
    @Override
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        super.setAspectRatio(aspectRatioX, aspectRatioY);
        setFixedAspectRatio(true);
    }

    /** Does nothing while no image is set (the edmodo view would fail on it). */
    @Override
    public void rotateImage(int degrees) {
        if (hasImage) {
            super.rotateImage(degrees);
        }
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Crops on the main thread and reports to the OnCropImageCompleteListener after this call returns. */
    public void getCroppedImageAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CropResult result;
                try {
                    if (!hasImage) {
                        throw new IllegalStateException("No image to crop");
                    }
                    result = new CropResult(getCroppedImage(), null);
                } catch (Exception e) {
                    result = new CropResult(null, e);
                } catch (OutOfMemoryError e) {
                    result = new CropResult(null, new RuntimeException(e));
                }
                OnCropImageCompleteListener listener = onCropImageCompleteListener;
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }
}
