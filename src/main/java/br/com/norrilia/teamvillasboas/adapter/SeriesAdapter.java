/*
 * Lists training series. Each row shows the name, the full description, a validity range and a
 * difficulty label. Rows are recycled through a holder kept as the view's tag. setData replaces
 * the list reference without calling notifyDataSetChanged.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Serie;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;

import java.util.List;

public class SeriesAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = SeriesAdapter.class.getSimpleName();

    private Activity eActivity;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private List<Serie> eSeries;
    private ImageView img_dif;

    public SeriesAdapter(Activity activity, List<Serie> mSeries) {
        eActivity = activity;
        eSeries = mSeries;
        inflater = (LayoutInflater) eActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<Serie> mSeries) {
        this.eSeries = mSeries;
    }

    public int getCount() {
        return (eSeries != null) ? eSeries.size() : 0;
    }

    public Object getItem(int position) {
        return (eSeries != null) ? eSeries.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Serie mSerie = eSeries.get(position);

        // The holder lookups happen only when a row is first inflated; reused rows take the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_series, null);
            convertView.setTag(holder);
            holder.nome = (TextView) convertView.findViewById(R.id.txt_treino_nome);
            holder.difficulty = (LinearLayout) convertView.findViewById(R.id.flt_treinos_difficulty);
            holder.description = (TextView) convertView.findViewById(R.id.txt_treino_desc);
            holder.validade = (TextView) convertView.findViewById(R.id.txt_treino_validade);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nome.setText(mSerie.getName());
        // The holder also keeps the raw description text of the series it currently shows.
        holder.descTexto = mSerie.getFullDescription();
        holder.description.setText(mSerie.getFullDescription());
        // An empty description is hidden with GONE. Visibility is set in both branches because
        // rows are reused.
        if (mSerie.getFullDescription().length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // Both dates are converted from yyyy-MM-dd to dd/MM/yyyy and joined with " à ". The range
        // is shown only when both converted strings are non-empty; otherwise the field is hidden.
        String dateInit = AndroidUtils.formateDateFromstring("yyyy-MM-dd", "dd/MM/yyyy", mSerie.getSerieDateInit());
        String dateEnd = AndroidUtils.formateDateFromstring("yyyy-MM-dd", "dd/MM/yyyy", mSerie.getSerieDateEnd());
        if (dateInit.length() > 0 && dateEnd.length() > 0) {
            holder.validade.setText(dateInit + " \u00e0 " + dateEnd);
            holder.validade.setVisibility(View.VISIBLE);
        } else {
            holder.validade.setVisibility(View.GONE);
        }

        int position_difficulty = 0;
        position_difficulty = mSerie.getDifficulty();

        // This view is looked up on every bind instead of through the holder. Levels 1, 2 and 3
        // map to label_iniciante, label_intermediario and label_avancado.
        img_dif = (ImageView) convertView.findViewById(R.id.img_difficulty);
        if (position_difficulty == 1) {
            img_dif.setImageResource(R.drawable.label_iniciante);

        } else if (position_difficulty == 2) {
            img_dif.setImageResource(R.drawable.label_intermediario);

        } else if (position_difficulty == 3) {
            img_dif.setImageResource(R.drawable.label_avancado);
        }

        return convertView;
    }

    public void onClick(View v) {

    }

    /**
     * View references for one reused row, plus descTexto holding the bound description string.
     */
    static class ViewHolder {
        TextView nome;
        TextView description;
        LinearLayout difficulty;
        TextView validade;
        String descTexto;
    }
}
