package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

/**
 * One weekday page of the class schedule.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentClass_schedule extends Fragment {

    public FragmentClass_schedule() {
        throw new UnsupportedOperationException();
    }

    public static FragmentClass_schedule init(int position) {
        throw new UnsupportedOperationException();
    }
}
