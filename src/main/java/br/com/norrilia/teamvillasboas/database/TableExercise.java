package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Data access for the Exercise table. Column trainingId holds the server id of the exercise's
 * series (Serie.serieId), not a training id.
 */
public class TableExercise {

	public static final String TAG = TableExercise.class.getSimpleName();
	public static final String TABLE_EXERCISE = "Exercise";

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

		long result = db.insert(TABLE_EXERCISE, null, values);
		db.close();

		return result;
	}

	// Deletes every exercise of a series, given the series' server id
	public void deleteAllExerciseByTrainingId(int trainingId) {
		UtilLog.LOGD(TAG, "DELETE " + trainingId);
		SQLiteDatabase db = dbHandler.getWritable();
		db.delete(TABLE_EXERCISE, KEY_TRAININGID + "= ?", new String[] { String.valueOf(trainingId) });
		db.close();
	}
}
