package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

/**
 * Tab 4: the trainer's videos.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentYoutube extends Fragment {

    public FragmentYoutube() {
        throw new UnsupportedOperationException();
    }
}
