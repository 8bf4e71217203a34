/*
 * Posts the user's apikey with a fixed size pair to the purchases endpoint through ServerPost,
 * then checks the shared response_error envelope. Only after that does it rewrite the local
 * purchase list: the synced rows are cleared and one row is inserted for each entry of the
 * "purchases" array. The activity and user given to the constructor are the only state. Network
 * and parse failures reach the caller as IOException or JSONException.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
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
 * Downloads the user's purchases and replaces the synced rows of InappPurchase with them. Rows
 * still waiting for SyncBuy (sync 0) are kept. Returns "OK", "empty" or the server's error code.
 */
public class InappPurchaseTransaction {

    /**
     * Passed to ServerPost.errorCode, so server error logs name this class.
     */
    private static final String TAG = InappPurchaseTransaction.class.getSimpleName();

    private Activity eActivity;
    private User user;

    public InappPurchaseTransaction(Activity activity, User user) {
        this.eActivity = activity;
        this.user = user;
    }

    /**
     * The exits come in a fixed order: no user, no reply, error envelope, then no array. Each one
     * returns before the table is touched.
     */
    public String get() throws IOException, JSONException {
        if (user == null)
            return "empty";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        // These size fields are fixed and are sent the same way by the catalogue and profile
        // requests.
        nameValuePairs.add(new BasicNameValuePair("height", "340"));
        nameValuePairs.add(new BasicNameValuePair("width", "340"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/inapp/getpurchases", nameValuePairs);
        if (json == null)
            return "empty";
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null)
            return errorCode;

        JSONArray jArray = json.optJSONArray("purchases");
        if (jArray == null)
            return "empty";

        // Cleared only now that a valid list came back, so a failed request keeps the old list.
        TableInappPurchase table = new TableInappPurchase(eActivity);
        table.deleteAllSync();
        // An empty array still counts as a valid list. The table is left holding only its unsent
        // rows, and "OK" is returned.
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject obj = jArray.getJSONObject(i);

            InappPurchase purchase = new InappPurchase();
            // A missing key becomes 0 through optInt or "" through optString, so an incomplete
            // entry is still stored, with defaults.
            purchase.setTraining_id(obj.optInt("response_inapp_training_id"));
            purchase.setDigitalproduct_id(obj.optInt("response_inapp_digitalproduct_id"));
            purchase.setTransaction(obj.optString("response_inapp_transaction_id"));
            purchase.setDatetime(obj.optString("response_inapp_purchasedate"));
            purchase.setPrice(obj.optString("response_inapp_price"));
            purchase.setInappid(obj.optString("response_inapp_id"));
            purchase.setName(obj.optString("response_inapp_name"));
            purchase.setDescription(obj.optString("response_inapp_description"));
            purchase.setVideo(obj.optString("response_inapp_video"));
            purchase.setIsonlineadvisor(obj.optInt("response_inapp_isonlineadvisor"));
            purchase.setWelcomevideo(obj.optString("response_inapp_welcomevideo"));
            purchase.setIsnormaltraining(obj.optInt("response_inapp_isnormaltraining"));
            purchase.setExpiration(obj.optString("response_inapp_expiration"));
            purchase.setImage(obj.optString("response_inapp_image"));
            purchase.setImage2(obj.optString("response_inapp_image2"));
            purchase.setDays(obj.optInt("response_inapp_days"));
            purchase.setShowanamnese(obj.optInt("response_inapp_showanamnese"));
            // Sync 1 marks a row as confirmed by the server, which the next get() may delete. Rows
            // that SyncBuy still has to report keep sync 0.
            purchase.setSync(1);
            table.add(purchase);
        }
        UtilLog.LOGD(TAG, "Compras: " + jArray.length());
        return "OK";
    }
}
