package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data access for the Resposta table: one answer per assessoria, questionnaire and question key.
 */
public class TableResposta {

	public static final String TAG = TableResposta.class.getSimpleName();
	public static final String TABLE_RESPOSTA = "Resposta";

	private static final String KEY_ID = "_id";
	private static final String KEY_ASSESSORIAID = "assessoriaId";
	private static final String KEY_QUESTIONARYID = "questionaryId";
	private static final String KEY_QUESTIONID = "questionId";
	private static final String KEY_VALUE = "value";

	private DatabaseHandler dbHandler;

	public TableResposta(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Stores the answer, replacing the value of the row with the same assessoria, questionnaire
	 * and question key. Returns the row id, or -1 when the insert fails.
	 */
	public long insertOrUpdate(int assessoriaId, String questionaryId, String questionId, String value) {
		SQLiteDatabase db = dbHandler.getWritable();

		String where = KEY_ASSESSORIAID + "= ? AND " + KEY_QUESTIONARYID + "= ? AND " + KEY_QUESTIONID + "= ?";
		String[] args = new String[] { String.valueOf(assessoriaId), questionaryId, questionId };
		// Looks up the existing row first, so a repeated answer keeps its row and _id instead of
		// adding a second row.
		Cursor cursor = db.query(TABLE_RESPOSTA, new String[] { KEY_ID }, where, args, null, null, null);

		ContentValues values = new ContentValues();
		values.put(KEY_VALUE, value);

		long result;
		if (cursor.moveToFirst()) {
			// On an existing row, the found _id is returned and the update's row count is ignored.
			// Only value changes there.
			result = cursor.getLong(0);
			db.update(TABLE_RESPOSTA, values, KEY_ID + "= ?", new String[] { String.valueOf(result) });
		} else {
			// The key columns are added only for the insert; an update never rewrites them.
			values.put(KEY_ASSESSORIAID, assessoriaId);
			values.put(KEY_QUESTIONARYID, questionaryId);
			values.put(KEY_QUESTIONID, questionId);
			result = db.insert(TABLE_RESPOSTA, null, values);
		}

		cursor.close();
		db.close();

		UtilLog.LOGD(TAG, "SAVE " + questionaryId + "/" + questionId + " : " + result);
		return result;
	}

	/**
	 * The answers of one questionnaire of the assessoria, by question key (no row, no entry).
	 */
	public Map<String, String> getValues(int assessoriaId, String questionaryId) {
		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.query(TABLE_RESPOSTA, new String[] { KEY_QUESTIONID, KEY_VALUE },
				KEY_ASSESSORIAID + "= ? AND " + KEY_QUESTIONARYID + "= ?",
				new String[] { String.valueOf(assessoriaId), questionaryId }, null, null, KEY_ID);

		// Ordered by _id, and LinkedHashMap keeps that order. If a question key repeats, the later
		// row's value wins while the key keeps its first position.
		Map<String, String> values = new LinkedHashMap<String, String>();
		while (cursor.moveToNext()) {
			values.put(cursor.getString(0), cursor.getString(1));
		}

		cursor.close();
		db.close();

		return values;
	}
}
