package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Account creation.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityRegister extends AppCompatActivity {
}
