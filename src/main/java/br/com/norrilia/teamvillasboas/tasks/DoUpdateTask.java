/*
 * Runs a batch of content syncs in the background with no visible progress, stopping at the first
 * step whose result is not OK. With a null update list it runs, in fixed order, featured, trainer
 * info, blog plus RSS feed and class schedule, and then the profile when a user is logged in.
 * Otherwise it runs the coded steps in list order. onPostExecute only logs the resulting status,
 * clears the isUpdating flag and calls back only on OK.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.rss.SimpleRss2Parser;
import br.com.norrilia.teamvillasboas.transaction.BlogTransaction;
import br.com.norrilia.teamvillasboas.transaction.ClassScheduleTransaction;
import br.com.norrilia.teamvillasboas.transaction.FeaturedTransaction;
import br.com.norrilia.teamvillasboas.transaction.ProfileTransaction;
import br.com.norrilia.teamvillasboas.transaction.TrainerInfoTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class DoUpdateTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = DoUpdateTask.class.getSimpleName();


    private DoUpdateCallBack call;
	private ProgressDialog progresso;
	private boolean isShowing = false;
    /**
     * Null means the full sync. Otherwise the codes are 50 featured, 40 blog, 60 trainer info, 80
     * profile and 100 class schedule, and any other code aborts with EUA. An empty list runs
     * nothing and yields OK.
     */
    private List<Integer> update;
	
	private Activity activity;
	private SharedUtils globalShared;

    public DoUpdateTask(Activity activity, List<Integer> update, DoUpdateCallBack call) {

    	this.activity   = activity;
        this.update     = update;
        this.call       = call;
        globalShared    = new SharedUtils(activity);
    			
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Void... params) {

		if (AndroidUtils.isServerOK()) {
			
			try {
				
				if(update == null) {
					/** 50 - update featured */
					FeaturedTransaction ft = new FeaturedTransaction(activity);
					String responseF = ft.getFeatured();
					if (!responseF.equals("OK"))
						return responseF;

                    /** 60 - trainer info */
					TrainerInfoTransaction td = new TrainerInfoTransaction(activity);
					String responseT = td.getTrainerInfo();
					if (!responseT.equals("OK"))
						return responseT;

					/** 40 - update blog*/
					BlogTransaction tr = new BlogTransaction(activity);
					String responseB = tr.getBlog();
					// The stored BlogUrl preference replaces the default feed only when it is
					// non-empty.
					String rssUrl = "https://blog.example/feed";
					SharedUtils shared = new SharedUtils(activity);
					if (!"".equals(shared.getStringFromShared("BlogUrl", "")))
						rssUrl = shared.getStringFromShared("BlogUrl", "");
					SimpleRss2Parser parser = new SimpleRss2Parser(activity,rssUrl);
					// The feed is parsed before the blog response is checked, so parsing happens
					// even when getBlog did not return OK.
					parser.doParser();
					if (!responseB.equals("OK"))
						return responseB;

					ClassScheduleTransaction trc = new ClassScheduleTransaction(activity);
					String responseC = trc.getClassSchedule();
					if (!responseC.equals("OK"))
						return responseC;
					
					/** 80 - profile */
					SharedUtils shared1 = new SharedUtils(activity);
					// The profile step runs only when the Login preference is true; when it is
					// skipped, the sync still counts as OK.
					if (shared1.getBooleanFromShared("Login", false)) {
						
						String adminId = shared1.getStringFromShared("AdminId", "0");
						
						TableUser tuser = new TableUser(activity);
						// AdminId is kept as a string, defaults to 0 when absent and is parsed to
						// an int to look up the local user.
						User user = tuser.getUser(Integer.valueOf(adminId));
						
						ProfileTransaction pt = new ProfileTransaction(activity, user);
						String responseP = pt.getProfile();
						if (!responseP.equals("OK"))
							return responseP;
						
					}
					
				} else {

					// Each code runs its step, and a result other than OK returns at once,
					// skipping the remaining codes. For example, [50, 99, 40] syncs featured, then
					// returns EUA at 99 and never reaches the blog.
					for (int i : update) {
						
						switch (i) {
						case 50:
							/** update featured */
							FeaturedTransaction t = new FeaturedTransaction(activity);
							String response1 = t.getFeatured();
							if (!response1.equals("OK"))
								return response1;
							
							break;
						case 40:
							/** update blog */
							BlogTransaction tr = new BlogTransaction(activity);
							String response2 = tr.getBlog();

                            String url = "https://blog.example/feed";
                            SharedUtils shared = new SharedUtils(activity);
                            if (!"".equals(shared.getStringFromShared("BlogUrl", "")))
                                url = shared.getStringFromShared("BlogUrl", "");
                            SimpleRss2Parser parser = new SimpleRss2Parser(activity,url);
                            parser.doParser();
							if (!response2.equals("OK"))
								return response2;

							break;
						case 60:
                            /** trainer info data*/
                            TrainerInfoTransaction td = new TrainerInfoTransaction(activity);
                            String responseT = td.getTrainerInfo();
                            if (!responseT.equals("OK"))
                                return responseT;

							break;
						case 80:
							/** profile */
							SharedUtils shared2 = new SharedUtils(activity);
							if (shared2.getBooleanFromShared("Login", false)) {
								
								String adminId = shared2.getStringFromShared("AdminId", "0");
								
								TableUser tuser = new TableUser(activity);
								User user = tuser.getUser(Integer.valueOf(adminId));

								ProfileTransaction pt = new ProfileTransaction(activity, user);
								String response4 = pt.getProfile();
								if (!response4.equals("OK"))
									return response4;
								
							}
							
							break;
						case 100:
							/** update Class schedule */
							ClassScheduleTransaction trc = new ClassScheduleTransaction(activity);
							String responseC = trc.getClassSchedule();
							if (!responseC.equals("OK"))
								return responseC;
							
							break;

						// An unknown code stops the batch immediately; steps that already ran are
						// kept.
						default:
							/** error update about */
							return "EUA";
						}
						
					}

				}

				// Reached only when every step that ran returned OK, or when no step ran at all.
				return "OK";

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

		globalShared.saveBooleanToShared("isUpdating", false);

		// Outcomes are only logged and nothing is shown to the user; NET gets its own warning
		// text, and empty and every other code share the generic one.
		if (result.equals("OK")) {

			Runnable run = new Runnable() {

				@Override
				public void run() {

					UtilLog.LOGI(TAG, "Sincronizado com sucesso!");

				}
			};

			activity.runOnUiThread(run);

			// The callback fires only on OK.
			call.back();

		} else if (result.equals("empty")) {

			UtilLog.LOGW(TAG, "Não foi possível sincronizar. \nVerifique a sua conexão com a internet.");

		} else if (result.equals("NET")) {

			UtilLog.LOGW(TAG, "Verifique a sua conexão com a internet.");

		} else {

			UtilLog.LOGW(TAG, "Não foi possível sincronizar. \nVerifique a sua conexão com a internet.");

		}

	}

	private void abrirProgress(String message) {
		if (!isShowing) {
			isShowing = true;
			try {
				progresso = ProgressDialog.show(activity, "", message);
			} catch (final Throwable e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	private void fecharProgress() {
		if (isShowing) {
			isShowing = false;
			try {
				if (progresso != null)
					progresso.dismiss();
			} catch (final Throwable e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	public interface DoUpdateCallBack {
		void back();
	}

}
