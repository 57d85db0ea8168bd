/*
 * Builds a greenDAO session for the TimeLockInfo entity. It clones the shared config for
 * TimeLockInfoDao, gives the clone an identity scope of the requested type and creates the DAO on
 * it. It then registers the DAO under TimeLockInfo so the base session can route entity operations
 * to it.
 */
package com.telvero.activity.applock.data.TimeLockInfoDao;

import android.database.sqlite.SQLiteDatabase;

import com.telvero.activity.applock.data.TimeLockInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig timeLockInfoDaoConfig;
    private final TimeLockInfoDao timeLockInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing one through the
        // map's config; if the map lacks the DAO class, get returns null and clone throws.
        timeLockInfoDaoConfig = daoConfigMap.get(TimeLockInfoDao.class).clone();
        timeLockInfoDaoConfig.initIdentityScope(type);

        timeLockInfoDao = new TimeLockInfoDao(timeLockInfoDaoConfig, this);

        registerDao(TimeLockInfo.class, timeLockInfoDao);
    }
    
    /**
     * Empties only the cached entities of this session's scope; database rows are untouched.
     */
    public void clear() {
        timeLockInfoDaoConfig.getIdentityScope().clear();
    }

    public TimeLockInfoDao getTimeLockInfoDao() {
        return timeLockInfoDao;
    }

}
