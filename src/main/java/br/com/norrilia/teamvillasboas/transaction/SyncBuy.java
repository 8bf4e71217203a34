package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Reports a purchase made on the device to the server.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class SyncBuy {

    public SyncBuy(User user, InappPurchase purchase, Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String notifyBuy() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
