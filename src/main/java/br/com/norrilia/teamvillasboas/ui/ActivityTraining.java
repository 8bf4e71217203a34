/*
 * Container screen for a training that only forwards its launch parameters to a FragmentSerie.
 * onCreate sets up the toolbar titled "Treino" and copies the TrainingID, DigitalProductID and
 * TrainingType extras into fields. onResume builds a new fragment from those fields and puts it
 * into the layout container on each resume.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.utils.DesignUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Tela de treino
 *
 */
public class ActivityTraining extends AppCompatActivity {

    private static final String TAG = ActivityTraining.class.getSimpleName();

    /**
     * Stays 0 when the launching Intent lacks the extra, and that 0 is passed on to the fragment
     * unchanged.
     */
    private int extraTrainingID = 0;
    private int digitalProductID = 0;
    private int extraTrainingType = 0;

    /**
     * Esse onCreate irá setar os extras;
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        DesignUtils.applyToolbar(this, true, "Treino");

        // obtem extras
        extraTrainingID = getIntent().getIntExtra("TrainingID", 0);
        digitalProductID = getIntent().getIntExtra("DigitalProductID", 0);
        extraTrainingType = getIntent().getIntExtra("TrainingType", 0);

        UtilLog.LOGD(TAG, "onCreate");
        UtilLog.LOGD(TAG, "extraTrainingID:" + extraTrainingID);
        UtilLog.LOGD(TAG, "digitalProductID:" + digitalProductID);
        UtilLog.LOGD(TAG, "extraTrainingType:" + extraTrainingType);
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.LOGD(TAG, "OnResume");

        UtilLog.LOGD(TAG, "extraTrainingID:" + extraTrainingID);
        UtilLog.LOGD(TAG, "digitalProductID:" + digitalProductID);
        UtilLog.LOGD(TAG, "extraTrainingType:" + extraTrainingType);


        // A new FragmentSerie is created on every resume. replace() swaps out whatever is in the
        // container, so only one instance is attached at a time.
        Fragment fragment = new FragmentSerie();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The fragment receives the ids through its arguments Bundle, using the same keys as the
        // Intent extras.
        Bundle bundle = new Bundle();
        bundle.putInt("TrainingID", extraTrainingID);
        bundle.putInt("DigitalProductID", digitalProductID);
        bundle.putInt("TrainingType", extraTrainingType);
        fragment.setArguments(bundle);

        ft.replace(R.id.layout_fragment_treino, fragment, "FRAGMENT_TRAINING");

        // commit() schedules the transaction rather than running it right away.
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home item closes this screen, then the superclass handles the event too.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
