package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the trainee profile.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ProfileTransaction {

    public ProfileTransaction(Activity activity, User user) {
        throw new UnsupportedOperationException();
    }

    public String getProfile() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
