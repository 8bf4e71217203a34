package br.com.norrilia.teamvillasboas.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Plays the YouTube video of extra "KEY_VIDEO_ID" from "KEY_VIDEO_TIME" (a String, in
 * milliseconds) over the current screen, as PlayerActivity does: the video is handed to the system
 * (YouTube app or browser), then this screen closes.
 */
public class CustomLightboxActivity extends AppCompatActivity {
	private static final String TAG = CustomLightboxActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String videoId = getIntent().getStringExtra("KEY_VIDEO_ID");
		String videoTime = getIntent().getStringExtra("KEY_VIDEO_TIME");
		UtilLog.LOGD(TAG, "KEY_VIDEO_ID: " + videoId + " KEY_VIDEO_TIME: " + videoTime);

		// The text "null" is treated like a missing id.
		if (videoId == null || videoId.equals("") || videoId.equals("null")) {
			Toast.makeText(this, R.string.txt_video_none, Toast.LENGTH_LONG).show();
		} else {
			String url = "https://www.youtube.com/watch?v=" + videoId;
			int seconds = 0;
			try {
				// Milliseconds to whole seconds, truncated: "90500" gives 90 and "&t=90s". Under
				// 1000, null or non-numeric gives 0, and no start time is added.
				seconds = Integer.parseInt(videoTime) / 1000;
			} catch (NumberFormatException e) {
				UtilLog.LOGD(TAG, "KEY_VIDEO_TIME invalido: " + videoTime);
			}
			if (seconds > 0) {
				url += "&t=" + seconds + "s";
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				UtilLog.LOGE(TAG, e.toString());
				Toast.makeText(this, R.string.txt_video_none, Toast.LENGTH_LONG).show();
			}
		}
		// Runs on every path, so this screen never stays open.
		finish();
	}
}
