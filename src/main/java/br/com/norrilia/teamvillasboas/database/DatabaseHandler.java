/*
 * Defines and versions the app's local SQLite schema through Android's SQLiteOpenHelper. On first
 * open onCreate builds every table, taking the class schedule table's DDL from TableClassSchedule.
 * onUpgrade either rebuilds only the two in-app purchase tables, for a move from version 1 to 2,
 * or clears stored preferences, image cache folders and every table before calling onCreate again.
 * The table classes and the blog provider reach the database through this helper, either directly
 * or through getWritable and getReadable.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.norrilia.teamvillasboas.utils.ImageUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDisplay;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = DatabaseHandler.class.getSimpleName();
	// Database Name
	private static final String DATABASE_NAME = "mobitrainerteamvillasboas";
	/**
	 * Set only by the Activity constructor; the full-reset branch of onUpgrade reads preferences
	 * and cache folders through it.
	 */
	private Activity mActivity;

	public DatabaseHandler(Activity activity) {
		// Every instance opens the same named file at the same version, so all callers share one
		// schema.
		super(activity, DATABASE_NAME, null, DATABASE_VERSION);
		mActivity = activity;
	}

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		UtilLog.LOGI(TAG, "Create tables | version " + DATABASE_VERSION);
		// email is UNIQUE NOT NULL, so a plain insert of a second row with an existing email, or
		// with no email, fails instead of adding a duplicate.
		db.execSQL("CREATE TABLE User(_id INTEGER PRIMARY KEY AUTOINCREMENT, apiKey TEXT, createdAt TEXT, email TEXT UNIQUE NOT NULL, firstName TEXT, lastName TEXT, level INTEGER, serverid INTEGER, trainerid INTEGER )");
		db.execSQL("CREATE TABLE History(_id INTEGER PRIMARY KEY AUTOINCREMENT, endDate TEXT, isSync INTEGER, historyId INTEGER, trainingId INTEGER, trainingName TEXT, userDescription TEXT, isClass INTEGER, traineeId INTEGER )");
		db.execSQL("CREATE TABLE Design(_id INTEGER PRIMARY KEY AUTOINCREMENT, lastUpdate TEXT, blackStatusBar TEXT, navColor TEXT, navTint TEXT, navTitleColor TEXT )");
		db.execSQL("CREATE TABLE Serie(_id INTEGER PRIMARY KEY AUTOINCREMENT, expireDate TEXT, fullDescription TEXT, lastUpdate TEXT, mName TEXT, mOrder INTEGER, difficulty INTEGER, traineeId INTEGER, isHistory INTEGER, serieDateInit TEXT, serieDateEnd TEXT, serieId INTEGER, seriePublickey TEXT, serieStatus INTEGER, treinoId INTEGER, treinoIsNormal INTEGER )");
		db.execSQL("CREATE TABLE Exercise(_id INTEGER PRIMARY KEY AUTOINCREMENT, instruction TEXT, exerciseId INTEGER, fullDescription TEXT, fullExecution TEXT, icon TEXT, isCircuit INTEGER, circuitId INTEGER, isDone INTEGER, muscle TEXT, mName TEXT, mOrder INTEGER, trainingId INTEGER, traineeId INTEGER, type TEXT, image1 TEXT, image2 TEXT, load TEXT, rest TEXT, serie TEXT, repeat TEXT, isHistory INTEGER, video TEXT )");
		db.execSQL("CREATE TABLE Featured( _id INTEGER PRIMARY KEY AUTOINCREMENT, lastUpdate TEXT, imagesCount INTEGER, isVerified INTEGER )");
		db.execSQL("CREATE TABLE PersonalTrainees( _id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT, firstName TEXT, lastName TEXT, traineeId INTEGER, trainerId INTEGER, unreadMessages INTEGER, lasMessageDate TEXT, lastupdaetraining TEXT, treineeImage TEXT )");
		db.execSQL("CREATE TABLE TrainerInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, biography TEXT, birthday TEXT, email TEXT, facebook TEXT, firstName TEXT, gender TEXT, image TEXT, lastName TEXT, lastUpdate TEXT, phone TEXT, twitter TEXT, website TEXT )");
		db.execSQL("CREATE TABLE Dates( _id INTEGER PRIMARY KEY AUTOINCREMENT, desing TEXT, blog TEXT, chat TEXT, featured TEXT, trainerInfo TEXT, training TEXT, trainee TEXT, profile TEXT, classschedule TEXT )");
		db.execSQL("CREATE TABLE FeedBlog( _id INTEGER PRIMARY KEY AUTOINCREMENT, blog_data TEXT, blog_titulo TEXT, blog_descricao TEXT, blog_conteudo TEXT, blog_link TEXT )");
		// As in User, email here is UNIQUE NOT NULL, so each profile row needs a distinct email.
		db.execSQL("CREATE TABLE Profile(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId_fk INTEGER, firstName TEXT, lastName TEXT, email TEXT UNIQUE NOT NULL, birthday TEXT, height TEXT, weight TEXT, gender TEXT, photo TEXT )");
		db.execSQL("CREATE TABLE Message(_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER, sender_id INTEGER, recipient_id INTEGER, created TEXT, text TEXT, confirmed INTEGER, read INTEGER, status INTEGER )");
		db.execSQL("CREATE TABLE Note(_id INTEGER PRIMARY KEY AUTOINCREMENT, exerciseID INTEGER, trainingID INTEGER, userID INTEGER, note TEXT )");
		// The DDL string lives in TableClassSchedule so its column names stay beside the queries
		// that read them.
		db.execSQL(TableClassSchedule.CREATE_TABLE_CLASSSCHEDULE);
		db.execSQL("CREATE TABLE YoutubeVideo(_id INTEGER PRIMARY KEY AUTOINCREMENT, titulo TEXT, thumbnail TEXT, nomecanal TEXT, vizualizacao TEXT, data TEXT, duracao TEXT, videoID TEXT )");
		// The purchase tables are created here and again in onUpgrade; both copies must stay
		// identical so upgraded and fresh installs end with the same columns.
		db.execSQL("CREATE TABLE InappTraining(_id INTEGER PRIMARY KEY AUTOINCREMENT, trainingid INTEGER, publickey TEXT, inappid TEXT, name TEXT, description TEXT, price TEXT, video TEXT, isonlineadvisor INTEGER, status INTEGER, image TEXT, image2 TEXT, days INTEGER )");
		db.execSQL("CREATE TABLE InappPurchase(_id INTEGER PRIMARY KEY AUTOINCREMENT, trainingid INTEGER, digitalproductid INTEGER, transactionid TEXT, purchasedate TEXT, price TEXT, inappid TEXT, name TEXT, description TEXT, video TEXT, isonlineadvisor TEXT, welcomevideo INTEGER, isnormaltraining TEXT, expiration INTEGER, image TEXT, image2 TEXT, days INTEGER, showanamnese INTEGER, sync INTEGER )");
		db.execSQL("CREATE TABLE DemoSeries(_id INTEGER PRIMARY KEY AUTOINCREMENT, training_id INTEGER, serie_id INTEGER, serie_name TEXT, serie_publickey TEXT, serie_order INTEGER, serie_description TEXT, serie_difficulty INTEGER, serie_islock INTEGER )");
		db.execSQL("CREATE TABLE DemoExercise(_id INTEGER PRIMARY KEY AUTOINCREMENT, serie_id INTEGER, exercise_id INTEGER, exercise_execution TEXT, exercise_circuit_id INTEGER, exercise_order INTEGER, exercise_name TEXT, exercise_type TEXT, exercise_video TEXT, exercise_instruction TEXT, exercise_description TEXT, exercise_muscle TEXT, exercise_icon TEXT, exercise_rel_exerciseid INTEGER, exercise_iscrircuit INTEGER, exercise_image1 TEXT, exercise_image2 TEXT )");
		db.execSQL("CREATE TABLE Questionario(_id INTEGER PRIMARY KEY AUTOINCREMENT, assessoriaId INTEGER, q1 INTEGER, q2 INTEGER, q3 INTEGER, q4 INTEGER )");
		db.execSQL("CREATE TABLE Resposta(_id INTEGER PRIMARY KEY AUTOINCREMENT, assessoriaId INTEGER, questionaryId INTEGER, questionId TEXT, value TEXT )");
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		UtilLog.LOGI(TAG, "Upgrade database version | old=" + oldVersion
				+ " new=" + newVersion);

		// Only the exact pair 1 to 2 keeps user data. Any other pair, such as 2 to 3 or 1 to 3,
		// falls to the full reset below.
		if(oldVersion == 1 && newVersion == 2){
			UtilLog.LOGD(TAG, "Upgrade DB TableInappTraining| old:" + oldVersion+" | new:"+newVersion);

			// Dropping before creating lets the CREATE succeed whether or not the table already
			// exists. Any rows already in these two tables are lost.
			db.execSQL("DROP TABLE IF EXISTS InappTraining");
			db.execSQL("CREATE TABLE InappTraining(_id INTEGER PRIMARY KEY AUTOINCREMENT, trainingid INTEGER, publickey TEXT, inappid TEXT, name TEXT, description TEXT, price TEXT, video TEXT, isonlineadvisor INTEGER, status INTEGER, image TEXT, image2 TEXT, days INTEGER )");

			db.execSQL("DROP TABLE IF EXISTS InappPurchase");
			db.execSQL("CREATE TABLE InappPurchase(_id INTEGER PRIMARY KEY AUTOINCREMENT, trainingid INTEGER, digitalproductid INTEGER, transactionid TEXT, purchasedate TEXT, price TEXT, inappid TEXT, name TEXT, description TEXT, video TEXT, isonlineadvisor TEXT, welcomevideo INTEGER, isnormaltraining TEXT, expiration INTEGER, image TEXT, image2 TEXT, days INTEGER, showanamnese INTEGER, sync INTEGER )");
		}else{
			/** Delete all data */
			SharedUtils sharedUtils = new SharedUtils(mActivity);
			// Resets the stored feature flags and the login state so the app behaves as after a
			// fresh install once the tables are rebuilt.
			sharedUtils.saveIntToShared("BlogHas", 0);
			sharedUtils.saveStringToShared("BlogUrl", "");
			sharedUtils.saveIntToShared("ChatHas", 0);
			sharedUtils.saveIntToShared("ClassScheduleHas", 0);
			sharedUtils.saveBooleanToShared("Login", false);
			sharedUtils.saveStringToShared("AdminId", String.valueOf(0));
			// The registration id is kept in a separate preferences file named "gcm", so the reset
			// clears that file's entry too.
			SharedUtils sharedPrefs = new SharedUtils(mActivity, "gcm");
			sharedPrefs.saveStringToShared("registration_id", "");
			/** Delete all caches */
			String path = "/destaques/android_" + new UtilDisplay().getDisplay(mActivity);
			// Removes the cached image folders under the app's files directory. The first folder's
			// name depends on the value returned by UtilDisplay, so this path must match the one
			// used when the images were saved.
			new ImageUtils().delete(mActivity.getFilesDir().getPath()+path);
			new ImageUtils().delete(mActivity.getFilesDir().getPath()+"/exercises_cache");
			new ImageUtils().delete(mActivity.getFilesDir().getPath()+"/profile_cache");
			/** Delete all table and create again */
			db.execSQL("DROP TABLE IF EXISTS User");
			db.execSQL("DROP TABLE IF EXISTS History");
			db.execSQL("DROP TABLE IF EXISTS Design");
			db.execSQL("DROP TABLE IF EXISTS Serie");
			db.execSQL("DROP TABLE IF EXISTS Exercise");
			db.execSQL("DROP TABLE IF EXISTS Featured");
			db.execSQL("DROP TABLE IF EXISTS PersonalTrainees");
			db.execSQL("DROP TABLE IF EXISTS TrainerInfo");
			db.execSQL("DROP TABLE IF EXISTS Dates");
			db.execSQL("DROP TABLE IF EXISTS FeedBlog");
			db.execSQL("DROP TABLE IF EXISTS Profile");
			db.execSQL("DROP TABLE IF EXISTS Message");
			db.execSQL("DROP TABLE IF EXISTS Note");
			// Uses the same constant as the CREATE in onCreate, so the name dropped always matches
			// the name created.
			db.execSQL("DROP TABLE IF EXISTS "
					+ TableClassSchedule.TABLE_CLASSSCHEDULE);
			db.execSQL("DROP TABLE IF EXISTS YoutubeVideo");
			db.execSQL("DROP TABLE IF EXISTS InappTraining");
			db.execSQL("DROP TABLE IF EXISTS InappPurchase");
			db.execSQL("DROP TABLE IF EXISTS DemoSeries");
			db.execSQL("DROP TABLE IF EXISTS DemoExercise");
			db.execSQL("DROP TABLE IF EXISTS Questionario");
			// Every table created in onCreate has a matching drop here. A table added to onCreate
			// also needs a drop in this list, or the later onCreate call fails because that table
			// already exists.
			db.execSQL("DROP TABLE IF EXISTS Resposta");
			// Create tables again
			onCreate(db);
		}
	}

	/**
	 * Thin wrappers over the helper's own getters. TableClassSchedule opens each connection
	 * through these and closes the returned database after every call.
	 */
	public SQLiteDatabase getWritable() {
		return this.getWritableDatabase();
	}

	public SQLiteDatabase getReadable() {
		return this.getReadableDatabase();
	}

}
