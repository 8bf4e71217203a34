package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Serie;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Serie table. Normal series have treinoIsNormal 1 and treinoId 0; store
 * (prateleira) and assessoria series have treinoIsNormal 0 and the training or product id in
 * treinoId. Every query and delete tests treinoIsNormal, so a training id of 0 never reaches the
 * normal series.
 */
public class TableSerie {

	public static final String TAG = TableSerie.class.getSimpleName();
	public static final String TABLE_SERIE = "Serie";

	private static final String KEY_ID = "_id";
	private static final String KEY_EXPIREDATE = "expireDate";
	private static final String KEY_FULLDESCRIPTION = "fullDescription";
	private static final String KEY_LASTUPDATE = "lastUpdate";
	private static final String KEY_NAME = "mName";
	private static final String KEY_ORDER = "mOrder";
	private static final String KEY_DIFFICULTY = "difficulty";
	private static final String KEY_TRAINEEID = "traineeId";
	private static final String KEY_ISHISTORY = "isHistory";
	private static final String KEY_DATEINIT = "serieDateInit";
	private static final String KEY_DATEEND = "serieDateEnd";
	private static final String KEY_SERIEID = "serieId";
	private static final String KEY_PUBLICKEY = "seriePublickey";
	private static final String KEY_STATUS = "serieStatus";
	private static final String KEY_TREINOID = "treinoId";
	private static final String KEY_TREINOISNORMAL = "treinoIsNormal";

	// Where clauses of the three kinds of series
	private static final String WHERE_NORMAL = KEY_TRAINEEID + "= ? AND " + KEY_TREINOISNORMAL + "= 1";
	/**
	 * Bind trainingId, then traineeId, in that order; swapped arguments match the wrong rows or
	 * none.
	 */
	private static final String WHERE_PRATELEIRA = KEY_TREINOID + "= ? AND " + KEY_TRAINEEID + "= ? AND "
			+ KEY_TREINOISNORMAL + "= 0";
	/**
	 * No traineeId, so this matches the store and assessoria series of every trainee with that
	 * treinoId.
	 */
	private static final String WHERE_TRAINING = KEY_TREINOID + "= ? AND " + KEY_TREINOISNORMAL + "= 0";

	private DatabaseHandler dbHandler;

	public TableSerie(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	// Adding new Serie
	public long addSerie(Serie serie) {
		UtilLog.LOGD(TAG, "INSERT " + serie.getName());
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_EXPIREDATE, serie.getExpireDate());
		values.put(KEY_FULLDESCRIPTION, serie.getFullDescription());
		values.put(KEY_LASTUPDATE, serie.getLastUpdate());
		values.put(KEY_NAME, serie.getName());
		values.put(KEY_ORDER, serie.getOrder());
		values.put(KEY_DIFFICULTY, serie.getDifficulty());
		values.put(KEY_TRAINEEID, serie.getTraineeId());
		values.put(KEY_ISHISTORY, serie.getIsHistory());
		values.put(KEY_DATEINIT, serie.getSerieDateInit());
		values.put(KEY_DATEEND, serie.getSerieDateEnd());
		values.put(KEY_SERIEID, serie.getSerieId());
		values.put(KEY_PUBLICKEY, serie.getPublickey());
		values.put(KEY_STATUS, serie.getStatus());
		values.put(KEY_TREINOID, serie.getTreinoId());
		values.put(KEY_TREINOISNORMAL, serie.getTreinoIsNormal());

		long result = db.insert(TABLE_SERIE, null, values);
		db.close();

		return result;
	}

	// Normal series of the trainee, in their order
	public List<Serie> getSeriesNormalTraining(int traineeId) {
		// Ordered by mOrder. An empty result gives an empty list.
		return getSeries(WHERE_NORMAL, new String[] { String.valueOf(traineeId) }, KEY_ORDER);
	}

	// Assessoria series of the training, in their order
	public List<Serie> getSeriesAssessoriaTraining(int trainingId) {
		return getSeries(WHERE_TRAINING, new String[] { String.valueOf(trainingId) }, KEY_ORDER);
	}

	// Store series of the training (or product) and trainee, in their order
	public List<Serie> getSeriesPrateleiraTraining(int trainingId, int traineeId) {
		return getSeries(WHERE_PRATELEIRA, new String[] { String.valueOf(trainingId), String.valueOf(traineeId) }, KEY_ORDER);
	}

	// The normal series about to be replaced, so their exercises can be deleted first
	public List<Serie> getSeriesNormalTrainingToDelete(int traineeId) {
		// Same rows as getSeriesNormalTraining. With orderBy null, SQLite picks the order.
		return getSeries(WHERE_NORMAL, new String[] { String.valueOf(traineeId) }, null);
	}

	public List<Serie> getSeriesPrateleiraTrainingToDelete(int trainingId, int traineeId) {
		// Same rows as getSeriesPrateleiraTraining, in no set order.
		return getSeries(WHERE_PRATELEIRA, new String[] { String.valueOf(trainingId), String.valueOf(traineeId) }, null);
	}

	public List<Serie> getSeriesAssessoriaTrainingToDelete(int trainingId) {
		// Same rows as getSeriesAssessoriaTraining, across all trainees, in no set order.
		return getSeries(WHERE_TRAINING, new String[] { String.valueOf(trainingId) }, null);
	}

	/**
	 * Removes only the trainee's normal series. Series with treinoIsNormal 0 stay.
	 */
	public void deleteAllSerieByNormalTraining(int traineeId) {
		UtilLog.LOGD(TAG, "DELETE NORMAL " + traineeId);
		SQLiteDatabase db = dbHandler.getWritable();
		db.delete(TABLE_SERIE, WHERE_NORMAL, new String[] { String.valueOf(traineeId) });
		db.close();
	}

	// Deletes the store or assessoria series of a training id; normal series are never touched
	public void deleteAllSerieByTrainingId(int trainingId) {
		UtilLog.LOGD(TAG, "DELETE TRAINING " + trainingId);
		SQLiteDatabase db = dbHandler.getWritable();
		// WHERE_TRAINING has no traineeId, so the store series of every trainee with this treinoId
		// go too.
		db.delete(TABLE_SERIE, WHERE_TRAINING, new String[] { String.valueOf(trainingId) });
		db.close();
	}

	/**
	 * Reads the series matching the where clause; an empty result gives an empty list, never null.
	 */
	private List<Serie> getSeries(String where, String[] args, String orderBy) {
		List<Serie> serieList = new ArrayList<Serie>();

		SQLiteDatabase db = dbHandler.getReadable();
		// A null where reads every row and a null orderBy leaves the order to SQLite. All columns
		// are read, so the column names in getSeries must match the table.
		Cursor cursor = db.query(TABLE_SERIE, null, where, args, null, null, orderBy);

		if (cursor.moveToFirst()) {
			do {
				Serie serie = new Serie();

				serie.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				serie.setExpireDate(cursor.getString(cursor.getColumnIndex(KEY_EXPIREDATE)));
				serie.setFullDescription(cursor.getString(cursor.getColumnIndex(KEY_FULLDESCRIPTION)));
				serie.setLastUpdate(cursor.getString(cursor.getColumnIndex(KEY_LASTUPDATE)));
				serie.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				serie.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
				serie.setDifficulty(cursor.getInt(cursor.getColumnIndex(KEY_DIFFICULTY)));
				serie.setTraineeId(cursor.getInt(cursor.getColumnIndex(KEY_TRAINEEID)));
				serie.setIsHistory(cursor.getInt(cursor.getColumnIndex(KEY_ISHISTORY)));
				serie.setSerieDateInit(cursor.getString(cursor.getColumnIndex(KEY_DATEINIT)));
				serie.setSerieDateEnd(cursor.getString(cursor.getColumnIndex(KEY_DATEEND)));
				serie.setSerieId(cursor.getInt(cursor.getColumnIndex(KEY_SERIEID)));
				serie.setPublickey(cursor.getString(cursor.getColumnIndex(KEY_PUBLICKEY)));
				serie.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
				serie.setTreinoId(cursor.getInt(cursor.getColumnIndex(KEY_TREINOID)));
				serie.setTreinoIsNormal(cursor.getInt(cursor.getColumnIndex(KEY_TREINOISNORMAL)));

				serieList.add(serie);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return serieList;
	}
}
