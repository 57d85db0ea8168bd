/*
 * Static adapters that the data binding library calls when a layout sets one of the named
 * attributes. They load a bitmap, start or clear an animation, tint a background and swap an
 * EditText's text watcher.
 */
package com.drareza.music.viewmodel;

import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The static binding adapters the generated bindings call.
 */
public class BindingAdapters {

    @BindingAdapter("bitmap")
    public static void bindBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @BindingAdapter("animation")
    public static void bindAnimation(View view, Animation animation) {
        // A null animation stops any animation running on the view rather than leaving it playing.
        if (animation == null) {
            view.clearAnimation();
        } else {
            view.startAnimation(animation);
        }
    }

    @BindingAdapter("backgroundTint")
    public static void bindViewBackgroundTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * Replaces the watcher this adapter added before, so a rebind doesn't stack watchers.
     */
    @BindingAdapter("textChangedListener")
    public static void bindTextChangedListener(EditText editText, TextWatcher textWatcher) {
        // The previous watcher is kept as a tag keyed by the view's id. A null new watcher just
        // removes the old one and stores null.
        Object old = editText.getTag(editText.getId());
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
        editText.setTag(editText.getId(), textWatcher);
    }
}
