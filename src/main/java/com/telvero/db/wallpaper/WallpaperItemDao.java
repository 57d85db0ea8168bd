/*
 * Maps WallpaperItem objects to rows of the WALLPAPERS table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readKey and the readEntity methods rebuild it from a cursor. All of them share one column order:
 * id, url, thumbnail, savedPath, tags, isChecked. That order is used by the Properties ordinals,
 * the CREATE TABLE column list, the 1-based bind indexes and the 0-based cursor offsets, so
 * changing the order in one place requires changing it in all of them.
 */
package com.telvero.db.wallpaper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvero.model.WallpaperItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table WALLPAPERS.
*/
public class WallpaperItemDao extends AbstractDao<WallpaperItem, Long> {

    public static final String TABLENAME = "WALLPAPERS";

    /**
     * Properties of entity WallpaperItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal, Java type and column name here must match the position used in bindValues
         * and readEntity; Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Thumbnail = new Property(2, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property SavedPath = new Property(3, String.class, "savedPath", false, "SAVEDPATH");
        public final static Property Tags = new Property(4, String.class, "tags", false, "TAGS");
        public final static Property isChecked = new Property(5, int.class, "isChecked", false, "ISCHECKED");
    };


    public WallpaperItemDao(DaoConfig config) {
        super(config);
    }
    
    public WallpaperItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id may be NULL; the four text columns are declared NOT NULL, so an entity with a
        // null string in any of them cannot be written.
        db.execSQL("CREATE TABLE " + constraint + "'WALLPAPERS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'URL' TEXT NOT NULL ," + // 1: url
                "'THUMBNAIL' TEXT NOT NULL ," + // 2: thumbnail
                "'SAVEDPATH' TEXT NOT NULL ," + // 3: savedPath
                "'TAGS' TEXT NOT NULL ," + // 4: tags
                "'ISCHECKED' INTEGER NOT NULL );"); // 5: isChecked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WallpaperItem entity) {
        // greenDAO reuses compiled statements, so clearing stops an id bound for a previous entity
        // from carrying over into this one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), which lets SQLite assign the next rowid for
        // the INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());
        stmt.bindString(3, entity.getThumbnail());
        stmt.bindString(4, entity.getSavedPath());
        stmt.bindString(5, entity.getTags());
        stmt.bindLong(6, entity.isChecked());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is at offset
        // + 0; for example, offset 6 reads column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WallpaperItem readEntity(Cursor cursor, int offset) {
        WallpaperItem entity = new WallpaperItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // url
            cursor.getString(offset + 2), // thumbnail
            cursor.getString(offset + 3), // savedPath
            cursor.getString(offset + 4), // tags
            cursor.getInt(offset + 5) // isChecked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WallpaperItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnail(cursor.getString(offset + 2));
        entity.setSavedPath(cursor.getString(offset + 3));
        entity.setTags(cursor.getString(offset + 4));
        entity.setChecked(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WallpaperItem entity, long rowId) {
        // Writes the SQLite rowid back into the entity so that later update or delete calls can
        // find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WallpaperItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on WallpaperItem rows.
        return true;
    }
    
}
