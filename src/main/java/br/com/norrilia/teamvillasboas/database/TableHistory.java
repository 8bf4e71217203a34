/*
 * Reads and writes History rows. Every list read goes through getHistories, which takes a where
 * clause with bound arguments and maps each row to a History, so all lists share one ordering.
 * Unsent rows are found by isSync 0, and setSynced turns a row to 1 along with the server id.
 * deleteAllSyncHistory then clears only those, so a row must be marked before that delete can
 * remove it. Each method opens and closes its own database through the handler.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the History table: one row per finished series or class, endDate stored as
 * "yyyy-MM-dd HH:mm:ss", isSync 0 until the row is sent to the server.
 */
public class TableHistory {

	public static final String TAG = TableHistory.class.getSimpleName();
	public static final String TABLE_HISTORY = "History";

	private static final String KEY_ID = "_id";
	private static final String KEY_ENDDATE = "endDate";
	private static final String KEY_ISSYNC = "isSync";
	private static final String KEY_HISTORYID = "historyId";
	private static final String KEY_TRAININGID = "trainingId";
	private static final String KEY_TRAININGNAME = "trainingName";
	private static final String KEY_USERDESCRIPTION = "userDescription";
	private static final String KEY_ISCLASS = "isClass";
	private static final String KEY_TRAINEEID = "traineeId";

	private DatabaseHandler dbHandler;

	public TableHistory(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	public List<History> getAllHistory() {
		// Null where and arguments select every row.
		return getHistories(null, null);
	}

	/**
	 * Rows finished on the given day, "yyyy-MM-dd": the first ten characters of endDate.
	 */
	public List<History> getHistoryByDate(String date) {
		// SQLite substr counts from 1, and the match is plain string equality, so the date must
		// use the same zero-padded format to find anything.
		return getHistories("substr(" + KEY_ENDDATE + ", 1, 10)= ?", new String[] { date });
	}

	public int getNotSyncHistoryCount() {
		SQLiteDatabase db = dbHandler.getReadable();
		// isSync is tested against the literal 0, so a row holding null there is neither counted
		// nor listed.
		Cursor cursor = db.query(TABLE_HISTORY, new String[] { KEY_ID }, KEY_ISSYNC + "= 0", null, null, null, null);

		int count = cursor.getCount();

		cursor.close();
		db.close();

		UtilLog.LOGD(TAG, "NOT SYNC COUNT : " + count);
		return count;
	}

	public List<History> getAllNotSyncHistory() {
		return getHistories(KEY_ISSYNC + "= 0", null);
	}

	/**
	 * _id is left for the database; returns the new row id, or -1 when the insert fails.
	 */
	public long addHistory(History history) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_ENDDATE, history.getEndDate());
		values.put(KEY_ISSYNC, history.getIsSync());
		values.put(KEY_HISTORYID, history.getHistoryId());
		values.put(KEY_TRAININGID, history.getTrainingId());
		values.put(KEY_TRAININGNAME, history.getTrainingName());
		values.put(KEY_USERDESCRIPTION, history.getUserDescription());
		values.put(KEY_ISCLASS, history.getIsClass());
		values.put(KEY_TRAINEEID, history.getTraineeId());
		long result = db.insert(TABLE_HISTORY, null, values);
		db.close();

		return result;
	}

	/**
	 * Marks the row of that _id sent, with the id the server gave it.
	 */
	public int setSynced(int id, int historyId) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_ISSYNC, 1);
		values.put(KEY_HISTORYID, historyId);
		// id is the local _id and historyId is the server's; returns the rows changed, 0 when no
		// row has that _id.
		int rows = db.update(TABLE_HISTORY, values, KEY_ID + "= ?", new String[] { String.valueOf(id) });
		db.close();

		return rows;
	}

	// Only the rows already on the server; unsent rows stay
	public void deleteAllSyncHistory() {
		SQLiteDatabase db = dbHandler.getWritable();
		// Rows still at isSync 0 stay, so nothing not yet sent is lost.
		db.delete(TABLE_HISTORY, KEY_ISSYNC + "= 1", null);
		db.close();
	}

	public void deleteAllHistory() {
		UtilLog.LOGD(TAG, "DELETE ALL");
		SQLiteDatabase db = dbHandler.getWritable();
		// No where clause, so unsent rows go too.
		db.delete(TABLE_HISTORY, null, null);
		db.close();
	}

	/**
	 * Reads the rows matching the where clause by endDate; never null.
	 */
	private List<History> getHistories(String where, String[] args) {
		List<History> historyList = new ArrayList<History>();

		SQLiteDatabase db = dbHandler.getReadable();
		// endDate is "yyyy-MM-dd HH:mm:ss", whose text order is also time order, so sorting the
		// strings lists rows oldest first.
		Cursor cursor = db.query(TABLE_HISTORY, null, where, args, null, null, KEY_ENDDATE);

		// An empty result skips the loop and returns the empty list.
		if (cursor.moveToFirst()) {
			do {
				History history = new History();

				history.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				history.setEndDate(cursor.getString(cursor.getColumnIndex(KEY_ENDDATE)));
				history.setIsSync(cursor.getInt(cursor.getColumnIndex(KEY_ISSYNC)));
				history.setHistoryId(cursor.getInt(cursor.getColumnIndex(KEY_HISTORYID)));
				history.setTrainingId(cursor.getInt(cursor.getColumnIndex(KEY_TRAININGID)));
				history.setTrainingName(cursor.getString(cursor.getColumnIndex(KEY_TRAININGNAME)));
				history.setUserDescription(cursor.getString(cursor.getColumnIndex(KEY_USERDESCRIPTION)));
				history.setIsClass(cursor.getInt(cursor.getColumnIndex(KEY_ISCLASS)));
				history.setTraineeId(cursor.getInt(cursor.getColumnIndex(KEY_TRAINEEID)));

				historyList.add(history);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return historyList;
	}
}
