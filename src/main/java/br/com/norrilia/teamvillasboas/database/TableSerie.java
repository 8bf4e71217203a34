package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.Serie;

import java.util.List;

/**
 * Data access for the Serie table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableSerie {

    public TableSerie(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public long addSerie(Serie serie) {
        throw new UnsupportedOperationException();
    }

    public List<Serie> getSeriesNormalTraining(int traineeId) {
        throw new UnsupportedOperationException();
    }

    public List<Serie> getSeriesAssessoriaTraining(int trainingId) {
        throw new UnsupportedOperationException();
    }

    public List<Serie> getSeriesPrateleiraTraining(int trainingId, int traineeId) {
        throw new UnsupportedOperationException();
    }

    public List<Serie> getSeriesNormalTrainingToDelete(int traineeId) {
        throw new UnsupportedOperationException();
    }

    public List<Serie> getSeriesPrateleiraTrainingToDelete(int trainingId, int traineeId) {
        throw new UnsupportedOperationException();
    }

    public List<Serie> getSeriesAssessoriaTrainingToDelete(int trainingId) {
        throw new UnsupportedOperationException();
    }

    public void deleteAllSerieByNormalTraining(int traineeId) {
        throw new UnsupportedOperationException();
    }

    public void deleteAllSerieByTrainingId(int trainingId) {
        throw new UnsupportedOperationException();
    }
}
