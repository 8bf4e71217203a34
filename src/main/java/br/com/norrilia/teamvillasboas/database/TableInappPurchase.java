/*
 * Stores purchase records in one SQLite table and reads them back as InappPurchase objects. Each
 * data method takes a fresh handle from the DatabaseHandler, runs one insert, query or delete, and
 * closes that handle before returning, so calls share no open connection. Every read copies all
 * columns of a row into a new InappPurchase. The sync column, holding 1 or 0, splits rows into two
 * groups that can be listed or deleted separately. The two public SQL strings are for other code
 * to run when it creates or upgrades the schema.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.InappPurchase;

import java.util.ArrayList;
import java.util.List;

public class TableInappPurchase {

	/**
	 * Table name used by the CREATE and ALTER strings and by every query below.
	 */
	public static final String TABLE_INAPPPURCHASE = "InappPurchase";

	/**
	 * Integer primary key with AUTOINCREMENT; get and delete look rows up by this column.
	 */
	private static final String KEY_ID = "_id";
	private static final String KEY_TRAINING_ID = "trainingid";
	private static final String KEY_DIGITALPRODUCT_ID = "digitalproductid";
	/**
	 * Constant names do not always match the column text: KEY_TRANSACTION is "transactionid" and
	 * KEY_DATETIME is "purchasedate", so raw SQL must use the quoted strings.
	 */
	private static final String KEY_TRANSACTION = "transactionid";
	private static final String KEY_DATETIME = "purchasedate";
	private static final String KEY_PRICE = "price";
	private static final String KEY_INAPPID = "inappid";
	private static final String KEY_NAME = "name";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_VIDEO = "video";
	/**
	 * Declared TEXT in the schema but read back with getInt, as isnormaltraining also is.
	 * Welcomevideo and expiration go the other way: they are INTEGER columns read with getString.
	 */
	private static final String KEY_ISONLINEADVISOR = "isonlineadvisor";
	private static final String KEY_WELCOMEVIDEO = "welcomevideo";
	private static final String KEY_ISNORMALTRAINING = "isnormaltraining";
	private static final String KEY_EXPIRATION = "expiration";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_IMAGE2 = "image2";
	private static final String KEY_DAYS = "days";
	private static final String KEY_SHOWANAMNESE = "showanamnese";
	/**
	 * Read and delete methods only know the values 1 and 0 here. A row holding any other value, or
	 * null, is missed by both getAllSync and getAllNotSync and by both sync deletes.
	 */
	private static final String KEY_SYNC = "sync";

	/**
	 * Builds 19 columns. Queries find columns with getColumnIndex by name, so their order here
	 * does not matter to the read code.
	 */
	public static final String CREATE_TABLE_INAPPPURCHASE = "CREATE TABLE "
			+ TABLE_INAPPPURCHASE + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TRAINING_ID
			+ " INTEGER, " + KEY_DIGITALPRODUCT_ID + " INTEGER, "
			+ KEY_TRANSACTION + " TEXT, " + KEY_DATETIME + " TEXT, "
			+ KEY_PRICE + " TEXT, " + KEY_INAPPID + " TEXT, " + KEY_NAME
			+ " TEXT, " + KEY_DESCRIPTION + " TEXT, " + KEY_VIDEO + " TEXT, "
			+ KEY_ISONLINEADVISOR + " TEXT, " + KEY_WELCOMEVIDEO + " INTEGER, "
			+ KEY_ISNORMALTRAINING + " TEXT, " + KEY_EXPIRATION + " INTEGER, "
			+ KEY_IMAGE + " TEXT, " + KEY_IMAGE2 + " TEXT, " + KEY_DAYS
			+ " INTEGER, " + KEY_SHOWANAMNESE + " INTEGER, " + KEY_SYNC
			+ " INTEGER )";

    /**
     * The CREATE string already includes digitalproductid, so this ALTER only suits a table that
     * lacks that column. Run against a table built from CREATE_TABLE_INAPPPURCHASE, SQLite rejects
     * it as a duplicate column.
     */
    public static final String ADD_COLLUM_DIGITALPRODUCTID = "ALTER TABLE "
            + TABLE_INAPPPURCHASE + " ADD COLUMN "
            + KEY_DIGITALPRODUCT_ID +" INTEGER";

	/**
	 * Source of database handles. Each method fetches one from it and closes that handle itself.
	 */
	private DatabaseHandler dbHandler;

	/**
	 * Only builds the handler from the activity; no database is opened until a data method runs.
	 */
	public TableInappPurchase(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	// Adding new InappPurchase
	public long add(InappPurchase inappPurchase) {
		SQLiteDatabase db = dbHandler.getWritable();

		// _id is left out so SQLite assigns it through AUTOINCREMENT. All 18 other columns are
		// always filled from the object's getters.
		ContentValues values = new ContentValues();
		values.put(KEY_TRAINING_ID, inappPurchase.getTraining_id());
		values.put(KEY_DIGITALPRODUCT_ID, inappPurchase.getDigitalproduct_id());
		values.put(KEY_TRANSACTION, inappPurchase.getTransaction());
		values.put(KEY_DATETIME, inappPurchase.getDatetime());
		values.put(KEY_PRICE, inappPurchase.getPrice());
		values.put(KEY_INAPPID, inappPurchase.getInappid());
		values.put(KEY_NAME, inappPurchase.getName());
		values.put(KEY_DESCRIPTION, inappPurchase.getDescription());
		values.put(KEY_VIDEO, inappPurchase.getVideo());
		values.put(KEY_ISONLINEADVISOR, inappPurchase.getIsonlineadvisor());
		values.put(KEY_WELCOMEVIDEO, inappPurchase.getWelcomevideo());
		values.put(KEY_ISNORMALTRAINING, inappPurchase.getIsnormaltraining());
		values.put(KEY_EXPIRATION, inappPurchase.getExpiration());
		values.put(KEY_IMAGE, inappPurchase.getImage());
		values.put(KEY_IMAGE2, inappPurchase.getImage2());
		values.put(KEY_DAYS, inappPurchase.getDays());
		values.put(KEY_SHOWANAMNESE, inappPurchase.getShowanamnese());
		values.put(KEY_SYNC, inappPurchase.getSync());

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed. Callers get
		// that value unchanged.
		long result = db.insert(TABLE_INAPPPURCHASE, null, values);
		db.close(); // Closing database connection

		return result;
	}

	// Getting a InappPurchase
	public InappPurchase get(int id) {
		SQLiteDatabase db = dbHandler.getReadable();

		// Selects every column of the row whose _id equals id, passed as a bound string argument.
		Cursor cursor = db.query(TABLE_INAPPPURCHASE, null, KEY_ID + "= ?", new String[] { String.valueOf(id) }, null, null, null, null);
		// The result of moveToFirst is not checked. If no row has this id, the cursor stays before
		// the first row and the getInt calls below throw, so callers must pass an id that exists.
		if (cursor != null) {
			cursor.moveToFirst();
		}

		InappPurchase inappPurchase = new InappPurchase();

		inappPurchase.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
		inappPurchase.setTraining_id(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
		inappPurchase.setDigitalproduct_id(cursor.getInt(cursor.getColumnIndex(KEY_DIGITALPRODUCT_ID)));
		inappPurchase.setTransaction(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION)));
		inappPurchase.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATETIME)));
		inappPurchase.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
		inappPurchase.setInappid(cursor.getString(cursor.getColumnIndex(KEY_INAPPID)));
		inappPurchase.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		inappPurchase.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
		inappPurchase.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
		inappPurchase.setIsonlineadvisor(cursor.getInt(cursor.getColumnIndex(KEY_ISONLINEADVISOR)));
		// Welcomevideo and expiration are INTEGER columns but are read as strings, so SQLite hands
		// back the number's text form.
		inappPurchase.setWelcomevideo(cursor.getString(cursor.getColumnIndex(KEY_WELCOMEVIDEO)));
		inappPurchase.setIsnormaltraining(cursor.getInt(cursor.getColumnIndex(KEY_ISNORMALTRAINING)));
		inappPurchase.setExpiration(cursor.getString(cursor.getColumnIndex(KEY_EXPIRATION)));
		inappPurchase.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
		inappPurchase.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
		inappPurchase.setDays(cursor.getInt(cursor.getColumnIndex(KEY_DAYS)));
		inappPurchase.setShowanamnese(cursor.getInt(cursor.getColumnIndex(KEY_SHOWANAMNESE)));
		inappPurchase.setSync(cursor.getInt(cursor.getColumnIndex(KEY_SYNC)));

		// The cursor is closed before its database, and both close before the object is returned,
		// so the object holds no live database state.
		cursor.close();
		db.close();

		return inappPurchase;
	}

	// Getting a InappPurchase
	public InappPurchase getByTrainingId(int training_id) {
		SQLiteDatabase db = dbHandler.getReadable();

		// Training id is not a unique column, so several rows can match. Without an orderBy, which
		// one comes first is up to SQLite.
		Cursor cursor = db.query(TABLE_INAPPPURCHASE, null, KEY_TRAINING_ID
				+ "= ?", new String[] { String.valueOf(training_id) }, null,
				null, null, null);

		InappPurchase inappPurchase = new InappPurchase();
		// Unlike get, a missing row is tolerated: the method then returns a fresh InappPurchase
		// with none of its setters called, not null.
		if (cursor != null && cursor.moveToFirst()) {
			inappPurchase.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			inappPurchase.setTraining_id(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
			inappPurchase.setDigitalproduct_id(cursor.getInt(cursor.getColumnIndex(KEY_DIGITALPRODUCT_ID)));
			inappPurchase.setTransaction(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION)));
			inappPurchase.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATETIME)));
			inappPurchase.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
			inappPurchase.setInappid(cursor.getString(cursor.getColumnIndex(KEY_INAPPID)));
			inappPurchase.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
			inappPurchase.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
			inappPurchase.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
			inappPurchase.setIsonlineadvisor(cursor.getInt(cursor.getColumnIndex(KEY_ISONLINEADVISOR)));
			inappPurchase.setWelcomevideo(cursor.getString(cursor.getColumnIndex(KEY_WELCOMEVIDEO)));
			inappPurchase.setIsnormaltraining(cursor.getInt(cursor.getColumnIndex(KEY_ISNORMALTRAINING)));
			inappPurchase.setExpiration(cursor.getString(cursor.getColumnIndex(KEY_EXPIRATION)));
			inappPurchase.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
			inappPurchase.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
			inappPurchase.setDays(cursor.getInt(cursor.getColumnIndex(KEY_DAYS)));
			inappPurchase.setShowanamnese(cursor.getInt(cursor.getColumnIndex(KEY_SHOWANAMNESE)));
			inappPurchase.setSync(cursor.getInt(cursor.getColumnIndex(KEY_SYNC)));
		}

		cursor.close();
		db.close();

		return inappPurchase;
	}

	// Getting a InappPurchase
	public InappPurchase getByDigitalProductId(int digitalproduct_id) {
		SQLiteDatabase db = dbHandler.getReadable();

		// Same lookup as getByTrainingId but keyed on digitalproductid.
		Cursor cursor = db.query(TABLE_INAPPPURCHASE, null, KEY_DIGITALPRODUCT_ID
				+ "= ?", new String[] { String.valueOf(digitalproduct_id) }, null,
				null, null, null);

		InappPurchase inappPurchase = new InappPurchase();
		// Returns an untouched new InappPurchase when no row has this digital product id, and only
		// the first row when several do.
		if (cursor != null && cursor.moveToFirst()) {
			inappPurchase.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			inappPurchase.setTraining_id(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
			inappPurchase.setDigitalproduct_id(cursor.getInt(cursor.getColumnIndex(KEY_DIGITALPRODUCT_ID)));
			inappPurchase.setTransaction(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION)));
			inappPurchase.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATETIME)));
			inappPurchase.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
			inappPurchase.setInappid(cursor.getString(cursor.getColumnIndex(KEY_INAPPID)));
			inappPurchase.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
			inappPurchase.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
			inappPurchase.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
			inappPurchase.setIsonlineadvisor(cursor.getInt(cursor.getColumnIndex(KEY_ISONLINEADVISOR)));
			inappPurchase.setWelcomevideo(cursor.getString(cursor.getColumnIndex(KEY_WELCOMEVIDEO)));
			inappPurchase.setIsnormaltraining(cursor.getInt(cursor.getColumnIndex(KEY_ISNORMALTRAINING)));
			inappPurchase.setExpiration(cursor.getString(cursor.getColumnIndex(KEY_EXPIRATION)));
			inappPurchase.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
			inappPurchase.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
			inappPurchase.setDays(cursor.getInt(cursor.getColumnIndex(KEY_DAYS)));
			inappPurchase.setShowanamnese(cursor.getInt(cursor.getColumnIndex(KEY_SHOWANAMNESE)));
			inappPurchase.setSync(cursor.getInt(cursor.getColumnIndex(KEY_SYNC)));
		}

		cursor.close();
		db.close();

		return inappPurchase;
	}

	// Counting InappPurchase by training id
	public int countByTrainingId(int training_id) {
		SQLiteDatabase db = dbHandler.getReadable();

		// Fetches every column of the matching rows only to count them; the count comes from the
		// cursor's row total.
		Cursor cursor = db.query(TABLE_INAPPPURCHASE, null, KEY_TRAINING_ID
				+ "= ?", new String[] { String.valueOf(training_id) }, null,
				null, null, null);

		// For example, with three rows stored under training id 5, countByTrainingId(5) returns 3,
		// and it returns 0 when none match.
		int total = cursor.getCount();

		cursor.close();
		db.close();

		return total;
	}

	// Counting InappPurchase by in-app id
	public int countByInappId(String inappid) {
		SQLiteDatabase db = dbHandler.getReadable();

		// The in-app id string is bound as given, with no conversion, so the match is exact text
		// equality against the inappid column.
		Cursor cursor = db.query(TABLE_INAPPPURCHASE, null, KEY_INAPPID
				+ "= ?", new String[] { (inappid) }, null,
				null, null, null);

		int total = cursor.getCount();

		cursor.close();
		db.close();

		return total;
	}

	// Getting all synced InappPurchase
	public List<InappPurchase> getAllSync() {
		List<InappPurchase> inappPurchaseList = new ArrayList<InappPurchase>();

		SQLiteDatabase db = dbHandler.getReadable();

		// The value 1 is written straight into the SQL, so rawQuery needs no bound arguments.
		String selectQuery = "SELECT * FROM " + TABLE_INAPPPURCHASE + " WHERE "
				+ KEY_SYNC + " =1";
		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst returns false on an empty result, and the method then returns an empty list
		// rather than null.
		if (cursor.moveToFirst()) {
			do {
				InappPurchase inappPurchase = new InappPurchase();

				inappPurchase.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				inappPurchase.setTraining_id(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
				inappPurchase.setDigitalproduct_id(cursor.getInt(cursor.getColumnIndex(KEY_DIGITALPRODUCT_ID)));
				inappPurchase.setTransaction(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION)));
				inappPurchase.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATETIME)));
				inappPurchase.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
				inappPurchase.setInappid(cursor.getString(cursor.getColumnIndex(KEY_INAPPID)));
				inappPurchase.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				inappPurchase.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
				inappPurchase.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
				inappPurchase.setIsonlineadvisor(cursor.getInt(cursor.getColumnIndex(KEY_ISONLINEADVISOR)));
				inappPurchase.setWelcomevideo(cursor.getString(cursor.getColumnIndex(KEY_WELCOMEVIDEO)));
				inappPurchase.setIsnormaltraining(cursor.getInt(cursor.getColumnIndex(KEY_ISNORMALTRAINING)));
				inappPurchase.setExpiration(cursor.getString(cursor.getColumnIndex(KEY_EXPIRATION)));
				inappPurchase.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
				inappPurchase.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
				inappPurchase.setDays(cursor.getInt(cursor.getColumnIndex(KEY_DAYS)));
				inappPurchase.setShowanamnese(cursor.getInt(cursor.getColumnIndex(KEY_SHOWANAMNESE)));
				// Every row here has sync 1, so each returned object carries that value.
				inappPurchase.setSync(cursor.getInt(cursor.getColumnIndex(KEY_SYNC)));

				inappPurchaseList.add(inappPurchase);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return inappPurchaseList;
	}

	// Getting all not synced InappPurchase
	public List<InappPurchase> getAllNotSync() {
		List<InappPurchase> inappPurchaseList = new ArrayList<InappPurchase>();

		SQLiteDatabase db = dbHandler.getReadable();

		// Same as getAllSync but picks rows whose sync is 0.
		String selectQuery = "SELECT * FROM " + TABLE_INAPPPURCHASE + " WHERE "
				+ KEY_SYNC + " =0";
		Cursor cursor = db.rawQuery(selectQuery, null);

		// An empty result gives an empty list. Otherwise the do-while builds one object per row in
		// cursor order.
		if (cursor.moveToFirst()) {
			do {
				InappPurchase inappPurchase = new InappPurchase();

				inappPurchase.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				inappPurchase.setTraining_id(cursor.getInt(cursor.getColumnIndex(KEY_TRAINING_ID)));
				inappPurchase.setDigitalproduct_id(cursor.getInt(cursor.getColumnIndex(KEY_DIGITALPRODUCT_ID)));
				inappPurchase.setTransaction(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION)));
				inappPurchase.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATETIME)));
				inappPurchase.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
				inappPurchase.setInappid(cursor.getString(cursor.getColumnIndex(KEY_INAPPID)));
				inappPurchase.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				inappPurchase.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
				inappPurchase.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
				inappPurchase.setIsonlineadvisor(cursor.getInt(cursor.getColumnIndex(KEY_ISONLINEADVISOR)));
				inappPurchase.setWelcomevideo(cursor.getString(cursor.getColumnIndex(KEY_WELCOMEVIDEO)));
				inappPurchase.setIsnormaltraining(cursor.getInt(cursor.getColumnIndex(KEY_ISNORMALTRAINING)));
				inappPurchase.setExpiration(cursor.getString(cursor.getColumnIndex(KEY_EXPIRATION)));
				inappPurchase.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
				inappPurchase.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
				inappPurchase.setDays(cursor.getInt(cursor.getColumnIndex(KEY_DAYS)));
				inappPurchase.setShowanamnese(cursor.getInt(cursor.getColumnIndex(KEY_SHOWANAMNESE)));
				inappPurchase.setSync(cursor.getInt(cursor.getColumnIndex(KEY_SYNC)));

				inappPurchaseList.add(inappPurchase);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return inappPurchaseList;
	}

	// Deleting InappPurchase
	public void delete(InappPurchase inappPurchase) {
		SQLiteDatabase db = dbHandler.getWritable();

		// Only the object's _id is used; no other field is compared. An object not read from this
		// table matches a row only if its _id happens to equal a stored one.
		db.delete(TABLE_INAPPPURCHASE, KEY_ID + "= ?",
				new String[] { String.valueOf(inappPurchase.get_id()) });

		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHandler.getWritable();

		// A null where clause makes SQLite delete every row. The table itself and its
		// AUTOINCREMENT counter stay in place.
		db.delete(TABLE_INAPPPURCHASE, null, null);

		db.close();
	}

	public void deleteAllSync() {
		SQLiteDatabase db = dbHandler.getWritable();
		// The column name is written as the literal "sync" rather than KEY_SYNC, so renaming that
		// constant would not change this filter. The value is bound as the string "1", and it
		// still matches integer 1 because the column has INTEGER affinity.
		int checked = 1;
		db.delete(TABLE_INAPPPURCHASE, "sync= ?",
				new String[] { String.valueOf(checked) });

		db.close();
	}

	public void deleteAllNotSync() {
		SQLiteDatabase db = dbHandler.getWritable();
		// Removes only rows whose sync is 0, leaving rows with 1 in place.
		int checked = 0;
		db.delete(TABLE_INAPPPURCHASE, "sync= ?",
				new String[] { String.valueOf(checked) });

		db.close();
	}

}
