/*
 * Shows a splash screen and then opens MainActivity, taking one of two paths. On the first launch
 * (the FirstTime flag, read with a default of true) it shows the setup message and runs SetupTask.
 * That task's callback hides the message, clears the flag and starts MainActivity. On later
 * launches the same navigation is posted on the handler field after SPLASH_TIME. Back cancels it
 * through that handler.
 */
package br.com.norrilia.teamvillasboas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import br.com.norrilia.teamvillasboas.tasks.SetupTask;
import br.com.norrilia.teamvillasboas.utils.DesignUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class ActivitySplash extends Activity {

    private static final String TAG = ActivitySplash.class.getSimpleName();
    private static final int SPLASH_TIME = 3000;
    private LinearLayout setupmessage;
    private SharedUtils shared;
    /**
     * Kept as a field so onBackPressed can remove the delayed navigation posted on it; a Handler
     * created inline cannot be reached from there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        //oculta menssagem
        setupmessage = findViewById(R.id.setupmessage);
        setupmessage.setVisibility(View.GONE);

        shared = new SharedUtils(this);

        // getColor returns a packed ARGB int, and toHexString turns it into lowercase hex, so an
        // opaque 0xFF112233 becomes "#ff112233"; leading zeros are dropped, so an alpha below 0x10
        // yields fewer than eight digits.
        String color = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.splash_background));
        UtilLog.LOGD(TAG, "StatusBar color: "+ color);
        DesignUtils.setStatusBarColor(this, color, false);

        if (this.shared.getBooleanFromShared("FirstTime", true)) {
            setupmessage.setVisibility(View.VISIBLE);
            new SetupTask(this, false, new SetupTask.SetupCallback() {
                @Override
                public void callback() {
                    UtilLog.LOGD(TAG, "SetupTask callback");
                    setupmessage.setVisibility(View.GONE);
                    // The flag is cleared only once setup has called back, so a launch that never
                    // reaches this callback runs the setup again next time.
                    shared.saveBooleanToShared("FirstTime", false);
                    Intent i = new Intent(ActivitySplash.this, MainActivity.class);
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                }
            }).execute();

        } else{
            try {
                // Later launches skip setup and wait SPLASH_TIME (3000 ms) before opening
                // MainActivity, unless back cancels it.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                            /* Create an Intent that will start the main activity. */
                        Intent i = new Intent(ActivitySplash.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, SPLASH_TIME);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, SPLASH_TIME);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Passing null removes every pending Runnable and message on this handler, including the
        // delayed start of MainActivity, before the activity closes.
        handler.removeCallbacksAndMessages(null);
        finish();
        super.onBackPressed();
    }
}
