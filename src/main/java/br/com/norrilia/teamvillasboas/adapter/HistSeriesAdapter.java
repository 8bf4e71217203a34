package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.norrilia.teamvillasboas.objects.History;

import java.util.List;

/**
 * Series finished on one day, in the history screen.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class HistSeriesAdapter extends BaseAdapter {

    public HistSeriesAdapter(Activity activity, List<History> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getItem(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getItemId(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }
}
