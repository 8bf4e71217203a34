/*
 * Shows a window of the newest messages between the logged-in user and one recipient, rebuilt from
 * TableMessage by load after every change rather than edited in place. Sending writes the message
 * locally and redraws, then posts it in SendTask off the main thread, writes the final status and
 * server id, and redraws again. onResume calls setAllRead for this user before each reload, and
 * tapping the top load-more row widens the window by PAGE. load runs from UI callbacks and
 * onPostExecute, on the main thread, because it changes the list the adapter draws.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.MensagensAdapter;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.ChatTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Chat with the trainer whose server id comes in the String extra "yrecipient". Shows the
 * conversation from the Message table (older pages through the "load more" row), marks the
 * messages received read, and sends a typed message: stored as sending (22), then sent (11) or
 * failed (33).
 */
public class ActivityMensagens extends AppCompatActivity {
    private static final String TAG = ActivityMensagens.class.getSimpleName();
    /**
     * Page size: the window starts at 20 messages and grows by 20 per tap on the load-more row.
     */
    private static final int PAGE = 20;

    private TableMessage tbMessage;
    private User user;
    /**
     * The user's own server id from "UserServerId": the sender of new messages, one side of the
     * conversation and the argument of setAllRead.
     */
    private int me;
    private int recipient;
    /**
     * How many messages are shown; it is kept across resumes, so an enlarged window stays
     * enlarged.
     */
    private int limit = PAGE;

    private List<Chat> mensagens = new ArrayList<>();
    private MensagensAdapter mAdapter;
    private EditText edtMensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.LOGD(TAG, "onCreate");
        setContentView(R.layout.activity_mensagens);
        setTitle(R.string.chat_title);

        SharedUtils shared = new SharedUtils(this);
        tbMessage = new TableMessage(this);
        user = new TableUser(this).getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));
        me = Integer.valueOf(shared.getStringFromShared("UserServerId", "0"));
        recipient = Integer.valueOf(getIntent().getExtras().getString("yrecipient"));

        ListView lstMensagens = (ListView) findViewById(R.id.lst_mensagens);
        mAdapter = new MensagensAdapter(mensagens);
        lstMensagens.setAdapter(mAdapter);
        lstMensagens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the added type 2 row reacts to taps; message rows do nothing.
                if (mensagens.get(position).getType() == 2) {
                    limit += PAGE;
                    load();
                }
            }
        });

        edtMensagem = (EditText) findViewById(R.id.edt_mensagem);
        findViewById(R.id.btn_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity's counter counts these, and rebuilds its menu when it resumes.
        tbMessage.setAllRead(me);
        load();
    }

    /** The last limit messages; a "load more" row (type 2) on top when older ones exist. */
    private void load() {
        // One more message than the window is requested, so the extra row reveals older messages.
        // With limit 20 and 25 stored, 21 come back, more is true and the first is dropped,
        // leaving 20.
        List<Chat> list = tbMessage.getConversation(me, recipient, limit + 1);
        boolean more = list.size() > limit;
        if (more) {
            list.remove(0);
        }
        for (Chat chat : list) {
            // Type 0 rows get the trainer label as sender name; other rows keep what the table
            // gave.
            if (chat.getType() == 0) {
                chat.setSenderName(getString(R.string.chat_trainer));
            }
        }
        mensagens.clear();
        // The load-more row goes first, so it sits above the shown messages.
        if (more) {
            Chat loadMore = new Chat();
            loadMore.setType(2);
            mensagens.add(loadMore);
        }
        mensagens.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void enviar() {
        String texto = edtMensagem.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the field untouched.
        if (texto.length() == 0) {
            return;
        }
        Chat chat = new Chat();
        chat.setSenderId(me);
        chat.setRecipientId(recipient);
        chat.setDateTime(AndroidUtils.getCurrentDate());
        chat.setContent(texto);
        // Stored as read, since the sender has already seen it.
        chat.setRead(1);
        chat.setStatus(22);
        // The local row id is kept so updateStatus can find this row after the post.
        long id = tbMessage.addMessage(chat);

        // Cleared and redrawn before posting, so the message shows at once with its sending
        // status.
        edtMensagem.setText("");
        load();
        new SendTask((int) id, texto).execute();
    }

    /** Posts one message; the result is the server's message id, or 0 when it failed. */
    private class SendTask extends AsyncTask<Void, Void, Integer> {
        private final int rowId;
        private final String texto;

        SendTask(int rowId, String texto) {
            this.rowId = rowId;
            this.texto = texto;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                // Only a 10-second connection timeout is set here; reading the reply has none set.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
                HttpPost post = new HttpPost("https://fitness-api.example/api/chat/send");

                List<NameValuePair> campos = new ArrayList<NameValuePair>();
                campos.add(new BasicNameValuePair("apikey", user.getApiKey()));
                campos.add(new BasicNameValuePair("recipient_id", String.valueOf(recipient)));
                campos.add(new BasicNameValuePair("text", texto));
                post.setEntity(new UrlEncodedFormEntity(campos, "UTF-8"));

                HttpResponse response = client.execute(post);
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                // A response_error of 1 is a refusal: its code is only logged and 0 is returned,
                // which onPostExecute treats as failure.
                if (1 == json.optInt("response_error")) {
                    UtilLog.LOGD(TAG, "errorCode: " + json.optString("response_error_code"));
                    return 0;
                }
                // A reply without response_message_id also gives 0 through optInt, so it counts as
                // failed.
                return json.optInt("response_message_id");
            } catch (Exception e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer messageId) {
            // An id above 0 stores ChatTransaction.STATUS_DELIVERED, otherwise 33; the id is
            // written either way, as 0 on failure.
            tbMessage.updateStatus(rowId, messageId > 0 ? ChatTransaction.STATUS_DELIVERED : 33, messageId);
            load();
        }
    }
}
