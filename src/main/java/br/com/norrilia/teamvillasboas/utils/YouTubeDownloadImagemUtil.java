package br.com.norrilia.teamvillasboas.utils;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads a remote image (e.g. a YouTube thumbnail) into an ImageView.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class YouTubeDownloadImagemUtil {

    public YouTubeDownloadImagemUtil(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public void download(Activity activity, String url, ImageView target, ProgressBar progress, ImageView play, int placeholderRes) {
        throw new UnsupportedOperationException();
    }
}
