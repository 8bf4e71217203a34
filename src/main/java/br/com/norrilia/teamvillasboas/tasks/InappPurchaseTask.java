/*
 * Runs in the background to send locally stored purchases the server has not yet received, then
 * download the purchase list, and reports the result on the UI thread. onPreExecute may open a
 * spinner dialog. doInBackground returns one of the status strings OK, ERROR, SERVERERROR or NET.
 * onPostExecute closes the dialog and then either runs the caller's callback or shows a toast for
 * that status. The open and close helpers share the isShowing flag, so the dialog is dismissed
 * only if it was opened.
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
import br.com.norrilia.teamvillasboas.transaction.SyncBuy;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class InappPurchaseTask extends AsyncTask<Void, Integer, String> {

    private static final String TAG = InappPurchaseTask.class.getSimpleName();
    private MaterialDialog dialog;
    /**
     * Set by abrirProgress and cleared by fecharProgress; it stops a second open and a dismiss
     * without an open.
     */
    private boolean isShowing = false;
    private Activity activity;
    private Callback callBack;
    /**
     * Read both before and after the work, so the dialog is opened and closed under the same
     * condition.
     */
    private boolean showDialog;
    private User user;

    /**
     * Invoked on the UI thread only when the background work returned OK; any other status shows a
     * toast and skips it.
     */
    public interface Callback {
        void callback();
    }

    public InappPurchaseTask(Activity activity, boolean showDialog, User user, Callback callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.showDialog = showDialog;
        this.user = user;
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

        // Connectivity is checked before the server, so an offline device reports NET without
        // contacting the API.
        if (AndroidUtils.isNetworkAvailable(activity)) {
            if (AndroidUtils.isServerOK("https://fitapi.example/api/")) {

                try {

                    List<InappPurchase> inappPurchaseList;
                    // Pending purchases are sent one at a time before the server list is fetched.
                    // An exception from any send stops the loop and skips the fetch, which leaves
                    // later purchases unsent, and the result becomes ERROR.
                    inappPurchaseList = new TableInappPurchase(activity).getAllNotSync();
                    for (InappPurchase buy : inappPurchaseList) {
                        new SyncBuy(user, buy, activity).notifyBuy();
                    }

                    new InappPurchaseTransaction(activity, user).get();
                    // Success returns from inside the try, so retorno only ever carries the
                    // failure codes.
                    return "OK";
                } catch (Exception ex) {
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
        if (showDialog)
            fecharProgress();

        // s cannot be null here, because every path of doInBackground returns a string literal.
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
                Toast.makeText(activity, "Desculpe, não foi possível atualizar a lista de treinos comprados",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void abrirProgress() {

        // isShowing is set before the dialog is built, so if building or showing throws,
        // fecharProgress still runs and its null check covers the missing dialog; the error is
        // logged and the work goes on.
        if (!isShowing) {

            isShowing = true;
            try {

                dialog = new MaterialDialog.Builder(activity).content(R.string.txt_inapppurchases)
                        .progress(true, 0).widgetColorRes(R.color.colorPrimary)
                        .canceledOnTouchOutside(false).build();
                dialog.show();

            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }

    private void fecharProgress() {
        // Failures while dismissing are logged rather than thrown, so the status handling below
        // still runs.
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
