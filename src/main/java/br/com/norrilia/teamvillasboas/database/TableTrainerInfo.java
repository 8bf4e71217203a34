package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.TrainerInfo;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Data access for the TrainerInfo table, which holds one row: the trainer's profile.
 */
public class TableTrainerInfo {

	private static final String TAG = TableTrainerInfo.class.getSimpleName();
	private static final String TABLE = "TrainerInfo";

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

		// Returns the new row id, or -1 when the insert fails.
		long id = db.insert(TABLE, null, values);
		db.close();

		return id;
	}

	public void deleteAllTrainerInfo() {
		UtilLog.LOGD(TAG, "DELETE ALL");
		SQLiteDatabase db = dbHandler.getWritable();
		// A null where clause removes every row.
		db.delete(TABLE, null, null);
		db.close();
	}

}
