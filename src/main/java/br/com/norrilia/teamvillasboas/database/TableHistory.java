package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.History;

import java.util.List;

/**
 * Data access for the History table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableHistory {

    public TableHistory(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public List<History> getAllHistory() {
        throw new UnsupportedOperationException();
    }

    public List<History> getHistoryByDate(String date) {
        throw new UnsupportedOperationException();
    }

    public int getNotSyncHistoryCount() {
        throw new UnsupportedOperationException();
    }

    public List<History> getAllNotSyncHistory() {
        throw new UnsupportedOperationException();
    }

    public void deleteAllHistory() {
        throw new UnsupportedOperationException();
    }
}
