/*
 * Fetches the list of trainings for sale on a background thread. The single transaction call is
 * wrapped with network and server checks and an optional progress dialog. onPostExecute uses the
 * status string from doInBackground (OK, ERROR, SERVERERROR or NET) to either run the caller's
 * callback, which happens only on OK, or show a toast. The open and close helpers share the
 * isShowing flag, so the dialog is dismissed only when it was opened.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.transaction.InappTrainingTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

public class InappTrainingTask extends AsyncTask<Void, Integer, String> {

    private static final String TAG = InappTrainingTask.class.getSimpleName();
    private MaterialDialog dialog;
    private boolean isShowing = false;
    private Activity activity;
    private Callback callBack;
    private boolean showDialog;

    /**
     * Called only after a successful fetch; a caller must not rely on it running when the fetch
     * fails.
     */
    public interface Callback {
        void callback();
    }

    public InappTrainingTask(Activity activity, boolean showDialog, Callback callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.showDialog = showDialog;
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
            // The network is checked first, so an offline device gets NET, while a connected
            // device whose server does not answer gets SERVERERROR.
            if (AndroidUtils.isServerOK("https://fitapi.example/api/")) {

                try {

                    // Any exception from the fetch, runtime ones included, becomes ERROR, and the
                    // exception itself is dropped without logging.
                    new InappTrainingTransaction(activity).get();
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

        // Failure paths only show a toast; the callback is not invoked for NET, SERVERERROR or
        // ERROR.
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
                Toast.makeText(activity, "Desculpe, não foi possível atualizar a lista de treinos à venda",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void abrirProgress() {

        if (!isShowing) {

            // The flag is set before building, so a builder failure still lets fecharProgress run,
            // and the null check there handles the missing dialog.
            isShowing = true;
            try {

                dialog = new MaterialDialog.Builder(activity).content(R.string.txt_inapptrainings)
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
                // Null only when building the dialog threw in abrirProgress.
                if (dialog != null)
                    dialog.dismiss();
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }
}
