package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the user's purchases.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class InappPurchaseTransaction {

    public InappPurchaseTransaction(Activity activity, User user) {
        throw new UnsupportedOperationException();
    }

    public String get() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
