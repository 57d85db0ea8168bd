/*
 * Wraps one database connection in a greenDAO session that owns a single WallpaperItemDao. The
 * constructor clones the shared DAO configuration, gives the clone its own identity scope, and
 * registers the DAO so the session's generic entity methods route WallpaperItem objects to it.
 */
package com.telvero.db.wallpaper;

import android.database.sqlite.SQLiteDatabase;

import com.telvero.model.WallpaperItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wallpaperItemDaoConfig;

    private final WallpaperItemDao wallpaperItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity-scope cache private to this session, instead of sharing it
        // with other sessions built from the same map.
        wallpaperItemDaoConfig = daoConfigMap.get(WallpaperItemDao.class).clone();
        wallpaperItemDaoConfig.initIdentityScope(type);

        wallpaperItemDao = new WallpaperItemDao(wallpaperItemDaoConfig, this);

        registerDao(WallpaperItem.class, wallpaperItemDao);
    }
    
    public void clear() {
        wallpaperItemDaoConfig.getIdentityScope().clear();
    }

    public WallpaperItemDao getWallpaperItemDao() {
        return wallpaperItemDao;
    }
}
