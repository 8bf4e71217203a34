package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;
import android.util.Log;

import br.com.norrilia.teamvillasboas.database.TableTrainerInfo;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.TrainerInfo;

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
 * Downloads the trainer's profile into the single row of table TrainerInfo (runs logged off, so
 * only the app id is sent). Returns "OK", "empty" or the server's error code.
 */
public class TrainerInfoTransaction {

    private static final String TAG = TrainerInfoTransaction.class.getSimpleName();

    private Activity eActivity;

    public TrainerInfoTransaction(Activity activity) {
        this.eActivity = activity;
    }

    public String getTrainerInfo() throws IOException, JSONException {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost("https://fitness-api.example/api/trainerinfo");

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

        TrainerInfo info = new TrainerInfo();
        info.setFirstName(json.optString("response_trainer_firstname"));
        info.setLastName(json.optString("response_trainer_lastname"));
        info.setEmail(json.optString("response_trainer_email"));
        info.setPhone(json.optString("response_trainer_phone"));
        info.setBirthday(json.optString("response_trainer_birthday"));
        info.setGender(json.optString("response_trainer_gender"));
        info.setBiography(json.optString("response_trainer_biography"));
        info.setImage(json.optString("response_trainer_image"));
        info.setFacebook(json.optString("response_trainer_facebook"));
        info.setTwitter(json.optString("response_trainer_twitter"));
        info.setWebsite(json.optString("response_trainer_website"));
        info.setLastUpdate(json.optString("response_trainer_lastupdate"));

        TableTrainerInfo tableTrainerInfo = new TableTrainerInfo(eActivity);
        tableTrainerInfo.deleteAllTrainerInfo();
        tableTrainerInfo.addTrainerInfo(info);

        new TableUpdate(eActivity).updateTrainerInfoDate(FeaturedTransaction.serverDate(info.getLastUpdate()));
        return "OK";
    }
}
