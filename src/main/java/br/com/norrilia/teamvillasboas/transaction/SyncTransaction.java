package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Uploads one finished serie recorded on the device.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class SyncTransaction {

    public SyncTransaction(User user, History history, Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String sendHistory() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
