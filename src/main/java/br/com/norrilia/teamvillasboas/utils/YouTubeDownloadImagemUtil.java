package br.com.norrilia.teamvillasboas.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a remote image (e.g. a YouTube thumbnail) into an ImageView, off the main thread: the
 * placeholder is shown at once, the bitmap when it arrives. The progress bar (may be null) is
 * hidden when done and the play icon (may be null) is shown only over a loaded image.
 */
public class YouTubeDownloadImagemUtil {

	private static final String TAG = YouTubeDownloadImagemUtil.class.getSimpleName();

	// Shared by every instance, so a header rebound often is not fetched again.
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sized in bytes, so the 4 MiB limit is a byte budget. For example, a 480x360
			// ARGB_8888 thumbnail takes 691,200 bytes, and about 6 fit.
			return value.getByteCount();
		}
	};
	// The last url asked for each view: list rows are recycled, so a late result for another url
	// is dropped.
	private static final Map<ImageView, String> pedidos = new WeakHashMap<>();

	/**
	 * The activity is not kept.
	 */
	public YouTubeDownloadImagemUtil(Activity activity) {
	}

	/** Called on the UI thread. A null or empty url leaves the placeholder. */
	public void download(Activity activity, final String url, final ImageView target, final ProgressBar progress, final ImageView play, int placeholderRes) {
		target.setImageResource(placeholderRes);
		if (play != null) {
			play.setVisibility(View.GONE);
		}
		// Recorded before the empty-url return, so a late result for an older url on this view is
		// dropped as well.
		pedidos.put(target, url);

		if (url == null || url.length() == 0) {
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			return;
		}

		// A cache hit is shown at once, on the UI thread, with no task.
		Bitmap cached = cache.get(url);
		if (cached != null) {
			mostrar(target, progress, play, cached);
			return;
		}

		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// Runs off the main thread. A failure gives null.
				return baixar(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					// The bitmap is cached even when the view has moved on, so the next bind of
					// this url hits the cache.
					cache.put(url, bitmap);
				}
				// The view was rebound to another url meanwhile.
				if (!url.equals(pedidos.get(target))) {
					return;
				}
				if (bitmap != null) {
					mostrar(target, progress, play, bitmap);
				} else if (progress != null) {
					progress.setVisibility(View.GONE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void mostrar(ImageView target, ProgressBar progress, ImageView play, Bitmap bitmap) {
		target.setImageBitmap(bitmap);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		if (play != null) {
			play.setVisibility(View.VISIBLE);
		}
	}

	private static Bitmap baixar(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 60 s.
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				UtilLog.LOGE(TAG, "HTTP " + conn.getResponseCode() + " em " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream gives null for data that is not an image, which is handled like a
				// failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			UtilLog.LOGE(TAG, "Erro ao baixar " + url + ": " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
