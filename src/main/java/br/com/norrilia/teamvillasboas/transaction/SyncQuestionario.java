/*
 * Both public methods go through the private post(). It appends apikey and training_id to the
 * fields it is given, so each call is scoped to one user and one training. get() writes the
 * server's four part states into the local Questionario row and upserts each returned answer.
 * send() reads every stored answer of parts 1 to 4 back out into a JSON array. The user must not
 * be null, because post() reads its API key.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questionnaire of an online-advisor training on the server: get() brings the state of the four
 * parts and the answers back (at login), send() uploads them once all four parts are done. Both
 * return "OK", "empty" (get: nothing on the server yet), or the server's error code.
 */
public class SyncQuestionario {

    /**
     * Tags both the error log from ServerPost.errorCode and the full reply logged by post().
     */
    private static final String TAG = SyncQuestionario.class.getSimpleName();

    private Activity eActivity;
    private User user;
    /**
     * Keys the local Questionario row and the stored answers, and is sent to the server as
     * training_id.
     */
    private int mTrainingId;

    public SyncQuestionario(Activity activity, User user, int trainingId) {
        this.eActivity = activity;
        this.user = user;
        mTrainingId = trainingId;
    }

    public String get() throws IOException, JSONException {
        // The empty list gets apikey and training_id added inside post(), so the request carries
        // only those two fields.
        JSONObject json = post("https://fitness-api.example/api/inapp/getquestionary", new ArrayList<BasicNameValuePair>());
        String errorCode = ServerPost.errorCode(TAG, json);
        if (errorCode != null) {
            return errorCode;
        }

        JSONObject jQuestionary = json.optJSONObject("questionary");
        // Returns before any local write, so a training with nothing saved on the server keeps its
        // local state.
        if (jQuestionary == null) {
            return "empty";
        }

        TableQuestionario tbQuestionario = new TableQuestionario(eActivity);
        // Only q1 to q4 are set on the row read here. Its other fields are written back as they
        // were.
        Questionario questionario = tbQuestionario.getQuestionario(mTrainingId);
        questionario.setQ1(jQuestionary.optInt("response_q1"));
        questionario.setQ2(jQuestionary.optInt("response_q2"));
        questionario.setQ3(jQuestionary.optInt("response_q3"));
        questionario.setQ4(jQuestionary.optInt("response_q4"));
        tbQuestionario.insertOrUpdate(questionario);

        TableResposta tbResposta = new TableResposta(eActivity);
        JSONArray jAnswers = json.optJSONArray("answers");
        // A missing "answers" array still returns "OK", with the part states restored. Answers are
        // upserted and never cleared first, so local answers the server lacks remain.
        if (jAnswers != null) {
            for (int i = 0; i < jAnswers.length(); i++) {
                JSONObject jAnswer = jAnswers.getJSONObject(i);
                // Each answer is keyed by training, part (questionary id) and question id, so a
                // repeated question overwrites the earlier value.
                tbResposta.insertOrUpdate(mTrainingId, jAnswer.optString("response_questionary_id"),
                        jAnswer.optString("response_question_id"), jAnswer.optString("response_value"));
            }
        }
        UtilLog.LOGD(TAG, "Questionario " + mTrainingId + " restaurado");
        return "OK";
    }

    /**
     * Uploads the state of the four parts and every stored answer of this training.
     */
    public String send() throws IOException, JSONException {
        Questionario questionario = new TableQuestionario(eActivity).getQuestionario(mTrainingId);
        TableResposta tbResposta = new TableResposta(eActivity);
        JSONArray jAnswers = new JSONArray();
        // Parts are sent as the strings "1" to "4", the same ids get() stores from
        // response_questionary_id. Example: part 2 holding {"5":"Sim","7":"3"} adds two objects
        // with response_questionary_id "2".
        for (int part = 1; part <= 4; part++) {
            Map<String, String> values = tbResposta.getValues(mTrainingId, String.valueOf(part));
            for (Map.Entry<String, String> entry : values.entrySet()) {
                JSONObject jAnswer = new JSONObject();
                jAnswer.put("response_questionary_id", String.valueOf(part));
                jAnswer.put("response_question_id", entry.getKey());
                jAnswer.put("response_value", entry.getValue());
                jAnswers.put(jAnswer);
            }
        }

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("response_q1", String.valueOf(questionario.getQ1())));
        nameValuePairs.add(new BasicNameValuePair("response_q2", String.valueOf(questionario.getQ2())));
        nameValuePairs.add(new BasicNameValuePair("response_q3", String.valueOf(questionario.getQ3())));
        nameValuePairs.add(new BasicNameValuePair("response_q4", String.valueOf(questionario.getQ4())));
        // All answers travel as a single field holding the JSON array text, next to the four flat
        // part fields.
        nameValuePairs.add(new BasicNameValuePair("answers", jAnswers.toString()));

        JSONObject json = post("https://fitness-api.example/api/inapp/setquestionary", nameValuePairs);
        String errorCode = ServerPost.errorCode(TAG, json);
        // Nothing local changes on either outcome. "OK" means only that response_error was not 1.
        return errorCode != null ? errorCode : "OK";
    }

    /**
     * Posts apikey, training_id and the given fields as UTF-8 (answers hold accents) and reads the
     * JSON reply.
     */
    private JSONObject post(String url, List<BasicNameValuePair> nameValuePairs) throws IOException, JSONException {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost(url);
        // The caller's list is changed in place, so it must be mutable; both callers pass a fresh
        // ArrayList.
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("training_id", String.valueOf(mTrainingId)));
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        HttpResponse response = client.execute(post);
        // The body is decoded as UTF-8 and logged whole before parsing. A reply that is not a JSON
        // object throws JSONException.
        String JSONResp = EntityUtils.toString(response.getEntity(), "UTF-8");
        UtilLog.LOGD(TAG, "JSONResp: " + JSONResp);
        return new JSONObject(JSONResp);
    }
}
