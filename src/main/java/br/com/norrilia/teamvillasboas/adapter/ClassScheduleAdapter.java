/*
 * Lists ClassSchedule entries in rows from the item_class_schedule layout showing name, teacher,
 * start time and duration. The list may be null, giving zero rows, and setData only swaps the
 * reference. Rows are recycled: a new row caches its four text views in a ViewHolder set as its
 * tag, and a reused row takes that holder back.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.ClassSchedule;

import java.util.List;

public class ClassScheduleAdapter extends BaseAdapter implements
		View.OnClickListener {

	private static final String TAG = "ClassScheduleAdapter";

	static class ViewHolder {
		TextView nome;
		TextView professor;
		TextView inicio;
		TextView duracao;
	}

	private Activity eActivity;
	private List<ClassSchedule> eClassSchedule;
	/**
	 * Reassigned on every getView call, so it holds the holder of the row bound most recently.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;

	public ClassScheduleAdapter(Activity eActivity,
			List<ClassSchedule> eClassSchedule) {
		this.eActivity = eActivity;
		this.eClassSchedule = eClassSchedule;
		this.inflater = (LayoutInflater) eActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setData(List<ClassSchedule> eClassSchedule) {
		this.eClassSchedule = eClassSchedule;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not reached for it.
		return eClassSchedule != null ? eClassSchedule.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return eClassSchedule != null ? eClassSchedule.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		if (view == null) {
			this.holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_class_schedule, null);

			view.setTag(holder);

			this.holder.nome = (TextView) view
					.findViewById(R.id.txt_nome);
			this.holder.professor = (TextView) view
					.findViewById(R.id.txt_professor);
			this.holder.inicio = (TextView) view
					.findViewById(R.id.txt_inicio);
			this.holder.duracao = (TextView) view
					.findViewById(R.id.txt_duracao);
		} else {
			this.holder = (ViewHolder) view.getTag();
		}

		// Assumes i is below getCount.
		ClassSchedule eClassScheduleItem = eClassSchedule.get(i);

		holder.nome.setText(eClassScheduleItem.getName());
		holder.professor.setText(eClassScheduleItem.getTeacher());
		// Every ":" becomes "h", so "18:30" shows as "18h30"; getInit must not return null, since
		// replace is called on it.
		holder.inicio.setText(eClassScheduleItem.getInit().replace(":","h"));
		// String concatenation appends the unit, so a duration of 60 shows as "60 min".
		holder.duracao.setText(eClassScheduleItem.getDuration() + " min");

		return view;
	}

	@Override
	public void onClick(View v) {
	}

}
