package br.com.norrilia.teamvillasboas.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Callers often pass e.getMessage(), which may be null, and
 * Log.d/i/w/e reject a null message, so tag and message are turned into strings first.
 */
public class UtilLog
{
	/**
	 * Static helpers only; no instances.
	 */
	private UtilLog()
	{
	}

	public static void LOGD(String tag, String msg)
	{
		Log.d(safe(tag), safe(msg));
	}

	public static void LOGI(String tag, String msg)
	{
		Log.i(safe(tag), safe(msg));
	}

	public static void LOGW(String tag, String msg)
	{
		Log.w(safe(tag), safe(msg));
	}

	public static void LOGE(String tag, String msg)
	{
		Log.e(safe(tag), safe(msg));
	}

	/**
	 * tr is passed to Log.e, which writes its stack trace after the message.
	 */
	public static void LOGE(String tag, String msg, Throwable tr)
	{
		Log.e(safe(tag), safe(msg), tr);
	}

	// A null becomes the text "null", so nothing is lost and Log never sees a null.
	private static String safe(String text)
	{
		return String.valueOf(text);
	}
}
