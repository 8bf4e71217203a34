package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.User;

/**
 * Data access for the User table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableUser {

    public TableUser(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public long addUser(User user) {
        throw new UnsupportedOperationException();
    }

    public User getUser(int id) {
        throw new UnsupportedOperationException();
    }
}
