/*
 * Keeps a local copy of a video list in SQLite: replaceAll swaps the whole table contents for a
 * given list inside one transaction, and getAll reads the rows back in insertion order as
 * YoutubeVideo objects. Both methods open and close their own handle.
 */
package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.YoutubeVideo;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the YoutubeVideo table, the trainer's video list FragmentYoutube shows.
 */
public class TableYoutubeVideo {

	private static final String TAG = TableYoutubeVideo.class.getSimpleName();
	private static final String TABLE = "YoutubeVideo";

	private DatabaseHandler dbHandler;

	public TableYoutubeVideo(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	/**
	 * Replaces every row with the given list, in one transaction.
	 */
	public void replaceAll(List<YoutubeVideo> videos) {
		// A null list fails here, before any database work.
		UtilLog.LOGD(TAG, "REPLACE ALL " + videos.size());
		SQLiteDatabase db = dbHandler.getWritable();
		// The delete and every insert share one transaction, so if anything throws, endTransaction
		// rolls back and the old rows stay; an empty list leaves the table empty.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (YoutubeVideo video : videos) {
				ContentValues values = new ContentValues();
				values.put("titulo", video.getTitulo());
				values.put("thumbnail", video.getThumbnail());
				values.put("nomecanal", video.getNomecanal());
				values.put("vizualizacao", video.getVizualizacao());
				values.put("data", video.getData());
				values.put("duracao", video.getDuracao());
				values.put("videoID", video.getVideoID());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Every video in the order it was stored; never null.
	 */
	public List<YoutubeVideo> getAll() {
		List<YoutubeVideo> list = new ArrayList<YoutubeVideo>();
		SQLiteDatabase db = dbHandler.getReadable();
		// Ordering by _id returns rows in the order replaceAll inserted them; the _id itself is
		// not copied into the objects.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE + " ORDER BY _id", null);
		// moveToNext starts before the first row, so an empty table skips the loop and returns an
		// empty list.
		while (cursor.moveToNext()) {
			YoutubeVideo video = new YoutubeVideo();
			video.setTitulo(cursor.getString(cursor.getColumnIndex("titulo")));
			video.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
			video.setNomecanal(cursor.getString(cursor.getColumnIndex("nomecanal")));
			video.setVizualizacao(cursor.getString(cursor.getColumnIndex("vizualizacao")));
			video.setData(cursor.getString(cursor.getColumnIndex("data")));
			video.setDuracao(cursor.getString(cursor.getColumnIndex("duracao")));
			video.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
			list.add(video);
		}
		cursor.close();
		db.close();
		return list;
	}
}
