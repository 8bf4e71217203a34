/*
 * A run passes through the three AsyncTask stages with shared state. onPreExecute reads and sets
 * the static running flag to decide whether this run is skipped. doInBackground then either only
 * recounts unread messages or posts the check and inserts each new message. onPostExecute releases
 * the flag only when this run was the one that set it, then calls back. The unread total is
 * written to counter on the worker thread and read on the UI thread afterwards.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.ChatTransaction;
import br.com.norrilia.teamvillasboas.transaction.ServerPost;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the chat messages newer than the newest one the user received (not the newest stored:
 * own sent messages carry newer server ids) into the Message table, then calls back, on every
 * outcome, with the user's unread count and whether new messages arrived. It runs every 6 s on
 * the shared serial executor, so it uses short timeouts, skips the server probe and
 * skips a run while the previous one is still pending. It never touches "isUpdating".
 */
public class CheckMessageTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = CheckMessageTask.class.getSimpleName();

    /** Touched on the UI thread only (onPreExecute, onPostExecute). */
    private static boolean running = false;

    private Activity activity;
    private User user;
    private CheckMessageCallback callback;
    /**
     * Decided once in onPreExecute and read by the two later stages.
     */
    private boolean skipped = false;
    /**
     * Unread total passed to the callback; doInBackground fills it on every path.
     */
    private int counter = 0;

    public CheckMessageTask(Activity activity, User user, CheckMessageCallback callback) {
        this.activity = activity;
        this.user = user;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A run that starts while an earlier one has not reached onPostExecute is marked skipped.
        // For example, run A sets running; run B, started meanwhile, sees true and is skipped;
        // only A's onPostExecute resets the flag.
        skipped = running;
        running = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        TableMessage tableMessage = new TableMessage(activity);
        // A skipped run still reports the current unread count, with result false.
        if (skipped) {
            counter = tableMessage.getTotalUnread(user.getServerid());
            return false;
        }
        boolean result = false;
        try {
            HttpClient client = new DefaultHttpClient();
            // Connecting and reading each give up after 5 s.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 5000);
            HttpPost post = new HttpPost("https://fitness-api.example/api/chat/check");

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
            nameValuePairs.add(new BasicNameValuePair("recipient_id", String.valueOf(user.getTrainerid())));
            nameValuePairs.add(new BasicNameValuePair("last_message_id", String.valueOf(tableMessage.getLastMessageId(user.getServerid()))));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);

            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
            // An error reply inserts nothing, but the unread count below is still read.
            if (ServerPost.errorCode(TAG, json) == null) {
                JSONArray messages = json.optJSONArray("messages");
                // A reply without a messages array is treated as having none.
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    Chat chat = new Chat();
                    chat.setMessageId(m.optInt("response_message_id"));
                    chat.setSenderId(m.optInt("response_message_sender_id"));
                    chat.setRecipientId(m.optInt("response_message_recipient_id"));
                    chat.setDateTime(m.optString("response_message_created"));
                    chat.setContent(m.optString("response_message_text"));
                    // A message without the confirmed field is stored as confirmed (1). The other
                    // numeric fields fall back to 0 and the text fields to "".
                    chat.setConfirmed(m.optInt("response_message_confirmed", 1));
                    chat.setRead(m.optInt("response_message_read"));
                    chat.setStatus(ChatTransaction.STATUS_DELIVERED);
                    // Ids already stored are skipped, so a message returned twice is inserted
                    // once, and result turns true only for a real insert.
                    if (!tableMessage.hasMessage(chat.getMessageId())) {
                        tableMessage.addMessage(chat);
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // A network or JSON failure is only logged. result keeps any inserts already made, and
            // the count below still runs.
            UtilLog.LOGW(TAG, "check de mensagens falhou: " + e);
        }
        counter = tableMessage.getTotalUnread(user.getServerid());
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A skipped run did not set the flag, so it must not clear it while the run that did is
        // still pending.
        if (!skipped) {
            running = false;
        }
        UtilLog.LOGD(TAG, "nao lidas: " + counter + " novas: " + result);
        callback.callback(counter, result);
    }

    public interface CheckMessageCallback {
        void callback(int counter, boolean result);
    }
}
