package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;
import android.util.Log;

import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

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
 * Downloads the blog settings into the int pref "BlogHas" and the pref "BlogUrl" (the RSS feed
 * DoUpdateTask parses next). An app without a blog is "OK" too. Returns "OK", "empty" or the
 * server's error code.
 */
public class BlogTransaction {

    private static final String TAG = BlogTransaction.class.getSimpleName();

    private Activity eActivity;

    public BlogTransaction(Activity activity) {
        this.eActivity = activity;
    }

    public String getBlog() throws IOException, JSONException {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost("https://fitness-api.example/api/blog");

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = client.execute(post);
        if (response == null) {
            return "empty";
        }

        JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
        if (1 == json.optInt("response_error")) {
            String errorCode = json.optString("response_error_code");
            Log.i(TAG, "errorCode: " + errorCode);
            return errorCode;
        }

        SharedUtils shared = new SharedUtils(eActivity);
        shared.saveIntToShared("BlogHas", json.optInt("response_blog_has"));
        shared.saveStringToShared("BlogUrl", json.optString("response_blog_url"));

        new TableUpdate(eActivity).updateBlogDate(FeaturedTransaction.serverDate(json.optString("response_blog_lastupdate")));
        return "OK";
    }
}
