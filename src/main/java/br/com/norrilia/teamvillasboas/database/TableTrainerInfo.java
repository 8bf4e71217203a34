/*
 * Reads and writes the trainer's profile through SQLite: addTrainerInfo turns a TrainerInfo into
 * one inserted row, getTrainerInfo maps the row with the highest _id back into a TrainerInfo, and
 * deleteAllTrainerInfo empties the table. Each method asks dbHandler for a handle and closes it
 * before returning, so no database state is kept between calls.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.TrainerInfo;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Data access for the TrainerInfo table, which holds one row: the trainer's profile.
 */
public class TableTrainerInfo {

	private static final String TAG = TableTrainerInfo.class.getSimpleName();
	private static final String TABLE = "TrainerInfo";

	/**
	 * Column names shared by the insert in addTrainerInfo and the reads in getTrainerInfo, so a
	 * rename here changes both sides at once.
	 */
	private static final String KEY_BIOGRAPHY = "biography";
	private static final String KEY_BIRTHDAY = "birthday";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_FACEBOOK = "facebook";
	private static final String KEY_FIRSTNAME = "firstName";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_LASTNAME = "lastName";
	private static final String KEY_LASTUPDATE = "lastUpdate";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_TWITTER = "twitter";
	private static final String KEY_WEBSITE = "website";

	private DatabaseHandler dbHandler;

	public TableTrainerInfo(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Inserts without removing earlier rows and returns the new row id, or -1 if SQLite rejects
	 * the insert; null fields are stored as NULL.
	 */
	public long addTrainerInfo(TrainerInfo item) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_BIOGRAPHY, item.getBiography());
		values.put(KEY_BIRTHDAY, item.getBirthday());
		values.put(KEY_EMAIL, item.getEmail());
		values.put(KEY_FACEBOOK, item.getFacebook());
		values.put(KEY_FIRSTNAME, item.getFirstName());
		values.put(KEY_GENDER, item.getGender());
		values.put(KEY_IMAGE, item.getImage());
		values.put(KEY_LASTNAME, item.getLastName());
		values.put(KEY_LASTUPDATE, item.getLastUpdate());
		values.put(KEY_PHONE, item.getPhone());
		values.put(KEY_TWITTER, item.getTwitter());
		values.put(KEY_WEBSITE, item.getWebsite());

		long id = db.insert(TABLE, null, values);
		db.close();

		return id;
	}

	/**
	 * The trainer's row, or null while none is stored.
	 */
	public TrainerInfo getTrainerInfo() {
		SQLiteDatabase db = dbHandler.getReadable();
		// Ordering by _id descending with limit 1 picks the newest row, e.g. row 2 when rows 1 and
		// 2 exist, so older rows are ignored by reads.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id DESC", "1");
		TrainerInfo item = null;
		// An empty table leaves moveToFirst false and item null.
		if (cursor.moveToFirst()) {
			item = new TrainerInfo();
			item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setBiography(cursor.getString(cursor.getColumnIndex(KEY_BIOGRAPHY)));
			item.setBirthday(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDAY)));
			item.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
			item.setFacebook(cursor.getString(cursor.getColumnIndex(KEY_FACEBOOK)));
			item.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRSTNAME)));
			item.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
			item.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
			item.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LASTNAME)));
			item.setLastUpdate(cursor.getString(cursor.getColumnIndex(KEY_LASTUPDATE)));
			item.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
			item.setTwitter(cursor.getString(cursor.getColumnIndex(KEY_TWITTER)));
			item.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSITE)));
		}
		// The cursor is closed before its database.
		cursor.close();
		db.close();
		return item;
	}

	/**
	 * Logs, then removes the profile, so a later getTrainerInfo returns null until addTrainerInfo
	 * runs again.
	 */
	public void deleteAllTrainerInfo() {
		UtilLog.LOGD(TAG, "DELETE ALL");
		SQLiteDatabase db = dbHandler.getWritable();
		// A null where clause removes every row.
		db.delete(TABLE, null, null);
		db.close();
	}

}
