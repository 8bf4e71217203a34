package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import br.com.norrilia.teamvillasboas.objects.InappPurchase;

/**
 * Row of a purchased training in InappAdapter.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class InappAdapterPurchase implements InappAdapterInterface {

    public InappAdapterPurchase(Activity activity, InappPurchase inapp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getViewType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTrainingId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        throw new UnsupportedOperationException();
    }
}
