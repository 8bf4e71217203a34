package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;
import android.util.Log;

import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one finished serie recorded on the device (History row with isSync 0) with the user's
 * apikey, then marks the row synced with the id the server gave it. Returns "OK", "empty" or the
 * server's error code.
 */
public class SyncTransaction {

    private static final String TAG = SyncTransaction.class.getSimpleName();

    private HttpClient client;
    private User user;
    private History history;
    private Activity eActivity;

    public SyncTransaction(User user, History history, Activity activity) {
        this.user = user;
        this.history = history;
        this.eActivity = activity;
    }

    public String sendHistory() throws IOException, JSONException {
        if (user == null || history == null)
            return "empty";

        client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost("https://fitness-api.example/api/history/send");

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("training_id", String.valueOf(history.getTrainingId())));
        nameValuePairs.add(new BasicNameValuePair("training_name", history.getTrainingName()));
        nameValuePairs.add(new BasicNameValuePair("end_date", history.getEndDate()));
        nameValuePairs.add(new BasicNameValuePair("description", history.getUserDescription()));
        nameValuePairs.add(new BasicNameValuePair("is_class", String.valueOf(history.getIsClass())));
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        HttpResponse response = client.execute(post);
        if (response == null)
            return "empty";

        JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
        if (1 == json.optInt("response_error")) {
            String errorCode = json.optString("response_error_code");
            Log.i(TAG, "errorCode: " + errorCode);
            return errorCode;
        }

        new TableHistory(eActivity).setSynced(history.get_id(), json.optInt("response_history_id"));
        return "OK";
    }
}
