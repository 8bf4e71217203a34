package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Downloads images (exercise frames, a training's background) into files/exercises_cache and
 * returns their paths in the order of the URLs. An image already cached is not downloaded again;
 * any failure throws IOException.
 */
public class DownloadAnimationTransaction {

    private static final String TAG = DownloadAnimationTransaction.class.getSimpleName();

    private Activity eActivity;
    private String[] urls;

    public DownloadAnimationTransaction(Activity activity, String[] urls) {
        this.eActivity = activity;
        this.urls = urls;
    }

    public List<String> getAnimation() throws IOException {
        File folder = new File(eActivity.getFilesDir(), "exercises_cache");
        // The result of mkdirs is not checked. An existing folder is fine.
        folder.mkdirs();

        List<String> paths = new ArrayList<String>();
        for (String url : urls) {
            // Keyed by the whole URL, so two images with the same file name do not collide.
            String name = Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1);
            // toHexString never gives a minus sign, even for a negative hash. Any character
            // outside [A-Za-z0-9._-] becomes "_", so "a?w=2" is stored as "a_w_2".
            File file = new File(folder, name.replaceAll("[^A-Za-z0-9._-]", "_"));
            // A zero-length file counts as missing and is fetched again.
            if (!file.exists() || file.length() == 0) {
                save(url, file);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * GETs url into file. A reply other than 200 or a broken transfer throws IOException and
     * leaves no partial file.
     */
    static void save(String url, File file) throws IOException {
        HttpClient client = new DefaultHttpClient();
        // Only the connect wait is bounded (10 s). No read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpResponse response = client.execute(new HttpGet(url));
        int status = response.getStatusLine().getStatusCode();
        // A reply without an entity is treated like a non-200 status.
        if (status != 200 || response.getEntity() == null) {
            throw new IOException("HTTP " + status + " " + url);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            response.getEntity().writeTo(out);
        } catch (IOException e) {
            // The stream is closed before the delete so the partial file can be removed.
            out.close();
            file.delete();
            throw e;
        }
        out.close();
        UtilLog.LOGD(TAG, "baixou " + url + " em " + file.getPath());
    }
}
