package br.com.norrilia.teamvillasboas.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * Two-number picker shown by UtilDialog.numero_dois.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class DialogTwoNumberPickerFragment extends DialogFragment {

    public DialogTwoNumberPickerFragment() {
        throw new UnsupportedOperationException();
    }

    public interface OnTwoNumberPickerDialogListener {
        void onTwoNumberSet(int id, int number1, int number2);
    }
}
