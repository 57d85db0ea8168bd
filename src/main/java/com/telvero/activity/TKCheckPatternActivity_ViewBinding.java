/*
 * Fills the six @BindView fields of TKCheckPatternActivity from the given source by resource id
 * and empties them on unbind. Each lookup must find a view of the stated type. unbind resets the
 * fields and then its own target, so it can run only once.
 */
package com.telvero.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;

/**
 * Check pattern ViewBinding
 *
 */
public class TKCheckPatternActivity_ViewBinding<T extends TKCheckPatternActivity> implements Unbinder {
    protected T target;

    public TKCheckPatternActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // These ids match the @BindView annotations on the activity's fields, so a change to one
        // must be made in both places.
        target.patternView = finder.findRequiredViewAsType(source, R.id.pattern, "field 'patternView'", LockPatternView.class);
        target.okBtn = finder.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.cancelBtn = finder.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
        target.titleMessage = finder.findRequiredViewAsType(source, R.id.title_message, "field 'titleMessage'", TextView.class);
        target.errorMessage = finder.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
        target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of touching the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.patternView = null;
        target.okBtn = null;
        target.cancelBtn = null;
        target.titleMessage = null;
        target.errorMessage = null;
        target.parentLayout = null;

        this.target = null;
    }
}
