package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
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
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/blog", nameValuePairs);
        // With no response the prefs and the blog date stay unchanged.
        if (json == null) {
            return "empty";
        }
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null) {
            return errorCode;
        }

        SharedUtils shared = new SharedUtils(eActivity);
        // Absent fields save 0 and "". An empty "BlogUrl" makes SetupTask fall back to its default
        // feed.
        shared.saveIntToShared("BlogHas", json.optInt("response_blog_has"));
        shared.saveStringToShared("BlogUrl", json.optString("response_blog_url"));

        // The date stored is the server's lastupdate, the same field CheckUpdateTaskLogOn compares
        // against.
        new TableUpdate(eActivity).updateBlogDate(FeaturedTransaction.serverDate(json.optString("response_blog_lastupdate")));
        return "OK";
    }
}
