package br.com.norrilia.teamvillasboas.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of InappAdapter; each row builds its own view.
 */
public interface InappAdapterInterface {

    /** Ordinal of an InappAdapter.RowType. */
    int getViewType();

    /**
     * Both row kinds return the training id of their item.
     */
    int getTrainingId();

    View getView(LayoutInflater inflater, View convertView);
}
