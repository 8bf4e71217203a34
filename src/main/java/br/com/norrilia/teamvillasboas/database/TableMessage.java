package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

/**
 * Data access for the Message table (chat).
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableMessage {

    public TableMessage(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public int getTotalUnread(int recipientId) {
        throw new UnsupportedOperationException();
    }

    public void setAllOldTrainerMessagesRead() {
        throw new UnsupportedOperationException();
    }
}
