/*
 * Reads and writes rows of the Featured table as Featured objects. Each public method opens a
 * database from the handler and runs one query, insert or update. It then closes the cursor and
 * the database before returning, so no connection outlives a call. Inserts and updates share the
 * values builder, which leaves out _id, and reads map each column back by name.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Featured;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Featured table: the state of the featured images, isVerified 1 once they
 * were downloaded.
 */
public class TableFeatured {

	public static final String TAG = TableFeatured.class.getSimpleName();
	public static final String TABLE_FEATURED = "Featured";

	private static final String KEY_ID = "_id";
	private static final String KEY_LASTUPDATE = "lastUpdate";
	private static final String KEY_IMAGESCOUNT = "imagesCount";
	private static final String KEY_ISVERIFIED = "isVerified";

	private DatabaseHandler dbHandler;

	public TableFeatured(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Counts by fetching only the _id column and taking the cursor size, so an empty table gives
	 * 0.
	 */
	public int getFeaturedCount() {
		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.query(TABLE_FEATURED, new String[] { KEY_ID }, null, null, null, null, null);

		int count = cursor.getCount();

		cursor.close();
		db.close();

		return count;
	}

	// All rows by id; an empty table gives an empty list
	public List<Featured> getAllFeatured() {
		List<Featured> featuredList = new ArrayList<Featured>();

		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.query(TABLE_FEATURED, null, null, null, null, null, KEY_ID);

		// On an empty table moveToFirst is false, so the do-while never runs and the list stays
		// empty.
		if (cursor.moveToFirst()) {
			do {
				Featured featured = new Featured();

				featured.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				featured.setLastUpdate(cursor.getString(cursor.getColumnIndex(KEY_LASTUPDATE)));
				featured.setImagesCount(cursor.getInt(cursor.getColumnIndex(KEY_IMAGESCOUNT)));
				featured.setIsVerified(cursor.getInt(cursor.getColumnIndex(KEY_ISVERIFIED)));

				featuredList.add(featured);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return featuredList;
	}

	/**
	 * Returns the row id that SQLiteDatabase.insert gives, or -1 when the insert fails.
	 */
	public long addFeatured(Featured featured) {
		SQLiteDatabase db = dbHandler.getWritable();
		long result = db.insert(TABLE_FEATURED, null, values(featured));
		db.close();

		return result;
	}

	// Writes the row with the featured's _id; returns the rows changed
	public int updateFeatured(Featured featured) {
		SQLiteDatabase db = dbHandler.getWritable();
		// The id is bound as an argument; an _id with no row changes nothing and returns 0.
		int rows = db.update(TABLE_FEATURED, values(featured), KEY_ID + "= ?",
				new String[] { String.valueOf(featured.get_id()) });
		db.close();

		return rows;
	}

	/**
	 * Only the three data columns go in, so the database assigns _id on insert and an update never
	 * moves a row to another id.
	 */
	private ContentValues values(Featured featured) {
		ContentValues values = new ContentValues();
		values.put(KEY_LASTUPDATE, featured.getLastUpdate());
		values.put(KEY_IMAGESCOUNT, featured.getImagesCount());
		values.put(KEY_ISVERIFIED, featured.getIsVerified());
		return values;
	}
}
