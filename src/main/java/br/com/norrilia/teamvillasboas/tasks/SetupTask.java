package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * First-launch download.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class SetupTask extends AsyncTask<Void, Void, String> {

    public SetupTask(Activity activity, boolean showDialog, SetupCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String doInBackground(Void... params) {
        throw new UnsupportedOperationException();
    }

    public interface SetupCallback {
        void callback();
    }
}
