package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.List;

/**
 * Asks the server which modules changed, with nobody logged in.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class CheckUpdateTaskLogoff extends AsyncTask<Void, Void, List<Integer>> {

    public CheckUpdateTaskLogoff(Activity activity, UpdateCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected List<Integer> doInBackground(Void... params) {
        throw new UnsupportedOperationException();
    }

    public interface UpdateCallback {
        void callback(List<Integer> tables);
    }
}
