package com.renrabex.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A spinning dialog with a line of text, shown while an order is sent.
 */
public class ProgressDialog extends DialogFragment {
    private String info;

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setMessage(info);
        return dialog;
    }
}
