package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Data access for the User table, which holds the logged-in trainee. Every method opens its own
 * database handle and closes it before returning.
 */
public class TableUser {

	public static final String TAG = TableUser.class.getSimpleName();
	public static final String TABLE_USER = "User";

	private static final String KEY_ID = "_id";
	private static final String KEY_APIKEY = "apiKey";
	private static final String KEY_CREATEDAT = "createdAt";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_FIRSTNAME = "firstName";
	private static final String KEY_LASTNAME = "lastName";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_SERVERID = "serverid";
	private static final String KEY_TRAINERID = "trainerid";

	private DatabaseHandler dbHandler;

	public TableUser(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Stores the user and returns its row id, which LoginTask saves as "AdminId". The email is
	 * UNIQUE, so a user whose email is already stored updates that row and gets its id back
	 * instead of the -1 a second insert would give.
	 */
	public long addUser(User user) {
		UtilLog.LOGD(TAG, "INSERT " + user.getEmail());
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_APIKEY, user.getApiKey());
		values.put(KEY_CREATEDAT, user.getCreatedAt());
		values.put(KEY_EMAIL, user.getEmail());
		values.put(KEY_FIRSTNAME, user.getFirstName());
		values.put(KEY_LASTNAME, user.getLastName());
		values.put(KEY_LEVEL, user.getLevel());
		values.put(KEY_SERVERID, user.getServerid());
		values.put(KEY_TRAINERID, user.getTrainerid());

		long result = -1;
		// String.valueOf turns a null email into the text "null", so the lookup would match a user
		// stored with that literal email.
		Cursor cursor = db.query(TABLE_USER, new String[] { KEY_ID }, KEY_EMAIL + "= ?",
				new String[] { String.valueOf(user.getEmail()) }, null, null, null, null);
		// The null check keeps that match from being updated and sends a null email to insert
		// instead.
		if (user.getEmail() != null && cursor.moveToFirst()) {
			// Column 0 is _id, the only column the query projects.
			result = cursor.getLong(0);
			// The update count is not checked, and the existing id is returned either way.
			db.update(TABLE_USER, values, KEY_ID + "= ?", new String[] { String.valueOf(result) });
		} else {
			result = db.insert(TABLE_USER, null, values);
		}

		cursor.close();
		db.close();

		return result;
	}

	/**
	 * Returns the user of that row id. With no such row (id 0 while nobody is logged in) it
	 * returns an empty User whose get_id() is 0.
	 */
	public User getUser(int id) {
		SQLiteDatabase db = dbHandler.getReadable();

		Cursor cursor = db.query(TABLE_USER, null, KEY_ID + "= ?",
				new String[] { String.valueOf(id) }, null, null, null, null);

		User user = new User();
		if (cursor.moveToFirst()) {
			user.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			user.setApiKey(cursor.getString(cursor.getColumnIndex(KEY_APIKEY)));
			user.setCreatedAt(cursor.getString(cursor.getColumnIndex(KEY_CREATEDAT)));
			user.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
			user.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRSTNAME)));
			user.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LASTNAME)));
			user.setLevel(cursor.getInt(cursor.getColumnIndex(KEY_LEVEL)));
			user.setServerid(cursor.getInt(cursor.getColumnIndex(KEY_SERVERID)));
			user.setTrainerid(cursor.getInt(cursor.getColumnIndex(KEY_TRAINERID)));
		}

		cursor.close();
		db.close();

		return user;
	}

	/**
	 * This deletes by row id. An id with no row changes nothing.
	 */
	public void deleteUser(int id) {
		SQLiteDatabase db = dbHandler.getWritable();
		db.delete(TABLE_USER, KEY_ID + "= ?", new String[] { String.valueOf(id) });
		db.close();
	}
}
