/*
 * onPreExecute may show a progress dialog. doInBackground makes sure the Dates row exists, checks
 * the server once, then runs five download steps in a fixed order. onPostExecute closes the
 * dialog, logs the combined result and calls back. The result is "NET" when the server check
 * fails, else the first non-OK step result or "OK"; the callback takes no argument, so the result
 * is only logged.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Update;
import br.com.norrilia.teamvillasboas.rss.SimpleRss2Parser;
import br.com.norrilia.teamvillasboas.transaction.BlogTransaction;
import br.com.norrilia.teamvillasboas.transaction.ClassScheduleTransaction;
import br.com.norrilia.teamvillasboas.transaction.FeaturedTransaction;
import br.com.norrilia.teamvillasboas.transaction.InappTrainingTransaction;
import br.com.norrilia.teamvillasboas.transaction.TrainerInfoTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * First-launch download of the public content: featured images list, trainer info, blog settings
 * and feed, class schedule and the store. Each step runs even when an earlier one failed, and the
 * callback runs on every outcome, so a first launch without network still reaches MainActivity;
 * its update poll fetches later whatever failed here.
 */
public class SetupTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = SetupTask.class.getSimpleName();

    private Activity activity;
    private boolean showDialog;
    private SetupCallback callback;
    /**
     * Set only when showDialog is true and the dialog could be shown; otherwise it stays null and
     * nothing is dismissed.
     */
    private ProgressDialog progresso;

    public SetupTask(Activity activity, boolean showDialog, SetupCallback callback) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            // A failure to show the dialog is logged and setup goes on without it.
            try {
                progresso = ProgressDialog.show(activity, "", "Configurando o aplicativo...");
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // The Dates row the transactions stamp; its default dates count as never updated.
        TableUpdate tableUpdate = new TableUpdate(activity);
        // Created before the server check, so even a launch without network leaves the row for
        // later transactions to stamp.
        if (tableUpdate.getUpdateCount() == 0) {
            tableUpdate.addUpdate(new Update(true));
        }

        if (!AndroidUtils.isServerOK()) {
            return "NET";
        }

        String retorno = "OK";
        // Steps 0 to 4 are featured, trainer info, blog, class schedule and the store (the default
        // branch). Each step has its own try, so a step that throws is recorded as "ERR" and the
        // loop goes on.
        for (int step = 0; step < 5; step++) {
            String result;
            try {
                switch (step) {
                    case 0:
                        result = new FeaturedTransaction(activity).getFeatured();
                        break;
                    case 1:
                        result = new TrainerInfoTransaction(activity).getTrainerInfo();
                        break;
                    case 2:
                        result = new BlogTransaction(activity).getBlog();
                        // Same feed choice as DoUpdateTask: "BlogUrl" when it is set.
                        String rssUrl = new SharedUtils(activity).getStringFromShared("BlogUrl", "");
                        // The feed is parsed right after the settings are saved, so a newly saved
                        // BlogUrl is used in the same run. doParser logs its own failures, so step
                        // 2's result is the settings result alone. If getBlog throws, the feed is
                        // not parsed.
                        new SimpleRss2Parser(activity, rssUrl.length() > 0 ? rssUrl : "https://blog.example/feed").doParser();
                        break;
                    case 3:
                        result = new ClassScheduleTransaction(activity).getClassSchedule();
                        break;
                    default:
                        result = new InappTrainingTransaction(activity).get();
                        break;
                }
            } catch (Exception e) {
                UtilLog.LOGE(TAG, "passo " + step + ": " + e.getMessage(), e);
                result = "ERR";
            }
            // Only the first failure is kept: step results OK, empty, ERR, OK, OK give "empty".
            if (!result.equals("OK") && retorno.equals("OK")) {
                retorno = result;
            }
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissal failures are caught so that the callback below still runs.
        if (progresso != null) {
            try {
                progresso.dismiss();
            } catch (Throwable e) {
                UtilLog.LOGE(TAG, e.getMessage(), e);
            }
        }
        UtilLog.LOGI(TAG, "setup: " + result);
        callback.callback();
    }

    public interface SetupCallback {
        void callback();
    }
}
