package br.com.norrilia.teamvillasboas.transaction;

import android.util.Log;

import java.io.IOException;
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
 * Posts a form to the trainer's server (10 s to connect) and reads the JSON reply, for the
 * transactions and tasks that share the server's response_error envelope.
 */
public class ServerPost {

    private ServerPost() {
    }

    /**
     * The parsed reply to the form, or null when no response came.
     */
    public static JSONObject post(String url, List<BasicNameValuePair> nameValuePairs) throws IOException, JSONException {
        HttpClient client = new DefaultHttpClient();
        // Only connecting is limited to 10000 ms; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost(url);
        // Without a charset, UrlEncodedFormEntity encodes as ISO-8859-1. SyncQuestionario posts
        // its own UTF-8 form for accented answers.
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        HttpResponse response = client.execute(post);
        if (response == null)
            return null;
        // A body that is not a JSON object throws JSONException.
        return new JSONObject(EntityUtils.toString(response.getEntity()));
    }

    /**
     * The server's error code (logged under the caller's tag) when the reply is an error, else null.
     */
    public static String errorCode(String tag, JSONObject json) {
        // A missing or non-numeric response_error reads as 0, so only the value 1 counts as an
        // error.
        if (1 == json.optInt("response_error")) {
            String errorCode = json.optString("response_error_code");
            Log.i(tag, "errorCode: " + errorCode);
            return errorCode;
        }
        return null;
    }
}
