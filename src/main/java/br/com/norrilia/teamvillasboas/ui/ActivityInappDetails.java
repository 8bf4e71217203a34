package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Details of a store training.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityInappDetails extends AppCompatActivity {
}
