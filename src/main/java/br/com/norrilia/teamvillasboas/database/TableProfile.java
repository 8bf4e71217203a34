package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Profile;

/**
 * Data access for the Profile table. userId_fk holds the local User row id ("AdminId").
 */
public class TableProfile {

	public static final String TAG = TableProfile.class.getSimpleName();
	public static final String TABLE_PROFILE = "Profile";

	private static final String KEY_ID = "_id";
	private static final String KEY_USERID = "userId_fk";
	private static final String KEY_FIRSTNAME = "firstName";
	private static final String KEY_LASTNAME = "lastName";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_BIRTHDAY = "birthday";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_WEIGHT = "weight";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_PHOTO = "photo";

	private DatabaseHandler dbHandler;

	public TableProfile(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Counts the rows whose column holds the value. The column name comes from the code, never
	 * from the user; the value is bound.
	 */
	public int getProfileCountWhere(String column, String value) {
		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.query(TABLE_PROFILE, new String[] { KEY_ID }, column + "= ?",
				new String[] { value }, null, null, null);

		int count = cursor.getCount();

		cursor.close();
		db.close();

		return count;
	}

	/**
	 * The profile of the local user id; an empty Profile when there is none.
	 */
	public Profile getProfile(String userId) {
		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.query(TABLE_PROFILE, null, KEY_USERID + "= ?",
				new String[] { userId }, null, null, null);

		Profile profile = new Profile();
		if (cursor.moveToFirst()) {
			profile.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			profile.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_USERID)));
			profile.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_FIRSTNAME)));
			profile.setLastName(cursor.getString(cursor.getColumnIndex(KEY_LASTNAME)));
			profile.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
			profile.setBirthday(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDAY)));
			profile.setHeight(cursor.getString(cursor.getColumnIndex(KEY_HEIGHT)));
			profile.setWeight(cursor.getString(cursor.getColumnIndex(KEY_WEIGHT)));
			profile.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
			profile.setPhoto(cursor.getString(cursor.getColumnIndex(KEY_PHOTO)));
		}

		cursor.close();
		db.close();

		return profile;
	}

	/**
	 * Stores the profile, replacing any row that holds the same email.
	 */
	public long addProfile(Profile profile) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_USERID, profile.getUserId());
		values.put(KEY_FIRSTNAME, profile.getFirstName());
		values.put(KEY_LASTNAME, profile.getLastName());
		values.put(KEY_EMAIL, profile.getEmail());
		values.put(KEY_BIRTHDAY, profile.getBirthday());
		values.put(KEY_HEIGHT, profile.getHeight());
		values.put(KEY_WEIGHT, profile.getWeight());
		values.put(KEY_GENDER, profile.getGender());
		values.put(KEY_PHOTO, profile.getPhoto());
		long result = db.insertWithOnConflict(TABLE_PROFILE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();

		return result;
	}

	public void deleteProfile(String userId) {
		SQLiteDatabase db = dbHandler.getWritable();
		db.delete(TABLE_PROFILE, KEY_USERID + "= ?", new String[] { userId });
		db.close();
	}
}
