package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube video.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class PlayerActivity extends AppCompatActivity {
}
