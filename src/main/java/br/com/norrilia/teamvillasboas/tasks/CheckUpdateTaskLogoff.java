package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.utils.SharedUtils;

import java.util.List;

/**
 * Asks the server which public modules changed, with nobody logged in: the same check as
 * CheckUpdateTaskLogOn without the profile. On a failure it clears "isUpdating" and calls back
 * with null.
 */
public class CheckUpdateTaskLogoff extends AsyncTask<Void, Void, List<Integer>> {

    private Activity activity;
    private UpdateCallback callback;

    public CheckUpdateTaskLogoff(Activity activity, UpdateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected List<Integer> doInBackground(Void... params) {
        // A null user makes check run as logged off, so the profile (80) is never listed.
        return CheckUpdateTaskLogOn.check(activity, null);
    }

    @Override
    protected void onPostExecute(List<Integer> tables) {
        super.onPostExecute(tables);
        if (tables == null) {
            // This is the same failure cleanup as CheckUpdateTaskLogOn: only null clears the flag.
            new SharedUtils(activity).saveBooleanToShared("isUpdating", false);
        }
        callback.callback(tables);
    }

    /**
     * This is a separate type from CheckUpdateTaskLogOn.UpdateCallback with the same shape, so an
     * instance of one is not accepted where the other is expected.
     */
    public interface UpdateCallback {
        void callback(List<Integer> tables);
    }
}
