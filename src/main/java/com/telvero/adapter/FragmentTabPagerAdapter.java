/*
 * Supplies the four pages of a tabbed ViewPager and maps each position constant to one fragment
 * type. Each fragment is created on its first getItem call and then cached in a field. A later
 * call for the same position returns that same instance.
 */
package com.telvero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telvero.fragment.AppLockFragment;
import com.telvero.fragment.BitLockStyleFragment;
import com.telvero.fragment.SettingsFragment;
import com.telvero.fragment.ToolsFragment;
import com.telvero.fragment.WallpaperRecommendedFragment;

public class FragmentTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * These are the page positions. getCount returns 4 to match these four values, and getItem has
     * one case for each.
     */
    public static final int FRAGMENT_WALLPAPER = 0,
            FRAGMENT_LOCK_APP = 1,
            FRAGMENT_SETTING = 2,
            FRAGMENT_TOOLS = 3;

    AppLockFragment appLockFragment;
    WallpaperRecommendedFragment wallpaperRecommendedFragment;
    BitLockStyleFragment bitLockStyleFragment;
    ToolsFragment toolsFragment;
    SettingsFragment settingsFragment;

    public FragmentTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // The order of the cases does not matter, because the position constants decide which
        // fragment each index gets. For example, index 0 yields the wallpaper fragment.
        switch (position) {
            case FRAGMENT_LOCK_APP:
                if (appLockFragment == null) appLockFragment = new AppLockFragment();
                result = appLockFragment;
                break;
            case FRAGMENT_WALLPAPER:
                if (wallpaperRecommendedFragment == null)
                    wallpaperRecommendedFragment = new WallpaperRecommendedFragment();
                result = wallpaperRecommendedFragment;
                break;
            case FRAGMENT_TOOLS:
                if (toolsFragment == null)
                    toolsFragment = new ToolsFragment();
                result = toolsFragment;
                break;
            case FRAGMENT_SETTING:
                if (settingsFragment == null)
                    settingsFragment = new SettingsFragment();
                result = settingsFragment;
                break;
        }
        return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter first looks for a fragment already attached under this position's
        // tag. It calls getItem only when none is found.
        return super.instantiateItem(container, position);
    }

}
