package com.renrabex.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of reason codes whose position 0 is the prompt given to the constructor.
 */
public class ReasonAdapter extends ArrayAdapter<String> {

    public ReasonAdapter(Context context, String prompt) {
        super(context, android.R.layout.simple_spinner_item);
        add(prompt);
    }
}
