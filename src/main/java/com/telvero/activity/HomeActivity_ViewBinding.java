/*
 * Connects seventeen views of a HomeActivity to its fields by resource id and disconnects them on
 * unbind. The constructor fetches each view through the Finder from the given source and casts it
 * to the field's type. unbind sets the same fields back to null and then its own target, so a
 * second call throws. Lookups and resets come in matching pairs, so adding a view means adding its
 * lookup here and its reset in unbind.
 */
package com.telvero.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.appselect.SwitchCompatFix;

/**
 * Home Activity ViewBinding
 *
 */

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    public HomeActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.rootHomeActivity = finder.findRequiredViewAsType(source, R.id.rootHomeActivity, "field 'rootHomeActivity'", RelativeLayout.class);
        // Both switches are looked up as SwitchCompatFix, so the layout must declare that type at
        // these ids or the typed lookup fails.
        target.switcherEnableLock = finder.findRequiredViewAsType(source, R.id.switcherEnableLock, "field 'switcherEnableLock'", SwitchCompatFix.class);
        target.detailTextScreen = finder.findRequiredViewAsType(source, R.id.detailTextScreen, "field 'detailTextScreen'", TextView.class);
        // Field name and id differ here: enableLockLayout is found at btn_enable_lock.
        target.enableLockLayout = finder.findRequiredViewAsType(source, R.id.btn_enable_lock, "field 'enableLockLayout'", RelativeLayout.class);
        target.menuTheme = finder.findRequiredViewAsType(source, R.id.menuTheme, "field 'menuTheme'", ImageButton.class);
        target.menuWallpaper = finder.findRequiredViewAsType(source, R.id.menuWallpaper, "field 'menuWallpaper'", ImageButton.class);
        target.menuSettings = finder.findRequiredViewAsType(source, R.id.menuSettings, "field 'menuSettings'", ImageButton.class);
        target.menuTools = finder.findRequiredViewAsType(source, R.id.menuTools, "field 'menuTools'", ImageButton.class);
        // menuStyles and tvMenuStyles come from the menuLockStyle and tvMenuLockStyle ids, not
        // from ids named after the fields.
        target.menuStyles = finder.findRequiredViewAsType(source, R.id.menuLockStyle, "field 'menuStyles'", ImageButton.class);
        target.tvMenuTheme = finder.findRequiredViewAsType(source, R.id.tvMenuTheme, "field 'tvMenuTheme'", TextView.class);
        target.tvMenuSettings = finder.findRequiredViewAsType(source, R.id.tvMenuSettings, "field 'tvMenuSettings'", TextView.class);
        target.tvMenuWallpaper = finder.findRequiredViewAsType(source, R.id.tvMenuWallpaper, "field 'tvMenuWallpaper'", TextView.class);
        target.tvMenuStyles = finder.findRequiredViewAsType(source, R.id.tvMenuLockStyle, "field 'tvMenuStyles'", TextView.class);
        target.tvMenuTools = finder.findRequiredViewAsType(source, R.id.tvMenuTools, "field 'tvMenuTools'", TextView.class);
        // The pager is the support-library ViewPager, bound from the pager id.
        target.viewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.notiLayout = finder.findRequiredViewAsType(source, R.id.notiLayout, "field 'notiLayout'", RelativeLayout.class);
        // The resource id is spelled SwithcEnableNoti, and the lookup must use exactly that name.
        target.enableNotiSwitch = finder.findRequiredViewAsType(source, R.id.SwithcEnableNoti, "field 'enableNotiSwitch'", SwitchCompatFix.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first call nulls target at its end, so any repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootHomeActivity = null;
        target.switcherEnableLock = null;
        target.detailTextScreen = null;
        target.enableLockLayout = null;
        target.menuTheme = null;
        target.menuWallpaper = null;
        target.menuSettings = null;
        target.menuTools = null;
        target.menuStyles = null;
        target.tvMenuTheme = null;
        target.tvMenuSettings = null;
        target.tvMenuWallpaper = null;
        target.tvMenuStyles = null;
        target.tvMenuTools = null;
        target.viewPager = null;
        target.notiLayout = null;
        target.enableNotiSwitch = null;

        // Cleared last so the null check above can detect a repeat call and the binding no longer
        // holds the activity.
        this.target = null;
    }
}
