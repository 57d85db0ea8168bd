/*
 * Keeps one process-wide handle to a prebuilt SQLite database named AdsFile that ships in the app
 * assets. The private constructor copies the asset into the app's databases directory when no
 * openable file is there, then opens it. If the file's stored version is below DATABASE_VERSION,
 * the file is renamed to AdsFileOld, a fresh asset copy takes its place, the version is stamped
 * and the old file is deleted. instance() builds the singleton lazily and caches it only when
 * construction succeeds. The query methods pass straight through to the shared static handle, so
 * instance() must have succeeded first.
 */
package com.telvero.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvero.utils.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AdsDataBaseManager extends SQLiteOpenHelper {
    
    /**
     * Compared with the version stored in the opened file. The file is opened directly with
     * SQLiteDatabase.openDatabase rather than through the helper, so onCreate and onUpgrade stay
     * empty.
     */
    private static final int DATABASE_VERSION = 1;

    private String tag = AdsDataBaseManager.class.getSimpleName();
    private String DB_PATH = "";
    private static String DB_NAME = "AdsFile";
    private static String DB_NAME_OLD = "AdsFileOld";
    private String DB_FULL_PATH = "";
    private String DB_FULL_PATH_OLD = "";
    
    /**
     * Static and shared by every query method; it is assigned only in openDataBase.
     */
    private static SQLiteDatabase mDataBase;
    
    public class AdsDatabaseException extends Exception {
        public AdsDatabaseException(){}
        public AdsDatabaseException (String message) {
                super(message);
        }
    }
    
    public class AdsDatabaseCopyFileExcaption extends Exception {
        public AdsDatabaseCopyFileExcaption () {
    
        }
    }
    
    public class AdsDatabaseTableNotExist extends Exception {
        public AdsDatabaseTableNotExist () {
        
        }
        public AdsDatabaseTableNotExist (String message) {
            super(message);
        }
    }
    
    /**
     * Thrown when the file is missing or cannot be opened, and by openDataBase to wrap any open or
     * upgrade error.
     */
    public class AdsDatabaseDBNotExistException extends Exception {
        public AdsDatabaseDBNotExistException () {
        
        }
        
        public AdsDatabaseDBNotExistException (String message) {
            super(message);
        }
        
        public AdsDatabaseDBNotExistException (String message,Throwable cause) {
            super(message,cause);
        }
    }
    
    private static AdsDataBaseManager sInstance = null;
    Context context;
    
    private AdsDataBaseManager(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context=context;
        // DB_FULL_PATH must match both where the asset copy is written and where openDataBase
        // reads.
        DB_PATH ="/data/data/"+context.getApplicationInfo().packageName+"/databases/";
        DB_FULL_PATH = "/data/data/"+context.getApplicationInfo().packageName+"/databases/" + DB_NAME;
        DB_FULL_PATH_OLD = "/data/data/"+context.getApplicationInfo().packageName+"/databases/" + DB_NAME_OLD;
        // The copy must come first, because openDataBase opens the file without creating it.
        createDatabaseIfNotExist();
        try {
            openDataBase();
        } catch (AdsDatabaseDBNotExistException e) {
            e.printStackTrace();
            // instance() catches this, so no manager with a null handle is handed out.
            throw new SQLException(e.getMessage(), e);
        }
    }
    
    /**
     * If construction throws, for example because the database cannot be opened, null is returned
     * and sInstance stays null, so the next call tries again.
     */
    public static AdsDataBaseManager instance(Context context){
        if (sInstance == null) {
            try {
                sInstance = new AdsDataBaseManager(context);
                sInstance.initTable();
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            }
        }
        return sInstance;
    }
    
    private void createDatabaseIfNotExist() {
        boolean isExist = false;
        try {
            // Any failure in the check counts as missing, so a file that exists but cannot be
            // opened is overwritten by the asset copy.
            isExist=checkDataBaseExist();
        } catch (AdsDatabaseException e) {
            e.printStackTrace();
        } catch (AdsDatabaseDBNotExistException e) {
            e.printStackTrace();
        }
        if (!isExist) {
            LoggerFactory.d(tag, "Create empty DB");
            try {
                // copyDataBaseFromAsset catches its own IOException and returns false, which is
                // ignored here; a file still missing makes openDataBase fail.
                copyDataBaseFromAsset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
    }

    private boolean checkDataBaseExist() throws AdsDatabaseException, AdsDatabaseDBNotExistException {
        SQLiteDatabase checkdb = null;
        try {
            File data = new File(DB_FULL_PATH);
            if (!data.exists()) {
                throw new AdsDatabaseDBNotExistException("Database does not exist at " + DB_FULL_PATH);
            }
        } catch (SQLiteException e) {
            throw new AdsDatabaseException("DB file not exist");
        }

        try {
            // Without CREATE_IF_NECESSARY, a missing or unreadable file throws instead of becoming
            // an empty database; the handle is closed at once because only the check matters.
            checkdb= SQLiteDatabase.openDatabase(DB_FULL_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            throw new AdsDatabaseDBNotExistException("Database does not exist",e);
        }
        if (checkdb != null) {
            checkdb.close();
        }
        // openDatabase either returns a handle or throws, so reaching this line yields true.
        return checkdb != null;
    }
    
    public  boolean copyDataBaseFromAsset() throws IOException{

        boolean copied=false;
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            // The asset must carry exactly the name DB_NAME; the output stream overwrites any file
            // already at DB_FULL_PATH.
            myInput = context.getAssets().open(DB_NAME);

            File dir = new File(DB_PATH);
            dir.mkdirs();

            LoggerFactory.d(tag,"MAKE DB DIR SUCCESS");
            myOutput = new FileOutputStream(DB_FULL_PATH);

            // Copies in 1 KB chunks until read returns -1; a 2,500-byte asset is written as 1,024,
            // 1,024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
            LoggerFactory.d(tag,"Copy db file success");
            // Set only after every byte is written and both streams are closed; any IOException
            // leaves it false.
            copied=true;
        }catch (IOException e){
            e.printStackTrace();

        } finally {
            // A failed read or write skips the close calls above; both streams are closed here.
            if (myOutput != null) {
                try { myOutput.close(); } catch (IOException e) { }
            }
            if (myInput != null) {
                try { myInput.close(); } catch (IOException e) { }
            }
        }
        return copied;
    }
    
    public void deleteDbFile() {
        // Targets the renamed pre-upgrade file, not the live database; a missing file is a no-op.
        File data = new File(DB_FULL_PATH_OLD);
        if (data.exists()) {
            data.delete();
            LoggerFactory.d("Database deleted at "+DB_FULL_PATH_OLD);
        }

    }

    
    private void openDataBase() throws SQLException, AdsDatabaseDBNotExistException {

        try {
            mDataBase = SQLiteDatabase.openDatabase(DB_FULL_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (mDataBase == null) {
                throw new AdsDatabaseDBNotExistException("Database does not exist");
            }
            int dbVersion = mDataBase.getVersion();
            LoggerFactory.d("OLD SQL Version:" + mDataBase.getVersion());
            // Example: a file at version 0 with DATABASE_VERSION 1 is closed, renamed to
            // AdsFileOld, replaced by a fresh asset copy, reopened, stamped 1, and the old file is
            // deleted.
            if (DATABASE_VERSION > dbVersion) {
                LoggerFactory.d("Database version is higher than old.");
                // The handle is closed before the rename so the file is no longer held open.
                mDataBase.close();
                mDataBase = null;
                //rename data
                if (renameDatabase()) {
                    LoggerFactory.d("renameDatabase success");
                    try {
                        // If nothing ends up at DB_FULL_PATH, the reopen below throws and is
                        // wrapped at the end of this method.
                        copyDataBaseFromAsset();
                    } catch (Exception e) {
                        LoggerFactory.e(e.getMessage());
                    }
                }
                mDataBase = SQLiteDatabase.openDatabase(DB_FULL_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // Stamping the version keeps the next open from repeating the replacement.
                mDataBase.setVersion(DATABASE_VERSION);
                restoreOldDb();
                deleteDbFile();
                LoggerFactory.d("NEW SQL Version:" + mDataBase.getVersion());
            }


        } catch (Exception e) {
            LoggerFactory.d("Open DB",e.toString());
            // Every failure, including an SQLException from the reopen, becomes this one checked
            // type, which the constructor turns into an SQLException.
            throw new AdsDatabaseDBNotExistException("Database could not be opened", e);
        }

    }
    
    private  boolean restoreOldDb(){
        return false;
    }
    
    private boolean renameDatabase()
    {
        boolean renamed = false;
        try{
            LoggerFactory.d("renameDatabase: ");
            File from = new File(DB_FULL_PATH);
            File to = new File(DB_FULL_PATH_OLD);
            // File.renameTo reports failure by returning false rather than throwing.
            if(from.renameTo(to))
            {
                renamed = true;
            }
        }catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        return renamed;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    public Cursor select(String sql) throws SQLException {
            // Runs the SQL as given with no bind arguments; the caller owns the returned Cursor
            // and must close it.
            return mDataBase.rawQuery(sql, null);
    }
      
    public void insert(String strTableName, ContentValues v) throws SQLException {
            // The row id from SQLiteDatabase.insert, which is -1 on error, is not passed back to
            // the caller.
            mDataBase.insert(strTableName,null,v);
    }
      
    public void delete(String tablename, String whereClause) throws SQLException {
            // The clause is used as given with no bind arguments; a null clause deletes every row.
            mDataBase.delete(tablename, whereClause, null);
    }
      
    public void update(String strTableName, ContentValues initialValues, String where) {
            // A null where clause updates every row in the table.
            mDataBase.update(strTableName, initialValues, where, null);
    }
    
    public void sqlCommand(String sql) {
            // execSQL takes a single statement that returns no data, so queries go through select
            // instead.
            mDataBase.execSQL(sql);
    }
    
    @Override
    public synchronized void close() {
        // Closes the shared static handle used by the query methods, then the helper's own state.
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }
  
    public void initTable() {
        // Creates no tables; it only logs when no handle is open.
        if (mDataBase == null) {
            LoggerFactory.e(tag, "Create TB DB FAILED: mDataBase null");
        }
    }

   
}
