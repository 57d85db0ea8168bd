/*
 * Keeps a table of package names with a lock flag in the commlockinfo database and answers lock
 * queries against it. getCommLockInfoDaoInstance must be called first, because it lazily opens the
 * database and sets the DAO. Every other method checks the DAO and, while it is unset, falls back
 * to false, null or an empty list. Lookups by package either scan all rows or filter with a
 * PackageName query. New rows are written with both flags false.
 */
package com.telvero.activity.applock.service;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;

import com.telvero.activity.applock.MyConstants;
import com.telvero.activity.applock.data.CommLockInfo;
import com.telvero.activity.applock.data.CommLockInfoDao.CommLockInfoDao;
import com.telvero.activity.applock.data.CommLockInfoDao.DaoMaster;
import com.telvero.activity.applock.data.CommLockInfoDao.DaoSession;
import com.telvero.utils.LoggerFactory;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @see : 将应用程序包名管理 
 */
public class CommLockInfoService {
	String TAG = CommLockInfoService.class.getSimpleName();
	
    /**
     * Null until getCommLockInfoDaoInstance runs; every method treats it as the sign that the
     * database is open.
     */
    private  CommLockInfoDao commLockInfoDao = null;
    //DaoSession可以用来获取XXXDao，并且可以管理其生命周期。
    private DaoSession daoSession = null;
    private Context context = null;
   
    

	public CommLockInfoService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 获取commLockInfoDao
	 *
	 */
	public CommLockInfoDao getCommLockInfoDaoInstance() {
		// The first call opens a writable database named commlockinfo and builds the session;
		// later calls reuse the same DAO.
		if (commLockInfoDao == null) {
			DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "commlockinfo", null);
	        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
	        DaoMaster daoMaster = new DaoMaster(db);
	        daoSession = daoMaster.newSession();
	        commLockInfoDao = daoSession.getCommLockInfoDao();
		}
		return commLockInfoDao;
	}

	
	/** 
	 * 将除自己和设置以外、尚未存在的application的packageName插入CommLockInfoTable中，并且默认为未锁定状态
	 * 
	 */	
	public void instanceCommLockInfoTable(List<ResolveInfo> resolveInfos) {			
		for (int i = 0; i < resolveInfos.size(); i++) {
        	ResolveInfo resolveInfo = resolveInfos.get(i);
        	// Skips this app, the settings package and packages already stored, and inserts
        	// nothing while the DAO is unset; isExistPackage reloads the whole table for each
        	// entry, so 50 apps cost 50 full loads.
        	if (commLockInfoDao != null 
        			&&! resolveInfo.activityInfo.packageName.equals(MyConstants.MY_PACKAGE_NAME)
        			&&! resolveInfo.activityInfo.packageName.equals("com.android.settings")
            	    &&!isExistPackage(resolveInfo.activityInfo.packageName)){
    			// Both boolean flags start false, matching the unlocked default described above.
    			CommLockInfo commLockInfo = new CommLockInfo(null, resolveInfo.activityInfo.packageName, false, false);
    			commLockInfoDao.insert(commLockInfo);
        	}
		}
	}

	/** 
	 * isExistPackage 判断是否存在于管理表CommLockInfoTable中
	 * 
	 */	
	public boolean isExistPackage(String packageName){
		if (commLockInfoDao != null) {
	    	List<CommLockInfo> comApps =  commLockInfoDao.loadAll();
	    	for (CommLockInfo commLockInfo : comApps) {
				if (commLockInfo.getPackageName().equals(packageName)) {
					return true;
				}
			}  					
	    }
		return false;
	}
	
	/** 
	 * 锁定应用程序
	 * 
	 * 更新该包名对应的应用程序的锁定状态
	 */	
	public boolean lockCommApplication(String packageName){
		LoggerFactory.d(TAG, "lockCommApplication::::::: package="+packageName);
		if (commLockInfoDao != null) {
	    	// Scans all rows for the first package match, sets its flag and writes it back with
	    	// insertOrReplace, which replaces the row with the same key; returns false when
	    	// nothing matches.
	    	List<CommLockInfo> comApps =  commLockInfoDao.loadAll();
	    	for (CommLockInfo commLockInfo : comApps) {
				if (commLockInfo.getPackageName().equals(packageName)) {
					commLockInfo.setIsLocked(true);
					commLockInfoDao.insertOrReplace(commLockInfo);
					return true;
				}
			}  					
	    }
		return false;
	}
	

	/**
	 * Mirror of lockCommApplication: only the first matching row is set unlocked and saved, and
	 * later duplicates keep their flag.
	 */
	public boolean unlockCommApplication(String packageName){
		LoggerFactory.d(TAG, "unlockCommApplication::::: package="+packageName);
		if (commLockInfoDao != null) {
	    	List<CommLockInfo> comApps =  commLockInfoDao.loadAll();
	    	for (CommLockInfo commLockInfo : comApps) {
				if (commLockInfo.getPackageName().equals(packageName)) {
					commLockInfo.setIsLocked(false);
					commLockInfoDao.insertOrReplace(commLockInfo);
					return true;
				}
			}
		}
		return false;
	}
	
	/** 
	 * 取得所有被锁定的应用
	 *  
	 */	
	public List<CommLockInfo> getCommLockedInfos() {
		if (commLockInfoDao != null) {
	    	// Returns null rather than an empty list when the DAO is unset, so callers must check.
	    	return commLockInfoDao.queryBuilder().where(CommLockInfoDao.Properties.IsLocked.eq(true)).list();
	    }
		return null;
	}
	
	public List<CommLockInfo> getAllCommLockInfos(){
		// Starts as an empty list, so callers get an empty result rather than null when the DAO is
		// unset or loading throws.
		List<CommLockInfo> infos = new ArrayList<CommLockInfo>();
		try {
			if (commLockInfoDao != null) {	    	
		    	infos = commLockInfoDao.loadAll();
		    }
		} catch (Exception e) {
			LoggerFactory.logStackTrace(e);
		}
		
		return infos;
	}
	
	/** 
	 * 判断是否为被锁定的应用
	 *  
	 */	
	public boolean isLockedPackageName(String packageName){
		
		if (commLockInfoDao != null) {
			// Returns true if any row for the package is locked, so one locked duplicate is
			// enough.
			List<CommLockInfo> comApps = commLockInfoDao.queryBuilder().where(CommLockInfoDao.Properties.PackageName.eq(packageName)).list();
	    	for (CommLockInfo commLockInfo : comApps) {
				if (commLockInfo.getIsLocked()) {
					return true;
				}
			}
	    }
		return false;	
	}
	
	/** 
	 * 删除管理表CommLockInfoTable中相应的应用程序包名
	 * 
	 */	
	//如果有application被卸载，需要通过Intent得到该程序的packagename，并从程序库删除
	public boolean deleteCommApplicationByPackageName(String packageName){
		LoggerFactory.d(TAG, "deleteCommApplicationByPackageName:"+packageName);
		if (commLockInfoDao != null) {
			QueryBuilder<CommLockInfo> queryBuilder = commLockInfoDao.queryBuilder();  
	        queryBuilder = queryBuilder.where(CommLockInfoDao.Properties.PackageName.eq(packageName));  
	        DeleteQuery<CommLockInfo> comDeleteQuery = queryBuilder.buildDelete();
	        // Removes all matching rows in one statement and reports true even when none matched.
	        comDeleteQuery.executeDeleteWithoutDetachingEntities();
			return true;
	    }
		return false;
		
	}
	
	/** 
	 * 在管理表CommLockInfoTable中insert新的应用程序包名
	 * 
	 */	
	//如果有新的application安装进来，需要通过Intent得到该程序的packagename后加入程序库,同时标记为不锁定状态
	public boolean insertNewCommLockApplicationByPackageName(String packageName){
		if (commLockInfoDao != null) {
			QueryBuilder<CommLockInfo> queryBuilder = commLockInfoDao.queryBuilder();  
	        queryBuilder = queryBuilder.where(CommLockInfoDao.Properties.PackageName.eq(packageName));  
	        List<CommLockInfo> comLocks = queryBuilder.list();
	        
	        // Inserts only when no row has this package, so a repeated install broadcast adds no
	        // duplicate; the method returns true whenever the DAO exists, whether or not a row was
	        // added.
	        if (comLocks.size() == 0) {
	        	CommLockInfo commLockInfo = new CommLockInfo(null, packageName, false,false);
				commLockInfoDao.insert(commLockInfo);
			}			
	    }
		else{
			return false;			
		}		
		return true;
	}
	

}
