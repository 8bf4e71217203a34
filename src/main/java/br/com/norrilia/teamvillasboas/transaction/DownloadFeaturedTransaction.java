package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.database.TableFeatured;
import br.com.norrilia.teamvillasboas.objects.Featured;
import br.com.norrilia.teamvillasboas.utils.ImageUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDisplay;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the featured images into files/destaques/android_<density> (the old ones are removed
 * first), marks the Featured row verified and returns the folder. The files keep the URLs' file
 * names, so the server's names set the slide order. Any failure throws IOException.
 */
public class DownloadFeaturedTransaction {

    private Activity eActivity;
    private String[] urls;

    public DownloadFeaturedTransaction(Activity activity, String[] urls) {
        this.eActivity = activity;
        this.urls = urls;
    }

    public File getFeatured() throws IOException {
        // The folder name uses the same density name that FeaturedTransaction sends as "display",
        // so the files land in the folder for this screen.
        File folder = new File(eActivity.getFilesDir(), "destaques/android_" + new UtilDisplay().getDisplay(eActivity));
        new ImageUtils().delete(folder.getPath());
        // mkdirs returns false when the folder already exists, so the delete above must run first;
        // a folder left behind makes this throw.
        if (!folder.mkdirs()) {
            throw new IOException("Nao foi possivel criar " + folder.getPath());
        }

        for (String url : urls) {
            // The file name is the text after the last '/', so two URLs ending in the same name
            // overwrite each other and leave one file.
            DownloadAnimationTransaction.save(url, new File(folder, url.substring(url.lastIndexOf('/') + 1)));
        }

        TableFeatured tableFeatured = new TableFeatured(eActivity);
        // With no Featured row nothing is marked, but the folder is still returned.
        if (tableFeatured.getFeaturedCount() > 0) {
            Featured featured = tableFeatured.getAllFeatured().get(0);
            featured.setIsVerified(1);
            tableFeatured.updateFeatured(featured);
        }
        return folder;
    }
}
