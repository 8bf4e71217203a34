package br.com.norrilia.teamvillasboas.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of ExerciciosAdapter; each row builds its own view.
 */
public interface ExerciciosAdapterInterface {

    /** Ordinal of an ExerciciosAdapter.RowType. */
    int getViewType();

    /**
     * convertView may be null. The row then inflates its own layout, and it returns the view to
     * show.
     */
    View getView(LayoutInflater inflater, View convertView);
}
