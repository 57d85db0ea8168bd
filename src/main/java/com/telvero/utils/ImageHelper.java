/*
 * Turns large images into smaller bitmaps. The blur shrinks a bitmap by BLUR_SCALE before blurring
 * it. Both decoders first read only the image size, then pick a power-of-two sample size with
 * calculateInSampleSize, then decode at that reduced size.
 */
package com.telvero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.telvero.activity.applock.utils.FastBlur;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sampled bitmap decoding and the blur behind the pattern page. The blur is FastBlur's plain
 * Java one, run on a copy scaled down by 4 so that it stays cheap.
 */
public class ImageHelper {
    /**
     * Divides both sides of the bitmap and also the blur radius, which keeps the radius in
     * proportion to the shrunk image.
     */
    private static final int BLUR_SCALE = 4;

    public static Bitmap blurRenderScript(Context context, BitmapDrawable drawable, int radius) {
        return blurRenderScript(context, drawable.getBitmap(), radius);
    }

    public static Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        // Integer division reaches 0 for sides under 4 pixels, so each side is kept at 1 or more.
        // For example, a 1080 x 1920 bitmap with radius 20 becomes 270 x 480 blurred with radius
        // 5, and the caller receives that smaller bitmap.
        int width = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int height = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return FastBlur.doBlur(small, Math.max(1, radius / BLUR_SCALE), true);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A target side of zero or less means no down-sampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while one more halving still leaves both sides at or above the target. For 4000
        // x 3000 and a 1000 x 750 target, 2 gives 2000 x 1500, 4 gives 1000 x 750, and 8 would
        // give 500 x 375, so 4 is returned.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight in options and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Reads the stream once into memory, then decodes it sampled to the requested size. */
    public static Bitmap decodeSampledBitmapFromResourceMemOpt(InputStream inputStream, int reqWidth, int reqHeight) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // A stream can be read only once, so it is buffered whole; this lets the bounds pass
            // and the real decode run over the same bytes, and the whole encoded image sits in
            // memory meanwhile.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            inputStream.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            LoggerFactory.logStackTrace(e);
            // Read failures give null, as does an image that decodeByteArray cannot decode.
            return null;
        }
    }
}
