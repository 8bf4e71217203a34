package br.com.norrilia.teamvillasboas.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Push registration. init() asks the push service for a registration id in the background and
 * saves it in the "gcm" prefs file under "registration_id", where LoginTask reads it as tokenid.
 * The task goes on the same serial executor as the LoginTask started right after it, so that
 * login already sends the id.
 */
public class Gcm {

    private static final String TAG = Gcm.class.getSimpleName();
    private static final String SENDER_ID = "YOUR_APP_ID";

    private Activity activity;

    public Gcm(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        final SharedUtils gcmShared = new SharedUtils(activity, "gcm");
        // A stored non-empty id means registration already ran, so init() makes no new request.
        if (gcmShared.getStringFromShared("registration_id", "").length() > 0)
            return;

        // execute() runs on AsyncTask's default serial executor, which the ordering with LoginTask
        // depends on.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String regId = PushService.register(SENDER_ID);
                    gcmShared.saveStringToShared("registration_id", regId);
                    UtilLog.LOGD(TAG, "registration_id salvo");
                } catch (RuntimeException e) {
                    UtilLog.LOGE(TAG, e.getMessage(), e);
                }
                return null;
            }
        }.execute();
    }
}
