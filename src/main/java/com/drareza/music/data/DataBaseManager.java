package com.drareza.music.data;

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

/**
 * The schema comes from a database file bundled in the assets and copied into place, not from
 * onCreate. One shared instance is handed out by instance().
 */
public class DataBaseManager extends SQLiteOpenHelper {

	private String tag = DataBaseManager.class.getSimpleName();
	private static final int DATABASE_VERSION = 2;

	public static String DB_PATH = "";
	public static String DB_NAME = "drareza.sqlite";
	private static SQLiteDatabase mDataBase;
	private Context mContext;

	// Song metadata table name
	private static final String TABLE_SONG_METADATA = "song_meta";
	// song metadata table column name
	private static final String TABLE_SONG_METADATA_ID = "song_id";
	private static final String TABLE_SONG_METADATA_NAME = "song_name";
	private static final String TABLE_SONG_METADATA_ART_URI = "song_art_uri";
	private static final String TABLE_SONG_METADATA_LOCATION = "song_location";
	private static final String TABLE_SONG_METADATA_PLAY_COUNT = "song_play_count";
	private static final String TABLE_SONG_METADATA_PLAY_SKIP = "song_play_skip";
	private static final String TABLE_SONG_METADATA_RATING = "song_rate";
	private static final String TABLE_SONG_METADATA_LIKED = "song_liked";
		
	/**
	 * Global instance of this class
	 */
	private static DataBaseManager sInstance = null;

	/**
	 * Method Description: Constructor
	 * 
	 * @param context
	 */
	private DataBaseManager(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		mContext = context;
		// DB_PATH is static and must be set here, before createDataBase and openDataBase, because
		// both build the file path from it. It is the helper's own folder, so getWritableDatabase
		// and mDataBase open the one file. The copy runs before the open so the file exists when
		// it is opened.
		DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
		// create db if not exists
		createDataBase();
		// open db
		openDataBase();
        createTable();
	}

	/**
	 * If the constructor throws, the exception is dropped, null is returned and sInstance stays
	 * null. The next call then tries to build the instance again.
	 */
	public static DataBaseManager instance(Context context) {

		if (sInstance == null) {
            // Singleton
            try {
                sInstance = new DataBaseManager(context);
            }
            catch(Exception e) {
                e.toString();
            }
		}
		return sInstance;
	}

	/**
	 * Method Description: Copies the bundled database from the assets
	 * into the system database folder if it is not there yet.
	 * */
	private void createDataBase() {
		// The asset is copied only when the file cannot be opened. A failed copy is printed and
		// swallowed, so openDataBase may then find no file.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist
			LoggerFactory.d(" do nothing - database already exist");
		} else {
			// This will be called only at first time to install db
			LoggerFactory.d(tag, "Create empty DB");
			try {
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Method Description: Check if the database already exist to avoid
	 * re-copying the file each time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		try {
			// Opening the file is the existence test: a SQLiteException means there is no usable
			// file yet. A handle that does open is closed right away.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (SQLiteException e) {
			// database does't exist yet.
			LoggerFactory.logStackTrace(e);
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Method Description: Copies your database from your local assets-folder to
	 * the system database folder, from where it can
	 * be accessed and handled. This is done by transferring bytestream.
	 * */
	public void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DB_NAME);

		// Path of the target db file
		String outFileName = DB_PATH + DB_NAME;
		// Make database folder
		File dir = new File(DB_PATH);
		// The folder must exist before FileOutputStream can create the target file.
		dir.mkdirs();

        LoggerFactory.d(tag, "MAKE DB DIR SUCCESS");
		// Open the target db file as the output stream
		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);

			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams, also when the open, a read or a write fails
			if (myOutput != null) {
				myOutput.close();
			}
			myInput.close();
		}

		LoggerFactory.d(tag, "Copy db file to device success1!!!!!!!!!!!!!!!!!!!!!!111");
	}

	/**
	 * Method Description: Opens the database
	 * 
	 * @throws SQLException
	 */
	private void openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		try {
			mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if(mDataBase != null){
                int dbVersion = mDataBase.getVersion();
                LoggerFactory.d("OLD SQL Version:" + mDataBase.getVersion());
                // A stored version below DATABASE_VERSION (2) replaces the whole file with a fresh
                // asset copy. Any rows written to song_meta are lost. For example, a version 1
                // file is overwritten and then stamped 2.
                if(dbVersion < DATABASE_VERSION){
                    //  Close database for copy
                    mDataBase.close();
                    mDataBase = null;
                    //  Copy database
                    copyDataBase();

                    mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    // Stamping the version after the copy stops the next launch from copying
                    // again.
                    mDataBase.setVersion(DATABASE_VERSION);
                    LoggerFactory.d("NEW SQL Version:" + mDataBase.getVersion());
                }
            }
            else {
                //  Something wrong
                LoggerFactory.e("mDataBase null, cannot check sqlite version");
            }
		}
		catch (Exception e) {
			// Any failure is only logged. mDataBase can be left null, and then update, sqlCommand
			// and updateSongMetadata throw NullPointerException.
			LoggerFactory.d("Open DB", e.toString());
		}
	}

    /**
     * This function makes it easy to perform UPDATE operations by
     * allowing several arguments to be passed into it rather than one large SQL string.
     *
     * @param table   Name of the table that the query will be run on
	 * @param object   The new field values (column, value)
	 * @param condition   WHERE statement
	 */
	public void update(String table, ContentValues object, String condition) {
		// whereArgs is null, so condition must be complete SQL with no "?" placeholders.
		mDataBase.update(table, object, condition, null);
	}

    public void sqlCommand(String query){
        mDataBase.execSQL(query);
    }

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	/**
	 * Left empty because the tables arrive with the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Version changes are handled in openDataBase by copying the asset again, not here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    private void createTable(){
    }

    /**
     * Writes through the helper's getWritableDatabase handle rather than mDataBase, and closes
     * that handle after the insert.
     */
    public void addSongMetadata(SongMetadata songMetadata)   {
        LoggerFactory.d("addSongMetadata::" + songMetadata.toString());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TABLE_SONG_METADATA_ID, songMetadata.get_id());
        values.put(TABLE_SONG_METADATA_NAME, songMetadata.get_songName());
        values.put(TABLE_SONG_METADATA_ART_URI, songMetadata.get_uri());
        values.put(TABLE_SONG_METADATA_LOCATION, songMetadata.get_location());
        values.put(TABLE_SONG_METADATA_PLAY_COUNT, songMetadata.getPlay_count()); // play count
        values.put(TABLE_SONG_METADATA_PLAY_SKIP, songMetadata.getPlay_skip()); // play skip
        values.put(TABLE_SONG_METADATA_RATING, songMetadata.getRating()); // rate song
        values.put(TABLE_SONG_METADATA_LIKED, songMetadata.getLiked()); // liked song

        // Inserting Row
        db.insert(TABLE_SONG_METADATA, null, values);
        db.close(); // Closing database connection
    }

    public SongMetadata getSongMetadata(long id) {
        SQLiteDatabase db = mDataBase;
        Cursor cursor = null;

        try {
            if (db != null) {
                // id is a long, so only digits and a minus sign end up inside the quoted literal.
                cursor = mDataBase.rawQuery("SELECT * FROM " + TABLE_SONG_METADATA + " WHERE "
                        + TABLE_SONG_METADATA_ID + " = '" + id + "'", null);

                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    // Every numeric column is read as a string and parsed. A null or non-numeric
                    // value throws, the exception is caught and logged, and the method returns null.
                    SongMetadata songMetadata = new SongMetadata(
                            Long.parseLong(cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_ID))),
                            cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_ART_URI)),
                            cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_NAME)),
                            cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_LOCATION)),
                            Long.parseLong(cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_PLAY_COUNT))),
                            Long.parseLong(cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_PLAY_SKIP))),
                            Integer.parseInt(cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_RATING))),
                            Integer.parseInt(cursor.getString(cursor.getColumnIndex(TABLE_SONG_METADATA_LIKED))));

                    cursor.close();
                    return songMetadata;
                } else {
                    cursor.close();
                }
            }
        }
        catch (Exception e) {
            LoggerFactory.e(e, "Failed to read song metadata " + id);
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached when mDataBase is null, no row matches, or parsing failed.
        return null;
    }

    /**
     * The id is used only as the WHERE key and is never changed. Returns the number of rows
     * updated, which is 0 when no row has that id.
     */
    public int updateSongMetadata(SongMetadata songMetadata) {
        LoggerFactory.d("updateSongMetadata::" + songMetadata.toString());

        ContentValues values = new ContentValues();
        values.put(TABLE_SONG_METADATA_NAME, songMetadata.get_songName());
        values.put(TABLE_SONG_METADATA_ART_URI, songMetadata.get_uri());
        values.put(TABLE_SONG_METADATA_LOCATION, songMetadata.get_location());
        values.put(TABLE_SONG_METADATA_PLAY_COUNT, songMetadata.getPlay_count()); // play count
        values.put(TABLE_SONG_METADATA_PLAY_SKIP, songMetadata.getPlay_skip()); // play skip
        values.put(TABLE_SONG_METADATA_RATING, songMetadata.getRating()); // rate song
        values.put(TABLE_SONG_METADATA_LIKED, songMetadata.getLiked()); // liked song

        return mDataBase.update(TABLE_SONG_METADATA, values,
                TABLE_SONG_METADATA_ID + " = ?",
                new String[] { String.valueOf(songMetadata.get_id()) });
    }
}
