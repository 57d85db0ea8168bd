/*
 * Copies streams, resolves a picked Uri to a readable file path, and writes a Bitmap to a PNG
 * file. When a content Uri offers no file path, getPath copies the content with copyFile, so the
 * caller gets a plain path or null.
 */
package com.telvero.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies in 8 KB chunks until read returns -1, and closes both streams afterwards even when a
     * read or write throws, so callers hand over both streams.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** The file path behind a file or content Uri; null when none is found. */
    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Asks only for the MediaStore DATA column; a provider without it, a null value or
                // an exception (which is logged) all lead on to the copy below.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // No DATA column: copy the content into the cache and use that file.
            try {
                // The name carries the current time in milliseconds, so picks made at different
                // moments get separate cache files.
                File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
                copyFile(context.getContentResolver().openInputStream(uri), new FileOutputStream(copy));
                return copy.getAbsolutePath();
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            }
        }
        // Reached for schemes other than file and content, and when the copy fails.
        return null;
    }

    public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
        File file = new File(path);
        // Missing parent folders are created before the stream is opened.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument 100 has no effect; the result is
                // compress's own success flag, and the stream is closed either way.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failure to open or close the file gives false.
            LoggerFactory.logStackTrace(e);
            return false;
        }
    }
}
