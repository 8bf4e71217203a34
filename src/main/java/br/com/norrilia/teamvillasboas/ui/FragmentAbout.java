package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

/**
 * Tab 5: about the trainer.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentAbout extends Fragment {

    public FragmentAbout() {
        throw new UnsupportedOperationException();
    }
}
