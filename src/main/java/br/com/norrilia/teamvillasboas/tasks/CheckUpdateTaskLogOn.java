package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Update;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.ServerPost;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Asks the server when each module last changed and calls back with the DoUpdateTask codes of the
 * modules whose date in the Dates table is older: 50 featured, 60 trainer info, 40 blog, 100 class
 * schedule and, for a logged-in user, 80 profile. An empty list means all is current. On a failure
 * it clears "isUpdating" itself (MainActivity set it) and calls back with null.
 */
public class CheckUpdateTaskLogOn extends AsyncTask<Void, Void, List<Integer>> {

    private static final String TAG = CheckUpdateTaskLogOn.class.getSimpleName();

    private Activity activity;
    private User user;
    private UpdateCallback callback;

    public CheckUpdateTaskLogOn(Activity activity, User user, UpdateCallback callback) {
        this.activity = activity;
        this.user = user;
        this.callback = callback;
    }

    @Override
    protected List<Integer> doInBackground(Void... params) {
        return check(activity, user);
    }

    @Override
    protected void onPostExecute(List<Integer> tables) {
        super.onPostExecute(tables);
        // Only null means failure. An empty list is a success and leaves "isUpdating" as it is.
        if (tables == null) {
            new SharedUtils(activity).saveBooleanToShared("isUpdating", false);
        }
        callback.callback(tables);
    }

    /**
     * The codes to refresh, or null on any failure. A null user (or one without an API key) is
     * checked as logged off, without the profile.
     */
    static List<Integer> check(Activity activity, User user) {
        // A user counts as logged in only with a non-empty API key.
        boolean logged = user != null && user.getApiKey() != null && user.getApiKey().length() > 0;
        try {
            // A failed server probe counts as a failure and returns null, the same as a bad
            // response.
            if (!AndroidUtils.isServerOK()) {
                return null;
            }
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
            if (logged) {
                nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
            }
            JSONObject json = ServerPost.post("https://fitness-api.example/api/checkupdate", nameValuePairs);
            if (json == null || ServerPost.errorCode(TAG, json) != null) {
                return null;
            }

            // Without the Dates row the transactions' stamps would go nowhere and every check
            // would report the modules again, so it is created here as SetupTask does.
            TableUpdate tableUpdate = new TableUpdate(activity);
            if (tableUpdate.getUpdateCount() == 0) {
                tableUpdate.addUpdate(new Update(true));
            }
            // Index 0 exists because the row was ensured just above. Only the first row is read.
            Update local = tableUpdate.getAllUpdate().get(0);

            // The same order as DoUpdateTask's full run.
            List<Integer> tables = new ArrayList<Integer>();
            // optString returns "" for a missing key, and isStale treats that as current.
            if (isStale(local.getFeatured(), json.optString("response_featured_lastupdate")))
                tables.add(50);
            if (isStale(local.getTrainerInfo(), json.optString("response_trainerinfo_lastupdate")))
                tables.add(60);
            if (isStale(local.getBlog(), json.optString("response_blog_lastupdate")))
                tables.add(40);
            if (isStale(local.getClassschedule(), json.optString("response_classschedule_lastupdate")))
                tables.add(100);
            // The profile is checked only for a logged-in user, so code 80 never appears
            // otherwise.
            if (logged && isStale(local.getProfile(), json.optString("response_profile_lastupdate")))
                tables.add(80);
            UtilLog.LOGD(TAG, "a atualizar: " + tables);
            return tables;
        } catch (Exception e) {
            UtilLog.LOGE(TAG, "checkupdate falhou: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Dates are "yyyy-MM-dd HH:mm:ss", so text order is time order. A module the server gives no
     * date for is never stale.
     */
    private static boolean isStale(String local, String server) {
        // A JSON null arrives from optString as the text "null", so it is treated like a missing
        // date.
        if (server.length() == 0 || "null".equals(server)) {
            return false;
        }
        // A null local date, never stamped, is always stale. The text comparison needs zero-padded
        // fields: "9:00" would sort after "10:00".
        return local == null || local.compareTo(server) < 0;
    }

    public interface UpdateCallback {
        void callback(List<Integer> tables);
    }
}
