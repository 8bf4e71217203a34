/*
 * Refreshes one training's series from the server in the background, optionally behind a progress
 * dialog that neither an outside touch nor back can cancel. The constructor captures which
 * training, product and type to fetch. doInBackground picks the SerieTransaction fetch by type and
 * reduces the outcome to a status string. onPostExecute closes the dialog and clears isUpdating.
 * On OK it stamps the local training update date, shows a toast and calls back; on any other
 * result it shows an alert.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.SerieTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;

import org.json.JSONException;

public class DoUpdateSerieTask
		extends
		AsyncTask<Void, Void, String> {
	
	private static final String		TAG				= DoUpdateSerieTask.class.getSimpleName();
	
	private DoUpdateCallBack        call;
	
	/**
	 * When false, abrirProgress is never called, isShowing stays false and fecharProgress
	 * therefore does nothing.
	 */
	private boolean 				showDialog;
	
	private MaterialDialog dialog;

	private boolean					isShowing	     = false;
	
	private Activity				activity;
	private User					user;
	private boolean					mHistory;
	/**
	 * Chooses the fetch in doInBackground; only 1, 2 and 3 map to a transaction call.
	 */
	private int						mTrainingType;
	private int						mTrainingId;
	private int						mProductId;
	private SharedUtils				shared;
	
	public DoUpdateSerieTask(Activity activity, int trainingType, int trainingId, int productId, User user, boolean history, DoUpdateCallBack call, boolean showDialog) {

		this.activity     = activity;
		this.user         = user;
		this.shared       = new SharedUtils(activity);
		this.call         = call;
		this.showDialog   = showDialog;
		this.mHistory     = history;
		this.mTrainingType = trainingType;
		this.mTrainingId   = trainingId;
		this.mProductId    = productId;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (showDialog) {
			abrirProgress();
		}

	}
	
	@Override
	protected String doInBackground(Void... params) {

		if (AndroidUtils.isServerOK()) {
			
			
			String response = "";
			boolean isUpdated = false;
			
			try {
				
				SerieTransaction tr = new SerieTransaction(activity, mTrainingId, mProductId, user, mHistory);

				// Type 1 runs getTrainings, 3 runs getPrateleiraTrainings and 2 runs
				// getAssessoriaTrainings. For example, type 4 calls nothing, so response keeps its
				// initial value, which is not OK; it is returned as is and onPostExecute shows the
				// generic sync-failure alert.
				if(mTrainingType == 1){	
				
					response = tr.getTrainings();
				
				}else if(mTrainingType == 3){
				
					response = tr.getPrateleiraTrainings();
				
				}else if(mTrainingType == 2){
				
					response = tr.getAssessoriaTrainings();
				}

				// Any result other than OK is returned unchanged for onPostExecute to classify; IO
				// and JSON failures below become IOE and JNE.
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

		shared.saveBooleanToShared("isUpdating", false);

		if (result.equals("OK")) {

			UtilLog.LOGD(TAG, "2 ID: "+user.getServerid());
			
			TableUpdate tu = new TableUpdate(activity);
			// Stores today's date as the trainings' last update in the local database; row holds
			// the affected-row count, which is only logged, so the success toast follows whatever
			// its value.
			int row = tu.updateTrainingDate(AndroidUtils.getCurrentDate());
			
			UtilLog.LOGD(TAG, "[trainee] status data trainee update = "+row);

			Runnable run = new Runnable() {
				
				@Override
				public void run() {
					
					Toast.makeText(activity, "TREINO ATUALIZADO!", Toast.LENGTH_SHORT).show();
				
				}
			};

			// Already on the UI thread here, so the toast is shown immediately.
			activity.runOnUiThread(run);

			// Runs after the date stamp, so whatever the callback triggers sees the updated date.
			call.back();


		} else if (result.equals("empty")) {

			// empty, IOE, JNE and any unknown code share this sync-failure text; only NET gets the
			// shorter connection message.
			AndroidUtils.alertDialog(activity, "Não foi possível sincronizar. \nVerifique a sua conexão com a internet.");

		} else if (result.equals("NET")) {

			AndroidUtils.alertDialog(activity, "Verifique a sua conexão com a internet.");

		} else {
			
			AndroidUtils.alertDialog(activity, "Não foi possível sincronizar. \nVerifique a sua conexão com a internet.");
		
		}

	}

	/**
	 * Unlike the history task's dialog, this one also sets cancelable false, so the back key
	 * cannot close it while the training updates.
	 */
	private void abrirProgress() {
		if (!isShowing) {
			isShowing = true;
			try {
                dialog = new MaterialDialog.Builder(activity)
                        .content(R.string.txt_updating_training)
                        .progress(true, 0)
                        .widgetColorRes(R.color.colorPrimary)
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .build();

                dialog.show();
			} catch (final Throwable e) {
				UtilLog.LOGE(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * The null check covers a build that threw after isShowing was already set.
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

	public interface DoUpdateCallBack {
		void back();
	}
	
}
