/*
 * Loads a light and a regular typeface from assets once, keeps them in static fields, and applies
 * them to text views, either one view or every text view under a view group. loadFont has to run
 * before setFont, since until then both typefaces are null and setFont passes that null on.
 * getTypefaceFromRaw builds a typeface from a raw resource by copying it into a temporary cache
 * file, creating the typeface from that file and deleting it afterwards.
 */
package com.telvero.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FontUtils {

    public static final int FONT_DEFAULT = 0;

    /**
     * Light is the default, so FONT_LIGHT and FONT_DEFAULT select the same typeface.
     */
    public static final int FONT_LIGHT = FONT_DEFAULT;
    public static final int FONT_NORMAL = 1;
    public static final int FONT_BOLD = 2;
    /**
     * Both caches are filled only once; later loadFont calls with other names keep the first
     * typefaces.
     */
    public static Typeface sTypeface = null;
    public static Typeface sTypefaceNormal = null;
    private static String defaultFontName = "Roboto-Light.ttf";
    private static String defaultFontNameNormal = "Roboto-Regular.ttf";


    /**
     * A null or empty name falls back to the Roboto default for that weight. Only the light
     * typeface is returned; the regular one is reached through sTypefaceNormal.
     */
    public static Typeface loadFont(Context context, String fontName, String fontNameNormal) {
        if (sTypeface == null) {
            if (fontName != null && fontName.length() > 0)
                sTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
            else
                sTypeface = Typeface.createFromAsset(context.getAssets(), defaultFontName);

        }
        if (sTypefaceNormal == null) {
            if (fontNameNormal != null && fontNameNormal.length() > 0)
                sTypefaceNormal = Typeface.createFromAsset(context.getAssets(), fontNameNormal);
            else
                sTypefaceNormal = Typeface.createFromAsset(context.getAssets(), defaultFontNameNormal);
        }
        return sTypeface;
    }

    /**
     * Recursively set font for all TextView, EditText and Button in ViewGroup.
     */
    public static void setFont(ViewGroup group, int fontStyle) {
        Typeface typeface = sTypeface;
        // FONT_NORMAL and FONT_BOLD both choose the regular typeface; any other value keeps the
        // light one.
        switch (fontStyle) {
            case FONT_DEFAULT:
                typeface = sTypeface;
                break;
            case FONT_NORMAL:
                typeface = sTypefaceNormal;
                break;
            case FONT_BOLD:
                typeface = sTypefaceNormal;
                break;
        }
        int count = group.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = group.getChildAt(i);
            // EditText and Button extend TextView, so the cast holds for every match; nested view
            // groups are walked recursively and all other views are left alone.
            if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
                ((TextView) v).setTypeface(typeface);
            } else if (v instanceof ViewGroup) {
                setFont((ViewGroup) v, fontStyle);
            }
        }
    }

    /**
     * Set font for a single TextView, EditText or Button.
     */
    public static void setFont(View v, int fontStyle) {
        Typeface typeface = sTypeface;
        switch (fontStyle) {
            case FONT_DEFAULT:
                typeface = sTypeface;
                break;
            case FONT_NORMAL:
                typeface = sTypefaceNormal;
                break;
            case FONT_BOLD:
                typeface = sTypefaceNormal;
                break;
        }
        // Views that are not text views are ignored.
        if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
            ((TextView) v).setTypeface(typeface);
        }
    }

    public static Typeface getTypefaceFromRaw(Context context, int rawFontResId) {
        Typeface typeface = null;

        InputStream input = null;
        BufferedOutputStream bufferedOutputStream = null;
        OutputStream output = null;
        // A missing resource or an I/O error throws nothing here; the method then returns null.
        try {
            input = context.getResources().openRawResource(rawFontResId);
            // Naming the file after the current time in milliseconds gives calls made at different
            // moments their own files.
            final String tempFilePath =
                    context.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";
            output = new FileOutputStream(tempFilePath);
            bufferedOutputStream = new BufferedOutputStream(output);
            byte[] buffer = new byte[input.available()];
            int length = 0;
            while ((length = input.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, length);
            }
            typeface = Typeface.createFromFile(tempFilePath);
            new File(tempFilePath).delete();
        } catch (Resources.NotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Each close is guarded on its own, so one failing close does not stop the ones after
            // it.
            tryClose(bufferedOutputStream);
            tryClose(output);
            tryClose(input);
        }

        return typeface;
    }

    /**
     * Null is skipped and a failing close only prints its stack trace.
     */
    private static void tryClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
