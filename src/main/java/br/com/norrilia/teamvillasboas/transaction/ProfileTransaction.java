package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableProfile;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Profile;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDownloadImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the trainee profile into the Profile row of the local user ("AdminId") and its photo
 * into files/images/profile/<AdminId>, the file the screens read. Returns "OK", "empty" (no user
 * or no response) or the server's error code.
 */
public class ProfileTransaction {

    private static final String TAG = ProfileTransaction.class.getSimpleName();

    private Activity eActivity;
    private User user;

    public ProfileTransaction(Activity activity, User user) {
        this.eActivity = activity;
        this.user = user;
    }

    public String getProfile() throws IOException, JSONException {
        // Without a user nothing is requested and the stored profile and photo stay.
        if (user == null)
            return "empty";

        // The User built by LoginTask from the reply has no local id; the one saved as AdminId does.
        String userId = user.get_id() > 0 ? String.valueOf(user.get_id())
                : new SharedUtils(eActivity).getStringFromShared("AdminId", "0");

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("height", "340"));
        nameValuePairs.add(new BasicNameValuePair("width", "340"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/profile", nameValuePairs);
        if (json == null)
            return "empty";
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null)
            return errorCode;

        Profile profile = new Profile();
        // userId is a number string here: the local id, or the "AdminId" pref with "0" as its
        // default. A non-numeric pref makes Integer.valueOf throw.
        profile.setUserId(Integer.valueOf(userId));
        profile.setFirstName(json.optString("response_name"));
        profile.setLastName(json.optString("response_lastname"));
        String email = json.optString("response_email");
        // An empty email in the reply keeps the email of the logged-in user.
        profile.setEmail(email.length() > 0 ? email : user.getEmail());
        profile.setBirthday(json.optString("response_birthday"));
        profile.setHeight(json.optString("response_height"));
        profile.setWeight(json.optString("response_weight"));
        profile.setGender(json.optString("response_gender"));
        profile.setPhoto(json.optString("response_photo"));

        TableProfile table = new TableProfile(eActivity);
        // Delete then add keeps a single Profile row for this user id.
        table.deleteProfile(userId);
        table.addProfile(profile);

        if (profile.getPhoto().length() > 0) {
            // The photo file is named after userId, e.g. files/images/profile/12 for user 12,
            // matching the path deleted below.
            UtilDownloadImage.download(eActivity, UtilDownloadImage.DOWNLOAD_PERFIL, profile.getPhoto(), userId);
        } else {
            // No photo: a file left from an earlier user with this id would show otherwise.
            new File(eActivity.getFilesDir(), UtilDownloadImage.INTERNAL_FOLDER_IMAGES_PROFIEL + userId).delete();
        }

        String lastUpdate = json.optString("response_lastupdate");
        // Unlike FeaturedTransaction.serverDate, this checks only for "", so a "null" text from
        // the reply is stored as it is.
        new TableUpdate(eActivity).updateProfileDate(lastUpdate.length() > 0 ? lastUpdate : AndroidUtils.getCurrentDate());
        return "OK";
    }
}
