/*
 * Downloads featured images for the given URLs in the background and passes the resulting folder
 * to the callback whatever the outcome. onPostExecute clears the shared isUpdating flag before
 * calling back. An IOException is only logged, as ERR.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.transaction.DownloadFeaturedTransaction;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.File;
import java.io.IOException;

public class DownloadFeaturedTask
		extends
		AsyncTask<Void, Void, String> {
	
	private static final String		TAG	= DownloadFeaturedTask.class.getSimpleName();
	
	private DownloadCallback		call;

	private String[]				urls;
	private Activity				eActivity;
	private File							folder;
	
	public DownloadFeaturedTask(Activity activity, String[] urls, DownloadCallback call) {

		this.eActivity = activity;
		this.urls    = urls;
		this.call    = call;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		UtilLog.LOGD(TAG, "baixando imagens de destaque...");
		
	}

	@Override
	protected String doInBackground(Void... params) {
		
		DownloadFeaturedTransaction t = new DownloadFeaturedTransaction(eActivity, urls);
		try {

			folder = t.getFeatured();
			
		} catch (IOException e) {
			e.printStackTrace();

			return "ERR";
		}
		
		
		return "OK";
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Cleared before the callback and regardless of the result.
		new SharedUtils(this.eActivity).saveBooleanToShared("isUpdating", false);
		
		// After a failed download, folder was never assigned, so the callback gets null.
		call.callback(folder);
		
		if (result.equals("OK")) {

			UtilLog.LOGD(TAG, "download OK");
			
		} else {

			UtilLog.LOGE(TAG,"download ERROR");
			
		}

	}

	public interface DownloadCallback {
		void callback(File folder);
	}

}
