/*
 * Stores and reads DemoExercise rows in the local SQLite table of that name, through a
 * DatabaseHandler built from the activity. Each method opens the database, runs one insert, delete
 * or query, and closes it before returning, so no connection stays open between calls. A row is a
 * flat copy of the object's fields. Reads select by serie_id and come back sorted by
 * exercise_order.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.DemoExercise;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the DemoExercise table: the exercises of the store's preview series.
 */
public class TableDemoExercise {

	private static final String TAG = TableDemoExercise.class.getSimpleName();
	/**
	 * Used verbatim in every statement of this class.
	 */
	private static final String TABLE = "DemoExercise";

	private static final String KEY_SERIE_ID = "serie_id";
	private static final String KEY_EXERCISE_ID = "exercise_id";
	private static final String KEY_EXECUTION = "exercise_execution";
	private static final String KEY_CIRCUIT_ID = "exercise_circuit_id";
	private static final String KEY_ORDER = "exercise_order";
	private static final String KEY_NAME = "exercise_name";
	private static final String KEY_TYPE = "exercise_type";
	private static final String KEY_VIDEO = "exercise_video";
	private static final String KEY_INSTRUCTION = "exercise_instruction";
	private static final String KEY_DESCRIPTION = "exercise_description";
	private static final String KEY_MUSCLE = "exercise_muscle";
	private static final String KEY_ICON = "exercise_icon";
	private static final String KEY_REL_EXERCISE_ID = "exercise_rel_exerciseid";
	private static final String KEY_ISCIRCUIT = "exercise_iscrircuit";
	private static final String KEY_IMAGE1 = "exercise_image1";
	private static final String KEY_IMAGE2 = "exercise_image2";

	private DatabaseHandler dbHandler;

	public TableDemoExercise(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * No _id is put, so SQLite assigns it; the returned value is that row id, or -1 when the
	 * insert fails.
	 */
	public long add(DemoExercise item) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_SERIE_ID, item.getSerieId());
		values.put(KEY_EXERCISE_ID, item.getExerciseId());
		values.put(KEY_EXECUTION, item.getExecution());
		values.put(KEY_CIRCUIT_ID, item.getCircuitId());
		values.put(KEY_ORDER, item.getOrder());
		values.put(KEY_NAME, item.getName());
		values.put(KEY_TYPE, item.getType());
		values.put(KEY_VIDEO, item.getVideo());
		values.put(KEY_INSTRUCTION, item.getInstruction());
		values.put(KEY_DESCRIPTION, item.getDescription());
		values.put(KEY_MUSCLE, item.getMuscle());
		values.put(KEY_ICON, item.getIcon());
		values.put(KEY_REL_EXERCISE_ID, item.getRelExerciseId());
		values.put(KEY_ISCIRCUIT, item.getIsCircuit());
		values.put(KEY_IMAGE1, item.getImage1());
		values.put(KEY_IMAGE2, item.getImage2());

		long id = db.insert(TABLE, null, values);
		// Closed per call, so adding n items opens and closes the database n times.
		db.close();

		return id;
	}

	public void deleteAll() {
		UtilLog.LOGD(TAG, "DELETE ALL");
		SQLiteDatabase db = dbHandler.getWritable();
		// A null where clause removes every row.
		db.delete(TABLE, null, null);
		db.close();
	}

	// The demo exercises of a serie (the server's serie_id) by exercise_order; never null.
	public List<DemoExercise> getBySerieId(int serieId) {
		List<DemoExercise> list = new ArrayList<DemoExercise>();
		SQLiteDatabase db = dbHandler.getReadable();
		// serieId is bound as a string argument, and ascending exercise_order sets the order:
		// orders 2, 1, 3 of serie 7 come back as 1, 2, 3.
		Cursor cursor = db.query(TABLE, null, KEY_SERIE_ID + " = ?", new String[] { String.valueOf(serieId) }, null, null, KEY_ORDER);
		// An empty result makes moveToFirst false, so the loop is skipped and the list stays
		// empty.
		if (cursor.moveToFirst()) {
			do {
				DemoExercise item = new DemoExercise();
				// _id is the table's own row key, read by literal name; add never sets it.
				item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				// getColumnIndex gives -1 for a column the result lacks, so each key read here has
				// to exist in the table.
				item.setSerieId(cursor.getInt(cursor.getColumnIndex(KEY_SERIE_ID)));
				item.setExerciseId(cursor.getInt(cursor.getColumnIndex(KEY_EXERCISE_ID)));
				// exercise_order is read back as an int, the same value the query sorted on.
				item.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
				item.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				item.setExecution(cursor.getString(cursor.getColumnIndex(KEY_EXECUTION)));
				item.setCircuitId(cursor.getInt(cursor.getColumnIndex(KEY_CIRCUIT_ID)));
				item.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
				item.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
				item.setInstruction(cursor.getString(cursor.getColumnIndex(KEY_INSTRUCTION)));
				item.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
				item.setMuscle(cursor.getString(cursor.getColumnIndex(KEY_MUSCLE)));
				item.setIcon(cursor.getString(cursor.getColumnIndex(KEY_ICON)));
				item.setRelExerciseId(cursor.getInt(cursor.getColumnIndex(KEY_REL_EXERCISE_ID)));
				item.setIsCircuit(cursor.getInt(cursor.getColumnIndex(KEY_ISCIRCUIT)));
				item.setImage1(cursor.getString(cursor.getColumnIndex(KEY_IMAGE1)));
				item.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
				list.add(item);
			} while (cursor.moveToNext());
		}
		// The cursor is closed before the database that produced it.
		cursor.close();
		db.close();
		return list;
	}
}
