/*
 * Connects SettingsFragment's view fields to the views of its inflated layout and later
 * disconnects them. The constructor looks up each field's view in source by resource id through
 * the Finder and writes it straight into the fragment, so all binding happens once, at
 * construction. unbind sets the same fields back to null and forgets the fragment, after which a
 * second unbind call throws. Callers must keep the returned object and call unbind once the views
 * are no longer wanted, or the fragment keeps referencing them.
 */
package com.telvero.fragment;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.appselect.SwitchCompatFix;

/**
 * T may be SettingsFragment or any subclass of it, since only fields that SettingsFragment
 * declares are written.
 */
public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind and null afterwards; that null is the only state
   * unbind checks to reject a repeat call.
   */
  protected T target;

  /**
   * source is whatever the Finder searches for the ids. Each lookup throws when its id is absent,
   * so the layout must hold every id below; a failure part way leaves the earlier fields already
   * set on the fragment.
   */
  public SettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType also casts the view to the given class; the quoted text only names
    // the field in the exception raised when the view is missing or of another type.
    target.enableLockLayout = finder.findRequiredViewAsType(source, R.id.btn_enable_lock, "field 'enableLockLayout'", RelativeLayout.class);
    target.enableLockSwitch = finder.findRequiredViewAsType(source, R.id.enableLock, "field 'enableLockSwitch'", SwitchCompatFix.class);
    target.pinOnStatusLayout = finder.findRequiredViewAsType(source, R.id.btn_set_pin_on_status, "field 'pinOnStatusLayout'", RelativeLayout.class);
    target.enablePinOnStatusSwitch = finder.findRequiredViewAsType(source, R.id.enablePinOnStatus, "field 'enablePinOnStatusSwitch'", SwitchCompatFix.class);
    // Rows with no switch, such as this one and the share, rate and help rows, are bound only as
    // their RelativeLayout.
    target.removeSystemLockLayout = finder.findRequiredViewAsType(source, R.id.btn_remove_system_lock, "field 'removeSystemLockLayout'", RelativeLayout.class);
    target.customLanguageLayout = finder.findRequiredViewAsType(source, R.id.btn_custom_language, "field 'customLanguageLayout'", RelativeLayout.class);
    target.showCustomTextLayout = finder.findRequiredViewAsType(source, R.id.btn_show_custom_text, "field 'showCustomTextLayout'", RelativeLayout.class);
    target.enableshowCustomTextSwitch = finder.findRequiredViewAsType(source, R.id.enableshowCustomText, "field 'enableshowCustomTextSwitch'", SwitchCompatFix.class);
    target.showCustomTextColorLayout = finder.findRequiredViewAsType(source, R.id.btn_custom_text_color, "field 'showCustomTextColorLayout'", RelativeLayout.class);
    // The three colour swatches (this one, dateColorView and clockColorView) use findRequiredView
    // with no type, so any view class is accepted and the field gets a plain View.
    target.customTextColorView = finder.findRequiredView(source, R.id.custom_text_color, "field 'customTextColorView'");
    target.showDateTimeLayout = finder.findRequiredViewAsType(source, R.id.btn_show_date_time, "field 'showDateTimeLayout'", RelativeLayout.class);
    target.enableDateTimeSwitch = finder.findRequiredViewAsType(source, R.id.enableDateTime, "field 'enableDateTimeSwitch'", SwitchCompatFix.class);
    // Unlike the other switches, enableHideStatusBar is bound without a matching row layout field.
    target.enableHideStatusBar = finder.findRequiredViewAsType(source, R.id.enableHideStatusBar, "field 'enableHideStatusBar'", SwitchCompatFix.class);
    target.dateColorLayout = finder.findRequiredViewAsType(source, R.id.btn_date_color, "field 'dateColorLayout'", RelativeLayout.class);
    target.dateColorView = finder.findRequiredView(source, R.id.date_color, "field 'dateColorView'");
    target.clockColorLayout = finder.findRequiredViewAsType(source, R.id.btn_clock_color, "field 'clockColorLayout'", RelativeLayout.class);
    target.clockColorView = finder.findRequiredView(source, R.id.clock_color, "field 'clockColorView'");
    target.clockModeLayout = finder.findRequiredViewAsType(source, R.id.btn_clock_mode, "field 'clockModeLayout'", RelativeLayout.class);
    // The id enable_24h_mode, not the field name enable24modeSwitch, decides which view is found;
    // renaming the field needs no layout change, only this assignment and the quoted text.
    target.enable24modeSwitch = finder.findRequiredViewAsType(source, R.id.enable_24h_mode, "field 'enable24modeSwitch'", SwitchCompatFix.class);
    target.networkNameLayout = finder.findRequiredViewAsType(source, R.id.btn_network_name, "field 'networkNameLayout'", RelativeLayout.class);
    target.networkNameText = finder.findRequiredViewAsType(source, R.id.networkNameText, "field 'networkNameText'", TextView.class);
    target.fontSpinner = finder.findRequiredViewAsType(source, R.id.fontSpinner, "field 'fontSpinner'", Spinner.class);
    target.setNotiLayout = finder.findRequiredViewAsType(source, R.id.btn_set_notification, "field 'setNotiLayout'", RelativeLayout.class);
    target.enableNotiSwitch = finder.findRequiredViewAsType(source, R.id.enable_notification, "field 'enableNotiSwitch'", SwitchCompatFix.class);
    target.appForNotiLayout = finder.findRequiredViewAsType(source, R.id.btn_go_to_set_app, "field 'appForNotiLayout'", RelativeLayout.class);
    target.shareLayout = finder.findRequiredViewAsType(source, R.id.btn_share, "field 'shareLayout'", RelativeLayout.class);
    target.rateLayout = finder.findRequiredViewAsType(source, R.id.btn_rate, "field 'rateLayout'", RelativeLayout.class);
    target.privacyLayout = finder.findRequiredViewAsType(source, R.id.btn_privacy, "field 'privacyLayout'", RelativeLayout.class);
    target.enablePrivacySwitch = finder.findRequiredViewAsType(source, R.id.enable_privacy, "field 'enablePrivacySwitch'", SwitchCompatFix.class);
    target.slideToUnlockLayout = finder.findRequiredViewAsType(source, R.id.btn_slide_to_unlock_text, "field 'slideToUnlockLayout'", RelativeLayout.class);
    target.slideToUnlockText = finder.findRequiredViewAsType(source, R.id.slideToUnlockText, "field 'slideToUnlockText'", TextView.class);
    target.unlockVibrateLayout = finder.findRequiredViewAsType(source, R.id.btn_unlock_vibrate, "field 'unlockVibrateLayout'", RelativeLayout.class);
    target.enableUnlockVibrateSwitch = finder.findRequiredViewAsType(source, R.id.enableUnlockVibrate, "field 'enableUnlockVibrateSwitch'", SwitchCompatFix.class);
    target.fontText = finder.findRequiredViewAsType(source, R.id.fontText, "field 'fontText'", TextView.class);
    target.detailTextScreen = finder.findRequiredViewAsType(source, R.id.detailTextScreen, "field 'detailTextScreen'", TextView.class);
    target.helpLayout = finder.findRequiredViewAsType(source, R.id.btn_help, "field 'helpLayout'", RelativeLayout.class);
    target.updateappLayout = finder.findRequiredViewAsType(source, R.id.btn_updateapp, "field 'updateappLayout'", RelativeLayout.class);
    target.autoUpdateappLayout = finder.findRequiredViewAsType(source, R.id.btn_auto_update_app, "field 'autoUpdateappLayout'", RelativeLayout.class);
    target.switchEnableAutoUpdateApp = finder.findRequiredViewAsType(source, R.id.enableAutoUpdateApp, "field 'switchEnableAutoUpdateApp'", SwitchCompatFix.class);
    target.feedbackLayout = finder.findRequiredViewAsType(source, R.id.btn_feedback, "field 'feedbackLayout'", RelativeLayout.class);
    target.donateLayout = finder.findRequiredViewAsType(source, R.id.btn_donate, "field 'donateLayout'", RelativeLayout.class);
    target.versionLayout = finder.findRequiredViewAsType(source, R.id.btn_version, "field 'versionLayout'", RelativeLayout.class);
    // Here too the id select_language_summary, not the field name, picks the view, so field and id
    // can be renamed independently as long as this line follows.
    target.selected_language = finder.findRequiredViewAsType(source, R.id.select_language_summary, "field 'selected_language'", TextView.class);
    target.appVersionText = finder.findRequiredViewAsType(source, R.id.version_detail_text, "field 'appVersionText'", TextView.class);
    target.customDetailText = finder.findRequiredViewAsType(source, R.id.custom_text_detail, "field 'customDetailText'", TextView.class);
    target.setPatternLayout = finder.findRequiredViewAsType(source, R.id.btn_set_pattern, "field 'setPatternLayout'", RelativeLayout.class);
    target.lockStyleLayout = finder.findRequiredViewAsType(source, R.id.btn_custom_pattern, "field 'lockStyleLayout'", RelativeLayout.class);
    target.securityQuestionlayout = finder.findRequiredViewAsType(source, R.id.btn_security_question, "field 'securityQuestionlayout'", RelativeLayout.class);
    target.questionSecurityText = finder.findRequiredViewAsType(source, R.id.question_security_text, "field 'questionSecurityText'", TextView.class);
    // imbRateApp is the only ImageButton and the last lookup; reaching past this line means every
    // field above was found and set.
    target.imbRateApp = finder.findRequiredViewAsType(source, R.id.imbRateApp, "field 'imbRateApp'", ImageButton.class);
  }

  /**
   * Clears every field the constructor set so the fragment stops referencing the views; it can
   * succeed only once per binding.
   */
  @Override
  public void unbind() {
    // The local copy keeps one reference to the fragment for the clearing below, independent of
    // the field being reset at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared here; a field added to one list must be added
    // to the other, or it keeps holding its view after unbind.
    target.enableLockLayout = null;
    target.enableLockSwitch = null;
    target.pinOnStatusLayout = null;
    target.enablePinOnStatusSwitch = null;
    target.removeSystemLockLayout = null;
    target.customLanguageLayout = null;
    target.showCustomTextLayout = null;
    target.enableshowCustomTextSwitch = null;
    target.showCustomTextColorLayout = null;
    target.customTextColorView = null;
    target.showDateTimeLayout = null;
    target.enableDateTimeSwitch = null;
    target.enableHideStatusBar = null;
    target.dateColorLayout = null;
    target.dateColorView = null;
    target.clockColorLayout = null;
    target.clockColorView = null;
    target.clockModeLayout = null;
    target.enable24modeSwitch = null;
    target.networkNameLayout = null;
    target.networkNameText = null;
    target.fontSpinner = null;
    target.setNotiLayout = null;
    target.enableNotiSwitch = null;
    target.appForNotiLayout = null;
    target.shareLayout = null;
    target.rateLayout = null;
    target.privacyLayout = null;
    target.enablePrivacySwitch = null;
    target.slideToUnlockLayout = null;
    target.slideToUnlockText = null;
    target.unlockVibrateLayout = null;
    target.enableUnlockVibrateSwitch = null;
    target.fontText = null;
    target.detailTextScreen = null;
    target.helpLayout = null;
    target.updateappLayout = null;
    target.autoUpdateappLayout = null;
    target.switchEnableAutoUpdateApp = null;
    target.feedbackLayout = null;
    target.donateLayout = null;
    target.versionLayout = null;
    target.selected_language = null;
    target.appVersionText = null;
    target.customDetailText = null;
    target.setPatternLayout = null;
    target.lockStyleLayout = null;
    target.securityQuestionlayout = null;
    target.questionSecurityText = null;
    target.imbRateApp = null;

    // Reset only after all fields are cleared; from here on the guard above makes any further
    // unbind throw IllegalStateException.
    this.target = null;
  }
}
