package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.Profile;

/**
 * Data access for the Profile table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableProfile {

    public TableProfile(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public int getProfileCountWhere(String column, String value) {
        throw new UnsupportedOperationException();
    }

    public Profile getProfile(String userId) {
        throw new UnsupportedOperationException();
    }
}
