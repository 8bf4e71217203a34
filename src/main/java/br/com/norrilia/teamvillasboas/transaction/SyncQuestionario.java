package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the questionnaire state of an online-advisor training.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class SyncQuestionario {

    public SyncQuestionario(Activity activity, User user, int trainingId) {
        throw new UnsupportedOperationException();
    }

    public String get() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
