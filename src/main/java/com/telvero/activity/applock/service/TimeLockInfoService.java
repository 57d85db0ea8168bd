/*
 * Keeps the time-lock rows of the "timelockinfo" database reachable through one greenDAO session,
 * opened when the object is built. Callers construct it with a context, then delete rows by
 * package name.
 */
package com.telvero.activity.applock.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvero.activity.applock.data.TimeLockInfo;
import com.telvero.activity.applock.data.TimeLockInfoDao.DaoMaster;
import com.telvero.activity.applock.data.TimeLockInfoDao.DaoSession;
import com.telvero.activity.applock.data.TimeLockInfoDao.TimeLockInfoDao;
import com.telvero.utils.LoggerFactory;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * Keeps the time-lock rows (which package belongs to which time window) in the "timelockinfo"
 * database.
 */
public class TimeLockInfoService {
	String TAG = TimeLockInfoService.class.getSimpleName();

	private TimeLockInfoDao timeLockInfoDao = null;
	private DaoSession daoSession = null;
	private Context context = null;

	public TimeLockInfoService(Context context) {
		super();
		this.context = context;
		// getWritableDatabase creates the database file on first use. The DAO taken from this
		// single session serves every later query of the object.
		DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "timelockinfo", null);
		SQLiteDatabase db = devOpenHelper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		timeLockInfoDao = daoSession.getTimeLockInfoDao();
	}

	/**
	 * Removes every time-lock row of an uninstalled package.
	 */
	public boolean deleteLockAppByPackageName(String packageName) {
		LoggerFactory.d(TAG, "deleteLockAppByPackageName:" + packageName);
		QueryBuilder<TimeLockInfo> queryBuilder = timeLockInfoDao.queryBuilder();
		queryBuilder = queryBuilder.where(TimeLockInfoDao.Properties.PackageName.eq(packageName));
		DeleteQuery<TimeLockInfo> deleteQuery = queryBuilder.buildDelete();
		// The rows go in one SQL DELETE, so entities already loaded into this session stay in its
		// cache. True comes back whether or not any row matched.
		deleteQuery.executeDeleteWithoutDetachingEntities();
		return true;
	}
}
