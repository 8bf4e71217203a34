package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube video over the current screen.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class CustomLightboxActivity extends AppCompatActivity {
}
