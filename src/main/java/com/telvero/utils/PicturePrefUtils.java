/*
 * Stores saved wallpaper paths and tracks which of them are selected for display. One preferences
 * file maps keys to file paths and is written through a lazily created editor. A second file keeps
 * a string set of selected paths, in which "wall1" marks the default entry. getWallItems merges
 * both files into a list that starts with the default entry and ends with an empty one.
 * setWallpaper removes the saved paths from the selection, adds the new path and also records it
 * through AppSetting.
 */
package com.telvero.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.telvero.model.WallpaperItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicturePrefUtils {
    private static final String PREF_FILE_WALLS = "com.telvero.locker.prefs.walls";
    private static final String PREF_FILE_WALLS_SELECTED = "PREF_FILE_WALLS_SELECTED";
    public static final String KEY_CURRENT_WALLPAPER_ONE = "KEY_CURRENT_WALLPAPER_ONE";
    private static final String KEY_CURRENT_WALLPAPER_LOCAL = "KEY_CURRENT_WALLPAPER_LOCAL";
    private final Context mContext;
    private final SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    public PicturePrefUtils(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(PREF_FILE_WALLS, Context.MODE_PRIVATE);
    }

    /**
     * Reuses one editor across calls until apply() clears it, so several edits can be batched into
     * a single write.
     */
    SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }
        return mEditor;
    }

    public SharedPreferences prefs() {
        return mPrefs;
    }

    /**
     * Writes the pending edits and drops the editor, so the next editor() call starts from a fresh
     * one.
     */
    public void apply() {
        apply(editor());
        mEditor = null;
    }

    public void putUrl(String key,String path)
    {
        editor().putString(key,path);
        apply();
    }

    public void removeUrl(String key)
    {
        editor().remove(key);
        apply();
    }

    public boolean isExist(String key)
    {
        return mPrefs.contains(key);
    }

    public String getString(String key)
    {
        return mPrefs.getString(key, "");
    }

    public void setWallpaper(String filePath) {

        SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_WALLS_SELECTED, Context.MODE_PRIVATE);

        if (filePath != null) {
            List<WallpaperItem> items = getWallItems();
            // Read before the loop below, whose deselects store a set of their own.
            boolean noneStored = prefs.getStringSet(KEY_CURRENT_WALLPAPER_LOCAL, null) == null;

            // Each item's url key is looked up in the path file and the path found is removed from
            // the selection, so previously selected saved wallpapers are dropped before the new
            // one is added.
            for(int i = 0; i < items.size(); ++i) {
                String file = getString(items.get(i).url);
                deselectImage(file);
            }

            // copy, the stored set must not be modified in place
            Set<String> stored = prefs.getStringSet(KEY_CURRENT_WALLPAPER_LOCAL, null);
            Set<String> allSelected = stored == null ? null : new HashSet<>(stored);

            // A fresh set is started when nothing was stored before the loop, even though
            // deselectImage may have written its own default set since then; the default entry is
            // added only while AppSetting holds no current wallpaper. Example: with no stored set
            // and no current wallpaper, setWallpaper("/b.jpg") stores {"wall1", "/b.jpg"}.
            if (allSelected == null || noneStored) {
                allSelected = new HashSet<>();
                if (AppSetting.getInstant(mContext).getKEY_CURRENT_WALLPAPER_ONE() == null) {
                    allSelected.add("wall1");
                }
            }

            LoggerFactory.d("FILE ADD " + filePath);
            allSelected.add(filePath);

            prefs.edit().putStringSet(KEY_CURRENT_WALLPAPER_LOCAL, allSelected).apply();
            AppSetting.getInstant(mContext).setKEY_CURRENT_WALLPAPER_ONE(filePath);
        }
    }

    /**
     * Removes one path from the selected set and writes the set back. When no set exists yet, it
     * starts from {"wall1"}, so the default stays selected unless it is the path being removed.
     */
    public void deselectImage(String filePath) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_WALLS_SELECTED, Context.MODE_PRIVATE);
        if (filePath != null) {
            // copy, the stored set must not be modified in place
            Set<String> stored = prefs.getStringSet(KEY_CURRENT_WALLPAPER_LOCAL, null);
            Set<String> allSelected = stored == null ? null : new HashSet<>(stored);
            if (allSelected == null) {
                allSelected = new HashSet<>();
                allSelected.add("wall1");
            }
            if(filePath.startsWith("file:")){
                filePath = filePath.substring(7);
            }
            allSelected.remove(filePath);

            prefs.edit().putStringSet(KEY_CURRENT_WALLPAPER_LOCAL, allSelected).apply();

            if (AppSetting.getInstant(mContext).getKEY_CURRENT_WALLPAPER_ONE() != null
                    && AppSetting.getInstant(mContext).getKEY_CURRENT_WALLPAPER_ONE().equalsIgnoreCase(filePath)) {

            }
        }
    }

    /**
     * Get all list wallpaper which is selected display on lockscreen
     */
    public Set<String> getWallpaper() {
        // Returns null when no selection was ever stored; getWallItems treats that as only the
        // default being selected.
        return mContext.getSharedPreferences(PREF_FILE_WALLS_SELECTED, Context.MODE_PRIVATE).getStringSet(KEY_CURRENT_WALLPAPER_LOCAL, null);
    }

    @SuppressLint("NewApi")
    public static void apply(SharedPreferences.Editor editor) {
        // commit() writes synchronously and is used below Gingerbread; apply() writes
        // asynchronously from Gingerbread on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE_WALLS, Context.MODE_PRIVATE);
    }

    public static List<String> getWalls(Context context) {

        SharedPreferences sp = prefs(context);
        // Returns every stored path value without its key, in the order of the map from getAll;
        // the values are copied into an ArrayList unless they are already a List.
        Collection<String> values = (Collection<String>) sp.getAll().values();
        List<String> list = null;

        if (values instanceof List) {
            list = (List<String>) values;
        } else {
            list = new ArrayList<>(values);
        }

        return list;
    }

    public List<WallpaperItem> getWallItems() {
        Map<String,String> paths = (Map<String,String>) mPrefs.getAll();
        List<WallpaperItem> list = new ArrayList<>();
        Iterator<Map.Entry<String, String>> it = paths.entrySet().iterator();

        Set<String> selectSet = getWallpaper();

        while (it.hasNext()) {
            WallpaperItem item = new WallpaperItem();
            Map.Entry<String, String> pair = it.next();
            item.url = pair.getKey();
            item.savedPath = "file://"+pair.getValue();

            if(selectSet != null && selectSet.contains(pair.getValue())){
                item.isChecked = true;
            }
            list.add(item);
        }

        WallpaperItem item = new WallpaperItem();

        item.savedPath = "wall1";

        // default is selected when nothing is stored or it is in the set
        if (selectSet == null || selectSet.contains(item.savedPath)) {
            item.isChecked = true;
        }
        list.add(0, item);
        WallpaperItem addItem = new WallpaperItem();
        addItem.savedPath = "";
        addItem.isChecked = false;
        list.add(addItem);

        return list;
    }
}
