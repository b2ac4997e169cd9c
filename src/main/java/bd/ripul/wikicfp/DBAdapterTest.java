/*
 * Keeps the user's saved CFPs, each a short name, full name, conference date, place, deadline and
 * URL, in the lists table of the WikiCFPDB SQLite database that DBAdapter also opens. It follows
 * the same sequence: construct with a Context, open(), query or change rows, close(). Both helpers
 * share the file name and version, so only the helper that first creates the file builds its table
 * in onCreate. Otherwise getAllLists creates the lists table on demand.
 */
package bd.ripul.wikicfp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.Serializable;

public class DBAdapterTest implements Serializable{

	// Databases to Create
	static final String KEY_ROWID_LIST = "_id";
	static final String KEY_FNAME = "fullname";
	static final String KEY_SNAME = "shortname";
	static final String KEY_CDATE = "confdate";
	static final String KEY_CPLACE = "confplace";
	static final String KEY_DEAD = "deadline";
	static final String KEY_URL = "url";
	static final String TAG = "DBAdapter";

	static final String DATABASE_NAME = "WikiCFPDB";
	static final String DATABASE_TABLE_LIST = "lists";
	static final int DATABASE_VERSION = 1;

	/**
	 * Column order is _id, shortname, fullname, confdate, confplace, deadline, url. getAllLists
	 * returns them in this order, and FavouriteListActivity reads them by these positions.
	 */
	static final String DATABASE_CREATE_LIST = "create table " + DATABASE_TABLE_LIST + " (_id integer primary key autoincrement, " + KEY_SNAME + " text not null, " + KEY_FNAME + " text not null, " + KEY_CDATE + " text not null, "+ KEY_CPLACE + " text not null, " + KEY_DEAD + " text not null , " + KEY_URL + " text not null);";

	/**
	 * Static so the static helper can show its Toast; every constructor call overwrites it.
	 */
	static Context context;
	DatabaseHelper DBHelper;
	SQLiteDatabase db;
	public DBAdapterTest(Context ctx)
	{
		context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	// Database Helper Class
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{        	
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Called only when the database file is first created.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE_LIST);
			} catch (SQLException e) {
				Toast.makeText(context, "Problems", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS contacts");
			onCreate(db);
		}

	}    
	//Functions Start
	public DBAdapterTest open() throws SQLException 
	{
		// Call before the data methods; db is null until this runs.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// for closing the database
	public void close() 
	{
		DBHelper.close();
	}

	//INSERT FUNCTION
	public long insertList(String sName, String fName, String cDate, String cPlace, String dead, String url) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SNAME, sName);
		initialValues.put(KEY_FNAME, fName);
		initialValues.put(KEY_CDATE, cDate);
		initialValues.put(KEY_CPLACE, cPlace);
		initialValues.put(KEY_DEAD, dead);
		initialValues.put(KEY_URL, url);
		// Returns the new row id, or -1 when SQLite rejects the row, for example when a not-null
		// column gets a null.
		return db.insert(DATABASE_TABLE_LIST, null, initialValues);
	}

	//DELETE FUNCTION
	public boolean deleteList(long rowId) 
	{
		// The long id is appended to the where clause; true only if a row was removed.
		return db.delete(DATABASE_TABLE_LIST, KEY_ROWID_LIST +
				"=" + rowId, null) > 0;
	}

	//RETRIEVE FUNCTION
	public Cursor getAllLists() 
	{
		Cursor c = null;
		try{
			c =  db.query(DATABASE_TABLE_LIST, new String[] {
					KEY_ROWID_LIST, KEY_SNAME, KEY_FNAME, KEY_CDATE, KEY_CPLACE, KEY_DEAD, KEY_URL}, 
					null, 
					null, 
					null, 
					null, 
					null);} catch(SQLException e){
						e.printStackTrace();
						try{
							// The table may be missing when the shared database was created by another adapter
							db.execSQL(DATABASE_CREATE_LIST);
							c = db.query(DATABASE_TABLE_LIST, new String[] {
									KEY_ROWID_LIST, KEY_SNAME, KEY_FNAME, KEY_CDATE, KEY_CPLACE, KEY_DEAD, KEY_URL}, 
									null, 
									null, 
									null, 
									null, 
									null);	

						} catch (SQLException j){
							j.printStackTrace();
						}
					}
		// Null when both the query and the create-and-retry fail.
		return c;
	}

	//RETRIEVE A PARTICULAR LIST ITEM

	public Cursor getList(long rowId) throws SQLException 
	{
		// The projection has six columns and no deadline, so URL sits at index 5 in this cursor,
		// not at index 6 as in getAllLists.
		Cursor mCursor =db.query(true, DATABASE_TABLE_LIST, new String[] {
				KEY_ROWID_LIST, KEY_SNAME, KEY_FNAME, KEY_CDATE,  KEY_CPLACE, KEY_URL}, 
				KEY_ROWID_LIST + "=" + rowId, 
				null,
				null, 
				null, 
				null, 
				null);   
		if (mCursor != null) 
		{
			// With no match the cursor is empty and moveToFirst returns false.
			mCursor.moveToFirst();
		}
		return mCursor;

	}  
	//UPDATE FUNCTION
	public boolean updateList(long rowId, String sName, String fName , String cDate, String cPlace, String url)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_SNAME, sName);
		args.put(KEY_FNAME, fName);
		args.put(KEY_CDATE, cDate);
		args.put(KEY_CPLACE, cPlace);
		args.put(KEY_URL, url);
		// Deadline is not in args, so it keeps its stored value; true when a row changed.
		return db.update(DATABASE_TABLE_LIST, args, 
				KEY_ROWID_LIST + "=" + rowId, null) > 0;
	}

}
