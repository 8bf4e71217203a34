package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.IOException;
import java.util.List;

/**
 * Downloads images and returns their local paths.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class DownloadAnimationTransaction {

    public DownloadAnimationTransaction(Activity activity, String[] urls) {
        throw new UnsupportedOperationException();
    }

    public List<String> getAnimation() throws IOException {
        throw new UnsupportedOperationException();
    }
}
