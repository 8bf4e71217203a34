package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.ClassSchedule;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

public class TableClassSchedule {

	// Default table name
	public static final String TAG = TableClassSchedule.class.getSimpleName();
	/**
	 * Used both by the CREATE statement below and by the DROP in DatabaseHandler.onUpgrade.
	 */
	public static final String TABLE_CLASSSCHEDULE = "Classschedule";

	// Default table keys
	private static final String KEY_ID = "_id"; // Table id
	private static final String KEY_CLASS_WEEKDAY = "weekday";//The weekday of class
	private static final String KEY_CLASS_SERVERID = "serverid";//The id of class row on server
	private static final String KEY_CLASS_INIT = "init";//The init time of class
	private static final String KEY_CLASS_DURATION = "duration";//The duration time of class
	private static final String KEY_CLASS_NAME = "name";//The name of class
	private static final String KEY_CLASS_OBJECTIVE = "objective";//The objective of class 
	private static final String KEY_CLASS_ROOM = "room";//The room of class
	private static final String KEY_CLASS_TEACHER = "teacher";//The teacher of class
	private static final String KEY_CLASS_AMOUNT = "amount";//The amount of persons of class

	// Table information in sql command
	public static final String CREATE_TABLE_CLASSSCHEDULE = "CREATE TABLE "
			+ TABLE_CLASSSCHEDULE + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_CLASS_WEEKDAY + " TEXT, "
			+ KEY_CLASS_SERVERID + " INTEGER, "
			+ KEY_CLASS_INIT + " TEXT, "
			+ KEY_CLASS_DURATION + " TEXT, "
			+ KEY_CLASS_NAME + " TEXT, "
			+ KEY_CLASS_OBJECTIVE + " TEXT, "
			+ KEY_CLASS_ROOM + " TEXT, "
			+ KEY_CLASS_TEACHER + " TEXT, "
			+ KEY_CLASS_AMOUNT + " TEXT )";

	// Database handler instance
	private DatabaseHandler dbHandler;

	/**
	 * Passes an Activity so that an upgrade triggered from here can run the full reset in
	 * DatabaseHandler.
	 */
	public TableClassSchedule(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Get class
	 */
	public ClassSchedule getClassSchedule(int id) {
		// Each method opens the database and closes it itself before returning.
		SQLiteDatabase db = dbHandler.getReadable();

		Cursor cursor = db.query(TABLE_CLASSSCHEDULE, null, KEY_ID + "= ?",
				new String[] { String.valueOf(id) }, null, null, null, null);

		ClassSchedule classSchedule = new ClassSchedule();
		// With no matching id the cursor is empty and an empty ClassSchedule (_id 0) is returned.
		if (cursor.moveToFirst()) {
			classSchedule.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			classSchedule.setServer_id(cursor.getInt(cursor.getColumnIndex(KEY_CLASS_SERVERID)));
			classSchedule.setWeekday(cursor.getString(cursor.getColumnIndex(KEY_CLASS_WEEKDAY)));
			classSchedule.setInit(cursor.getString(cursor.getColumnIndex(KEY_CLASS_INIT)));
			classSchedule.setDuration(cursor.getString(cursor.getColumnIndex(KEY_CLASS_DURATION)));
			classSchedule.setName(cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME)));
			classSchedule.setObjective(cursor.getString(cursor.getColumnIndex(KEY_CLASS_OBJECTIVE)));
			classSchedule.setRoom(cursor.getString(cursor.getColumnIndex(KEY_CLASS_ROOM)));
			classSchedule.setTeacher(cursor.getString(cursor.getColumnIndex(KEY_CLASS_TEACHER)));
			classSchedule.setAmount(cursor.getString(cursor.getColumnIndex(KEY_CLASS_AMOUNT)));
		}

		// Close cursor & database
		cursor.close();
		db.close();

		// return class
		return classSchedule;
	}

	/**
	 * Insert class on database
	 */
	public long addClassSchedule(ClassSchedule classobj) {
		UtilLog.LOGD(TAG, "INSERT " +classobj.getName());
		SQLiteDatabase db = dbHandler.getWritable();
		ContentValues values = new ContentValues();
		values.put(KEY_CLASS_WEEKDAY, classobj.getWeekday()); 
		values.put(KEY_CLASS_SERVERID, classobj.getServer_id());
		values.put(KEY_CLASS_INIT, classobj.getInit());
		values.put(KEY_CLASS_DURATION, classobj.getDuration());
		values.put(KEY_CLASS_NAME, classobj.getName());
		values.put(KEY_CLASS_OBJECTIVE, classobj.getObjective());
		values.put(KEY_CLASS_ROOM, classobj.getRoom());
		values.put(KEY_CLASS_TEACHER, classobj.getTeacher());
		values.put(KEY_CLASS_AMOUNT, classobj.getAmount());

		// Returns the new row id, or -1 when the insert fails.
		long id = db.insert(TABLE_CLASSSCHEDULE, null, values);
		db.close(); // Closing database connection

		return id;
	}

	/**
	 * Get classes of a weekday
	 */
	public List<ClassSchedule> getAllClassScheduleByWeekday(String weekday) {
		List<ClassSchedule> listClasss = new ArrayList<ClassSchedule>();
		// The weekday goes in as a bound argument, so quotes in the value cannot change the SQL.
		String selectQuery = "SELECT * FROM " + TABLE_CLASSSCHEDULE +" WHERE " + KEY_CLASS_WEEKDAY + " = ?";

		SQLiteDatabase db = dbHandler.getReadable();
		// An unbound parameter compares as NULL, so a null weekday matches nothing
		Cursor cursor = db.rawQuery(selectQuery, weekday == null ? null : new String[] { weekday });

		// An empty result skips the loop and returns an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				ClassSchedule classSchedule = new ClassSchedule();
				
				classSchedule.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				classSchedule.setServer_id(cursor.getInt(cursor.getColumnIndex(KEY_CLASS_SERVERID)));
				classSchedule.setWeekday(cursor.getString(cursor.getColumnIndex(KEY_CLASS_WEEKDAY)));
				classSchedule.setInit(cursor.getString(cursor.getColumnIndex(KEY_CLASS_INIT)));
				classSchedule.setDuration(cursor.getString(cursor.getColumnIndex(KEY_CLASS_DURATION)));
				classSchedule.setName(cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME)));
				classSchedule.setObjective(cursor.getString(cursor.getColumnIndex(KEY_CLASS_OBJECTIVE)));
				classSchedule.setRoom(cursor.getString(cursor.getColumnIndex(KEY_CLASS_ROOM)));
				classSchedule.setTeacher(cursor.getString(cursor.getColumnIndex(KEY_CLASS_TEACHER)));
				classSchedule.setAmount(cursor.getString(cursor.getColumnIndex(KEY_CLASS_AMOUNT)));

				listClasss.add(classSchedule);
			} while (cursor.moveToNext());
		}
		
		// Close cursor & database
		cursor.close();
		db.close();

		// return classes
		return listClasss;
	}
	
	/**
	 * Delete all classes
	 */
	public void deleteAllClassSchedule() {
		UtilLog.LOGD(TAG, "DELTE ALL");
		SQLiteDatabase db = dbHandler.getWritable();
		// A null where clause removes every row in the table.
		db.delete(TABLE_CLASSSCHEDULE, null, null);
		db.close();
	}
	
	/**
	 * Get classes count
	 */
	public int getClassScheduleCount() {
		// Loads every row just to count them, so the cost grows with the size of the table.
		String countQuery = "SELECT * FROM " + TABLE_CLASSSCHEDULE; 
		SQLiteDatabase db = dbHandler.getReadable();
		Cursor cursor = db.rawQuery(countQuery, null);

		// return count
		int count = cursor.getCount();

		// Close cursor & database
		cursor.close();
		db.close();

		UtilLog.LOGD(TAG, "COUNT : " + count);
		return count;
	}

}
