/*
 * Depending on type, either syncs the logged-in user's purchases or fetches the store's training
 * list in the background, then reports on the UI thread. A TYPE_INAPP task reads the Login flag
 * from shared preferences. When the flag is set, it sends each unsynced local purchase and then
 * fetches the purchase list. A TYPE_STORE task calls the store transaction instead. doInBackground
 * yields OK, ERROR, SERVERERROR or NET. onPostExecute closes the optional dialog and shows a toast
 * for any failure, then runs the callback for every status.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.InappPurchaseTransaction;
import br.com.norrilia.teamvillasboas.transaction.InappTrainingTransaction;
import br.com.norrilia.teamvillasboas.transaction.SyncBuy;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class InappTask extends AsyncTask<Void, Integer, String> {

    private static final String TAG = InappTask.class.getSimpleName();
    private MaterialDialog dialog;
    private boolean isShowing = false;
    private Activity activity;
    private Callback callBack;
    private boolean showDialog;
    private User user;
    /**
     * Expected to be TYPE_INAPP or TYPE_STORE; any other value skips both branches and still
     * returns OK.
     */
    private int type;
    /**
     * Built in the constructor from the activity so the Login flag can be read during the
     * background work.
     */
    private SharedUtils shared;

    public static final int TYPE_INAPP = 1;
    public static final int TYPE_STORE = 2;

    public interface Callback {
        void callback();
    }

    public InappTask(Activity activity, boolean showDialog, User user, int type, Callback callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.showDialog = showDialog;
        this.user = user;
        this.type = type;
        shared = new SharedUtils(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog)
            abrirProgress();
    }

    @Override
    protected String doInBackground(Void... voids) {

        String retorno;

        if (AndroidUtils.isNetworkAvailable(activity)) {
            // Uses the no-argument reachability check rather than passing the API address.
            if (AndroidUtils.isServerOK()) {

                try {

                    // Defaults to false when the key was never written, so a TYPE_INAPP run for a
                    // user who is not logged in does no purchase work yet returns OK.
                    boolean isLogged = shared.getBooleanFromShared("Login", false);

                    if (type == TYPE_INAPP) {

                        if (isLogged) {

                            List<InappPurchase> inappPurchaseList;
                            inappPurchaseList = new TableInappPurchase(activity).getAllNotSync();
                            // An exception on any send skips the remaining sends and the fetch,
                            // and the task reports ERROR.
                            for (InappPurchase buy : inappPurchaseList) {
                                new SyncBuy(user, buy, activity).notifyBuy();
                            }

                            new InappPurchaseTransaction(activity, user).get();
                        }

                    } else if (type == TYPE_STORE) {
                        new InappTrainingTransaction(activity).get();
                    }

                    return "OK";


                } catch (Exception ex) {
                    // Only the message is logged here, not the stack trace.
                    UtilLog.LOGE(TAG, "Exception: " + ex.getMessage());
                    retorno = "ERROR";
                }
            } else {
                retorno = "SERVERERROR";
            }
        } else {
            UtilLog.LOGD(TAG, "Sem conexao com internet");
            retorno = "NET";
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

        UtilLog.LOGD(TAG, "RETORNO: " + s);

        if (showDialog)
            fecharProgress();

        // s is always one of the four literals from doInBackground, so equals never meets null.
        if (s.equals("OK"))
            callBack.callback();
        else {
            if (s.equals("NET")) {
                Toast.makeText(activity, "Verifique sua conexão com a internet.",
                        Toast.LENGTH_SHORT).show();
            } else if (s.equals("SERVERERROR")) {
                Toast.makeText(activity, "Desculpe, o servidor está indisponível.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Desculpe, não foi possível atualizar a lista de treinos",
                        Toast.LENGTH_SHORT).show();
            }

            // The callback runs here after the failure toast as well, so callers resume on every
            // outcome, not only on OK.
            callBack.callback();
        }
    }

    private void abrirProgress() {

        // isShowing is raised before the builder runs, so fecharProgress still tries to close even
        // if building threw; the null check there covers a dialog that was never created.
        if (!isShowing) {

            isShowing = true;
            try {

                dialog = new MaterialDialog.Builder(activity).content(R.string.txt_inapp_list)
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
                // dialog stays null if the builder threw in abrirProgress.
                if (dialog != null)
                    dialog.dismiss();
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }
}
