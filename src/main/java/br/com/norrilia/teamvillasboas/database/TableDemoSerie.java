/*
 * Stores and reads DemoSerie rows in the local DemoSeries table through a DatabaseHandler built
 * from the activity, opening and closing the database inside every call. add writes the object's
 * fields as one row, and deleteAll empties the table. getByTrainingId returns the series of one
 * store training, sorted by serie_order.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.DemoSerie;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the DemoSeries table: the preview series of the store's trainings.
 */
public class TableDemoSerie {

	private static final String TAG = TableDemoSerie.class.getSimpleName();
	private static final String TABLE = "DemoSeries";

	private static final String KEY_TRAINING_ID = "training_id";
	private static final String KEY_SERIE_ID = "serie_id";
	private static final String KEY_NAME = "serie_name";
	private static final String KEY_PUBLICKEY = "serie_publickey";
	private static final String KEY_ORDER = "serie_order";
	private static final String KEY_DESCRIPTION = "serie_description";
	private static final String KEY_DIFFICULTY = "serie_difficulty";
	private static final String KEY_ISLOCK = "serie_islock";

	private DatabaseHandler dbHandler;

	public TableDemoSerie(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	public long add(DemoSerie item) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_TRAINING_ID, item.getTrainingId());
		values.put(KEY_SERIE_ID, item.getSerieId());
		values.put(KEY_NAME, item.getName());
		values.put(KEY_PUBLICKEY, item.getPublickey());
		values.put(KEY_ORDER, item.getOrder());
		values.put(KEY_DESCRIPTION, item.getDescription());
		values.put(KEY_DIFFICULTY, item.getDifficulty());
		values.put(KEY_ISLOCK, item.getIslock());

		// The new row id, or -1 if the insert fails; _id is left for SQLite to assign.
		long id = db.insert(TABLE, null, values);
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

	// The demo series of a store training by serie_order; never null.
	public List<DemoSerie> getByTrainingId(int trainingId) {
		List<DemoSerie> list = new ArrayList<DemoSerie>();
		SQLiteDatabase db = dbHandler.getReadable();
		// trainingId is bound as a string argument, and serie_order sorts ascending: orders 3, 1,
		// 2 of training 4 come back as 1, 2, 3. Series of several trainings share the table and
		// are told apart only by training_id.
		Cursor cursor = db.query(TABLE, null, KEY_TRAINING_ID + " = ?", new String[] { String.valueOf(trainingId) }, null, null, KEY_ORDER);
		// No match leaves moveToFirst false, and the empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				DemoSerie item = new DemoSerie();
				// _id is the table row key, distinct from the serie_id column.
				item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setTrainingId(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
				item.setSerieId(cursor.getInt(cursor.getColumnIndex(KEY_SERIE_ID)));
				item.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				item.setPublickey(cursor.getString(cursor.getColumnIndex(KEY_PUBLICKEY)));
				item.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
				item.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
				item.setDifficulty(cursor.getInt(cursor.getColumnIndex(KEY_DIFFICULTY)));
				item.setIslock(cursor.getInt(cursor.getColumnIndex(KEY_ISLOCK)));
				list.add(item);
			} while (cursor.moveToNext());
		}
		// Cursor closed first, then the database.
		cursor.close();
		db.close();
		return list;
	}
}
