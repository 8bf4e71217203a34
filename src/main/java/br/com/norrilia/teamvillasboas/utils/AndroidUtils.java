package br.com.norrilia.teamvillasboas.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for network checks, simple alerts, e-mail validation, dates and numbers.
 */
public class AndroidUtils
{
	private static final String TAG = AndroidUtils.class.getSimpleName();

	/** The API host probed by isServerOK() when no URL is given. */
	private static final String DEFAULT_SERVER_URL = "https://fitapi.example/api/";

	/** Short on purpose: the probe runs before every sync, on the shared AsyncTask thread. */
	private static final int SERVER_TIMEOUT_MS = 5000;

	/** Format of getCurrentDate(); it starts with yyyy-MM-dd so it also parses as a plain date. */
	private static final String CURRENT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Static helpers only; no instances.
	 */
	private AndroidUtils()
	{
	}

	// -----------------------------------------------------------------------------------
	// REDE
	// -----------------------------------------------------------------------------------

	/**
	 * Probes the API host. Blocking: call it from a background thread only.
	 */
	public static boolean isServerOK()
	{
		return isServerOK(DEFAULT_SERVER_URL);
	}

	/**
	 * Sends a GET to url with short timeouts. Any HTTP reply below 500 counts as a server that
	 * answers (the bare API root may well answer 404); a 5xx reply or any failure gives false.
	 * Blocking: call it from a background thread only.
	 */
	public static boolean isServerOK(String url)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The worst case is about 5 s to connect plus 5 s to read before the probe gives up.
			connection.setConnectTimeout(SERVER_TIMEOUT_MS);
			connection.setReadTimeout(SERVER_TIMEOUT_MS);
			// A cached reply must not hide a server that is down.
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			int status = connection.getResponseCode();
			UtilLog.LOGD(TAG, "isServerOK " + url + " -> " + status);
			// getResponseCode() gives -1 when the reply is not valid HTTP, and status > 0 rejects
			// it. For example, 404 gives true and 503 gives false.
			return status > 0 && status < 500;
		}
		catch (IOException e)
		{
			UtilLog.LOGW(TAG, "isServerOK " + url + " falhou: " + e);
			return false;
		}
		finally
		{
			if (connection != null)
			{
				// Runs on every path, including the early return and the exception.
				connection.disconnect();
			}
		}
	}

	/**
	 * True when the device reports a connected network. No I/O: it only asks
	 * ConnectivityManager, so it is safe on the UI thread.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo() is null with no default network, and a network that is still
		// connecting gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// -----------------------------------------------------------------------------------
	// ALERTA
	// -----------------------------------------------------------------------------------

	/**
	 * Shows msg in a simple dialog with an OK button; every caller passes an Activity. Nothing is
	 * shown when the Activity is finishing or destroyed (usually a task finishing after its screen
	 * was closed).
	 */
	public static void alertDialog(Context context, String msg)
	{
		// A Context that is not an Activity throws ClassCastException here.
		Activity activity = (Activity) context;
		if (activity.isFinishing() || activity.isDestroyed())
		{
			UtilLog.LOGD(TAG, "alertDialog ignorado, a tela esta fechando: " + msg);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	// -----------------------------------------------------------------------------------
	// VALIDACAO
	// -----------------------------------------------------------------------------------

	/**
	 * True when email looks like an e-mail address; null or empty gives false. The text is not
	 * trimmed, since it is sent to the server as typed.
	 */
	public static boolean isEmailValid(String email)
	{
		if (email == null || email.length() == 0)
		{
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// -----------------------------------------------------------------------------------
	// DATAS
	// -----------------------------------------------------------------------------------

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss". It sorts as text in time order, the same form as the dates
	 * the server sends, and a "yyyy-MM-dd" parser reads its date part.
	 */
	public static String getCurrentDate()
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII on any device.
		return new SimpleDateFormat(CURRENT_DATE_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * Reads date with the pattern inputFormat and writes it with outputFormat. Returns "" (never
	 * null) when date is null, empty, "null" or does not match inputFormat.
	 */
	public static String formateDateFromstring(String inputFormat, String outputFormat, String date)
	{
		if (date == null || date.length() == 0 || "null".equals(date))
		{
			return "";
		}
		try
		{
			// The input is read with Locale.US, as the server writes it, and the output uses the
			// device locale. parse(String) ignores trailing text, so a "yyyy-MM-dd HH:mm:ss" value
			// read with "yyyy-MM-dd" keeps only the date.
			Date parsed = new SimpleDateFormat(inputFormat, Locale.US).parse(date);
			return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
		}
		catch (ParseException e)
		{
			UtilLog.LOGD(TAG, "formateDateFromstring: '" + date + "' nao casa com " + inputFormat);
			return "";
		}
	}

	// -----------------------------------------------------------------------------------
	// NUMEROS
	// -----------------------------------------------------------------------------------

	/**
	 * Parses a decimal number written with "." or ","; null, empty or malformed text gives 0.
	 */
	public static double string2Double(String value)
	{
		if (value == null)
		{
			return 0;
		}
		// For example, "3,5" becomes "3.5" and gives 3.5, but "1.234,5" becomes "1.234.5", which
		// fails and gives 0.
		String text = value.trim().replace(',', '.');
		if (text.length() == 0)
		{
			return 0;
		}
		try
		{
			double number = Double.parseDouble(text);
			// "NaN" and "Infinity" parse too, but are no use as an answer.
			return Double.isNaN(number) || Double.isInfinite(number) ? 0 : number;
		}
		catch (NumberFormatException e)
		{
			UtilLog.LOGD(TAG, "string2Double: '" + value + "' nao e um numero");
			return 0;
		}
	}
}
