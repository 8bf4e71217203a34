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
 * Plays the YouTube video of extra "VIDEO_ID" by handing it to the system (YouTube app or
 * browser), then closes. null, "" and "null" mean there is no video.
 */
public class PlayerActivity extends AppCompatActivity {

	private static final String TAG = PlayerActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String videoId = getIntent().getStringExtra("VIDEO_ID");
		UtilLog.LOGD(TAG, "VIDEO_ID: " + videoId);

		// The text "null" is treated like a missing id.
		if (videoId == null || videoId.equals("") || videoId.equals("null")) {
			Toast.makeText(this, R.string.txt_video_none, Toast.LENGTH_LONG).show();
		} else {
			try {
				// ACTION_VIEW lets the system choose the YouTube app or a browser. When no app can
				// open the link, ActivityNotFoundException is thrown.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
			} catch (ActivityNotFoundException e) {
				UtilLog.LOGE(TAG, e.toString());
				Toast.makeText(this, R.string.txt_video_none, Toast.LENGTH_LONG).show();
			}
		}
		// Runs on every path, so this screen never stays open on its own.
		finish();
	}
}
