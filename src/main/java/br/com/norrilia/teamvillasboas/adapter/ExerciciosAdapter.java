/*
 * Array adapter over mixed rows in which every item inflates its own view from the shared inflater
 * and reports its own view type. getViewTypeCount is the number of RowType constants (four), so an
 * item's view type must be a RowType ordinal from 0 to 3 for recycling to hand back a matching
 * view.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ExerciciosAdapter extends  ArrayAdapter<ExerciciosAdapterInterface> {

    private LayoutInflater inflater;

    public ExerciciosAdapter(Context context, List<ExerciciosAdapterInterface> messages){
        // Resource id 0 is passed because getView is overridden and each item inflates its own
        // layout.
        super(context, 0, messages);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }
    
    @Override
    public int getItemViewType(int position) {
        ExerciciosAdapterInterface item = getItem(position);
        return item.getViewType();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ExerciciosAdapterInterface item = getItem(position);
        return item.getView(inflater, convertView);
    }

    
    /**
     * Ordinals serve as view-type ids: LIST_ITEM_DO 0, LIST_ITEM_DONE 1, HEADER_ITEM 2,
     * HEADER_DESC 3.
     */
    public enum RowType {
        LIST_ITEM_DO, 
        LIST_ITEM_DONE, 
        HEADER_ITEM,
        HEADER_DESC
    }
}
