package com.telvero.db.wallpaper;

import android.content.Context;

import com.telvero.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of one DaoMaster, one DaoSession and the DAO they supply.
 */
public class WallpaperItemHelper {

    private static WallpaperItemHelper ourInstance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Context context;
    private WallpaperItemDao wallpaperItemDao;

    public static final String DB_NAME = "wallpapers.db";

    /**
     * Only the first caller's context is kept. Contexts passed on later calls are ignored.
     */
    public static WallpaperItemHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new WallpaperItemHelper(context);
        }
        return ourInstance;
    }

    /**
     * The master must exist before the session, and the DAO comes from that session.
     */
    private WallpaperItemHelper(Context context) {
        this.context = context;
        getDaoMaster();
        getDaoSession();
        this.wallpaperItemDao =  daoSession.getWallpaperItemDao();
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // DevOpenHelper recreates the tables when the schema version changes, so stored rows
            // are lost on such an upgrade.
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
        ArrayList<WallpaperItem> listWallpaper = new ArrayList<>(wallpaperItemDao.loadAll());
        return listWallpaper;
    }

    /**
     * Matches on the URL column. It returns the first match, or null when nothing matches.
     */
    public WallpaperItem getWallpaperByName(String name) {
        WallpaperItem category = null;
        List<WallpaperItem> listCategory = wallpaperItemDao.queryBuilder().where(WallpaperItemDao.Properties.Url.eq(name)).list();
        if (listCategory == null || listCategory.isEmpty()) {
            return null;
        } else  {
            category = listCategory.get(0);
        }
        return category;
    }

    /**
     * Returns null when no row has this id.
     */
    public WallpaperItem getWallpaperById(Long id) {
        List<WallpaperItem> listCategory = null;
        listCategory = wallpaperItemDao.queryBuilder().where(WallpaperItemDao.Properties.Id.eq(id)).list();
        if(listCategory == null || listCategory.size() == 0) {
            return  null;
        }
        WallpaperItem category = listCategory.get(0);
        return category;
    }

    /**
     * An existing row is updated and keeps its id. Otherwise insertOrReplace runs. For example, an
     * entity with id 7 and no such row is inserted as _id 7, and 7 is returned.
     */
    public long saveWallpaper(WallpaperItem wallpaperItem) {
        long id;
        if (wallpaperItem.getId() != null && getWallpaperById(wallpaperItem.getId()) != null) {
            wallpaperItemDao.update(wallpaperItem);
            id = wallpaperItem.getId();
        } else {
            id = wallpaperItemDao.insertOrReplace(wallpaperItem);
        }
        return id;
    }

    /**
     * A null list does nothing. After insertOrReplace the entity holds its key, so the following
     * update can find it.
     */
    public void saveWallpapers(List<WallpaperItem> wallpaperItems) {
        if (wallpaperItems != null) {
            for (WallpaperItem wallpaperItem : wallpaperItems) {
                wallpaperItemDao.insertOrReplace(wallpaperItem);
                wallpaperItemDao.update(wallpaperItem);
            }
        }
    }

    public void deleteCategory(WallpaperItem category) {
        wallpaperItemDao.delete(category);
    }
}
