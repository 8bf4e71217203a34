/*
 * Feeds a list of History records to an AdapterView, one row per record. Each bind looks up the
 * row's three child views again and sets all of them: the training name, the finish time as HH:mm,
 * and a sync icon chosen by isSync 1 or not. As a result, a recycled row keeps nothing from the
 * record it showed before.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;

import java.util.List;

/**
 * Series finished on one day, in the history screen: name, time it was finished, and whether it
 * has reached the server.
 */
public class HistSeriesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<History> eItems;

    public HistSeriesAdapter(Activity activity, List<History> items) {
        eItems = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return (eItems != null) ? eItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return eItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before inflation; position must lie in 0..getCount()-1, since List.get throws
        // outside that range.
        History history = eItems.get(position);

        // Only a row with nothing to recycle is inflated; with a null parent the layout root's
        // params are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hist_series, null);
        }

        ((TextView) convertView.findViewById(R.id.txt_hist_nome)).setText(history.getTrainingName());
        // endDate is "yyyy-MM-dd HH:mm:ss"; only the time is shown, the day is the one selected
        ((TextView) convertView.findViewById(R.id.txt_hist_hora)).setText(
                AndroidUtils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", history.getEndDate()));
        ((ImageView) convertView.findViewById(R.id.img_hist_sync)).setImageResource(
                history.getIsSync() == 1 ? R.drawable.ic_hist_feito : R.drawable.ic_hist_feito_nosync);

        return convertView;
    }
}
