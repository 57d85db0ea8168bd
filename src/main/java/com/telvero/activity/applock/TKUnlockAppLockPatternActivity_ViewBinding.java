/*
 * Assigns TKUnlockAppLockPatternActivity's annotated view fields by looking up each resource id in
 * the given source, and clears them again on unbind. The field names passed with each lookup
 * describe the failing field when a required view is missing or has the wrong type. The target is
 * kept only so that unbind can null the same fields later.
 */
package com.telvero.activity.applock;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.LockPatternView;

public class TKUnlockAppLockPatternActivity_ViewBinding<T extends TKUnlockAppLockPatternActivity> implements Unbinder {
  protected T target;

  /**
   * All sixteen lookups are required, so a layout missing any of these ids fails here rather than
   * leaving a null field that would crash later in onCreate.
   */
  public TKUnlockAppLockPatternActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.patternView = finder.findRequiredViewAsType(source, R.id.pattern, "field 'patternView'", LockPatternView.class);
    target.tvAppName = finder.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.titleMessage = finder.findRequiredViewAsType(source, R.id.title_message, "field 'titleMessage'", TextView.class);
    target.errorMessage = finder.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.imvAppIcon = finder.findRequiredViewAsType(source, R.id.imvAppIcon, "field 'imvAppIcon'", ImageView.class);
    target.layoutBackground = finder.findRequiredViewAsType(source, R.id.layoutBackground, "field 'layoutBackground'", RelativeLayout.class);
    target.passNode = finder.findRequiredViewAsType(source, R.id.passNode, "field 'passNode'", LinearLayout.class);
    target.passNode0 = finder.findRequiredViewAsType(source, R.id.passNode0, "field 'passNode0'", ImageView.class);
    target.passNode1 = finder.findRequiredViewAsType(source, R.id.passNode1, "field 'passNode1'", ImageView.class);
    target.passNode2 = finder.findRequiredViewAsType(source, R.id.passNode2, "field 'passNode2'", ImageView.class);
    target.passNode3 = finder.findRequiredViewAsType(source, R.id.passNode3, "field 'passNode3'", ImageView.class);
    target.passNode4 = finder.findRequiredViewAsType(source, R.id.passNode4, "field 'passNode4'", ImageView.class);
    target.passNode5 = finder.findRequiredViewAsType(source, R.id.passNode5, "field 'passNode5'", ImageView.class);
    target.passNode6 = finder.findRequiredViewAsType(source, R.id.passNode6, "field 'passNode6'", ImageView.class);
    target.passNode7 = finder.findRequiredViewAsType(source, R.id.passNode7, "field 'passNode7'", ImageView.class);
    target.passNode8 = finder.findRequiredViewAsType(source, R.id.passNode8, "field 'passNode8'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be freed while the activity object stays alive. Any code
    // that runs after this sees null views.
    target.patternView = null;
    target.tvAppName = null;
    target.titleMessage = null;
    target.errorMessage = null;
    target.imvAppIcon = null;
    target.layoutBackground = null;
    target.passNode = null;
    target.passNode0 = null;
    target.passNode1 = null;
    target.passNode2 = null;
    target.passNode3 = null;
    target.passNode4 = null;
    target.passNode5 = null;
    target.passNode6 = null;
    target.passNode7 = null;
    target.passNode8 = null;

    // Clearing the target marks this binding as used, which is what the check at the top of unbind
    // relies on.
    this.target = null;
  }
}
