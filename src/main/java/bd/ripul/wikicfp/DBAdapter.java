/*
 * Keeps favourite categories, each a name, CFP count and URL, in the categories table of the
 * WikiCFPDB SQLite database, the same file DBAdapterTest opens for its lists table. A caller
 * builds the adapter with a Context, calls open() to get the writable database, uses the insert,
 * query, update and delete methods, then calls close(). The nested helper creates the table only
 * when the database file is first made, so if DBAdapterTest made the file, getAllCategories
 * creates this table on demand.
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

public class DBAdapter implements Serializable {

	// Databases to Create
	static final String KEY_ROWID = "_id";
	static final String KEY_CNAME = "name";
	static final String KEY_CFPNUM = "cfpnum";
	static final String KEY_URL = "url";
	static final String TAG = "DBAdapter";

	static final String DATABASE_NAME = "WikiCFPDB";
	static final String DATABASE_TABLE_CAT = "categories";
	static final int DATABASE_VERSION = 1;

	/**
	 * cfpnum is declared text, so SQLite stores an inserted count such as 12 as the text "12", and
	 * Cursor.getInt turns it back into 12 when read.
	 */
	static final String DATABASE_CREATE_CAT = "create table "
			+ DATABASE_TABLE_CAT
			+ " (_id integer primary key autoincrement, " + KEY_CNAME
			+ " text not null, " + KEY_CFPNUM + " text not null, " + KEY_URL
			+ " text not null);";

	/**
	 * Static so the static helper can reach it for its Toast; each new adapter replaces it with
	 * its own Context.
	 */
	static Context context;
	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	// Database Helper Class
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file does not yet exist.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE_CAT);
			} catch (SQLException e) {
				Toast.makeText(context, "Problems", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		// Function to update database form one version to other
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS contacts");
			onCreate(db);
		}

	}

	// Functions Start
	public DBAdapter open() throws SQLException {
		// Must run before any other data method, since db stays null until then.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// for closing the database
	public void close() {
		DBHelper.close();
	}

	// INSERT FUNCTION
	public long insertCategory(String cName, int num, String url) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CNAME, cName);
		initialValues.put(KEY_CFPNUM, num);
		initialValues.put(KEY_URL, url);
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(DATABASE_TABLE_CAT, null, initialValues);
	}

	// DELETE FUNCTION
	public boolean deleteCategory(long rowId) {
		// True only if a row with that id was deleted.
		return db.delete(DATABASE_TABLE_CAT, KEY_ROWID + "=" + rowId, null) > 0;
	}

	// RETRIEVE FUNCTION
	public Cursor getAllCategories() {
		Cursor c = null;
		try {
			c = db.query(DATABASE_TABLE_CAT, new String[] { KEY_ROWID,
					KEY_CNAME, KEY_CFPNUM, KEY_URL }, null, null, null, null,
					null);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				// The table may be missing when the shared database was created by another adapter
				db.execSQL(DATABASE_CREATE_CAT);

				c = db.query(DATABASE_TABLE_CAT, new String[] { KEY_ROWID,
						KEY_CNAME, KEY_CFPNUM, KEY_URL }, null, null, null,
						null, null);

			} catch (SQLException j) {
				j.printStackTrace();
			}
		}
		// Null if both the first query and the create-and-retry fail.
		return c;
	}

	// RETRIEVE A PARTICULAR CATEGORY

	public Cursor getCat(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_CAT, new String[] {
				KEY_ROWID, KEY_CNAME, KEY_CFPNUM, KEY_URL }, KEY_ROWID + "="
				+ rowId, null, null, null, null, null);
		if (mCursor != null) {
			// Positions on the matching row; with no match the cursor is empty and moveToFirst
			// returns false.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// UPDATE FUNCTION
	public boolean updateCat(long rowId, String cName, int num, String url) {
		ContentValues args = new ContentValues();
		args.put(KEY_CNAME, cName);
		args.put(KEY_CFPNUM, num);
		args.put(KEY_URL, url);
		return db.update(DATABASE_TABLE_CAT, args, KEY_ROWID + "=" + rowId,
				null) > 0;
	}
}
