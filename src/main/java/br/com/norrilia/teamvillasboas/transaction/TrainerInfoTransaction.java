package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the trainer's profile.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TrainerInfoTransaction {

    public TrainerInfoTransaction(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String getTrainerInfo() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
