package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.AdapterViewPagerClassSchedule;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

/**
 * Tab 3: the class schedule, one page per weekday from Monday (position 0) to Sunday (6),
 * opened on today. Shown only when the trainer has a schedule ("ClassScheduleHas" == 1).
 */
public class FragmentClass extends Fragment {

	private static final String TAG = FragmentClass.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.LOGD(TAG, "#### onCreateView");
		View v = inflater.inflate(R.layout.fragment_class, container, false);

		TabLayout tabs = (TabLayout) v.findViewById(R.id.tabs_class);
		ViewPager pager = (ViewPager) v.findViewById(R.id.pager_class);
		TextView sem_aulas = (TextView) v.findViewById(R.id.txt_class_empty);

		if (new SharedUtils(getActivity()).getIntFromShared("ClassScheduleHas") == 1) {
			// The array sets the page count. It must list seven days starting Monday for the
			// current-item math below.
			CharSequence[] titles = getResources().getStringArray(R.array.class_weekdays);
			// A pager inside a pager page: its pages belong to the child fragment manager.
			pager.setAdapter(new AdapterViewPagerClassSchedule(getChildFragmentManager(), titles, titles.length));
			tabs.setupWithViewPager(pager);
			// DAY_OF_WEEK counts from Sunday = 1, the pages from Monday = 0.
			pager.setCurrentItem((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
			sem_aulas.setVisibility(View.GONE);
		} else {
			tabs.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			sem_aulas.setVisibility(View.VISIBLE);
		}
		return v;
	}
}
