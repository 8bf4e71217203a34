/*
 * getClassSchedule posts the app id and stops on a missing response or an error code before
 * touching any data. It then saves the module flag, clears the table and inserts one ClassSchedule
 * per element of the classes array. Last, it stamps the schedule date in the Dates table with the
 * server's date passed through FeaturedTransaction.serverDate.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableClassSchedule;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.ClassSchedule;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the Classschedule rows with the server's classes and saves the int pref
 * "ClassScheduleHas". The weekday is stored as the server sends it: "0" (segunda-feira) to "6"
 * (domingo), the position of the day's page in the class schedule pager. An empty list or a
 * disabled module is "OK". Returns "OK", "empty" or the server's error code.
 */
public class ClassScheduleTransaction {

    private static final String TAG = ClassScheduleTransaction.class.getSimpleName();

    private Activity eActivity;

    public ClassScheduleTransaction(Activity activity) {
        this.eActivity = activity;
    }

    public String getClassSchedule() throws IOException, JSONException {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/classschedule", nameValuePairs);
        // No response returns before anything is deleted, so the stored schedule stays.
        if (json == null) {
            return "empty";
        }
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null) {
            return errorCode;
        }

        // optInt gives 0 when the flag is missing.
        new SharedUtils(eActivity).saveIntToShared("ClassScheduleHas", json.optInt("response_classschedule_has"));

        TableClassSchedule tableClassSchedule = new TableClassSchedule(eActivity);
        // The table is cleared even when the reply has no classes array. For example, a reply with
        // "classes": [] or with no classes key leaves zero rows.
        tableClassSchedule.deleteAllClassSchedule();
        JSONArray jArray = json.optJSONArray("classes");
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject c = jArray.getJSONObject(i);
                ClassSchedule classSchedule = new ClassSchedule();
                // Missing fields become 0 for the id and "" for the text fields.
                classSchedule.setServer_id(c.optInt("response_class_id"));
                classSchedule.setWeekday(c.optString("response_class_weekday"));
                classSchedule.setInit(c.optString("response_class_init"));
                classSchedule.setDuration(c.optString("response_class_duration"));
                classSchedule.setName(c.optString("response_class_name"));
                classSchedule.setObjective(c.optString("response_class_objective"));
                classSchedule.setRoom(c.optString("response_class_room"));
                classSchedule.setTeacher(c.optString("response_class_teacher"));
                classSchedule.setAmount(c.optString("response_class_amount"));
                tableClassSchedule.addClassSchedule(classSchedule);
            }
        }

        // The date is stamped only after every row is in, so a run that throws earlier keeps the
        // old date and the next update check can report the module again.
        new TableUpdate(eActivity).updateClassScheduleDate(FeaturedTransaction.serverDate(json.optString("response_classschedule_lastupdate")));
        return "OK";
    }
}
