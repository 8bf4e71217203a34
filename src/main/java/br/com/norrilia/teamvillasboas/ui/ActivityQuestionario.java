package br.com.norrilia.teamvillasboas.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Questionnaire of an online-advisor training.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ActivityQuestionario extends AppCompatActivity {
}
