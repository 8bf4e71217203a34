package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the conversation between the trainee and the trainer into Message, skipping the
 * message ids already stored, and saves whether the chat is on in the int pref "ChatHas".
 * Returns "OK" (also with no messages or the chat off), "empty" (no user or no response) or the
 * server's error code.
 */
public class ChatTransaction {

    private static final String TAG = ChatTransaction.class.getSimpleName();

    /** Status of a message the server already holds (MensagensAdapter shows it as delivered). */
    public static final int STATUS_DELIVERED = 11;

    private Activity eActivity;
    private User user;

    public ChatTransaction(Activity activity, User user) {
        this.eActivity = activity;
        this.user = user;
    }

    public String getChat() throws IOException, JSONException {
        // Without a user this returns "empty" before any request is made.
        if (user == null)
            return "empty";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("recipient_id", String.valueOf(user.getTrainerid())));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/chat", nameValuePairs);
        if (json == null)
            return "empty";
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null)
            return errorCode;

        // Saved before the messages, so the flag is kept even if a later message fails to parse.
        new SharedUtils(eActivity).saveIntToShared("ChatHas", json.optInt("response_chat_has"));

        JSONArray jArray = json.optJSONArray("messages");
        if (jArray != null) {
            TableMessage table = new TableMessage(eActivity);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                int messageId = obj.optInt("response_message_id");
                // Skipping stored ids means a rerun never inserts the same message twice.
                if (table.hasMessage(messageId))
                    continue;

                Chat chat = new Chat();
                chat.setMessageId(messageId);
                chat.setSenderId(obj.optInt("response_message_sender_id"));
                chat.setRecipientId(obj.optInt("response_message_recipient_id"));
                chat.setDateTime(obj.optString("response_message_created"));
                chat.setContent(obj.optString("response_message_text"));
                // A missing confirmed field defaults to 0 here, while CheckMessageTask defaults it
                // to 1.
                chat.setConfirmed(obj.optInt("response_message_confirmed"));
                chat.setRead(obj.optInt("response_message_read"));
                chat.setStatus(STATUS_DELIVERED);
                table.addMessage(chat);
            }
            // The count logged includes the messages skipped as already stored.
            UtilLog.LOGD(TAG, "Mensagens: " + jArray.length());
        }

        // The chat is stamped with the device's current date, not a server date like the other
        // modules.
        new TableUpdate(eActivity).updateChatDate(AndroidUtils.getCurrentDate());
        return "OK";
    }
}
