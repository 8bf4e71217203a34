/*
 * Shows the series name as the action-bar title and as a heading, with the description below it,
 * and closes on the Up arrow.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;

/**
 * Full description of a series, opened by the "ver mais" link of ExerciciosAdapterDesc with
 * "seriename" and "description".
 */
public class ActivityDescription extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        // Read once and used for both the title and the heading.
        String seriename = getIntent().getStringExtra("seriename");

        // The Up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(seriename);

        ((TextView) findViewById(R.id.txt_seriename)).setText(seriename);
        ((TextView) findViewById(R.id.txt_description)).setText(getIntent().getStringExtra("description"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes, which returns to the screen that started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
