package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.objects.User;

import java.util.List;

/**
 * Asks the server which modules changed, for a logged-in user.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class CheckUpdateTaskLogOn extends AsyncTask<Void, Void, List<Integer>> {

    public CheckUpdateTaskLogOn(Activity activity, User user, UpdateCallback callback) {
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
