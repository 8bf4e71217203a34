package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the store catalogue.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class InappTrainingTransaction {

    public InappTrainingTransaction(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String get() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
