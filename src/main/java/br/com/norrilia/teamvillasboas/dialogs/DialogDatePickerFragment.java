package br.com.norrilia.teamvillasboas.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * Date picker shown by UtilDialog.date.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class DialogDatePickerFragment extends DialogFragment {

    public DialogDatePickerFragment() {
        throw new UnsupportedOperationException();
    }
}
