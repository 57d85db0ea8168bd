/*
 * Maps CommLockInfo objects to rows of the COMM_LOCK_INFO table through the hooks greenDAO's
 * AbstractDao calls to insert, read and update. Each property's ordinal fixes its column: it is
 * the cursor offset, the bind index is the ordinal plus one, and the CREATE TABLE column order
 * must match. Booleans are stored as integers 0 or 1, and null fields are stored as SQL NULL and
 * read back as null.
 */
package com.telvero.activity.applock.data.CommLockInfoDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvero.activity.applock.data.CommLockInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COMM_LOCK_INFO.
 */
public class CommLockInfoDao extends AbstractDao<CommLockInfo, Long> {

    public static final String TABLENAME = "COMM_LOCK_INFO";

    /**
     * Properties of entity CommLockInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsLocked = new Property(2, Boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property IsFaviterApp = new Property(3, Boolean.class, "isFaviterApp", false, "IS_FAVITER_APP");
    };


    public CommLockInfoDao(DaoConfig config) {
        super(config);
    }

    public CommLockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, this throws when the table already exists; the open helper's
        // onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMM_LOCK_INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PACKAGE_NAME' TEXT," + // 1: packageName
                "'IS_LOCKED' INTEGER," + // 2: isLocked
                "'IS_FAVITER_APP' INTEGER);"); // 3: isFaviterApp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommLockInfo entity) {
        // The statement is reused across entities, so bindings are cleared first; a null field is
        // then left unbound and written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When no id is bound, SQLite assigns the next rowid to the INTEGER PRIMARY KEY on
            // insert.
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, isLocked ? 1L: 0L);
        }

        Boolean isFaviterApp = entity.getIsFaviterApp();
        if (isFaviterApp != null) {
            stmt.bindLong(4, isFaviterApp ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so its columns can start past
        // index 0 of a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommLockInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so an empty column becomes null rather than 0 or
        // false; for example, a NULL IS_LOCKED reads as null and a stored 2 reads as true.
        CommLockInfo entity = new CommLockInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isLocked
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isFaviterApp
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommLockInfo entity, int offset) {
        // Uses the same column rules as the constructor form above, but overwrites the fields of
        // the given object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsLocked(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsFaviterApp(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommLockInfo entity, long rowId) {
        // Keeps the rowid SQLite assigned, so the entity can be updated or deleted by key after
        // the insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommLockInfo entity) {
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
