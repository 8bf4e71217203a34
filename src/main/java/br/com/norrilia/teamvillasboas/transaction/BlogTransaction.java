package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the blog settings.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class BlogTransaction {

    public BlogTransaction(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String getBlog() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
