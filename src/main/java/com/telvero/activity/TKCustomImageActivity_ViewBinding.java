/*
 * Connects TKCustomImageActivity's annotated view fields to the views of its layout, and later
 * clears them. The constructor looks up every id with findRequiredViewAsType and writes each view
 * into the matching field of the target. unbind sets those same fields back to null and drops the
 * target. The binding holds the activity from construction until unbind.
 */
package com.telvero.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.SetPatternView;

public class TKCustomImageActivity_ViewBinding<T extends TKCustomImageActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * The quoted field name goes into the error message when a view is missing or has another type.
   * The lookup then throws, so binding fails instead of leaving a field null.
   */
  public TKCustomImageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Binding must run after the layout holding these ids is set, as onCreate does after
    // setContentView.
    target.patternView = finder.findRequiredViewAsType(source, R.id.pattern, "field 'patternView'", SetPatternView.class);
    target.nodeLayout = finder.findRequiredViewAsType(source, R.id.nodeLayout, "field 'nodeLayout'", RelativeLayout.class);
    target.editBtn = finder.findRequiredViewAsType(source, R.id.editBtn, "field 'editBtn'", ImageView.class);
    target.applyBtn = finder.findRequiredViewAsType(source, R.id.applyBtn, "field 'applyBtn'", ImageView.class);
    target.okBtn = finder.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    target.resetBtn = finder.findRequiredViewAsType(source, R.id.resetBtn, "field 'resetBtn'", ImageView.class);
    // Here field names and ids differ: menuBtn is bound to R.id.menu and backBtn to R.id.imbBack.
    // These are the ids onClick switches on.
    target.menuBtn = finder.findRequiredViewAsType(source, R.id.menu, "field 'menuBtn'", ImageButton.class);
    target.backBtn = finder.findRequiredViewAsType(source, R.id.imbBack, "field 'backBtn'", ImageButton.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    // shapN receives R.id.shapN for N from 1 to 20, and onClick maps each one to mask N - 1.
    target.shap1 = finder.findRequiredViewAsType(source, R.id.shap1, "field 'shap1'", ImageView.class);
    target.shap2 = finder.findRequiredViewAsType(source, R.id.shap2, "field 'shap2'", ImageView.class);
    target.shap3 = finder.findRequiredViewAsType(source, R.id.shap3, "field 'shap3'", ImageView.class);
    target.shap4 = finder.findRequiredViewAsType(source, R.id.shap4, "field 'shap4'", ImageView.class);
    target.shap5 = finder.findRequiredViewAsType(source, R.id.shap5, "field 'shap5'", ImageView.class);
    target.shap6 = finder.findRequiredViewAsType(source, R.id.shap6, "field 'shap6'", ImageView.class);
    target.shap7 = finder.findRequiredViewAsType(source, R.id.shap7, "field 'shap7'", ImageView.class);
    target.shap8 = finder.findRequiredViewAsType(source, R.id.shap8, "field 'shap8'", ImageView.class);
    target.shap9 = finder.findRequiredViewAsType(source, R.id.shap9, "field 'shap9'", ImageView.class);
    target.shap10 = finder.findRequiredViewAsType(source, R.id.shap10, "field 'shap10'", ImageView.class);
    target.shap11 = finder.findRequiredViewAsType(source, R.id.shap11, "field 'shap11'", ImageView.class);
    target.shap12 = finder.findRequiredViewAsType(source, R.id.shap12, "field 'shap12'", ImageView.class);
    target.shap13 = finder.findRequiredViewAsType(source, R.id.shap13, "field 'shap13'", ImageView.class);
    target.shap14 = finder.findRequiredViewAsType(source, R.id.shap14, "field 'shap14'", ImageView.class);
    target.shap15 = finder.findRequiredViewAsType(source, R.id.shap15, "field 'shap15'", ImageView.class);
    target.shap16 = finder.findRequiredViewAsType(source, R.id.shap16, "field 'shap16'", ImageView.class);
    target.shap17 = finder.findRequiredViewAsType(source, R.id.shap17, "field 'shap17'", ImageView.class);
    target.shap18 = finder.findRequiredViewAsType(source, R.id.shap18, "field 'shap18'", ImageView.class);
    target.shap19 = finder.findRequiredViewAsType(source, R.id.shap19, "field 'shap19'", ImageView.class);
    target.shap20 = finder.findRequiredViewAsType(source, R.id.shap20, "field 'shap20'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local, so the null check and the clearing use the same reference.
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views. The activity's handlers dereference these fields, so
    // none of them may run after unbind.
    target.patternView = null;
    target.nodeLayout = null;
    target.editBtn = null;
    target.applyBtn = null;
    target.okBtn = null;
    target.resetBtn = null;
    target.menuBtn = null;
    target.backBtn = null;
    target.parentLayout = null;
    target.shap1 = null;
    target.shap2 = null;
    target.shap3 = null;
    target.shap4 = null;
    target.shap5 = null;
    target.shap6 = null;
    target.shap7 = null;
    target.shap8 = null;
    target.shap9 = null;
    target.shap10 = null;
    target.shap11 = null;
    target.shap12 = null;
    target.shap13 = null;
    target.shap14 = null;
    target.shap15 = null;
    target.shap16 = null;
    target.shap17 = null;
    target.shap18 = null;
    target.shap19 = null;
    target.shap20 = null;

    // Releases the reference to the activity and marks the binding as cleared.
    this.target = null;
  }
}
