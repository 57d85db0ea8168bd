/*
 * Fills the activity's five view fields from the layout by id in its constructor and sets them
 * back to null in unbind. findRequiredViewAsType looks each id up in source and casts it to the
 * given class, and it uses the quoted field name in its failure message.
 */
package com.telvero.activity.applock;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;

public class TKSetAppLockPatternActivity_ViewBinding<T extends TKSetAppLockPatternActivity> implements Unbinder {
  protected T target;

  public TKSetAppLockPatternActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookups run in order, so a missing or wrongly typed view stops binding at that field and
    // leaves the later fields unset.
    target.patternView = finder.findRequiredViewAsType(source, R.id.pattern, "field 'patternView'", LockPatternView.class);
    target.okBtn = finder.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    target.cancelBtn = finder.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    target.titleMessage = finder.findRequiredViewAsType(source, R.id.title_message, "field 'titleMessage'", TextView.class);
    target.errorMessage = finder.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.patternView = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.titleMessage = null;
    target.errorMessage = null;

    this.target = null;
  }
}
