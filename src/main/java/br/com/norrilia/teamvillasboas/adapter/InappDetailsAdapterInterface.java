/*
 * Contract that every row of the in-app details list implements: view-type ordinal, series
 * accessors and its own view.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface InappDetailsAdapterInterface {
    int getViewType();

    int getSerieId();

    int getSerieLock();

    String getSerieName();

    String getSerieDescription();

    View getView(LayoutInflater inflater, View convertView);
}
