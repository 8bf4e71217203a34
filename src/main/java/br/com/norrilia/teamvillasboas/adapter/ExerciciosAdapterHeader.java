/*
 * Builds the header row of a circuit, reusing a recycled view when given one, and shows the
 * circuit's name and its sets-by-repetitions line.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Exercise;

/**
 * Header row of a circuit (Exercise.isCircuit 1); the exercises inside it follow as their own rows.
 */
public class ExerciciosAdapterHeader implements ExerciciosAdapterInterface {

    private final Exercise mCircuit;

    public ExerciciosAdapterHeader(Exercise circuit) {
        this.mCircuit = circuit;
    }

    @Override
    public int getViewType() {
        return ExerciciosAdapter.RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_exercicio_header, null);
        } else {
            view = convertView;
        }

        ((TextView) view.findViewById(R.id.txt_circuito_nome)).setText(mCircuit.getName());
        // Reuses the to-do row's formatting, so 3 sets of 12 reads "3 x 12". The line is hidden
        // when serie and repeat are both missing, empty or the text "null".
        ExerciciosAdapterDo.setText((TextView) view.findViewById(R.id.txt_circuito_series), ExerciciosAdapterDo.series(mCircuit));

        return view;
    }
}
