package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.ClassScheduleAdapter;
import br.com.norrilia.teamvillasboas.database.TableClassSchedule;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * One weekday page of the class schedule. Position 0 is Monday and 6 Sunday; the classes are
 * stored under the page's position as weekday key, "0" (Monday) to "6" (Sunday), the only value
 * AdapterViewPagerClassSchedule hands to init().
 */
public class FragmentClass_schedule extends Fragment {

	private static final String TAG = FragmentClass_schedule.class.getSimpleName();

	/**
	 * The system recreates fragments through this no-argument constructor, so state must travel in
	 * the arguments.
	 */
	public FragmentClass_schedule() {
	}

	/**
	 * Build pages with this rather than the constructor; the position in the arguments survives
	 * recreation.
	 */
	public static FragmentClass_schedule init(int position) {
		FragmentClass_schedule fragment = new FragmentClass_schedule();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the page falls back to Monday.
		int position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
		// The key is the position as text: position 4 gives "4", Friday.
		String weekday = String.valueOf(position);
		UtilLog.LOGD(TAG, "#### onCreateView weekday " + weekday);

		View v = inflater.inflate(R.layout.fragment_class_schedule, container, false);
		ListView lst_aulas = (ListView) v.findViewById(R.id.lst_class_schedule);
		// The empty text shows when the weekday has no classes.
		lst_aulas.setEmptyView(v.findViewById(R.id.txt_class_schedule_empty));
		lst_aulas.setAdapter(new ClassScheduleAdapter(getActivity(),
				new TableClassSchedule(getActivity()).getAllClassScheduleByWeekday(weekday)));
		return v;
	}
}
