package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * User menu (logout).
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityMore extends AppCompatActivity {
}
