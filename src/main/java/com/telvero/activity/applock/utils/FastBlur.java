/*
 * Blurs a bitmap with a sliding-window box blur run along every row and then every column, twice
 * over. The pixels move between two int arrays: doBlur drives the passes, boxBlur averages one
 * direction, and index maps a line and position to an array slot.
 */
package com.telvero.activity.applock.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: a box blur run twice over the rows and then the columns, which
 * comes close to a gaussian blur of the given radius.
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // A bitmap is written in place only when it is mutable and reuse is allowed. Otherwise an
        // ARGB_8888 copy is made, so a radius below 1 returns that copy unchanged.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Rows blur from pixels into buffer, then columns from buffer back into pixels, so the
        // result ends in pixels. Separate arrays keep reads from seeing values already blurred.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // The first window covers positions 0 to radius, clipped to the line. count holds how
            // many pixels really lie in the window, so edges average fewer pixels.
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int c = src[index(line, i, w, horizontal)];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // The window slides by dropping i - radius and adding i + radius + 1. With radius
                // 2 on a line of 5, it runs 0..2, 0..3, 0..4, 1..4, 2..4. count never reaches zero
                // because i stays inside.
                int out = i - radius;
                int in = i + radius + 1;
                if (out >= 0) {
                    int c = src[index(line, out, w, horizontal)];
                    a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
                if (in < length) {
                    int c = src[index(line, in, w, horizontal)];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
