package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Login screen.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityLogin extends AppCompatActivity {
}
