package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

/**
 * Tab 2: training store.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentDecisionStore extends Fragment {

    public FragmentDecisionStore() {
        throw new UnsupportedOperationException();
    }
}
