/*
 * Wires four views of a CropActivity to its fields and clears them again: the constructor looks
 * each one up by resource id through the Finder and casts it to the declared type, and unbind
 * nulls the same fields before dropping its own reference to the target.
 */
package com.telvero.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.edmodo.cropper.CropImageView;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

/**
 * Crop activity ViewBinding
 *
 */
public class CropActivity_ViewBinding<T extends CropActivity> implements Unbinder {
    protected T target;

    public CropActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.rotateButton = finder.findRequiredViewAsType(source, R.id.btnRotate, "field 'rotateButton'", RelativeLayout.class);
        target.cropButton = finder.findRequiredViewAsType(source, R.id.btnCrop, "field 'cropButton'", RelativeLayout.class);
        target.cancelButton = finder.findRequiredViewAsType(source, R.id.btnCancel, "field 'cancelButton'", RelativeLayout.class);
        target.cropImageView = finder.findRequiredViewAsType(source,R.id.cropImageView,"field 'cropImageView'", CropImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rotateButton = null;
        target.cropButton = null;
        target.cancelButton = null;
        target.cropImageView = null;
        this.target = null;
    }
}
