package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the list of featured images.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FeaturedTransaction {

    public FeaturedTransaction(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String getFeatured() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
