package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Exercises of one series.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityExercicio extends AppCompatActivity {
}
