/*
 * Maps TimeLockInfo objects to the TIME_LOCK_INFO table, which pairs a package name with a
 * BEYOND_TIME_MANAGER integer, through the hooks greenDAO's AbstractDao calls to insert, read and
 * update. A property's ordinal n is cursor offset n and bind index n plus one, and the CREATE
 * TABLE column order must match both. Null fields are written as SQL NULL and read back as null.
 */
package com.telvero.activity.applock.data.TimeLockInfoDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvero.activity.applock.data.TimeLockInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TIME_LOCK_INFO.
 */
public class TimeLockInfoDao extends AbstractDao<TimeLockInfo, Long> {

    public static final String TABLENAME = "TIME_LOCK_INFO";

    /**
     * Properties of entity TimeLockInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeyondTimeManager = new Property(1, Integer.class, "beyondTimeManager", false, "BEYOND_TIME_MANAGER");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
    };


    public TimeLockInfoDao(DaoConfig config) {
        super(config);
    }

    public TimeLockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order matches the Properties ordinals; with ifNotExists false, this throws
        // when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_LOCK_INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BEYOND_TIME_MANAGER' INTEGER," + // 1: beyondTimeManager
                "'PACKAGE_NAME' TEXT);"); // 2: packageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeLockInfo entity) {
        // Clearing first stops a null field from reusing a value bound for an earlier entity on
        // this reused statement, so unbound columns are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }

        Integer beyondTimeManager = entity.getBeyondTimeManager();
        if (beyondTimeManager != null) {
            stmt.bindLong(2, beyondTimeManager);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TimeLockInfo readEntity(Cursor cursor, int offset) {
        // NULL columns become null rather than 0 or an empty string, so callers must handle a
        // missing BEYOND_TIME_MANAGER or package name.
        TimeLockInfo entity = new TimeLockInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // beyondTimeManager
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // packageName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeLockInfo entity, int offset) {
        // Uses the same rules as the constructor form above, but overwrites the fields of an
        // existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeyondTimeManager(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeLockInfo entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity after insert, so later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TimeLockInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }

}
