package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the Message table (chat rows, read as objects.Chat). sender_id and
 * recipient_id are server user ids; read is 0 until the message is seen.
 */
public class TableMessage {

	public static final String TAG = TableMessage.class.getSimpleName();
	public static final String TABLE_MESSAGE = "Message";

	private static final String KEY_ID = "_id";
	private static final String KEY_MESSAGE_ID = "message_id";
	private static final String KEY_SENDER_ID = "sender_id";
	private static final String KEY_RECIPIENT_ID = "recipient_id";
	private static final String KEY_CREATED = "created";
	private static final String KEY_TEXT = "text";
	private static final String KEY_CONFIRMED = "confirmed";
	private static final String KEY_READ = "read";
	private static final String KEY_STATUS = "status";

	private DatabaseHandler dbHandler;

	public TableMessage(Activity activity) {
		dbHandler = new DatabaseHandler(activity);
	}

	// Unread messages sent to that server user id; 0 when none
	public int getTotalUnread(int recipientId) {
		SQLiteDatabase db = dbHandler.getReadable();
		// Counts by reading only the _id column. recipientId is bound as text.
		Cursor cursor = db.query(TABLE_MESSAGE, new String[] { KEY_ID }, KEY_RECIPIENT_ID + "= ? AND "
				+ KEY_READ + "= 0", new String[] { String.valueOf(recipientId) }, null, null, null);

		int count = cursor.getCount();

		cursor.close();
		db.close();

		return count;
	}

	// The highest server message id stored among those sent to that server user id; 0 when none
	public int getLastMessageId(int recipientId) {
		SQLiteDatabase db = dbHandler.getReadable();
		// This is the server message_id, not the local _id. MAX returns a single row even when
		// nothing matches, and that row holds NULL.
		Cursor cursor = db.rawQuery("SELECT MAX(" + KEY_MESSAGE_ID + ") FROM " + TABLE_MESSAGE + " WHERE "
				+ KEY_RECIPIENT_ID + "= ?", new String[] { String.valueOf(recipientId) });

		int last = cursor.moveToFirst() ? cursor.getInt(0) : 0;

		cursor.close();
		db.close();

		return last;
	}

	/**
	 * Marks every stored message read, so messages kept from before this login do not count as
	 * unread.
	 */
	public void setAllOldTrainerMessagesRead() {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_READ, 1);
		int rows = db.update(TABLE_MESSAGE, values, KEY_READ + "= 0", null);
		db.close();

		UtilLog.LOGD(TAG, "SET READ : " + rows);
	}

	// Stores one message; returns its row id
	public long addMessage(Chat chat) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_MESSAGE_ID, chat.getMessageId());
		values.put(KEY_SENDER_ID, chat.getSenderId());
		values.put(KEY_RECIPIENT_ID, chat.getRecipientId());
		values.put(KEY_CREATED, chat.getDateTime());
		values.put(KEY_TEXT, chat.getContent());
		values.put(KEY_CONFIRMED, chat.getConfirmed());
		values.put(KEY_READ, chat.getRead());
		values.put(KEY_STATUS, chat.getStatus());
		long result = db.insert(TABLE_MESSAGE, null, values);
		db.close();

		return result;
	}

	/**
	 * The last limit messages between the two server user ids, oldest first. type is 1 for a
	 * message sent by me, 0 for one from the other party.
	 */
	public List<Chat> getConversation(int me, int other, int limit) {
		SQLiteDatabase db = dbHandler.getReadable();
		// Matches both directions of the conversation. The arguments follow the placeholders in
		// order: me, other, other, me.
		Cursor cursor = db.query(TABLE_MESSAGE, null, "(" + KEY_SENDER_ID + "= ? AND " + KEY_RECIPIENT_ID
				+ "= ?) OR (" + KEY_SENDER_ID + "= ? AND " + KEY_RECIPIENT_ID + "= ?)",
				new String[] { String.valueOf(me), String.valueOf(other), String.valueOf(other), String.valueOf(me) },
				null, null, KEY_CREATED + " DESC, " + KEY_ID + " DESC", String.valueOf(limit));

		List<Chat> list = new ArrayList<>();
		// The cursor starts before the first row, so moveToNext visits every row. An empty result
		// leaves the list empty.
		while (cursor.moveToNext()) {
			Chat chat = new Chat();
			chat.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			chat.setMessageId(cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_ID)));
			chat.setSenderId(cursor.getInt(cursor.getColumnIndex(KEY_SENDER_ID)));
			chat.setRecipientId(cursor.getInt(cursor.getColumnIndex(KEY_RECIPIENT_ID)));
			chat.setDateTime(cursor.getString(cursor.getColumnIndex(KEY_CREATED)));
			chat.setContent(cursor.getString(cursor.getColumnIndex(KEY_TEXT)));
			chat.setConfirmed(cursor.getInt(cursor.getColumnIndex(KEY_CONFIRMED)));
			chat.setRead(cursor.getInt(cursor.getColumnIndex(KEY_READ)));
			chat.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
			// When me equals other, every message reads as type 1.
			chat.setType(chat.getSenderId() == me ? 1 : 0);
			list.add(chat);
		}
		cursor.close();
		db.close();

		// Turns newest-first into oldest-first: 50..31 becomes 31..50.
		Collections.reverse(list);
		return list;
	}

	// Marks read the messages sent to that server user id
	public void setAllRead(int recipientId) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_READ, 1);
		db.update(TABLE_MESSAGE, values, KEY_RECIPIENT_ID + "= ? AND " + KEY_READ + "= 0",
				new String[] { String.valueOf(recipientId) });
		db.close();
	}

	// Status of an own message (22 sending, 11 sent, 33 failed) and the server's id once sent
	public void updateStatus(int id, int status, int messageId) {
		SQLiteDatabase db = dbHandler.getWritable();

		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, status);
		values.put(KEY_MESSAGE_ID, messageId);
		db.update(TABLE_MESSAGE, values, KEY_ID + "= ?", new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * After this, getLastMessageId returns 0 for every recipient.
	 */
	public void deleteAll() {
		SQLiteDatabase db = dbHandler.getWritable();
		db.delete(TABLE_MESSAGE, null, null);
		db.close();
	}

	// True when a message with that server id is already stored
	public boolean hasMessage(int messageId) {
		SQLiteDatabase db = dbHandler.getReadable();
		// Only the _id column is read, and only the row count is used.
		Cursor cursor = db.query(TABLE_MESSAGE, new String[] { KEY_ID }, KEY_MESSAGE_ID + "= ?",
				new String[] { String.valueOf(messageId) }, null, null, null);

		boolean found = cursor.getCount() > 0;

		cursor.close();
		db.close();

		return found;
	}
}
