/*
 * Runs any TransacaoInterface off the UI thread: executar is called in the background and, if it
 * completes, atualizarView is called on the UI thread. A Throwable from executar is logged and
 * kept in exceptionErro, and onPostExecute then shows its message in an alert instead of updating
 * the view. The result is 1 for success and 0 for failure. A progress dialog is shown around the
 * work only when showProgress is set.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.interfaces.TransacaoInterface;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class JSONTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = "TransacaoTask";

    private ProgressDialog progresso;
    private final Context context;
    private final boolean showProgress;
    /**
     * Written on the background thread and read in onPostExecute; it is set exactly when the
     * result is 0.
     */
    private Throwable exceptionErro;
    private final TransacaoInterface transacao;

    public JSONTask(Context context, TransacaoInterface transacao, boolean showProgress) {

        this.context = context;
        this.showProgress = showProgress;
        this.transacao = transacao;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        abrirProgress();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 unless executar returns normally, so any thrown failure takes the alert path.
        int retorno = 0;
        try {

            transacao.executar();

            retorno = 1;
        } catch (Throwable e) {
            // Catching Throwable also covers Errors, not only Exceptions.
            UtilLog.LOGE(TAG, e.getMessage(), e);
            exceptionErro = e;
        }

        return retorno;
    }

    @Override
    protected void onPostExecute(Integer result) {

        fecharProgress();

        // result is never null, because doInBackground always returns a boxed int.
        if (result == 1) {
            transacao.atualizarView();
        } else {
            AndroidUtils.alertDialog(context, "Erro " + exceptionErro.getMessage());
        }
    }

    private void abrirProgress() {
        // There is no showing flag; showProgress alone decides open and close, and progresso stays
        // null if show threw.
        if (showProgress) {
            try {
                progresso = ProgressDialog.show(context,
                        "",
                        context.getResources().getString(R.string.lista_eventos_agurade));
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }

    private void fecharProgress() {

        if (showProgress) {
            try {
                if (progresso != null) {
                    progresso.dismiss();
                }
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }
}
