package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the user's history of finished series. Rows not sent yet (isSync 0) are sent first;
 * then the synced rows are replaced by the server's list (stored with isSync 1). Returns "OK" (also for an
 * empty list), "empty" (no user, no response or no "history" array) or the server's error code.
 */
public class HistoryTransaction {

    private static final String TAG = HistoryTransaction.class.getSimpleName();

    private Activity eActivity;
    private User user;

    public HistoryTransaction(Activity activity, User user) {
        this.eActivity = activity;
        this.user = user;
    }

    public String getHistory() throws IOException, JSONException {
        // Without a user nothing is sent or downloaded, and the local history is untouched.
        if (user == null)
            return "empty";

        // Series finished while the server could not be reached go first, so the list below has them
        for (History unsent : new TableHistory(eActivity).getAllNotSyncHistory()) {
            String sent = new SyncTransaction(user, unsent, eActivity).sendHistory();
            // The first failure returns its code. The remaining rows stay isSync 0, and the synced
            // rows below are not replaced.
            if (!sent.equals("OK"))
                return sent;
        }

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/history", nameValuePairs);
        if (json == null)
            return "empty";
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null)
            return errorCode;

        JSONArray jArray = json.optJSONArray("history");
        // No array keeps the old rows, but an empty array still clears every synced row below.
        if (jArray == null)
            return "empty";

        TableHistory table = new TableHistory(eActivity);
        // Only synced rows go. Unsent rows, e.g. one whose send failed earlier, stay beside the
        // server's list.
        table.deleteAllSyncHistory();
        for (int i = 0; i < jArray.length(); i++) {
            // A non-object element throws after the delete, leaving only the rows added up to that
            // point.
            JSONObject obj = jArray.getJSONObject(i);

            History history = new History();
            // Missing numeric fields come back as 0 and missing text as "".
            history.setHistoryId(obj.optInt("response_history_id"));
            history.setTrainingId(obj.optInt("response_history_training_id"));
            history.setTrainingName(obj.optString("response_history_training_name"));
            history.setEndDate(obj.optString("response_history_enddate"));
            history.setUserDescription(obj.optString("response_history_description"));
            history.setIsClass(obj.optInt("response_history_isclass"));
            history.setIsSync(1);
            // The trainee id comes from the logged-in user, not from the reply.
            history.setTraineeId(user.getServerid());
            table.addHistory(history);
        }
        UtilLog.LOGD(TAG, "Historico: " + jArray.length());
        return "OK";
    }
}
