/*
 * Posts a password-recovery request for an email address to the web service and shows the outcome
 * in an alert. A progress dialog covers the request. doInBackground checks reachability, sends the
 * email as a form field with 10-second timeouts and reads the JSON reply. It turns the reply's
 * error flag and code, or any exception, into a status string that onPostExecute maps to a
 * message. Each run builds its own HTTP client and shuts it down in finally.
 */
package br.com.norrilia.teamvillasboas.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordTask extends AsyncTask<Void, Integer, String> {

	private static final String TAG ="ForgotPasswordTask";
	
	private MaterialDialog dialog;
	private boolean    isShowing = false;
	
	/**
	 * Created anew in each doInBackground call and released in that call's finally block.
	 */
	private HttpClient client;
	
	private String email;
	
	private Activity	activity;

    public ForgotPasswordTask(Activity act, String email) {

		this.activity = act;
		this.email    = email;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	
		abrirProgress();
	}

	@Override
	protected String doInBackground(Void... params) {

		if (AndroidUtils.isServerOK()) {

			client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// 10 000 ms to connect and 10 000 ms of silence allowed while reading.
			int timeout = 10*1000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);

			try {
				
				/** post infos in web service */
				HttpPost httpPost =
					        new HttpPost("https://service.example/api/forgot");
				
				List<NameValuePair> listNameValuePair = new ArrayList<>();

				listNameValuePair.add(new BasicNameValuePair("email", email));

				// UrlEncodedFormEntity sends the single email pair as a form-encoded body; its
				// constructor can throw UnsupportedEncodingException, which is mapped to UEE.
				httpPost.setEntity(new UrlEncodedFormEntity(listNameValuePair));
				
				HttpResponse response = client.execute(httpPost);
				
				// A null response is reported as empty.
				if (response != null) {
					
					String resposta = EntityUtils.toString(response.getEntity());
					
					JSONObject json = new JSONObject(resposta);

					// Only a response_error equal to 1 counts as a failure; optInt reads a missing
					// key as 0, so a reply without that key is treated as success.
					boolean error = 1 == json.optInt("response_error");
					Log.i(TAG, "error: "+error);

					if (error) {

						// The server's error code itself becomes the status that onPostExecute
						// matches against.
						String errorCode = json.optString("response_error_code");
						Log.i(TAG, "errorCode: "+errorCode);

						return errorCode;

					} else {

						return "OK";
						
					}
					
				} else {

					return "empty";
					
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

				return "UEE";
				
			} catch (ClientProtocolException e) {
				// This catch comes before the IOException one because ClientProtocolException is
				// its subclass; that order is what lets protocol errors yield CPE rather than IOE.
				e.printStackTrace();

				return "CPE";
				
			} catch (IOException e) {
				e.printStackTrace();

				return "IOE";
				
			} catch (JSONException e) {
				e.printStackTrace();

				return "JNE";
				
			} finally {
				// Frees the client's connections however the request ended.
				client.getConnectionManager().shutdown();
			}

			
		} else {
			return "NET";
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		fecharProgress();
		
		// 803 and 800 get specific not-found messages and NET gets the connection message; empty,
		// 666, 609, UEE, CPE, IOE, JNE and any other code share the generic send-failure text.
		if (result.equals("OK")) {

			AndroidUtils.alertDialog(activity, "As instruções de como recuperar sua senha, foram enviadas para o email cadastrado.");
			
		} else if (result.equals("empty")) {

			AndroidUtils.alertDialog(activity, "Falha ao tentar enviar o e-mail.\nTente novamente mais tarde.");
			
		} else if (result.equals("NET")) {

			AndroidUtils.alertDialog(activity, "Verifique a sua conexão com a internet.");
			
		}else if (result.equals("803")) {
			
			AndroidUtils.alertDialog(activity, "E-mail não encontrado em nosso banco de dados.");
			
		} else if (result.equals("800")) {

			AndroidUtils.alertDialog(activity, "Usuário não encontrado em nosso banco de dados.");

        } else if (result.equals("666")) {

            AndroidUtils.alertDialog(activity, "Falha ao tentar enviar o e-mail.\nTente novamente mais tarde.");

        } else if (result.equals("609")) {

            AndroidUtils.alertDialog(activity, "Falha ao tentar enviar o e-mail.\nTente novamente mais tarde.");

        } else {

            AndroidUtils.alertDialog(activity, "Falha ao tentar enviar o e-mail.\nTente novamente mais tarde.");

        }

	}

	/**
	 * Any failure while building or showing the dialog is logged and swallowed, so the request
	 * still goes out.
	 */
	private void abrirProgress() {
		if (!isShowing) {
			isShowing = true;
			try {
                dialog = new MaterialDialog.Builder(activity)
                        .content(R.string.txt_sending_request)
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
	 * Dismisses only after abrirProgress set isShowing; the null check covers a build that threw.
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


}
