package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Update;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Dates table, meant to hold one row of last-update stamps (objects.Update).
 * The design stamp lives in column desing.
 */
public class TableUpdate {

	public static final String TAG = TableUpdate.class.getSimpleName();
	public static final String TABLE_DATES = "Dates";

	private static final String KEY_ID = "_id";
	private static final String KEY_DESIGN = "desing";
	private static final String KEY_BLOG = "blog";
	private static final String KEY_CHAT = "chat";
	private static final String KEY_FEATURED = "featured";
	private static final String KEY_TRAINERINFO = "trainerInfo";
	private static final String KEY_TRAINING = "training";
	private static final String KEY_TRAINEE = "trainee";
	private static final String KEY_PROFILE = "profile";
	private static final String KEY_CLASSSCHEDULE = "classschedule";

	private DatabaseHandler dbHandler;

	public TableUpdate(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	public int getUpdateCount() {
		SQLiteDatabase db = dbHandler.getReadable();
		// Only _id is fetched because just the row count is needed. While the count is 0, every
		// updateXDate call changes nothing, so a row must first come from addUpdate.
		Cursor cursor = db.query(TABLE_DATES, new String[] { KEY_ID }, null, null, null, null, null);

		int count = cursor.getCount();

		cursor.close();
		db.close();

		UtilLog.LOGD(TAG, "COUNT : " + count);
		return count;
	}

	// All rows by id, each with its _id so updateUpdate can target it
	public List<Update> getAllUpdate() {
		List<Update> updateList = new ArrayList<Update>();

		SQLiteDatabase db = dbHandler.getReadable();
		// Rows are sorted by _id, so the first element is the oldest row.
		Cursor cursor = db.query(TABLE_DATES, null, null, null, null, null, KEY_ID);

		if (cursor.moveToFirst()) {
			do {
				Update update = new Update();

				update.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				update.setDesign(cursor.getString(cursor.getColumnIndex(KEY_DESIGN)));
				update.setBlog(cursor.getString(cursor.getColumnIndex(KEY_BLOG)));
				update.setChat(cursor.getString(cursor.getColumnIndex(KEY_CHAT)));
				update.setFeatured(cursor.getString(cursor.getColumnIndex(KEY_FEATURED)));
				update.setTrainerInfo(cursor.getString(cursor.getColumnIndex(KEY_TRAINERINFO)));
				update.setTraining(cursor.getString(cursor.getColumnIndex(KEY_TRAINING)));
				update.setTrainee(cursor.getString(cursor.getColumnIndex(KEY_TRAINEE)));
				update.setProfile(cursor.getString(cursor.getColumnIndex(KEY_PROFILE)));
				update.setClassschedule(cursor.getString(cursor.getColumnIndex(KEY_CLASSSCHEDULE)));

				updateList.add(update);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return updateList;
	}

	public long addUpdate(Update update) {
		SQLiteDatabase db = dbHandler.getWritable();
		// This inserts without looking at existing rows. A second call leaves two rows, and
		// updateDate then writes the same stamp into both. It returns -1 on failure.
		long result = db.insert(TABLE_DATES, null, values(update));
		db.close();

		return result;
	}

	// Writes every stamp of the row with the update's _id; returns the rows changed
	public int updateUpdate(Update update) {
		SQLiteDatabase db = dbHandler.getWritable();
		// This matches by _id only. An Update whose _id no row has changes nothing and returns 0.
		int rows = db.update(TABLE_DATES, values(update), KEY_ID + "= ?",
				new String[] { String.valueOf(update.get_id()) });
		db.close();

		return rows;
	}

	public void deleteAllUpdate() {
		UtilLog.LOGD(TAG, "DELETE ALL");
		SQLiteDatabase db = dbHandler.getWritable();
		db.delete(TABLE_DATES, null, null);
		db.close();
	}

	// Set one stamp of the row each; return the rows changed, 0 on an empty table
	public int updateFeaturedDate(String date) {
		return updateDate(KEY_FEATURED, date);
	}

	public int updateTrainerInfoDate(String date) {
		return updateDate(KEY_TRAINERINFO, date);
	}

	public int updateBlogDate(String date) {
		return updateDate(KEY_BLOG, date);
	}

	public int updateClassScheduleDate(String date) {
		return updateDate(KEY_CLASSSCHEDULE, date);
	}

	// Sets the training stamp of the row; returns the rows changed, 0 on an empty table
	public int updateTrainingDate(String date) {
		return updateDate(KEY_TRAINING, date);
	}

	// Sets the profile stamp of the row; returns the rows changed, 0 on an empty table
	public int updateProfileDate(String date) {
		return updateDate(KEY_PROFILE, date);
	}

	// Sets the chat stamp of the row; returns the rows changed, 0 on an empty table
	public int updateChatDate(String date) {
		return updateDate(KEY_CHAT, date);
	}

	private int updateDate(String column, String date) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(column, date);
		// A null where clause writes the column in every row. That is the single row only as long
		// as the table holds one.
		int rows = db.update(TABLE_DATES, values, null, null);
		db.close();

		return rows;
	}

	/**
	 * _id is left out, so insert gets a fresh id and update keeps the row's own. The design and
	 * trainee stamps are written only through here, since no updateXDate method covers them.
	 */
	private ContentValues values(Update update) {
		ContentValues values = new ContentValues();
		values.put(KEY_DESIGN, update.getDesign());
		values.put(KEY_BLOG, update.getBlog());
		values.put(KEY_CHAT, update.getChat());
		values.put(KEY_FEATURED, update.getFeatured());
		values.put(KEY_TRAINERINFO, update.getTrainerInfo());
		values.put(KEY_TRAINING, update.getTraining());
		values.put(KEY_TRAINEE, update.getTrainee());
		values.put(KEY_PROFILE, update.getProfile());
		values.put(KEY_CLASSSCHEDULE, update.getClassschedule());
		return values;
	}
}
