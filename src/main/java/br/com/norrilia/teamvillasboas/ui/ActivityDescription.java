package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full description of a series.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityDescription extends AppCompatActivity {
}
