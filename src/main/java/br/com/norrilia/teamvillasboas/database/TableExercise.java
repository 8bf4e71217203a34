/*
 * Keeps the exercises of the user's series in the local Exercise table and reads them back two
 * ways: the top-level rows of a series, and the members of one circuit. Writes are a full insert,
 * a delete by series, and isDone updates by row or by series. Each method opens the database
 * through DatabaseHandler, runs one statement and closes it. Both reads go through getExercises,
 * which maps every column into an Exercise and sorts by mOrder.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Exercise table. Column trainingId holds the server id of the exercise's
 * series (Serie.serieId), not a training id.
 */
public class TableExercise {

	public static final String TAG = TableExercise.class.getSimpleName();
	public static final String TABLE_EXERCISE = "Exercise";

	/**
	 * The local row key, used by updateIsDone; exerciseId and circuitId hold other ids.
	 */
	private static final String KEY_ID = "_id";
	private static final String KEY_INSTRUCTION = "instruction";
	private static final String KEY_EXERCISEID = "exerciseId";
	private static final String KEY_FULLDESCRIPTION = "fullDescription";
	private static final String KEY_FULLEXECUTION = "fullExecution";
	private static final String KEY_ICON = "icon";
	private static final String KEY_ISCIRCUIT = "isCircuit";
	private static final String KEY_CIRCUITID = "circuitId";
	private static final String KEY_ISDONE = "isDone";
	private static final String KEY_MUSCLE = "muscle";
	private static final String KEY_NAME = "mName";
	private static final String KEY_ORDER = "mOrder";
	private static final String KEY_TRAININGID = "trainingId";
	private static final String KEY_TRAINEEID = "traineeId";
	private static final String KEY_TYPE = "type";
	private static final String KEY_IMAGE1 = "image1";
	private static final String KEY_IMAGE2 = "image2";
	private static final String KEY_LOAD = "load";
	private static final String KEY_REST = "rest";
	private static final String KEY_SERIE = "serie";
	private static final String KEY_REPEAT = "repeat";
	private static final String KEY_ISHISTORY = "isHistory";
	private static final String KEY_VIDEO = "video";

	private DatabaseHandler dbHandler;

	public TableExercise(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	// Adding new Exercise
	public long addExercise(Exercise exercise) {
		UtilLog.LOGD(TAG, "INSERT " + exercise.getName());
		SQLiteDatabase db = dbHandler.getWritable();

		// No _id is put, so SQLite assigns it, and insert returns that id or -1 on failure; isDone
		// is stored as the object holds it.
		ContentValues values = new ContentValues();
		values.put(KEY_INSTRUCTION, exercise.getFullInstruction());
		values.put(KEY_EXERCISEID, exercise.getExerciseID());
		values.put(KEY_FULLDESCRIPTION, exercise.getFullDescription());
		values.put(KEY_FULLEXECUTION, exercise.getExecution());
		values.put(KEY_ICON, exercise.getIcon());
		values.put(KEY_ISCIRCUIT, exercise.getIsCircuit());
		values.put(KEY_CIRCUITID, exercise.getCircuitId());
		values.put(KEY_ISDONE, exercise.getIsDone());
		values.put(KEY_MUSCLE, exercise.getMuscle());
		values.put(KEY_NAME, exercise.getName());
		values.put(KEY_ORDER, exercise.getOrder());
		values.put(KEY_TRAININGID, exercise.getTrainingId());
		values.put(KEY_TRAINEEID, exercise.getTraineeId());
		values.put(KEY_TYPE, exercise.getType());
		values.put(KEY_IMAGE1, exercise.getImage1());
		values.put(KEY_IMAGE2, exercise.getImage2());
		values.put(KEY_LOAD, exercise.getLoad());
		values.put(KEY_REST, exercise.getRest());
		values.put(KEY_SERIE, exercise.getSerie());
		values.put(KEY_REPEAT, exercise.getRepeat());
		values.put(KEY_ISHISTORY, exercise.getIsHistory());
		values.put(KEY_VIDEO, exercise.getVideo());

		// Closed per call, so adding n exercises opens and closes the database n times.
		long result = db.insert(TABLE_EXERCISE, null, values);
		db.close();

		return result;
	}

	// Deletes every exercise of a series, given the series' server id
	public void deleteAllExerciseByTrainingId(int trainingId) {
		UtilLog.LOGD(TAG, "DELETE " + trainingId);
		SQLiteDatabase db = dbHandler.getWritable();
		// Only the series id filters, so circuits and their member exercises are deleted together.
		db.delete(TABLE_EXERCISE, KEY_TRAININGID + "= ?", new String[] { String.valueOf(trainingId) });
		db.close();
	}

	/**
	 * The rows a series lists at its top level, in their order: plain exercises (circuitId 0) and
	 * the circuits themselves (isCircuit 1); the exercises inside a circuit are left out.
	 */
	public List<Exercise> getAllExerciseByTrainingId(int trainingId) {
		// In series 9, for example, a plain exercise (isCircuit 0, circuitId 0) and a circuit
		// (isCircuit 1) are returned, but a member with circuitId 5 is not. The parentheses keep
		// the OR under the series filter; without them AND binds first, and every plain exercise
		// of every series would match too.
		return getExercises(KEY_TRAININGID + "= ? AND (" + KEY_ISCIRCUIT + "= 1 OR " + KEY_CIRCUITID + "= 0)",
				new String[] { String.valueOf(trainingId) });
	}

	// The exercises inside one circuit of a series, in their order
	public List<Exercise> getExercisesInCircuit(int circuitId, int trainingId) {
		// Arguments follow the placeholders: series id first, then circuit id. isCircuit 0 keeps
		// circuit rows out even when their circuitId equals the one asked for.
		return getExercises(KEY_TRAININGID + "= ? AND " + KEY_CIRCUITID + "= ? AND " + KEY_ISCIRCUIT + "= 0",
				new String[] { String.valueOf(trainingId), String.valueOf(circuitId) });
	}

	/**
	 * id is the local _id, not exerciseId; an id with no row updates nothing.
	 */
	public void updateIsDone(int id, int isDone) {
		SQLiteDatabase db = dbHandler.getWritable();
		ContentValues values = new ContentValues();
		values.put(KEY_ISDONE, isDone);
		// Only isDone changes; every other column keeps its value.
		db.update(TABLE_EXERCISE, values, KEY_ID + "= ?", new String[] { String.valueOf(id) });
		db.close();
	}

	// Clears the done marks of a whole series once it is finished
	public void resetDoneByTrainingId(int trainingId) {
		SQLiteDatabase db = dbHandler.getWritable();
		ContentValues values = new ContentValues();
		// Every row whose trainingId matches, circuit members included, goes back to 0 whatever
		// its current mark.
		values.put(KEY_ISDONE, 0);
		db.update(TABLE_EXERCISE, values, KEY_TRAININGID + "= ?", new String[] { String.valueOf(trainingId) });
		db.close();
	}

	/**
	 * Reads the exercises matching the where clause by mOrder; never null.
	 */
	private List<Exercise> getExercises(String where, String[] args) {
		List<Exercise> exerciseList = new ArrayList<Exercise>();

		SQLiteDatabase db = dbHandler.getReadable();
		// Rows with equal mOrder come back in no guaranteed order.
		Cursor cursor = db.query(TABLE_EXERCISE, null, where, args, null, null, KEY_ORDER);

		// An empty result leaves moveToFirst false, and the empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				Exercise exercise = new Exercise();

				// Each column is looked up by name, and a key missing from the table gives index
				// -1.
				exercise.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				exercise.setFullInstruction(cursor.getString(cursor.getColumnIndex(KEY_INSTRUCTION)));
				exercise.setExerciseID(cursor.getInt(cursor.getColumnIndex(KEY_EXERCISEID)));
				exercise.setFullDescription(cursor.getString(cursor.getColumnIndex(KEY_FULLDESCRIPTION)));
				exercise.setExecution(cursor.getString(cursor.getColumnIndex(KEY_FULLEXECUTION)));
				exercise.setIcon(cursor.getString(cursor.getColumnIndex(KEY_ICON)));
				// isCircuit and circuitId come back as ints, the values the two public reads
				// filter on.
				exercise.setIsCircuit(cursor.getInt(cursor.getColumnIndex(KEY_ISCIRCUIT)));
				exercise.setCircuitId(cursor.getInt(cursor.getColumnIndex(KEY_CIRCUITID)));
				exercise.setIsDone(cursor.getInt(cursor.getColumnIndex(KEY_ISDONE)));
				exercise.setMuscle(cursor.getString(cursor.getColumnIndex(KEY_MUSCLE)));
				exercise.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				exercise.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
				exercise.setTrainingId(cursor.getInt(cursor.getColumnIndex(KEY_TRAININGID)));
				exercise.setTraineeId(cursor.getInt(cursor.getColumnIndex(KEY_TRAINEEID)));
				exercise.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
				exercise.setImage1(cursor.getString(cursor.getColumnIndex(KEY_IMAGE1)));
				exercise.setImage2(cursor.getString(cursor.getColumnIndex(KEY_IMAGE2)));
				exercise.setLoad(cursor.getString(cursor.getColumnIndex(KEY_LOAD)));
				exercise.setRest(cursor.getString(cursor.getColumnIndex(KEY_REST)));
				exercise.setSerie(cursor.getString(cursor.getColumnIndex(KEY_SERIE)));
				exercise.setRepeat(cursor.getString(cursor.getColumnIndex(KEY_REPEAT)));
				// isHistory is copied as stored; neither read filters on it.
				exercise.setIsHistory(cursor.getInt(cursor.getColumnIndex(KEY_ISHISTORY)));
				exercise.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));

				exerciseList.add(exercise);
			} while (cursor.moveToNext());
		}

		// The cursor is closed before its database.
		cursor.close();
		db.close();

		return exerciseList;
	}
}
