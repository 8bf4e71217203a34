/*
 * Renders a list of Day objects as calendar cells from the item_calendar layout, each showing its
 * day number. Cells are recycled through a ViewHolder kept in the view's tag. On every bind the
 * colours are first reset to defaults and then overridden in a fixed order (out of month, marked,
 * today, selected), so a later state wins over an earlier one.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Day;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	private static final String TAG = CalendarAdapter.class.getSimpleName();

	/**
	 * Caches the cell's background layout and day text so a recycled cell needs no findViewById
	 * calls.
	 */
	public static class ViewHolder {
		public RelativeLayout lytCell;
		public TextView diaCell;
	}

	private Activity eActivity;
	private List<Day> eDias;
	private LayoutInflater inflater;

	public CalendarAdapter(Activity eActivity, List<Day> eDias) {
		this.eActivity = eActivity;
		this.eDias = eDias;
		this.inflater = (LayoutInflater) eActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<Day> eDias) {
		this.eDias = eDias;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return eDias != null ? eDias.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return eDias != null ? eDias.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View reuseView, ViewGroup viewGroup) {
		
		final ViewHolder holder;
        View view = reuseView;
        
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_calendar, null);

			view.setTag(holder);

			holder.lytCell = (RelativeLayout) view
					.findViewById(R.id.cell_grif_calendar);
			holder.diaCell = (TextView) view.findViewById(R.id.txt_dia_calendar);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Day eDiaItem = eDias.get(i);
		
		// Defaults are applied on every bind because a recycled cell keeps the colours of the day
		// it showed before; without this reset a plain day could inherit a marked or today look.
		holder.diaCell.setText(String.valueOf(eDiaItem.getDay()));
		holder.diaCell.setTextColor(eActivity.getResources().getColor(R.color.text1));
		holder.lytCell.setBackgroundColor(eActivity.getResources().getColor(R.color.white));
		
		// Out-of-month days only get text2 text and keep the white background.
		if (eDiaItem.getOutMonth()) {
			holder.diaCell.setTextColor(eActivity.getResources().getColor(R.color.text2));
		}

		if (eDiaItem.getMarked()) {
			holder.diaCell.setTextColor(eActivity.getResources().getColor(R.color.white));
			holder.lytCell.setBackgroundColor(eActivity.getResources().getColor(R.color.marked_day));
		}
		
		// Runs after the marked check, so a day that is both marked and today shows the today_day
		// background.
		if (eDiaItem.getToday()) {
			holder.diaCell.setTextColor(eActivity.getResources().getColor(R.color.white));
			holder.lytCell.setBackgroundColor(eActivity.getResources().getColor(R.color.today_day));
		}		
		
		// Checked last, so selection wins: a day that is marked, today and selected ends with a
		// text4 background and white text.
		if (eDiaItem.getSelected()) {
			holder.diaCell.setTextColor(eActivity.getResources().getColor(R.color.white));
			holder.lytCell.setBackgroundColor(eActivity.getResources().getColor(R.color.text4));
		}		
		
		return view;
	}

}
