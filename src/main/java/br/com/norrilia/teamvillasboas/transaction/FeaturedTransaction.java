package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableFeatured;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Featured;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDisplay;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the list of featured images for this screen density. The URLs go to the String-set
 * pref "featuredImages"; when the server's date changed, the Featured row is reset to
 * isVerified 0 so MainActivity downloads the images again. Returns "OK", "empty" or the server's
 * error code.
 */
public class FeaturedTransaction {

    private static final String TAG = FeaturedTransaction.class.getSimpleName();

    private Activity eActivity;

    public FeaturedTransaction(Activity activity) {
        this.eActivity = activity;
    }

    public String getFeatured() throws IOException, JSONException {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
        // The same density name as the cache folder destaques/android_<display>.
        nameValuePairs.add(new BasicNameValuePair("display", new UtilDisplay().getDisplay(eActivity)));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/featured", nameValuePairs);
        // No response leaves the pref and the Featured row as they were.
        if (json == null) {
            return "empty";
        }
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null) {
            return errorCode;
        }

        JSONArray jArray = json.optJSONArray("featured");
        // A reply without "featured" returns before the pref is written, so the previous URL list
        // stays.
        if (jArray == null) {
            return "empty";
        }
        String[] urls = new String[jArray.length()];
        for (int i = 0; i < jArray.length(); i++) {
            // A missing field gives "" in the array, and that entry is still saved and counted.
            urls[i] = jArray.getJSONObject(i).optString("response_featured_image");
        }
        // Saved on every valid reply, even when the date is unchanged and isVerified is kept.
        new SharedUtils(eActivity).saveStringArrayToShared("featuredImages", urls);

        // A missing date gives "", which is stored and compared as it is. If the server keeps
        // omitting it, "" equals "" and isVerified is not reset.
        String lastUpdate = json.optString("response_featured_lastupdate");
        TableFeatured tableFeatured = new TableFeatured(eActivity);
        if (tableFeatured.getFeaturedCount() > 0) {
            Featured featured = tableFeatured.getAllFeatured().get(0);
            // Unchanged images keep isVerified, so they are not downloaded again.
            if (!lastUpdate.equals(featured.getLastUpdate())) {
                featured.setLastUpdate(lastUpdate);
                featured.setImagesCount(urls.length);
                featured.setIsVerified(0);
                tableFeatured.updateFeatured(featured);
            }
        } else {
            Featured featured = new Featured();
            featured.setLastUpdate(lastUpdate);
            featured.setImagesCount(urls.length);
            featured.setIsVerified(0);
            tableFeatured.addFeatured(featured);
        }
        UtilLog.LOGD(TAG, urls.length + " imagens de destaque");

        // Unlike the Featured row, the update stamp never stays empty: serverDate turns "" or
        // "null" into the current date.
        new TableUpdate(eActivity).updateFeaturedDate(serverDate(lastUpdate));
        return "OK";
    }

    /**
     * The server's date of a module when it sent one, else now: the update check compares the
     * stored stamp with the server's date.
     */
    static String serverDate(String date) {
        // org.json's optString returns the text "null" for a JSON null value, so that is treated
        // like a missing date.
        if (date == null || date.length() == 0 || "null".equals(date)) {
            return AndroidUtils.getCurrentDate();
        }
        return date;
    }
}
