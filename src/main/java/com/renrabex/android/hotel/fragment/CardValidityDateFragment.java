/*
 * Shows a dialog with two number pickers, year and month, and hands the pair to the listener when
 * OK is tapped. Dismissing the dialog any other way reports nothing.
 */
package com.renrabex.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.renrabex.android.R;

import java.util.Calendar;

/**
 * Picks a credit card's validity: year (this year and the next ten) and month.
 */
public class CardValidityDateFragment extends DialogFragment {
    OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        final NumberPicker year = new NumberPicker(getActivity());
        // The year range is fixed when the dialog is built: in year Y it spans Y to Y+10 and
        // starts at Y, its minimum.
        year.setMinValue(today.get(Calendar.YEAR));
        year.setMaxValue(today.get(Calendar.YEAR) + 10);
        final NumberPicker month = new NumberPicker(getActivity());
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months are zero-based, so one is added to match the 1 to 12 picker; in March
        // the picker starts at 3.
        month.setValue(today.get(Calendar.MONTH) + 1);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(year);
        layout.addView(month);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.hotel_card_validity).setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Values are read at the moment OK is tapped, so whatever the user
                        // scrolled to is reported, with the month 1-based.
                        listener.onDateSelected(year.getValue(), month.getValue());
                    }
                }).create();
    }
}
