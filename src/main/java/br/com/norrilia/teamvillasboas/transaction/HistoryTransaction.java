package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the history of finished series.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class HistoryTransaction {

    public HistoryTransaction(Activity activity, User user) {
        throw new UnsupportedOperationException();
    }

    public String getHistory() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
