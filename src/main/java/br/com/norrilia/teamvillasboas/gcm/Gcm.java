package br.com.norrilia.teamvillasboas.gcm;

import android.app.Activity;

/**
 * Push registration.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class Gcm {

    public Gcm(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public void init() {
        throw new UnsupportedOperationException();
    }
}
