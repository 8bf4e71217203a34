package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import java.util.Map;

/**
 * Data access for the Resposta table (questionnaire answers).
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableResposta {

    public TableResposta(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public long insertOrUpdate(int assessoriaId, String questionaryId, String questionId, String value) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getValues(int assessoriaId, String questionaryId) {
        throw new UnsupportedOperationException();
    }
}
