package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.Update;

import java.util.List;

/**
 * Data access for the Dates table (last update stamps).
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableUpdate {

    public TableUpdate(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public int getUpdateCount() {
        throw new UnsupportedOperationException();
    }

    public List<Update> getAllUpdate() {
        throw new UnsupportedOperationException();
    }

    public long addUpdate(Update update) {
        throw new UnsupportedOperationException();
    }

    public int updateUpdate(Update update) {
        throw new UnsupportedOperationException();
    }

    public void deleteAllUpdate() {
        throw new UnsupportedOperationException();
    }

    public int updateTrainingDate(String date) {
        throw new UnsupportedOperationException();
    }
}
