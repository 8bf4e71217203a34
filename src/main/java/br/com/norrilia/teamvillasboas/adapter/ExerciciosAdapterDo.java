package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

/**
 * Row of an exercise still to do: picture, name, sets x repetitions, load and rest.
 */
public class ExerciciosAdapterDo implements ExerciciosAdapterInterface {

    private final Activity mActivity;
    private final Exercise mExercise;

    public ExerciciosAdapterDo(Activity activity, Exercise exercise) {
        this.mActivity = activity;
        this.mExercise = exercise;
    }

    public Exercise getExercise() {
        return mExercise;
    }

    @Override
    public int getViewType() {
        // This ordinal is this row's view type, and Android requires it to be below the adapter's
        // getViewTypeCount.
        return ExerciciosAdapter.RowType.LIST_ITEM_DO.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        if (convertView == null) {
            // The row is inflated without a parent, so the root's layout parameters from the XML
            // are not applied.
            view = inflater.inflate(R.layout.item_exercicio, null);
        } else {
            view = convertView;
        }

        ((TextView) view.findViewById(R.id.txt_exercicio_nome)).setText(mExercise.getName());
        // setText hides an empty line. For example, an exercise with no sets or repetitions loses
        // its series line.
        setText((TextView) view.findViewById(R.id.txt_exercicio_series), series(mExercise));
        // label gives "" for a missing value, so a bare "Carga: " never shows.
        setText((TextView) view.findViewById(R.id.txt_exercicio_carga), label("Carga: ", mExercise.getLoad()));
        setText((TextView) view.findViewById(R.id.txt_exercicio_descanso), label("Descanso: ", mExercise.getRest()));

        // A new downloader is made on every bind. This row has no progress bar or play icon, so
        // both are passed as null.
        new YouTubeDownloadImagemUtil(mActivity).download(mActivity, mExercise.getImage1(),
                (ImageView) view.findViewById(R.id.img_exercicio), null, null, R.drawable.img_placeholder_inapp_2);

        return view;
    }

    /**
     * "3 x 12" for 3 sets of 12 repetitions; either part alone when the other is empty.
     */
    static String series(Exercise exercise) {
        // Missing values become "". For example, serie "3" with repeat "null" gives "3", and both
        // missing gives "", which hides the line.
        String serie = vazio(exercise.getSerie()) ? "" : exercise.getSerie();
        String repeat = vazio(exercise.getRepeat()) ? "" : exercise.getRepeat();
        if (serie.length() > 0 && repeat.length() > 0) {
            return serie + " x " + repeat;
        }
        return serie + repeat;
    }

    private static String label(String label, String value) {
        return vazio(value) ? "" : label + value;
    }

    // The server sends "" or the text "null" for a missing field
    private static boolean vazio(String value) {
        return value == null || value.length() == 0 || value.equals("null");
    }

    // An empty line is hidden, so a recycled row shows only what this exercise has
    static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
