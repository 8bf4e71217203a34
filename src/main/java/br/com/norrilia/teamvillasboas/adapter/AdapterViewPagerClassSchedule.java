package br.com.norrilia.teamvillasboas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.norrilia.teamvillasboas.ui.FragmentClass_schedule;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Pager over the class schedule, one page per position up to the tab count given.
 */
public class AdapterViewPagerClassSchedule extends FragmentStatePagerAdapter {

	private static final String TAG = "AdapterViewPagerClassSch";

	FragmentClass_schedule fragment0;
	FragmentClass_schedule fragment1;
	FragmentClass_schedule fragment2;
	FragmentClass_schedule fragment3;
	FragmentClass_schedule fragment4;
	FragmentClass_schedule fragment5;
	FragmentClass_schedule fragment6;

	// Declare the number of ViewPager pages
	int NumbOfTabs;
	/**
	 * Must hold at least NumbOfTabs entries, or getPageTitle goes out of bounds.
	 */
	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapter is
							// created

	// Build a Constructor and assign the passed Values to appropriate values in
	// the class
	public AdapterViewPagerClassSchedule(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabsumb) {
		super(fm);
		
		UtilLog.LOGD(TAG, "AdapterViewPagerClassSchedule");

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;

		// These seven fields are never read; getItem builds a new fragment on each call.
		fragment0 = new FragmentClass_schedule();
		fragment1 = new FragmentClass_schedule();
		fragment2 = new FragmentClass_schedule();
		fragment3 = new FragmentClass_schedule();
		fragment4 = new FragmentClass_schedule();
		fragment5 = new FragmentClass_schedule();
		fragment6 = new FragmentClass_schedule();
	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {
	
		UtilLog.LOGD(TAG, "getItem position: " + position);
		
		// Positions 0 to 6 get a fragment made for that position; any other position returns null,
		// so the tab count must not exceed 7.
		switch (position) {
		case 0:
			return FragmentClass_schedule.init(position);
		case 1:
			return FragmentClass_schedule.init(position);
		case 2:
			return FragmentClass_schedule.init(position);
		case 3:
			return FragmentClass_schedule.init(position);
		case 4:
			return FragmentClass_schedule.init(position);
		case 5:
			return FragmentClass_schedule.init(position);
		case 6:
			return FragmentClass_schedule.init(position);
		}

		return null;
	}
	
	
	
	// This method return the titles for the Tabs in the Tab Strip
	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip
	@Override
	public int getCount() {
		return NumbOfTabs;
	}

	@Override
	public int getItemPosition(Object object){
	    // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so pages refresh when
	    // data changes.
	    return POSITION_NONE;
	}
	
	
}
