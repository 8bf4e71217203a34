package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.objects.User;

/**
 * Checks for new chat messages.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class CheckMessageTask extends AsyncTask<Void, Void, Boolean> {

    public CheckMessageTask(Activity activity, User user, CheckMessageCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        throw new UnsupportedOperationException();
    }

    public interface CheckMessageCallback {
        void callback(int counter, boolean result);
    }
}
