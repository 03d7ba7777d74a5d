package briroza.games.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * Helper class, which help to open the database, get data and insert rows to the setting table, also contains 
 * constant values of database(name, table , etc )
 *
 */
public class DBAdapter {

	/**
	 * string value of tag using for logging
	 */
	public static final String tag = "DBAdapter";
	/**
	 * Short string of KEY column of setting table
	 */
	public static final String KEY_KEY = "key";
	/**
	 * Short string of VALUE column of setting table
	 */
	public static final String KEY_VALUE = "value";
	/**
	 * Database name
	 */
	private static final String DATABASE_NAME = "CoreDB";
	/**
	 * database version
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * table name of settings
	 */
	private static final String TABLE_SETTING = "setting";
	/**
	 * SQL statement to create setting table
	 */
	private static final String DATABASE_CREATE =
			"CREATE TABLE Setting (key TEXT PRIMARY KEY  NOT NULL  UNIQUE , value TEXT NOT NULL)";

	private final Context context; 
	
	/*
	 *  define an object using DatabaseHelper class
	 */
	private DatabaseHelper DBHelper;
	/*
	 * Instatiate of SQLiteDatabase, used for create , open db	
	 */
	private SQLiteDatabase db;


	/**
	 * default contructor
	 * @param ctx - Context of parent owner
	 */
	public DBAdapter(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	/**
	 * close db 
	 */
	public void close() 
	{
		DBHelper.close();
	}

	/**
	 * get value of key in setting table.
	 * @param key      - primary key in sqlite
	 * @return cursor positioned at the first row
	 */
	public Cursor getSettingValue(String key){
		// open() must have been called first, since db is null until then. An empty result still
		// returns a cursor; check getCount before reading.
		Cursor result = db.query(true, TABLE_SETTING, new String[]{KEY_VALUE},	KEY_KEY + "=?" , new String[]{String.valueOf(key)}, null, null, null, null);
		if(result != null){
			result.moveToFirst();
		}
		return result;
	}

	public long insertNewSettingKey(String key,String value) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_KEY, key);
		initialValues.put(KEY_VALUE, value);
		// Returns -1 on failure, for example when the key already exists, because key is the
		// primary key.
		return db.insert(TABLE_SETTING, null, initialValues);
	}
	
	/**
	 * open method
	 * @return  - this class
	 */
	public DBAdapter open() 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Opens the database and creates the setting table
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * Empty for version 1. Raising DATABASE_VERSION without code here changes no schema.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
