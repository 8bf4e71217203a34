/*
 * Fetches the trainer profile with a one-field post and copies twelve response_trainer_ values
 * into a TrainerInfo. It then replaces the stored profile with it and records its last-update
 * value in TableUpdate. getTrainerInfo is the only entry point; a null reply or an error code
 * returns before any table is touched, so the previous profile stays.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableTrainerInfo;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.TrainerInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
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
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/trainerinfo", nameValuePairs);
        if (json == null) {
            return "empty";
        }
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null) {
            return errorCode;
        }

        // optString gives an empty string for a missing key, so a partial reply stores blanks
        // instead of failing.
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
        // Deleting before adding keeps at most one profile row, since each successful call adds
        // exactly one.
        tableTrainerInfo.deleteAllTrainerInfo();
        tableTrainerInfo.addTrainerInfo(info);

        // The lastupdate text, which may be empty, is converted by FeaturedTransaction.serverDate
        // and stored as the trainer-info date; this write comes only after the profile is saved.
        new TableUpdate(eActivity).updateTrainerInfoDate(FeaturedTransaction.serverDate(info.getLastUpdate()));
        return "OK";
    }
}
