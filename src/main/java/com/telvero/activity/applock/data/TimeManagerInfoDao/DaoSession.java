/*
 * Builds a greenDAO session for the TimeManagerInfo entity. It clones the shared
 * TimeManagerInfoDao config, initialises that clone's identity scope with the given type and
 * creates the DAO on the clone. It then registers the DAO under TimeManagerInfo so the base
 * session can dispatch entity calls.
 */
package com.telvero.activity.applock.data.TimeManagerInfoDao;

import android.database.sqlite.SQLiteDatabase;

import com.telvero.activity.applock.data.TimeManagerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig timeManagerInfoDaoConfig;
    private final TimeManagerInfoDao timeManagerInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's cache apart from other sessions built from the same map;
        // a missing map entry makes clone throw NullPointerException.
        timeManagerInfoDaoConfig = daoConfigMap.get(TimeManagerInfoDao.class).clone();
        timeManagerInfoDaoConfig.initIdentityScope(type);

        timeManagerInfoDao = new TimeManagerInfoDao(timeManagerInfoDaoConfig, this);

        registerDao(TimeManagerInfo.class, timeManagerInfoDao);
    }
    
    /**
     * Drops cached entities from this session's identity scope only; stored rows stay.
     */
    public void clear() {
        timeManagerInfoDaoConfig.getIdentityScope().clear();
    }

    public TimeManagerInfoDao getTimeManagerInfoDao() {
        return timeManagerInfoDao;
    }

}
