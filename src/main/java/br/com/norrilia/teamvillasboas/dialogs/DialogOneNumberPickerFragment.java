package br.com.norrilia.teamvillasboas.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * One-number picker shown by UtilDialog.numero_um.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class DialogOneNumberPickerFragment extends DialogFragment {

    public DialogOneNumberPickerFragment() {
        throw new UnsupportedOperationException();
    }

    public interface OnOneNumberPickerDialogListener {
        void onOneNumberSet(int id, int number1);
    }
}
