/*
 * Runs the user's history sync off the UI thread behind a progress dialog that a touch outside
 * cannot dismiss, then reports the outcome. onPreExecute opens the dialog. doInBackground checks
 * that the server is reachable, asks HistoryTransaction for the history and reduces every outcome
 * to a status string. onPostExecute closes the dialog and clears the shared isUpdating flag. On OK
 * it shows a toast and fires the callback; on any other result it shows an alert.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.HistoryTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;

import org.json.JSONException;

public class DoUpdateHistoryTask
		extends
		AsyncTask<Void, Void, String> {

	private static final String		TAG				= DoUpdateHistoryTask.class.getSimpleName();

	private DoUpdateCallBack call;
	private MaterialDialog dialog;

	/**
	 * Pairs abrirProgress with fecharProgress so the dialog is built at most once and dismissed at
	 * most once; both read it only from UI-thread callbacks.
	 */
	private boolean					isShowing	     = false;
	
	private Activity				activity;
	private User					user;
	private SharedUtils				shared;
	
	public DoUpdateHistoryTask(Activity activity, User user, DoUpdateCallBack call) {
		this.activity = activity;
		this.user = user;
		this.shared = new SharedUtils(activity);
		this.call = call;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		abrirProgress();
	}
	
	@Override
	protected String doInBackground(Void... params) {

		// When the reachability check fails, NET is returned without any network call, which gives
		// onPostExecute its distinct connection message.
		if (AndroidUtils.isServerOK()) {
			
			
			String response = "";
			boolean isUpdated = false;
			
			try {
				response = new HistoryTransaction(activity, user).getHistory();

				// Any transaction result other than OK is passed through unchanged, so
				// onPostExecute sees the transaction's own code; IO and JSON failures become IOE
				// and JNE instead.
				isUpdated = response.equals("OK");
				
				if (isUpdated) {

					return "OK";

				} else {
					
					return response;
					
				}
				
				
			} catch (IOException e) {
				e.printStackTrace();

				return "IOE";
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				return "JNE";
			}

		} else {
			return "NET";
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		fecharProgress();

		// Cleared on every outcome, not only on success, so the flag never stays set after this
		// task finishes.
		shared.saveBooleanToShared("isUpdating", false);

		if (result.equals("OK")) {

			Runnable run = new Runnable() {
				
				@Override
				public void run() {
					
					Toast.makeText(activity, "HISTÓRICO ATUALIZADO!", Toast.LENGTH_SHORT).show();
				
				}
			};

			// onPostExecute already runs on the UI thread, so runOnUiThread shows the toast
			// immediately rather than posting it; the callback fires only on this OK branch.
			activity.runOnUiThread(run);

			call.back();

		} else if (result.equals("empty")) {

			// empty, IOE, JNE and any unknown code all end in the same sync-failure text; only NET
			// gets the shorter connection message.
			AndroidUtils.alertDialog(activity, "Não foi possível sincronizar. \nVerifique a sua conexão com a internet.");

		} else if (result.equals("NET")) {

			AndroidUtils.alertDialog(activity, "Verifique a sua conexão com a internet.");

		} else {
			
			AndroidUtils.alertDialog(activity, "Não foi possível sincronizar. \nVerifique a sua conexão com a internet.");
		
		}

	}

	/**
	 * isShowing is set before the try, and any failure while building or showing the dialog is
	 * logged and swallowed so the sync still runs.
	 */
	private void abrirProgress() {
		if (!isShowing) {
			isShowing = true;
			try {
				dialog = new MaterialDialog.Builder(activity)
						.content(R.string.txt_sync_history)
						.progress(true, 0)
						.widgetColorRes(R.color.colorPrimary)
						.canceledOnTouchOutside(false)
						.build();

				dialog.show();
			} catch (final Throwable e) {
				UtilLog.LOGE(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Acts only if abrirProgress marked the dialog shown; the null check covers a build that threw
	 * after isShowing was already set.
	 */
	private void fecharProgress() {
		if (isShowing) {
			isShowing = false;
			try {
				if (dialog != null)
					dialog.dismiss();
			} catch (final Throwable e) {
				UtilLog.LOGE(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Called on the UI thread, and only after a successful sync.
	 */
	public interface DoUpdateCallBack {
		void back();
	}
	
}
