/*
 * Builds the row of an exercise marked done. It reports its own row type, lets the to-do row fill
 * name, series, load, rest and picture, and then adds the done marks.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Exercise;

/**
 * Row of an exercise already done (Exercise.isDone 1): the same content with a check mark, dimmed.
 */
public class ExerciciosAdapterDone extends ExerciciosAdapterDo {

    public ExerciciosAdapterDone(Activity activity, Exercise exercise) {
        super(activity, exercise);
    }

    @Override
    public int getViewType() {
        return ExerciciosAdapter.RowType.LIST_ITEM_DONE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = super.getView(inflater, convertView);
        // Both marks are applied after the parent has bound the row, on every call, recycled views
        // included.
        view.findViewById(R.id.img_exercicio_feito).setVisibility(View.VISIBLE);
        view.setAlpha(0.5f);
        return view;
    }
}
