package br.com.norrilia.teamvillasboas.ui;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Tab 0: featured images slideshow.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class FragmentHome extends Fragment {

    public FragmentHome() {
        throw new UnsupportedOperationException();
    }

    public void animStop() {
        throw new UnsupportedOperationException();
    }

    public void animate(File folder) {
        throw new UnsupportedOperationException();
    }

    public void animStart() {
        throw new UnsupportedOperationException();
    }
}
