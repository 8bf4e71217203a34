package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Questionario;

/**
 * Data access for the Questionario table: the status (0 pending, 1 in progress, 2 done) of the
 * four questionnaires q1..q4 of an assessoria.
 */
public class TableQuestionario {

	public static final String TAG = TableQuestionario.class.getSimpleName();
	public static final String TABLE_QUESTIONARIO = "Questionario";

	private static final String KEY_ID = "_id";
	private static final String KEY_ASSESSORIAID = "assessoriaId";
	private static final String KEY_Q1 = "q1";
	private static final String KEY_Q2 = "q2";
	private static final String KEY_Q3 = "q3";
	private static final String KEY_Q4 = "q4";

	private DatabaseHandler dbHandler;

	public TableQuestionario(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * The status of the assessoria's questionnaires. With no row every questionnaire reads as
	 * pending (q1..q4 = 0), since callers use the result unchecked.
	 */
	public Questionario getQuestionario(int assessoriaId) {
		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.query(TABLE_QUESTIONARIO, null, KEY_ASSESSORIAID + "= ?",
				new String[] { String.valueOf(assessoriaId) }, null, null, null);

		Questionario questionario = new Questionario();
		// The assessoria id is set before the read, so an empty result still carries it and can go
		// straight back to insertOrUpdate.
		questionario.setAssessoriaId(assessoriaId);
		if (cursor.moveToFirst()) {
			questionario.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			questionario.setQ1(cursor.getInt(cursor.getColumnIndex(KEY_Q1)));
			questionario.setQ2(cursor.getInt(cursor.getColumnIndex(KEY_Q2)));
			questionario.setQ3(cursor.getInt(cursor.getColumnIndex(KEY_Q3)));
			questionario.setQ4(cursor.getInt(cursor.getColumnIndex(KEY_Q4)));
		}

		cursor.close();
		db.close();

		return questionario;
	}

	/**
	 * Writes the status of the assessoria's questionnaires, into its row or a new one. Returns the
	 * number of rows updated, or the new row id.
	 */
	public long insertOrUpdate(Questionario questionario) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_ASSESSORIAID, questionario.getAssessoriaId());
		values.put(KEY_Q1, questionario.getQ1());
		values.put(KEY_Q2, questionario.getQ2());
		values.put(KEY_Q3, questionario.getQ3());
		values.put(KEY_Q4, questionario.getQ4());

		// Update first and insert only when no row matched. With one existing row the result is 1.
		// With none, it is the new row id, for example 7, or -1 on failure. Rows sharing
		// assessoriaId are all updated, and the result then exceeds 1.
		long result = db.update(TABLE_QUESTIONARIO, values, KEY_ASSESSORIAID + "= ?",
				new String[] { String.valueOf(questionario.getAssessoriaId()) });
		if (result == 0) {
			result = db.insert(TABLE_QUESTIONARIO, null, values);
		}
		db.close();

		return result;
	}
}
