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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a purchase made on the device (InappPurchase row with sync 0) to the server. On "OK"
 * the local row is deleted: the purchase list downloaded next brings it back with sync 1. On
 * failure the row stays for the next attempt. Returns "OK", "empty" or the server's error code.
 */
public class SyncBuy {

    private static final String TAG = SyncBuy.class.getSimpleName();

    private User user;
    private InappPurchase purchase;
    private Activity eActivity;

    public SyncBuy(User user, InappPurchase purchase, Activity activity) {
        this.user = user;
        this.purchase = purchase;
        this.eActivity = activity;
    }

    public String notifyBuy() throws IOException, JSONException {
        // Without a user or purchase nothing is sent and the row stays.
        if (user == null || purchase == null)
            return "empty";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        // Ids are sent as decimal text, e.g. training 7 as "7".
        nameValuePairs.add(new BasicNameValuePair("training_id", String.valueOf(purchase.getTraining_id())));
        nameValuePairs.add(new BasicNameValuePair("product_id", String.valueOf(purchase.getDigitalproduct_id())));
        nameValuePairs.add(new BasicNameValuePair("inapp_id", purchase.getInappid()));
        nameValuePairs.add(new BasicNameValuePair("transaction_id", purchase.getTransaction()));
        nameValuePairs.add(new BasicNameValuePair("purchase_date", purchase.getDatetime()));
        nameValuePairs.add(new BasicNameValuePair("price", purchase.getPrice()));
        nameValuePairs.add(new BasicNameValuePair("tokenos", "3"));
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/inapp/buy", nameValuePairs);
        if (json == null)
            return "empty";
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null)
            return errorCode;

        UtilLog.LOGD(TAG, "Compra enviada: " + purchase.getInappid());
        // Deleted only after the server accepted it. Until the next purchase download, the
        // purchase is absent locally.
        new TableInappPurchase(eActivity).delete(purchase);
        return "OK";
    }
}
