package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.Questionario;

/**
 * Data access for the Questionario table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableQuestionario {

    public TableQuestionario(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public Questionario getQuestionario(int assessoriaId) {
        throw new UnsupportedOperationException();
    }

    public long insertOrUpdate(Questionario questionario) {
        throw new UnsupportedOperationException();
    }
}
