/*
 * Builds a DatePickerDialog from its arguments bundle: the initial date, a lower and an upper
 * bound and a title, with the picked date going straight to the host activity.
 */
package br.com.norrilia.teamvillasboas.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker shown by UtilDialog.date. Months are 0-based, as in Calendar.MONTH; the host activity
 * must implement DatePickerDialog.OnDateSetListener and gets the picked date.
 */
public class DialogDatePickerFragment extends DialogFragment {

    public DialogDatePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // A host that does not implement the listener fails here with a ClassCastException.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(),
                args.getInt("curr_ano"), args.getInt("curr_mes"), args.getInt("curr_dia"));

        Calendar min = Calendar.getInstance();
        // Bounds span whole days, from 00:00:00 of the min day to 23:59:59 of the max day, so both
        // end days stay selectable.
        min.set(args.getInt("min_ano"), args.getInt("min_mes"), args.getInt("min_dia"), 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(args.getInt("max_ano"), args.getInt("max_mes"), args.getInt("max_dia"), 23, 59, 59);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.setTitle(args.getString("titulo"));
        return dialog;
    }
}
