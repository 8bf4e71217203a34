package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

/**
 * Tab 1: login or the user's trainings.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentDecision extends Fragment {

    public FragmentDecision() {
        throw new UnsupportedOperationException();
    }
}
