/*
 * Shows two NumberPickers side by side with a dot between them, each built from its own min, max
 * and start value in the arguments bundle. Pressing OK reports the dialog id and both values to
 * the host activity; Cancel just closes.
 */
package br.com.norrilia.teamvillasboas.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Two-number picker (integer part "." decimal part) shown by UtilDialog.numero_dois. The host
 * activity must implement OnTwoNumberPickerDialogListener; OK hands it the id and both numbers.
 */
public class DialogTwoNumberPickerFragment extends DialogFragment {

    public DialogTwoNumberPickerFragment() {
    }

    public interface OnTwoNumberPickerDialogListener {
        void onTwoNumberSet(int id, int number1, int number2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // newPicker clamps each start value into its bounds, so np2 with bounds 0 to 9 and
        // np2_valor 12 starts at 9; a missing key reads as 0.
        final NumberPicker np1 = DialogOneNumberPickerFragment.newPicker(getActivity(), args.getInt("np1_min"), args.getInt("np1_max"), args.getInt("np1_valor"));
        final NumberPicker np2 = DialogOneNumberPickerFragment.newPicker(getActivity(), args.getInt("np2_min"), args.getInt("np2_max"), args.getInt("np2_valor"));

        // A LinearLayout is horizontal by default, which puts np1, the dot and np2 in one row.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        TextView dot = new TextView(getActivity());
        dot.setText(".");
        layout.addView(np1);
        layout.addView(dot);
        layout.addView(np2);

        // The host activity is cast only when OK is pressed, so a host without the listener fails
        // at that moment rather than when the dialog opens.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("titulo"))
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        np1.clearFocus();
                        np2.clearFocus();
                        ((OnTwoNumberPickerDialogListener) getActivity()).onTwoNumberSet(args.getInt("id"), np1.getValue(), np2.getValue());
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create();
    }
}
