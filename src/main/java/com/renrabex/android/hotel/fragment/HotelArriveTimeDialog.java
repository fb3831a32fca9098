package com.renrabex.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Locale;

/**
 * Picks the latest arrival hour, from the given minimum to six in the morning of the next day
 * (hours above 23 are the next day's and show wrapped, as the order page shows them).
 */
public class HotelArriveTimeDialog extends DialogFragment {
    String title;
    int minValue;
    int maxValue = 30;
    int value;
    OnSelectedListener listener;

    public interface OnSelectedListener {
        void OnSelected(int i);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInitValue(int minValue, int value) {
        this.minValue = minValue;
        this.value = value;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    String getLabel(int value) {
        return String.format(Locale.US, "%02d:00", value % 24);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[maxValue - minValue + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = getLabel(minValue + i);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setSingleChoiceItems(items, value - minValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnSelected(minValue + which);
                        dismiss();
                    }
                }).create();
    }
}
