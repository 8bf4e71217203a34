package br.com.norrilia.teamvillasboas.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List of store trainings and purchases; each row builds its own view.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class InappAdapter extends ArrayAdapter<InappAdapterInterface> {

    public InappAdapter(Context context, List<InappAdapterInterface> items) {
        super(context, 0, items);
        throw new UnsupportedOperationException();
    }

    public enum RowType {
        LIST_TRAINING,
        LIST_PURCHASE
    }
}
