/*
 * Posts one History record, with the user's apikey, through ServerPost. When the reply holds no
 * error code, it records on the local row the id the server returned. sendHistory is the only
 * step: it needs the user, the record and the Activity given to the constructor, and it lets
 * IOException and JSONException reach the caller.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one finished serie recorded on the device (History row with isSync 0) with the user's
 * apikey, then marks the row synced with the id the server gave it. Returns "OK", "empty" or the
 * server's error code.
 */
public class SyncTransaction {

    private static final String TAG = SyncTransaction.class.getSimpleName();

    private User user;
    private History history;
    private Activity eActivity;

    public SyncTransaction(User user, History history, Activity activity) {
        this.user = user;
        this.history = history;
        this.eActivity = activity;
    }

    public String sendHistory() throws IOException, JSONException {
        // Missing input ends before any network call and gives the same "empty" as a null reply,
        // so callers cannot tell these two cases apart.
        if (user == null || history == null)
            return "empty";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("training_id", String.valueOf(history.getTrainingId())));
        nameValuePairs.add(new BasicNameValuePair("training_name", history.getTrainingName()));
        nameValuePairs.add(new BasicNameValuePair("end_date", history.getEndDate()));
        nameValuePairs.add(new BasicNameValuePair("description", history.getUserDescription()));
        nameValuePairs.add(new BasicNameValuePair("is_class", String.valueOf(history.getIsClass())));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/history/send", nameValuePairs);
        if (json == null)
            return "empty";
        String errorCode = ServerPost.errorCode(TAG, json);
        // Returning here skips setSynced, so a refused record keeps isSync 0 locally.
        if (errorCode != null)
            return errorCode;

        // optInt gives 0 when response_history_id is missing or not a number, and that 0 is stored
        // as the server id.
        new TableHistory(eActivity).setSynced(history.get_id(), json.optInt("response_history_id"));
        return "OK";
    }
}
