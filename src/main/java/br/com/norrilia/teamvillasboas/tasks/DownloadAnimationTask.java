/*
 * Downloads animation files for the given URLs in the background and hands the resulting list to
 * the callback, showing an optional progress bar while the download runs.
 * DownloadAnimationTransaction does the work. An IOException becomes ERR and a failure toast.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.norrilia.teamvillasboas.transaction.DownloadAnimationTransaction;

import java.io.IOException;
import java.util.List;

public class DownloadAnimationTask
extends
AsyncTask<Void, Void, String> {

	private static final String TAG ="DownloadTask";
	
	private AnimationCallback call;

	private String[] urls;
	private Activity eActivity;
	private List<String> folder;
	private ProgressBar progress;
	
	public DownloadAnimationTask(Activity act, String[] urls, ProgressBar progress, AnimationCallback call) {

		this.eActivity = act;
		this.urls    = urls;
		this.progress = progress;
		this.call    = call;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		Log.i(TAG, "baixando...");

		// The progress bar may be null; in that case it is simply not touched.
		if (this.progress != null)
			progress.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected String doInBackground(Void... params) {
		
		DownloadAnimationTransaction t = new DownloadAnimationTransaction(eActivity, urls);
		try {

			folder = t.getAnimation();
			
		} catch (IOException e) {
			e.printStackTrace();

			return "ERR";
		}
		
		
		return "OK";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// INVISIBLE hides the bar but keeps its layout space.
		if (this.progress != null)
		progress.setVisibility(View.INVISIBLE);

		// The callback runs before the result check, on both outcomes. After an IOException,
		// folder was never assigned, so the callback receives null.
		call.callback(folder);
		
		if (result.equals("OK")) {

			Log.i(TAG, "download concluido");
			
		} else {

			Toast.makeText(eActivity, "Erro ao baixar animação", Toast.LENGTH_SHORT).show();
			
		}

	}

	public interface AnimationCallback {
		void callback(List<String> folder);
	}

}
