package com.telvero.activity.applock.data.CommLockInfoDao;

import android.database.sqlite.SQLiteDatabase;

import com.telvero.activity.applock.data.CommLockInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig commLockInfoDaoConfig;
    private final CommLockInfoDao commLockInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session gets its own identity scope; daoConfigMap must hold
        // an entry for CommLockInfoDao, or get returns null and this throws.
        commLockInfoDaoConfig = daoConfigMap.get(CommLockInfoDao.class).clone();
        commLockInfoDaoConfig.initIdentityScope(type);

        commLockInfoDao = new CommLockInfoDao(commLockInfoDaoConfig, this);

        registerDao(CommLockInfo.class, commLockInfoDao);
    }
    
    /**
     * Drops only the cached entities in the identity scope; rows in the database stay.
     */
    public void clear() {
        commLockInfoDaoConfig.getIdentityScope().clear();
    }

    public CommLockInfoDao getCommLockInfoDao() {
        return commLockInfoDao;
    }

}
