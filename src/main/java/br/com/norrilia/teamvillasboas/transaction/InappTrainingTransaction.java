/*
 * Posts the app id with the fixed size pair, then walks a three-level JSON tree: trainings, each
 * with an optional "series" array, each series with an optional "exercises" array. Each child row
 * gets its parent's id copied in (the training id into each series, the serie id into each
 * exercise), and this is the only link between the three tables. All three tables are emptied
 * before anything is inserted, and rows are then added parent first, so each series follows its
 * training and each exercise follows its series.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableDemoExercise;
import br.com.norrilia.teamvillasboas.database.TableDemoSerie;
import br.com.norrilia.teamvillasboas.database.TableInappTraining;
import br.com.norrilia.teamvillasboas.objects.DemoExercise;
import br.com.norrilia.teamvillasboas.objects.DemoSerie;
import br.com.norrilia.teamvillasboas.objects.InappTraining;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the store catalogue (no user needed): the trainings on sale with their demo series and
 * the series' exercises. The three tables are replaced only after a valid response. Returns "OK",
 * "empty" or the server's error code.
 */
public class InappTrainingTransaction {

    /**
     * Used for the error log in ServerPost.errorCode and for the debug count at the end.
     */
    private static final String TAG = InappTrainingTransaction.class.getSimpleName();

    private Activity eActivity;

    public InappTrainingTransaction(Activity activity) {
        this.eActivity = activity;
    }

    /**
     * No user or apikey is sent. The request depends only on the app id, so the catalogue is the
     * same for every user of the app.
     */
    public String get() throws IOException, JSONException {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
        nameValuePairs.add(new BasicNameValuePair("height", "340"));
        nameValuePairs.add(new BasicNameValuePair("width", "340"));

        JSONObject json = ServerPost.post("https://fitness-api.example/api/inapp/gettrainings", nameValuePairs);
        if (json == null) {
            return "empty";
        }
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null) {
            return errorCode;
        }
        JSONArray trainings = json.optJSONArray("trainings");
        if (trainings == null) {
            return "empty";
        }

        TableInappTraining tableTraining = new TableInappTraining(eActivity);
        TableDemoSerie tableSerie = new TableDemoSerie(eActivity);
        TableDemoExercise tableExercise = new TableDemoExercise(eActivity);
        // Deleting children before parents means that at no moment does a series remain without
        // its training or an exercise without its series.
        tableExercise.deleteAll();
        tableSerie.deleteAll();
        tableTraining.deleteAll();

        for (int i = 0; i < trainings.length(); i++) {
            JSONObject t = trainings.getJSONObject(i);
            InappTraining training = new InappTraining();
            training.setTrainingId(t.optInt("response_inapp_training_id"));
            training.setPublickey(t.optString("response_inapp_publickey"));
            training.setInappid(t.optString("response_inapp_id"));
            training.setName(t.optString("response_inapp_name"));
            training.setDescription(t.optString("response_inapp_description"));
            training.setPrice(t.optString("response_inapp_price"));
            training.setVideo(t.optString("response_inapp_video"));
            training.setIsonlineadvisor(t.optInt("response_inapp_isonlineadvisor"));
            training.setStatus(t.optInt("response_inapp_status"));
            training.setImage(t.optString("response_inapp_image"));
            training.setImage2(t.optString("response_inapp_image2"));
            training.setDays(t.optInt("response_inapp_days"));
            tableTraining.add(training);

            JSONArray series = t.optJSONArray("series");
            // The null check sits in the loop condition. A training without "series" (or a series
            // without "exercises") therefore stores no children instead of throwing.
            for (int j = 0; series != null && j < series.length(); j++) {
                JSONObject s = series.getJSONObject(j);
                DemoSerie serie = new DemoSerie();
                // The parent id is taken from the training just parsed, not from the series
                // object. A training entry missing its id links its series to 0.
                serie.setTrainingId(training.getTrainingId());
                serie.setSerieId(s.optInt("response_serie_id"));
                serie.setName(s.optString("response_serie_name"));
                serie.setPublickey(s.optString("response_serie_publickey"));
                serie.setOrder(s.optInt("response_serie_order"));
                serie.setDescription(s.optString("response_serie_description"));
                serie.setDifficulty(s.optInt("response_serie_difficulty"));
                serie.setIslock(s.optInt("response_serie_islock"));
                tableSerie.add(serie);

                JSONArray exercises = s.optJSONArray("exercises");
                for (int k = 0; exercises != null && k < exercises.length(); k++) {
                    JSONObject e = exercises.getJSONObject(k);
                    DemoExercise exercise = new DemoExercise();
                    // Exercises are linked by the serie id parsed just above, so two series that
                    // share an id would mix their exercises under one key.
                    exercise.setSerieId(serie.getSerieId());
                    // Exercise keys are plain names such as "id" and "name", unlike the response_
                    // prefixed keys of the two levels above.
                    exercise.setExerciseId(e.optInt("id"));
                    exercise.setExecution(e.optString("execution"));
                    exercise.setCircuitId(e.optInt("circuit_id"));
                    exercise.setOrder(e.optInt("order"));
                    exercise.setName(e.optString("name"));
                    exercise.setType(e.optString("type"));
                    exercise.setVideo(e.optString("video"));
                    exercise.setInstruction(e.optString("instruction"));
                    exercise.setDescription(e.optString("description"));
                    exercise.setMuscle(e.optString("muscle"));
                    exercise.setIcon(e.optString("icon"));
                    exercise.setRelExerciseId(e.optInt("rel_exerciseid"));
                    exercise.setIsCircuit(e.optInt("iscircuit"));
                    exercise.setImage1(e.optString("image1"));
                    exercise.setImage2(e.optString("image2"));
                    tableExercise.add(exercise);
                }
            }
        }
        // Only trainings are counted here, not series or exercises.
        UtilLog.LOGD(TAG, trainings.length() + " treinos na loja");
        // Example: with two trainings, the first with 3 series of 4 exercises each and the second
        // without "series", this stores 2 training rows, 3 series rows and 12 exercise rows, and
        // returns "OK".
        return "OK";
    }
}
