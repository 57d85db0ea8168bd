/*
 * Holds one group's wallpaper items for the expandable list.
 */
package com.telvero.activity.wallpaper;

import com.telvero.model.WallpaperItem;

import java.util.List;

public class GroupBase {
    public List<WallpaperItem> items;
}
