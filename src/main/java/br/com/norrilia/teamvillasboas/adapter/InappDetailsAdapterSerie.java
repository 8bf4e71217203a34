/*
 * Renders one series row of the in-app details list from a DemoSerie. The accessors pass through
 * the series' id, lock flag, name and description. getView shows the name and description, and
 * shows either an arrow or a lock icon.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.DemoSerie;

public class InappDetailsAdapterSerie implements InappDetailsAdapterInterface {
    private static final String TAG = InappDetailsAdapterSerie.class.getSimpleName();

    private Activity eActivity;
    private ViewHolder holder;
    private final DemoSerie mSerie;

    public InappDetailsAdapterSerie(Activity activity, DemoSerie serie) {
        this.eActivity = activity;
        this.mSerie = serie;
    }

    @Override
    public int getViewType() {
        // The LIST_SERIE ordinal marks this item as a series row, distinct from the header.
        return InappDetailsAdapter.RowType.LIST_SERIE.ordinal();
    }

    @Override
    public int getSerieId() {
        return mSerie.get_id();
    }

    @Override
    public int getSerieLock() {
        return mSerie.getIslock();
    }

    @Override
    public String getSerieName() {
        return mSerie.getName();
    }

    @Override
    public String getSerieDescription() {
        return mSerie.getDescription();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_inapp_details_serie, null);
        }

        // The views are found again on every bind; the holder is kept only in the field, not on
        // the row.
        holder = new ViewHolder();
        holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
        holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        holder.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);

        holder.txt_name.setText(mSerie.getName());
        holder.txt_description.setText(mSerie.getDescription());

        // An empty description is hidden with GONE so it takes no space. Both branches set
        // visibility because rows are reused.
        if (mSerie.getDescription().length() > 0) {
            holder.txt_description.setVisibility(View.VISIBLE);
        } else {
            holder.txt_description.setVisibility(View.GONE);
        }

        // A lock flag of 1 swaps the arrow for the lock icon; any other value shows the arrow.
        // Exactly one of the two icons is visible.
        if (mSerie.getIslock() == 1) {
            holder.img_arrow.setVisibility(View.GONE);
            holder.img_lock.setVisibility(View.VISIBLE);
        } else {
            holder.img_arrow.setVisibility(View.VISIBLE);
            holder.img_lock.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView txt_name;
        TextView txt_description;
        ImageView img_arrow;
        ImageView img_lock;
    }
}
