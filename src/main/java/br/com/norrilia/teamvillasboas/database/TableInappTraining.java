/*
 * Keeps the store's trainings in the InappTraining table. add writes one item and deleteAll
 * empties the table. Both reads go through query, which maps every column of each row to an
 * InappTraining, orders rows by _id and returns a list that may be empty. getByTrainingId narrows
 * query to one training id and turns an empty list into null. Each call opens its own database
 * through the handler and closes it before returning.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.InappTraining;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the InappTraining table: the trainings on sale in the store.
 */
public class TableInappTraining {

	private static final String TAG = TableInappTraining.class.getSimpleName();
	private static final String TABLE = "InappTraining";

	private static final String KEY_TRAINING_ID = "trainingid";
	private static final String KEY_PUBLICKEY = "publickey";
	private static final String KEY_INAPPID = "inappid";
	private static final String KEY_NAME = "name";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_PRICE = "price";
	private static final String KEY_VIDEO = "video";
	private static final String KEY_ISONLINEADVISOR = "isonlineadvisor";
	private static final String KEY_STATUS = "status";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_IMAGE2 = "image2";
	private static final String KEY_DAYS = "days";

	private DatabaseHandler dbHandler;

	public TableInappTraining(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * All columns but _id are written, so the database assigns it; returns the new row id, or -1
	 * when the insert fails.
	 */
	public long add(InappTraining item) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_TRAINING_ID, item.getTrainingId());
		values.put(KEY_PUBLICKEY, item.getPublickey());
		values.put(KEY_INAPPID, item.getInappid());
		values.put(KEY_NAME, item.getName());
		values.put(KEY_DESCRIPTION, item.getDescription());
		values.put(KEY_PRICE, item.getPrice());
		values.put(KEY_VIDEO, item.getVideo());
		values.put(KEY_ISONLINEADVISOR, item.getIsonlineadvisor());
		values.put(KEY_STATUS, item.getStatus());
		values.put(KEY_IMAGE, item.getImage());
		values.put(KEY_IMAGE2, item.getImage2());
		values.put(KEY_DAYS, item.getDays());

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

	// All trainings on sale, in the order the server sent them; never null.
	public List<InappTraining> getAll() {
		return query(null, null);
	}

	// The training of the store id trainingid, or null when it is not in the table.
	public InappTraining getByTrainingId(int trainingId) {
		// If more than one row holds that training id, the one with the lowest _id is returned,
		// since query sorts by _id.
		List<InappTraining> list = query(KEY_TRAINING_ID + " = ?", new String[] { String.valueOf(trainingId) });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<InappTraining> query(String where, String[] args) {
		List<InappTraining> list = new ArrayList<InappTraining>();
		SQLiteDatabase db = dbHandler.getReadable();
		// Null columns fetch every column, and ordering by _id fixes the row order.
		Cursor cursor = db.query(TABLE, null, where, args, null, null, "_id");
		// With no row, moveToFirst is false and the loop never runs.
		if (cursor.moveToFirst()) {
			do {
				InappTraining item = new InappTraining();
				// Every column is looked up by name, so the select-all query needs no fixed column
				// order.
				item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setTrainingId(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
				item.setPublickey(cursor.getString(cursor.getColumnIndex(KEY_PUBLICKEY)));
				item.setInappid(cursor.getString(cursor.getColumnIndex(KEY_INAPPID)));
				item.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				item.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
				item.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
				item.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
				item.setIsonlineadvisor(cursor.getInt(cursor.getColumnIndex(KEY_ISONLINEADVISOR)));
				item.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
				item.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
				item.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
				item.setDays(cursor.getInt(cursor.getColumnIndex(KEY_DAYS)));
				list.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}
}
