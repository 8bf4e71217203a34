package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

/**
 * Tab 3: class schedule by weekday.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentClass extends Fragment {

    public FragmentClass() {
        throw new UnsupportedOperationException();
    }
}
