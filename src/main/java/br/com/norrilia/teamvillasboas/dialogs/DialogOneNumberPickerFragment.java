package br.com.norrilia.teamvillasboas.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * One-number picker shown by UtilDialog.numero_um. The host activity must implement
 * OnOneNumberPickerDialogListener; OK hands it the dialog id and the picked number.
 */
public class DialogOneNumberPickerFragment extends DialogFragment {

    public DialogOneNumberPickerFragment() {
    }

    public interface OnOneNumberPickerDialogListener {
        void onOneNumberSet(int id, int number1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final NumberPicker np1 = newPicker(getActivity(), args.getInt("np1_min"), args.getInt("np1_max"), args.getInt("np1_valor"));

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("titulo"))
                .setView(np1)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        np1.clearFocus();
                        ((OnOneNumberPickerDialogListener) getActivity()).onOneNumberSet(args.getInt("id"), np1.getValue());
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create();
    }

    /**
     * A picker from min to max starting at value; a value out of the bounds (0 when there was none)
     * starts at the nearest bound.
     */
    static NumberPicker newPicker(android.content.Context context, int min, int max, int value) {
        NumberPicker np = new NumberPicker(context);
        // NumberPicker rejects negative bounds, so min and max must be 0 or more.
        np.setMinValue(min);
        np.setMaxValue(max);
        // With min 30, max 200 and no np1_valor (Bundle.getInt gives 0), the picker starts at 30.
        // A value of 250 starts at 200.
        np.setValue(Math.min(Math.max(value, min), max));
        // This blocks focus on the inner text field, so the value changes only by scrolling and no
        // keyboard opens.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return np;
    }
}
