package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chat with the trainer.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityMensagens extends AppCompatActivity {
}
