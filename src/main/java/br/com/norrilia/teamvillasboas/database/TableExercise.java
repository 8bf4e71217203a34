package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.Exercise;

/**
 * Data access for the Exercise table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableExercise {

    public TableExercise(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public long addExercise(Exercise exercise) {
        throw new UnsupportedOperationException();
    }

    public void deleteAllExerciseByTrainingId(int trainingId) {
        throw new UnsupportedOperationException();
    }
}
