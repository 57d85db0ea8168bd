/*
 * Fills the view fields of TKSetNewPatternActivity, including resetBtn, by finding each id in
 * source through the Finder and casting it to the field's type. unbind nulls those fields and
 * drops the target, so it can succeed only once.
 */
package com.telvero.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;

public class TKSetNewPatternActivity_ViewBinding<T extends TKSetNewPatternActivity> implements Unbinder {
  protected T target;

  public TKSetNewPatternActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is what ButterKnife puts in its error when the id is missing or the
    // view has the wrong type.
    target.patternView = finder.findRequiredViewAsType(source, R.id.pattern, "field 'patternView'", LockPatternView.class);
    target.okBtn = finder.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    target.cancelBtn = finder.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    target.titleMessage = finder.findRequiredViewAsType(source, R.id.title_message, "field 'titleMessage'", TextView.class);
    target.errorMessage = finder.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.resetBtn = finder.findRequiredViewAsType(source, R.id.btn_reset_set_pass, "field 'resetBtn'", Button.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.patternView = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.titleMessage = null;
    target.errorMessage = null;
    target.resetBtn = null;
    target.parentLayout = null;

    // Clearing the reference marks this binding as used, which the check above depends on.
    this.target = null;
  }
}
