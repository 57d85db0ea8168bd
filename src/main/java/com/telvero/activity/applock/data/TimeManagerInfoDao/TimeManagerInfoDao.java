/*
 * Maps TimeManagerInfo objects to the TIME_MANAGER_INFO table through greenDAO's AbstractDao
 * hooks. Each row holds an on flag, a name, a repeat flag with a text detail, and start and end
 * times stored as integers. The bind index, cursor offset and CREATE TABLE position all follow the
 * Properties ordinals, with the bind index one higher than the ordinal. Booleans are stored as 0
 * or 1 and read back as true for any nonzero value, and null fields stay null in both directions.
 */
package com.telvero.activity.applock.data.TimeManagerInfoDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvero.activity.applock.data.TimeManagerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TIME_MANAGER_INFO.
 */
public class TimeManagerInfoDao extends AbstractDao<TimeManagerInfo, Long> {

    public static final String TABLENAME = "TIME_MANAGER_INFO";

    /**
     * Properties of entity TimeManagerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Changing an ordinal here means changing createTable, bindValues and both readEntity
         * methods to match.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeIsOn = new Property(1, Boolean.class, "timeIsOn", false, "TIME_IS_ON");
        public final static Property TimeName = new Property(2, String.class, "timeName", false, "TIME_NAME");
        public final static Property IsRepeact = new Property(3, Boolean.class, "isRepeact", false, "IS_REPEACT");
        public final static Property RepeactDetail = new Property(4, String.class, "repeactDetail", false, "REPEACT_DETAIL");
        /**
         * Start and end times are stored and read as plain longs, with no unit conversion in this
         * class.
         */
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, Long.class, "endTime", false, "END_TIME");
    };


    public TimeManagerInfoDao(DaoConfig config) {
        super(config);
    }

    public TimeManagerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The seven columns are listed in ordinal order; with ifNotExists false, this throws when
        // the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_MANAGER_INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME_IS_ON' INTEGER," + // 1: timeIsOn
                "'TIME_NAME' TEXT," + // 2: timeName
                "'IS_REPEACT' INTEGER," + // 3: isRepeact
                "'REPEACT_DETAIL' TEXT," + // 4: repeactDetail
                "'START_TIME' INTEGER," + // 5: startTime
                "'END_TIME' INTEGER);"); // 6: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeManagerInfo entity) {
        // The statement is reused, so bindings are cleared first; each null field then stays
        // unbound and is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Boolean timeIsOn = entity.getTimeIsOn();
        if (timeIsOn != null) {
            // true is stored as 1 and false as 0, the form readEntity expects.
            stmt.bindLong(2, timeIsOn ? 1L: 0L);
        }

        String timeName = entity.getTimeName();
        if (timeName != null) {
            stmt.bindString(3, timeName);
        }

        Boolean isRepeact = entity.getIsRepeact();
        if (isRepeact != null) {
            stmt.bindLong(4, isRepeact ? 1L: 0L);
        }

        String repeactDetail = entity.getRepeactDetail();
        if (repeactDetail != null) {
            stmt.bindString(5, repeactDetail);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            // Stored as given; a startTime of 0 is bound as 0, while a null startTime is left
            // unbound and becomes NULL.
            stmt.bindLong(6, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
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
    public TimeManagerInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before it is read, so a row with only TIME_NAME set
        // gives null for both flags and both times, not false and 0. Any nonzero flag value reads
        // as true.
        TimeManagerInfo entity = new TimeManagerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // timeIsOn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timeName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRepeact
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // repeactDetail
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // endTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeManagerInfo entity, int offset) {
        // Applies the same conversions as the constructor form above, field by field, into an
        // existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeIsOn(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTimeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRepeact(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setRepeactDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeManagerInfo entity, long rowId) {
        // Puts the rowid SQLite assigned into the entity, so it can be updated by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TimeManagerInfo entity) {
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
