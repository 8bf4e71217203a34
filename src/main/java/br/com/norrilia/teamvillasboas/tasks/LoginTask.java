/*
 * Signs a user in against the API and, for a trainee, rebuilds local data from the server before
 * reporting back. doInBackground posts the credentials and device registration id as a form and
 * parses the JSON reply. On success it stores the user, records login details in shared
 * preferences, syncs purchases and questionnaires, and uploads history left by a previous user. It
 * then downloads trainings, history, profile and chat in that order, stopping at the first step
 * that does not return OK. onPostExecute maps the resulting String to an alert or the callback,
 * and the isUpdating preference stays true from the start of the work until it finishes.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.ChatTransaction;
import br.com.norrilia.teamvillasboas.transaction.HistoryTransaction;
import br.com.norrilia.teamvillasboas.transaction.InappPurchaseTransaction;
import br.com.norrilia.teamvillasboas.transaction.ProfileTransaction;
import br.com.norrilia.teamvillasboas.transaction.SerieTransaction;
import br.com.norrilia.teamvillasboas.transaction.SyncBuy;
import br.com.norrilia.teamvillasboas.transaction.SyncQuestionario;
import br.com.norrilia.teamvillasboas.transaction.SyncTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<Void, Integer, String> {

    private static final String TAG = LoginTask.class.getSimpleName();
    private MaterialDialog dialog;
    private boolean isShowing = false;
    private Activity activity;
    private String email, pass;
    private HttpClient client;
    /**
     * Built from the login reply and then passed to every sync and download transaction.
     */
    private User user;
    private LoginCallback callBack;
    /**
     * Created in doInBackground rather than the constructor; onPostExecute also writes through it,
     * so it depends on doInBackground having run first.
     */
    private SharedUtils shared;

    public interface LoginCallback {
        void callback();
    }

    public LoginTask(Activity activity, String email, String pass, LoginCallback callBack) {
        this.activity = activity;
        this.email = email;
        this.pass = pass;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        abrirProgress();
    }

    @Override
    protected String doInBackground(Void... voids) {

        // isUpdating is raised before any network work and lowered only in onPostExecute, so it
        // covers the whole login, failures included.
        shared = new SharedUtils(activity);
        shared.saveBooleanToShared("isUpdating", true);

        // Starts as NET, so an unreachable server falls straight through to the final return with
        // that status.
        String retorno = "NET";

        if (AndroidUtils.isServerOK()) {

            client = new DefaultHttpClient();
            // Only the connection timeout is set, at 10000 ms.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); //Timeout Limit
            HttpResponse response;
            JSONObject json = null;

            try {

                SharedUtils gcmShared = new SharedUtils(activity, "gcm");
                // Falls back to an empty string when no registration id was saved, and that empty
                // value is then sent as tokenid.
                final String regId = gcmShared.getStringFromShared("registration_id", "");
                Log.i(TAG, "regId: " + regId);

                HttpPost post = new HttpPost("https://fitapi.example/api/authorize");

                List<NameValuePair> usuario = new ArrayList<NameValuePair>();

                usuario.add(new BasicNameValuePair("email", this.email));
                usuario.add(new BasicNameValuePair("password", this.pass));
                usuario.add(new BasicNameValuePair("tokenos", "3"));
                usuario.add(new BasicNameValuePair("tokenid", regId));
                usuario.add(new BasicNameValuePair("app", "YOUR_APP_ID"));

                post.setEntity(new UrlEncodedFormEntity(usuario));

                response = client.execute(post);

                if (response != null) {

                    String jsonStr = EntityUtils.toString(response.getEntity());

                    json = new JSONObject(jsonStr);

                    // optInt gives 0 for a missing key, so a reply without response_error is
                    // treated as success.
                    boolean error = 1 == json.optInt("response_error");

                    Log.i(TAG, "error: " + error);

                    if (error) {

                        String errorCode = json.optString("response_error_code");
                        Log.i(TAG, "errorCode: " + errorCode);

                        // The server's error code is returned unchanged; onPostExecute has
                        // dedicated messages for 500, 501 and operator and a generic one for any
                        // other code.
                        return errorCode;
                    } else {

                        this.user = new User();

                        // optString and optInt fall back to an empty string and 0 for missing
                        // keys, so a partial reply still builds a User.
                        this.user.setFirstName(json.optString("response_name"));
                        this.user.setLastName(json.optString("response_lastname"));
                        this.user.setEmail(json.optString("response_email"));
                        this.user.setApiKey(json.optString("response_apikey"));
                        this.user.setLevel(json.optInt("response_level"));
                        this.user.setServerid(json.optInt("response_id"));
                        this.user.setTrainerid(json.optInt("response_trainer_id"));
                        // The reply carries no creation date; the local row is created now.
                        this.user.setCreatedAt(AndroidUtils.getCurrentDate());

                        // Only trainees (level 4) may use this app.
                        if (this.user.getLevel() == 4) {

                            long result;
                            // The row id returned by addUser is kept as AdminId, stored as a
                            // string.
                            result = new TableUser(activity).addUser(this.user);
                            shared.saveBooleanToShared("Login", true);
                            shared.saveStringToShared("AdminId", String.valueOf(result));
                            shared.saveStringToShared("UserServerId", String.valueOf(this.user.getServerid()));
                            shared.saveStringToShared("UserTRainerId", String.valueOf(this.user.getTrainerid()));

                            // Runs before the chat download further down, so only messages already
                            // stored are marked read.
                            new TableMessage(activity).setAllOldTrainerMessagesRead();

                            shared.saveIntToShared("Level", user.getLevel());

                            publishProgress(10);

                            // Sync from Database and Notify Server.
                            UtilLog.LOGD(TAG, "Level USER_LEVEL_TRAINEE");

                            List<InappPurchase> listBuy;
                            // Purchases not yet reported are sent one by one before the server's
                            // purchase list is downloaded.
                            listBuy = new TableInappPurchase(activity).getAllNotSync();

                            for (InappPurchase buy : listBuy) {
                                new SyncBuy(user, buy, activity).notifyBuy();
                            }

                            new InappPurchaseTransaction(activity, this.user).get();

                            List<InappPurchase> inappPurchaseList;
                            // After that download, each synced purchase whose online advisor flag
                            // is 1 triggers a questionnaire fetch for its training.
                            inappPurchaseList = new TableInappPurchase(activity).getAllSync();
                            if (!inappPurchaseList.isEmpty()) {
                                for (InappPurchase insert : inappPurchaseList) {
                                    if (insert.getIsonlineadvisor() == 1) {
                                        new SyncQuestionario(activity, this.user, insert.getTraining_id()).get();
                                    }
                                }
                            }

                            // Baixar tudo do Servidor
                            retorno = new SerieTransaction(activity, 0, 0, this.user, false).getTrainings();

                            // Each download step returns OK or a status; the first non-OK value is
                            // returned at once and the later steps are skipped.
                            if (!retorno.equals("OK"))
                                return retorno;

                            TableHistory history = new TableHistory(activity);
                            // Holds the API key of an earlier user, or is empty; that user's
                            // unsynced history is uploaded under the old key, not the new user's.
                            String oldUserApiKey = shared.getStringFromShared("oldUser_apiKey", "");

                            // Send history left unsynced by a previous user.
                            if (oldUserApiKey.length() > 0) {
                                int notSync = history.getNotSyncHistoryCount();
                                if (notSync > 0) {
                                    User olduser = new User();
                                    olduser.setApiKey(oldUserApiKey);

                                    List<History> listHistory;
                                    listHistory = history.getAllNotSyncHistory();
                                    for (History sync : listHistory) {
                                        // A failed upload returns immediately, before
                                        // deleteAllHistory and before the old key is cleared, so
                                        // the unsent rows and the key both remain.
                                        retorno = new SyncTransaction(olduser, sync, activity).sendHistory();
                                        if (!retorno.equals("OK"))
                                            return retorno;
                                    }
                                }
                            }
                            // Reached when there is no earlier key, no unsynced rows, or every row
                            // was uploaded with OK; the table is then emptied before the new
                            // user's history is downloaded.
                            history.deleteAllHistory();

                            // Cleared only after the old history has been handled, so a later
                            // login will not try to upload under that key again.
                            shared.saveStringToShared("oldUser_apiKey", "");

                            retorno = new HistoryTransaction(activity, this.user).getHistory();

                            if (!retorno.equals("OK"))
                                return retorno;

                            retorno = new ProfileTransaction(activity, this.user).getProfile();

                            if (!retorno.equals("OK"))
                                return retorno;

                            retorno = new ChatTransaction(activity, this.user).getChat();

                            if (!retorno.equals("OK"))
                                return retorno;

                        } else {
                            UtilLog.LOGD(TAG, "Level USER_LEVEL_MASTERTRAINER OR USER_LEVEL_TRAINER");
                            // Non-trainee levels get this status without the user being stored or
                            // any login preference being written.
                            retorno = "NOTTREAINEE";
                        }
                    }
                } else {
                    retorno = "empty";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                retorno = "UEE";
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                retorno = "CPE";
            } catch (IOException e) {
                e.printStackTrace();
                retorno = "IOE";
            } catch (JSONException e) {
                e.printStackTrace();
                retorno = "JNE";
            }
        }
        return retorno;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        fecharProgress();
        // Lowered on every outcome, matching the raise at the start of doInBackground.
        shared.saveBooleanToShared("isUpdating", false);

        // Only OK runs the callback; every other status shows an alert, and statuses with no
        // branch of their own fall to the last, generic message.
        if (s.equals("OK"))
            callBack.callback();
        else if (s.equals("empty")) {
            AndroidUtils.alertDialog(activity, "Falha ao realizar login.\nTente novamente mais tarde.");
        } else if (s.equals("operator")) {
            AndroidUtils.alertDialog(activity, "Falha ao realizar login.\nOperador não possui acesso ao aplicativo.");
        } else if (s.equals("NET")) {
            AndroidUtils.alertDialog(activity, "Verifique a sua conexão com a internet.");
        } else if (s.equals("500")) {
            AndroidUtils.alertDialog(activity, "Usuário ou senha incorretos.\nTente novamente.");
        } else if (s.equals("501")) {
            AndroidUtils.alertDialog(activity, "Usuário não pertence a essa aplicação.");
        } else if (s.equals("NOTTREAINEE")) {
            AndroidUtils.alertDialog(activity, "Você é um treinador.\nUtilize o aplicativo oficial TreinaPro\npara gerenciar seus alunos.");
        } else {
            AndroidUtils.alertDialog(activity, "Falha ao realizar login.\nVerifique a sua conexão com a internet.");
        }
    }

    private void abrirProgress() {

        if (!isShowing) {

            // The flag is set before building, so fecharProgress still runs after a builder
            // failure; its null check covers the dialog that was never created.
            isShowing = true;
            try {

                dialog = new MaterialDialog.Builder(activity).content(R.string.txt_signing_in)
                        .progress(true, 0).widgetColorRes(R.color.colorPrimary)
                        .canceledOnTouchOutside(false).build();
                dialog.show();


            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }

    private void fecharProgress() {
        if (isShowing) {
            isShowing = false;
            try {
                if (dialog != null)
                    dialog.dismiss();
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }
}
