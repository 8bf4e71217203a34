/*
 * Replaces three kinds of locally stored workout series with what a remote API returns, and each
 * public call blocks on network I/O until it finishes. All three methods follow the same path:
 * POST a form with the API key and fixed size fields, parse the JSON reply, stop on a server
 * error, delete the matching local rows, then insert each series with its exercises and their
 * circuit members. The constructor's arguments are fixed for the instance and are read by every
 * call, while the HTTP client is rebuilt by each call. getTrainings alone sends a second request
 * and then stamps the training date in the update table.
 */
package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;
import android.util.Log;

import br.com.norrilia.teamvillasboas.database.TableExercise;
import br.com.norrilia.teamvillasboas.database.TableSerie;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.objects.Serie;
import br.com.norrilia.teamvillasboas.objects.Update;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads workout series and their exercises from the remote API and stores them in the local
 * serie and exercise tables. Each public method clears the matching local rows once the server's
 * list has arrived, then inserts it. The result is a status string: "OK", "empty", "DER", or the
 * server's own error code.
 */
public class SerieTransaction {

    /**
     * Shared by the Log and UtilLog calls, and taken from the class name so it follows a rename.
     */
    private static final String TAG = SerieTransaction.class.getSimpleName();

    /**
     * Replaced at the start of every download method; getTrainings also reuses it for its second
     * request to the update endpoint.
     */
    private HttpClient client;
    /**
     * Used only as the context passed to the table helpers.
     */
    private Activity eActivity;
    /**
     * Supplies the API key sent in every form and the server id stamped as trainee id on each
     * stored series and exercise.
     */
    private User user;
    /**
     * Read only by getTrainings, where it picks the endpoint, adds the history form field and sets
     * the history flag on every stored row.
     */
    private boolean isHistory;
    /**
     * Read only by the shelf and assessoria downloads, where it is sent as training_id and,
     * outside product-only mode, becomes the stored treino id.
     */
    private int mTrainingId;
    /**
     * A value above 0, paired with a training id of 0 or less, selects the product endpoint and
     * makes this id the stored treino id.
     */
    private int mDigitalproductId;

    /**
     * Only stores its arguments; no request or database work happens until a download method runs,
     * and one instance can run any of them.
     */
    public SerieTransaction(Activity activity, int trainingId, int productId, User user, boolean isHistory) {
        this.eActivity = activity;
        this.user = user;
        this.isHistory = isHistory;
        mTrainingId = trainingId;
        mDigitalproductId = productId;
    }

    /**
     * Downloads the user's normal series, replaces those stored for this user, then posts to the
     * update endpoint and stamps the date. Returns the server's error code when response_error is
     * 1, "empty" when there is no training array, "DER" when the update reply is null, otherwise
     * "OK". IOException and JSONException from either request or from parsing go to the caller.
     */
    public String getTrainings() throws IOException, JSONException {
        TableSerie tableSerie = new TableSerie(eActivity);
        TableExercise tableExercise = new TableExercise(eActivity);

        // The timeouts set next go on this new client's params before its first execute.
        client = new DefaultHttpClient();
        // 10 seconds to connect and 10 seconds of silence allowed while reading.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
        HttpPost post;

        // History mode calls the v2 endpoint and normal mode calls v3; both replies are parsed the
        // same way below.
        if (isHistory) {
            post = new HttpPost("https://fitness-api.example/api/training_v2");
        } else {
            post = new HttpPost("https://fitness-api.example/api/training_v3");
        }

        // This list is reused for the update request further down, so every pair added here is
        // also sent there.
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("height", "340"));
        nameValuePairs.add(new BasicNameValuePair("width", "340"));
        if (isHistory) {
            // Sent only in history mode, and the update request inherits it through the shared
            // list.
            nameValuePairs.add(new BasicNameValuePair("history", "1"));
        }
        // UrlEncodedFormEntity sends the pairs as application/x-www-form-urlencoded.
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        // Blocks until a reply arrives or a timeout throws IOException; nothing local has changed
        // yet at this point.
        HttpResponse response = client.execute(post);
        if (response != null) {
            // The whole body is read into memory and must be a JSON object, or the constructor
            // throws JSONException before any table is touched.
            String JSONResp = EntityUtils.toString(response.getEntity());

            JSONObject json = new JSONObject(JSONResp);
            // A response_error of 1 ends the call before anything is deleted or inserted.
            if (1 == json.optInt("response_error")) {
                // optString gives the code as text even if the server sends a number, and that
                // text becomes the method's result.
                String errorCode = json.optString("response_error_code");
                Log.i(TAG, "errorCode: " + errorCode);

                return errorCode;
            }

            // optJSONArray returns null when the key is missing or holds something that is not an
            // array, which leads to "empty" with the tables left as they were.
            JSONArray jArray = json.optJSONArray("training");
            if (jArray != null) {
                // Local exercises and series are removed only once the server's list has arrived,
                // so a failed request or an error reply leaves the stored series as they were.
                List<Serie> seriesToDelete = tableSerie.getSeriesNormalTrainingToDelete(user.getServerid());
                UtilLog.LOGD(TAG, "-------------------------------------------------");
                UtilLog.LOGD(TAG, "Deleta exercícios de " + seriesToDelete.size() + " séries");
                // The series list is fetched before the series rows are deleted, because
                // afterwards there would be no ids left to find their exercises by.
                for (Serie serieToDelete : seriesToDelete) {
                    UtilLog.LOGD(TAG, "Série id(" + serieToDelete.getSerieId() + ") - name(" + serieToDelete.getName() + ")");
                    tableExercise.deleteAllExerciseByTrainingId(serieToDelete.getSerieId());
                    UtilLog.LOGD(TAG, "========");
                }
                UtilLog.LOGD(TAG, "Deletou todos os exercícios, agora deleta todas as séries");
                // Only the user's server id is passed here; isHistory plays no part in choosing
                // what is deleted.
                tableSerie.deleteAllSerieByNormalTraining(user.getServerid());
                UtilLog.LOGD(TAG, "-------------------------------------------------");
                Serie serie;
                int id_serie;
                // Each element becomes one series row plus one row per exercise and per circuit
                // member. An exception partway through leaves the old rows deleted and only the
                // series before it stored.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject trainingObject = jArray.getJSONObject(i);

                    // optInt gives 0 for a missing or non-numeric id. The same value is stamped on
                    // every exercise of this series as its training id.
                    id_serie = trainingObject.optInt("response_serie_id");

                    // Each field comes from a response_serie_ key, except the trainee id, which
                    // comes from the user and not from the reply.
                    serie = new Serie();
                    serie.setSerieId(id_serie);
                    serie.setExpireDate(trainingObject.optString("response_serie_expiry"));
                    serie.setFullDescription(trainingObject.optString("response_serie_description"));
                    serie.setLastUpdate(trainingObject.optString("response_serie_lastupdate"));
                    serie.setName(trainingObject.optString("response_serie_name"));
                    // Order and difficulty go through Integer.valueOf, so a missing or non-numeric
                    // value throws NumberFormatException, which is unchecked and not in the throws
                    // clause.
                    serie.setOrder(Integer.valueOf(trainingObject.optString("response_serie_order")));
                    serie.setDifficulty(Integer.valueOf(trainingObject.optString("response_serie_difficulty")));
                    serie.setSerieDateInit(trainingObject.optString("response_serie_date_init"));
                    serie.setSerieDateEnd(trainingObject.optString("response_serie_date_end"));
                    serie.setPublickey(trainingObject.optString("response_serie_publickey"));
                    // Status uses optInt instead and falls back to 0.
                    serie.setStatus(trainingObject.optInt("response_serie_status"));
                    serie.setTraineeId(user.getServerid());
                    // Normal series store treino id 0 and the normal flag 1, while the other two
                    // methods store a training or product id with flag 0.
                    serie.setTreinoId(0);
                    //Série Normal
                    serie.setTreinoIsNormal(1);

                    if (isHistory) {
                        serie.setIsHistory(1);
                    } else {
                        serie.setIsHistory(0);
                    }

                    // Unlike the opt calls, getJSONArray throws JSONException when a series has no
                    // exercise array.
                    JSONArray exercisesArray = trainingObject.getJSONArray("response_serie_exercises");
                    Exercise exercise;
                    for (int j = 0; j < exercisesArray.length(); j++) {
                        JSONObject exerciseObject = exercisesArray.getJSONObject(j);
                        exercise = new Exercise();
                        exercise.setExecution(exerciseObject.optString("execution"));
                        // The id, circuit flag, circuit id and order are parsed with
                        // Integer.valueOf and throw NumberFormatException on a missing or
                        // non-numeric value.
                        exercise.setExerciseID(Integer.valueOf(exerciseObject.optString("id")));
                        exercise.setFullDescription(exerciseObject.optString("description"));
                        exercise.setFullInstruction(exerciseObject.optString("instruction"));
                        exercise.setIcon(exerciseObject.optString("icon"));
                        exercise.setIsCircuit(Integer.valueOf(exerciseObject.optString("iscircuit")));
                        exercise.setCircuitId(Integer.valueOf(exerciseObject.optString("circuit_id")));
                        // Rows start as not done, and because the old rows were deleted above, no
                        // earlier done state for these series carries over.
                        exercise.setIsDone(0);
                        exercise.setMuscle(exerciseObject.optString("muscle"));
                        exercise.setName(exerciseObject.optString("name"));
                        exercise.setOrder(Integer.valueOf(exerciseObject.optString("order")));
                        exercise.setTrainingId(serie.getSerieId());
                        exercise.setType(exerciseObject.optString("type"));

                        exercise.setImage1(exerciseObject.optString("image1"));
                        exercise.setImage2(exerciseObject.optString("image2"));
                        exercise.setVideo(exerciseObject.optString("video"));
                        exercise.setLoad(exerciseObject.optString("load"));
                        exercise.setRest(exerciseObject.optString("rest"));
                        exercise.setSerie(exerciseObject.optString("serie"));
                        exercise.setRepeat(exerciseObject.optString("repeat"));
                        exercise.setTraineeId(user.getServerid());
                        exercise.setTrainingId(id_serie);
                        if (isHistory) {
                            exercise.setIsHistory(1);
                        } else {
                            exercise.setIsHistory(0);
                        }

                        // The circuit parent is stored first, then its members, each as a separate
                        // row with the same training id.
                        tableExercise.addExercise(exercise);
                        // Only a circuit flag of 1 reads the nested list, and getJSONArray throws
                        // if that list is absent.
                        if (exerciseObject.optInt("iscircuit") == 1) {
                            JSONArray jExercise_in_circuit = exerciseObject.getJSONArray("exercises");
                            Exercise exerciseInCircuit;

                            for (int k = 0; k < jExercise_in_circuit.length(); k++) {
                                JSONObject exerciseInCircuitObject = jExercise_in_circuit.getJSONObject(k);

                                exerciseInCircuit = new Exercise();
                                exerciseInCircuit.setExerciseID(Integer.valueOf(exerciseInCircuitObject.optString("id")));
                                exerciseInCircuit.setCircuitId(Integer.valueOf(exerciseInCircuitObject.optString("circuit_id")));
                                exerciseInCircuit.setName(exerciseInCircuitObject.optString("name"));
                                exerciseInCircuit.setType(exerciseInCircuitObject.optString("type"));
                                exerciseInCircuit.setVideo(exerciseInCircuitObject.optString("video"));
                                exerciseInCircuit.setFullInstruction(exerciseInCircuitObject.optString("instruction"));
                                exerciseInCircuit.setFullDescription(exerciseInCircuitObject.optString("description"));
                                exerciseInCircuit.setMuscle(exerciseInCircuitObject.optString("muscle"));
                                exerciseInCircuit.setIcon(exerciseInCircuitObject.optString("icon"));
                                exerciseInCircuit.setExecution(exerciseInCircuitObject.optString("execution"));
                                exerciseInCircuit.setOrder(Integer.valueOf(exerciseInCircuitObject.optString("order")));
                                // Members are stored with circuit flag 0 and the circuit id from
                                // their own JSON, so a member's own nested list is never expanded.
                                exerciseInCircuit.setIsCircuit(0);
                                exerciseInCircuit.setIsDone(0);
                                exerciseInCircuit.setTrainingId(serie.getSerieId());

                                exerciseInCircuit.setImage1(exerciseInCircuitObject.optString("image1"));
                                exerciseInCircuit.setImage2(exerciseInCircuitObject.optString("image2"));
                                exerciseInCircuit.setLoad(exerciseInCircuitObject.optString("load"));
                                exerciseInCircuit.setRest(exerciseInCircuitObject.optString("rest"));
                                exerciseInCircuit.setSerie(exerciseInCircuitObject.optString("serie"));
                                exerciseInCircuit.setRepeat(exerciseInCircuitObject.optString("repeat"));
                                exerciseInCircuit.setTraineeId(user.getServerid());
                                exerciseInCircuit.setTrainingId(id_serie);
                                if (isHistory) {
                                    exerciseInCircuit.setIsHistory(1);
                                } else {
                                    exerciseInCircuit.setIsHistory(0);
                                }

                                tableExercise.addExercise(exerciseInCircuit);
                            }
                        }
                    }
                    // The series row is inserted after all its exercises, so a failure inside the
                    // exercise loop leaves those exercise rows without their series row.
                    tableSerie.addSerie(serie);

                }

                //Check if Update table have other value and delete
                TableUpdate tableUpdate = new TableUpdate(eActivity);

                // Keeps the update table at one row at most. For example, 3 rows are all deleted
                // and a fresh record is added below, while a single row is kept and updated in
                // place.
                if (tableUpdate.getUpdateCount() > 1) {
                    tableUpdate.deleteAllUpdate();
                }

                Update obj_update;
                // Counted again after the possible delete, so the count here is 0 or 1.
                if (tableUpdate.getUpdateCount() > 0) {
                    obj_update = tableUpdate.getAllUpdate().get(0);
                } else {
                    // Built only when the table is empty, and saved through addUpdate after the
                    // update request returns.
                    obj_update = new Update(true);
                }

                // Same client and same form list, so this POST sends apikey, height, width, the
                // history field in history mode, and the filter pair added next.
                post = new HttpPost("https://fitness-api.example/api/update");

                nameValuePairs.add(new BasicNameValuePair("filter", "training"));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // An IOException here reaches the caller after the series have already been
                // replaced, so the new data stays stored even though the call throws.
                response = client.execute(post);
                if (response != null) {
                    // The body is read in full but its content is not inspected; a non-null
                    // response is enough to stamp the date.
                    JSONResp = EntityUtils.toString(response.getEntity());

                    // Stamps the current date from AndroidUtils into the training field of the
                    // single update record.
                    obj_update.setTraining(AndroidUtils.getCurrentDate());

                    // Counted once more, so a record built for an empty table is inserted and an
                    // existing one is overwritten.
                    if (tableUpdate.getUpdateCount() > 0) {
                        tableUpdate.updateUpdate(obj_update);
                    } else {
                        tableUpdate.addUpdate(obj_update);
                    }
                    return "OK";
                } else {
                    // Reached only when execute returns null, and the series are already replaced
                    // by then.
                    return "DER";
                }

            } else {
                return "empty";
            }
        } else {
            return "empty";
        }
    }

    /**
     * Downloads the shelf workout for one training id, or for a product when no training id is
     * given, and replaces the series stored under that id. Returns the server error code, "empty"
     * when there is no workout array, or "OK". No second request is sent and the update table is
     * not written.
     */
    public String getPrateleiraTrainings() throws IOException, JSONException {
        UtilLog.LOGD(TAG, "getInappTrainings: " + mTrainingId);
        TableSerie tableSerie = new TableSerie(eActivity);
        TableExercise tableExercise = new TableExercise(eActivity);

        String URL;
        // Product-only mode needs both conditions. Training -1 with product 2 calls the product
        // endpoint, while training 0 with product 0 calls the plain one.
        if (mDigitalproductId > 0 && mTrainingId <= 0) {
            URL = "https://fitness-api.example/api/inapp/getworkout_product";
        } else {
            URL = "https://fitness-api.example/api/inapp/getworkout";
        }

        UtilLog.LOGD(TAG, "training_id: " + mTrainingId);
        UtilLog.LOGD(TAG, "product_id: " + mDigitalproductId);
        UtilLog.LOGD(TAG, "URL: " + URL);

        client = new DefaultHttpClient();
        // Only a connect timeout is set on this client; unlike getTrainings, no read timeout is
        // set.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost(URL);

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        // Both ids are sent whichever endpoint was chosen.
        nameValuePairs.add(new BasicNameValuePair("training_id", String.valueOf(mTrainingId)));
        nameValuePairs.add(new BasicNameValuePair("product_id", String.valueOf(mDigitalproductId)));
        nameValuePairs.add(new BasicNameValuePair("height", "340"));
        nameValuePairs.add(new BasicNameValuePair("width", "340"));

        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = client.execute(post);
        if (response != null) {
            String JSONResp = EntityUtils.toString(response.getEntity());

            JSONObject json = new JSONObject(JSONResp);
            // An error reply returns before the deletes, so the stored shelf series stay
            // unchanged.
            if (1 == json.optInt("response_error")) {
                String errorCode = json.optString("response_error_code");
                Log.i(TAG, "errorCode: " + errorCode);

                return errorCode;
            }

            // This reply uses the "workout" key and, inside each series, "exercises", where
            // getTrainings reads "training" and "response_serie_exercises".
            JSONArray jArray = json.optJSONArray("workout");
            if (jArray != null) {
                // The same product-only test is used for the delete, the URL and the treino id. It
                // holds when productId is above 0 and trainingId is 0 or less. For example, training
                // 0 and product 7 use product 7, while training 3 and product 7 use training 3. The
                // old rows are removed only once the server's list has arrived.
                int treinoId = mDigitalproductId > 0 && mTrainingId <= 0 ? mDigitalproductId : mTrainingId;
                // Exercises are found through series matched by treino id and user, but the series
                // delete below filters by treino id alone.
                for (Serie serieToDelete : tableSerie.getSeriesPrateleiraTrainingToDelete(treinoId, user.getServerid())) {
                    tableExercise.deleteAllExerciseByTrainingId(serieToDelete.getSerieId());
                }
                // Repeats the product-only test, so the id deleted here is the same as treinoId
                // above.
                if (mDigitalproductId > 0 && mTrainingId <= 0) {
                    tableSerie.deleteAllSerieByTrainingId(mDigitalproductId);
                } else {
                    tableSerie.deleteAllSerieByTrainingId(mTrainingId);
                }
                Serie serie;
                int id_serie;
                // An exception inside this loop leaves the old rows deleted and only the earlier
                // series of the list stored.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject trainingObject = jArray.getJSONObject(i);

                    id_serie = trainingObject.optInt("response_serie_id");

                    serie = new Serie();
                    serie.setSerieId(id_serie);
                    serie.setName(trainingObject.optString("response_serie_name"));
                    serie.setOrder(Integer.valueOf(trainingObject.optString("response_serie_order")));
                    serie.setLastUpdate(trainingObject.optString("response_serie_lastupdate"));
                    serie.setFullDescription(trainingObject.optString("response_serie_description"));
                    serie.setDifficulty(Integer.valueOf(trainingObject.optString("response_serie_difficulty")));
                    serie.setStatus(trainingObject.optInt("response_serie_status"));
                    serie.setSerieDateInit(trainingObject.optString("response_serie_date_init"));
                    serie.setSerieDateEnd(trainingObject.optString("response_serie_date_end"));

                    serie.setTraineeId(user.getServerid());
                    // Shelf series are always stored as non-history rows, and unlike normal series
                    // they get no expiry date or public key.
                    serie.setIsHistory(0);
                    if (mDigitalproductId > 0 && mTrainingId <= 0) {
                        serie.setTreinoId(mDigitalproductId);
                    } else {
                        serie.setTreinoId(mTrainingId);
                    }
                    // Flag 0, where getTrainings stores 1.
                    serie.setTreinoIsNormal(0);

                    // Throws JSONException if a series has no exercises array.
                    JSONArray exercisesArray = trainingObject.getJSONArray("exercises");
                    Exercise exercise;
                    for (int j = 0; j < exercisesArray.length(); j++) {
                        JSONObject exerciseObject = exercisesArray.getJSONObject(j);
                        exercise = new Exercise();
                        exercise.setExecution(exerciseObject.optString("execution"));
                        // Id, circuit flag, circuit id and order throw NumberFormatException when
                        // missing or non-numeric, as in getTrainings.
                        exercise.setExerciseID(Integer.valueOf(exerciseObject.optString("id")));
                        exercise.setFullDescription(exerciseObject.optString("description"));
                        exercise.setFullInstruction(exerciseObject.optString("instruction"));
                        exercise.setIcon(exerciseObject.optString("icon"));
                        exercise.setIsCircuit(Integer.valueOf(exerciseObject.optString("iscircuit")));
                        exercise.setCircuitId(Integer.valueOf(exerciseObject.optString("circuit_id")));
                        exercise.setIsDone(0);
                        exercise.setMuscle(exerciseObject.optString("muscle"));
                        exercise.setName(exerciseObject.optString("name"));
                        exercise.setOrder(Integer.valueOf(exerciseObject.optString("order")));
                        exercise.setTrainingId(serie.getSerieId());
                        exercise.setType(exerciseObject.optString("type"));

                        exercise.setImage1(exerciseObject.optString("image1"));
                        exercise.setImage2(exerciseObject.optString("image2"));
                        exercise.setVideo(exerciseObject.optString("video"));
                        exercise.setLoad(exerciseObject.optString("load"));
                        exercise.setRest(exerciseObject.optString("rest"));
                        exercise.setSerie(exerciseObject.optString("serie"));
                        exercise.setRepeat(exerciseObject.optString("repeat"));
                        exercise.setTraineeId(user.getServerid());
                        exercise.setTrainingId(id_serie);
                        // Shelf exercises are always stored with history 0.
                        exercise.setIsHistory(0);

                        tableExercise.addExercise(exercise);

                        // Circuit members come from the exercise's own "exercises" array and are
                        // expanded one level only, as in getTrainings.
                        if (exerciseObject.optInt("iscircuit") == 1) {
                            JSONArray jExercise_in_circuit = exerciseObject.getJSONArray("exercises");
                            Exercise exerciseInCircuit;

                            for (int k = 0; k < jExercise_in_circuit.length(); k++) {
                                JSONObject exerciseInCircuitObject = jExercise_in_circuit.getJSONObject(k);

                                exerciseInCircuit = new Exercise();
                                exerciseInCircuit.setExerciseID(Integer.valueOf(exerciseInCircuitObject.optString("id")));
                                exerciseInCircuit.setCircuitId(Integer.valueOf(exerciseInCircuitObject.optString("circuit_id")));
                                exerciseInCircuit.setName(exerciseInCircuitObject.optString("name"));
                                exerciseInCircuit.setType(exerciseInCircuitObject.optString("type"));
                                exerciseInCircuit.setVideo(exerciseInCircuitObject.optString("video"));
                                exerciseInCircuit.setFullInstruction(exerciseInCircuitObject.optString("instruction"));
                                exerciseInCircuit.setFullDescription(exerciseInCircuitObject.optString("description"));
                                exerciseInCircuit.setMuscle(exerciseInCircuitObject.optString("muscle"));
                                exerciseInCircuit.setIcon(exerciseInCircuitObject.optString("icon"));
                                exerciseInCircuit.setExecution(exerciseInCircuitObject.optString("execution"));
                                exerciseInCircuit.setOrder(Integer.valueOf(exerciseInCircuitObject.optString("order")));
                                exerciseInCircuit.setIsCircuit(0);
                                exerciseInCircuit.setIsDone(0);
                                exerciseInCircuit.setTrainingId(serie.getSerieId());
                                exerciseInCircuit.setImage1(exerciseInCircuitObject.optString("image1"));
                                exerciseInCircuit.setImage2(exerciseInCircuitObject.optString("image2"));
                                exerciseInCircuit.setLoad(exerciseInCircuitObject.optString("load"));
                                exerciseInCircuit.setRest(exerciseInCircuitObject.optString("rest"));
                                exerciseInCircuit.setSerie(exerciseInCircuitObject.optString("serie"));
                                exerciseInCircuit.setRepeat(exerciseInCircuitObject.optString("repeat"));
                                exerciseInCircuit.setTraineeId(user.getServerid());
                                exerciseInCircuit.setTrainingId(id_serie);
                                exerciseInCircuit.setIsHistory(0);

                                tableExercise.addExercise(exerciseInCircuit);
                            }
                        }
                    }
                    // Inserted after its exercises, so an exception in the exercise loop leaves
                    // those rows without their series row.
                    tableSerie.addSerie(serie);
                }
                // Returns without stamping the update table.
                return "OK";
            } else {
                // The old rows are kept when the reply has no workout array.
                return "empty";
            }
        } else {
            return "empty";
        }
    }

    /**
     * Replaces the assessoria series for this training, or for this product when no training id is
     * given, with the server's "workout" list. It uses the same endpoints and form fields as the
     * shelf download.
     */
    public String getAssessoriaTrainings() throws IOException, JSONException {
        UtilLog.LOGD(TAG, "getInappTrainings: " + mTrainingId);
        TableSerie tableSerie = new TableSerie(eActivity);
        TableExercise tableExercise = new TableExercise(eActivity);

        String URL;
        // The product-only rule matches getPrateleiraTrainings.
        if (mDigitalproductId > 0 && mTrainingId <= 0) {
            URL = "https://fitness-api.example/api/inapp/getworkout_product";
        } else {
            URL = "https://fitness-api.example/api/inapp/getworkout";
        }

        UtilLog.LOGD(TAG, "training_id: " + mTrainingId);
        UtilLog.LOGD(TAG, "product_id: " + mDigitalproductId);
        UtilLog.LOGD(TAG, "URL: " + URL);

        client = new DefaultHttpClient();
        // Only a connect timeout is set here, as in the shelf download.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpPost post = new HttpPost(URL);

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("apikey", user.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("training_id", String.valueOf(mTrainingId)));
        nameValuePairs.add(new BasicNameValuePair("product_id", String.valueOf(mDigitalproductId)));
        nameValuePairs.add(new BasicNameValuePair("height", "340"));
        nameValuePairs.add(new BasicNameValuePair("width", "340"));

        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        // Blocks until a reply arrives or the connect timeout throws IOException; the tables are
        // untouched until the array check below.
        HttpResponse response = client.execute(post);

        UtilLog.LOGD(TAG, "training_id: " + mTrainingId);
        if (response != null) {
            String JSONResp = EntityUtils.toString(response.getEntity());

            JSONObject json = new JSONObject(JSONResp);
            // An error reply returns before the deletes, leaving the stored assessoria series
            // unchanged.
            if (1 == json.optInt("response_error")) {
                String errorCode = json.optString("response_error_code");
                Log.i(TAG, "errorCode: " + errorCode);

                return errorCode;
            }

            JSONArray jArray = json.optJSONArray("workout");
            // Logs the whole array, or null when the key is missing.
            UtilLog.LOGD(TAG, "trainingArray = " + jArray);
            if (jArray != null) {
                // Deletion here is by the stored treino id only, with no user filter: the product
                // id in product-only mode, else the training id. It runs once the server's list has
                // arrived.
                int treinoId = mDigitalproductId > 0 && mTrainingId <= 0 ? mDigitalproductId : mTrainingId;
                for (Serie serieToDelete : tableSerie.getSeriesAssessoriaTrainingToDelete(treinoId)) {
                    tableExercise.deleteAllExerciseByTrainingId(serieToDelete.getSerieId());
                }
                // Uses treinoId directly, so both deletes use the same id.
                tableSerie.deleteAllSerieByTrainingId(treinoId);
                Serie serie;
                int id_serie;
                // A parse failure in this loop leaves the old rows deleted and only the series
                // before it stored.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject trainingObject = jArray.getJSONObject(i);

                    id_serie = trainingObject.optInt("response_serie_id");

                    serie = new Serie();
                    serie.setSerieId(id_serie);
                    serie.setName(trainingObject.optString("response_serie_name"));
                    serie.setOrder(Integer.valueOf(trainingObject.optString("response_serie_order")));
                    serie.setLastUpdate(trainingObject.optString("response_serie_lastupdate"));
                    serie.setFullDescription(trainingObject.optString("response_serie_description"));
                    serie.setDifficulty(Integer.valueOf(trainingObject.optString("response_serie_difficulty")));
                    serie.setStatus(trainingObject.optInt("response_serie_status"));
                    serie.setSerieDateInit(trainingObject.optString("response_serie_date_init"));
                    serie.setSerieDateEnd(trainingObject.optString("response_serie_date_end"));

                    // Unlike the shelf download, no history flag is set on the series here; only
                    // the exercises get 0.
                    serie.setTraineeId(user.getServerid());
                    // The treino id follows the same product-only rule as the delete above.
                    if (mDigitalproductId > 0 && mTrainingId <= 0) {
                        serie.setTreinoId(mDigitalproductId);
                    } else {
                        serie.setTreinoId(mTrainingId);
                    }
                    serie.setTreinoIsNormal(0);

                    // Each series must carry an "exercises" array, or getJSONArray throws
                    // JSONException.
                    JSONArray exercisesArray = trainingObject.getJSONArray("exercises");
                    Exercise exercise;
                    for (int j = 0; j < exercisesArray.length(); j++) {
                        JSONObject exerciseObject = exercisesArray.getJSONObject(j);
                        exercise = new Exercise();
                        exercise.setExecution(exerciseObject.optString("execution"));
                        // Id, circuit flag, circuit id and order throw NumberFormatException on a
                        // missing or non-numeric value.
                        exercise.setExerciseID(Integer.valueOf(exerciseObject.optString("id")));
                        exercise.setFullDescription(exerciseObject.optString("description"));
                        exercise.setFullInstruction(exerciseObject.optString("instruction"));
                        exercise.setIcon(exerciseObject.optString("icon"));
                        exercise.setIsCircuit(Integer.valueOf(exerciseObject.optString("iscircuit")));
                        exercise.setCircuitId(Integer.valueOf(exerciseObject.optString("circuit_id")));
                        exercise.setIsDone(0);
                        exercise.setMuscle(exerciseObject.optString("muscle"));
                        exercise.setName(exerciseObject.optString("name"));
                        exercise.setOrder(Integer.valueOf(exerciseObject.optString("order")));
                        exercise.setTrainingId(serie.getSerieId());
                        exercise.setType(exerciseObject.optString("type"));

                        exercise.setImage1(exerciseObject.optString("image1"));
                        exercise.setImage2(exerciseObject.optString("image2"));
                        exercise.setVideo(exerciseObject.optString("video"));
                        exercise.setLoad(exerciseObject.optString("load"));
                        exercise.setRest(exerciseObject.optString("rest"));
                        exercise.setSerie(exerciseObject.optString("serie"));
                        exercise.setRepeat(exerciseObject.optString("repeat"));
                        exercise.setTraineeId(user.getServerid());
                        exercise.setTrainingId(id_serie);
                        exercise.setIsHistory(0);

                        tableExercise.addExercise(exercise);

                        // Circuit members are expanded one level, as in the other two methods.
                        if (exerciseObject.optInt("iscircuit") == 1) {
                            JSONArray jExercise_in_circuit = exerciseObject.getJSONArray("exercises");
                            Exercise exerciseInCircuit;

                            for (int k = 0; k < jExercise_in_circuit.length(); k++) {
                                JSONObject exerciseInCircuitObject = jExercise_in_circuit.getJSONObject(k);

                                exerciseInCircuit = new Exercise();
                                exerciseInCircuit.setExerciseID(Integer.valueOf(exerciseInCircuitObject.optString("id")));
                                exerciseInCircuit.setCircuitId(Integer.valueOf(exerciseInCircuitObject.optString("circuit_id")));
                                exerciseInCircuit.setName(exerciseInCircuitObject.optString("name"));
                                exerciseInCircuit.setType(exerciseInCircuitObject.optString("type"));
                                exerciseInCircuit.setVideo(exerciseInCircuitObject.optString("video"));
                                exerciseInCircuit.setFullInstruction(exerciseInCircuitObject.optString("instruction"));
                                exerciseInCircuit.setFullDescription(exerciseInCircuitObject.optString("description"));
                                exerciseInCircuit.setMuscle(exerciseInCircuitObject.optString("muscle"));
                                exerciseInCircuit.setIcon(exerciseInCircuitObject.optString("icon"));
                                exerciseInCircuit.setExecution(exerciseInCircuitObject.optString("execution"));
                                exerciseInCircuit.setOrder(Integer.valueOf(exerciseInCircuitObject.optString("order")));
                                exerciseInCircuit.setIsCircuit(0);
                                exerciseInCircuit.setIsDone(0);
                                exerciseInCircuit.setTrainingId(serie.getSerieId());
                                exerciseInCircuit.setImage1(exerciseInCircuitObject.optString("image1"));
                                exerciseInCircuit.setImage2(exerciseInCircuitObject.optString("image2"));
                                exerciseInCircuit.setLoad(exerciseInCircuitObject.optString("load"));
                                exerciseInCircuit.setRest(exerciseInCircuitObject.optString("rest"));
                                exerciseInCircuit.setSerie(exerciseInCircuitObject.optString("serie"));
                                exerciseInCircuit.setRepeat(exerciseInCircuitObject.optString("repeat"));
                                exerciseInCircuit.setTraineeId(user.getServerid());
                                exerciseInCircuit.setTrainingId(id_serie);
                                exerciseInCircuit.setIsHistory(0);

                                tableExercise.addExercise(exerciseInCircuit);
                            }
                        }
                    }
                    // The series row is inserted only after its exercises.
                    tableSerie.addSerie(serie);
                }
                // Returns without touching the update table.
                return "OK";
            } else {
                // A reply without a workout array leaves the stored rows in place.
                return "empty";
            }
        } else {
            return "empty";
        }
    }
}
