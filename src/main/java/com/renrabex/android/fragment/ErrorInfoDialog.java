/*
 * Shows errorText in the error_info_dialog layout, whose root must be a TextView, with an OK
 * button that only closes the dialog. setErrorText must be called before the dialog is created.
 */
package com.renrabex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

import com.renrabex.android.R;

/**
 * Shows one error message with an OK button.
 */
public class ErrorInfoDialog extends DialogFragment {
    private String errorText;

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent is given because the AlertDialog supplies its own container for the view.
        TextView text = (TextView) getActivity().getLayoutInflater().inflate(R.layout.error_info_dialog, null);
        text.setText(errorText);
        return new AlertDialog.Builder(getActivity()).setView(text).setPositiveButton(R.string.ok, null).create();
    }
}
