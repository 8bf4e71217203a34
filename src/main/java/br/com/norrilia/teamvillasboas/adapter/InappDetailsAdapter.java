package br.com.norrilia.teamvillasboas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List of the store training details screen: a header row, then one row per demo serie. Each row
 * builds its own view and reports its row type.
 */
public class InappDetailsAdapter extends ArrayAdapter<InappDetailsAdapterInterface> {

    private LayoutInflater inflater;

    public InappDetailsAdapter(Context context, List<InappDetailsAdapterInterface> items) {
        // The resource is 0 because getView is overridden and ArrayAdapter never inflates from it.
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per RowType constant, so recycled views only go to rows of the same type.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row reports HEADER or LIST_SERIE as an ordinal, which keeps header and serie views
        // apart on recycle.
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView);
    }

    /**
     * getViewTypeCount counts these constants, so each row's getViewType must return one of their
     * ordinals.
     */
    public enum RowType {
        HEADER,
        LIST_SERIE
    }
}
