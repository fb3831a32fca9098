package com.renrabex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A dialog with a line of text, shown while an order is sent.
 */
public class ProgressDialog extends DialogFragment {
    private String info;

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(info).create();
    }
}
