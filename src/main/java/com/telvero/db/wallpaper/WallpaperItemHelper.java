/*
 * Provides one process-wide access point to the wallpapers.db database. The first getInstance call
 * opens a writable database through DaoMaster, starts one DaoSession and keeps its
 * WallpaperItemDao. Every query and save method below then goes through that DAO. Later
 * getInstance calls return the same object and ignore the context they pass.
 */
package com.telvero.db.wallpaper;

import android.content.Context;

import com.telvero.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class WallpaperItemHelper {

    private static WallpaperItemHelper ourInstance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Context context;
    private WallpaperItemDao wallpaperItemDao;

    public static final String DB_NAME = "wallpapers.db";

    public static WallpaperItemHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new WallpaperItemHelper(context);
        }
        return ourInstance;
    }

    /**
     * The master must exist before a session can be opened, and the session must exist before its
     * DAO can be taken.
     */
    private WallpaperItemHelper(Context context) {
        this.context = context;
        getDaoMaster();
        getDaoSession();
        this.wallpaperItemDao =  daoSession.getWallpaperItemDao();
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if(daoMaster == null) daoMaster = getDaoMaster();
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public ArrayList<WallpaperItem> getAllWallpaper() {
        // Copied: for an empty table loadAll hands back Collections.EMPTY_LIST, not an ArrayList.
        return new ArrayList<>(wallpaperItemDao.loadAll());
    }

    public WallpaperItem getWallpaperByUrl(String url) {
        WallpaperItem wallpaper = null;
        // The URL column has no unique constraint, so several rows may match; only the first
        // returned row is used.
        List<WallpaperItem> wallpapers = wallpaperItemDao.queryBuilder().where(WallpaperItemDao.Properties.Url.eq(url)).list();
        if (wallpapers == null || wallpapers.isEmpty()) {
            return null;
        } else  {
            wallpaper = wallpapers.get(0);
        }
        return wallpaper;
    }

    public WallpaperItem getWallpaperById(Long id) {
        // Querying by primary key yields at most one row; an empty result means no stored
        // wallpaper has this id.
        List<WallpaperItem> wallpapers = wallpaperItemDao.queryBuilder().where(WallpaperItemDao.Properties.Id.eq(id)).list();
        if(wallpapers == null || wallpapers.size() == 0) {
            return  null;
        }
        return wallpapers.get(0);
    }

    public long saveWallpaper(WallpaperItem wallpaperItem) {
        long id;
        // Update is chosen only when the id is set and a row with that id already exists. An item
        // with id 7 and no row 7 goes to insertOrReplace, which stores it under _id 7. An item
        // with a null id gets a new rowid, and that rowid is returned.
        if (wallpaperItem.getId() != null && getWallpaperById(wallpaperItem.getId()) != null) {
            wallpaperItemDao.update(wallpaperItem);
            id = wallpaperItem.getId();
        } else {
            id = wallpaperItemDao.insertOrReplace(wallpaperItem);
        }
        return id;
    }

    public void saveWallpapers(List<WallpaperItem> wallpaperItems) {
        // A null list is ignored; each item is written with insertOrReplace and then passed to
        // update.
        if (wallpaperItems != null) {
            for (WallpaperItem wallpaperItem : wallpaperItems) {
                wallpaperItemDao.insertOrReplace(wallpaperItem);
                wallpaperItemDao.update(wallpaperItem);
            }
        }
    }

    public void deleteWallpaper(WallpaperItem wallpaper) {
        wallpaperItemDao.delete(wallpaper);
    }
}
