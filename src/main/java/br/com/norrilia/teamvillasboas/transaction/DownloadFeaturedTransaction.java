package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the featured images into the featured cache folder.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class DownloadFeaturedTransaction {

    public DownloadFeaturedTransaction(Activity activity, String[] urls) {
        throw new UnsupportedOperationException();
    }

    public File getFeatured() throws IOException {
        throw new UnsupportedOperationException();
    }
}
