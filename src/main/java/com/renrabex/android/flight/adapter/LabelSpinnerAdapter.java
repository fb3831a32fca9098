/*
 * A String spinner adapter that puts a fixed label in front of the closed spinner's text.
 */
package com.renrabex.android.flight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A spinner whose chosen item is shown after a label ("银行：招商银行").
 */
public class LabelSpinnerAdapter extends ArrayAdapter<String> {
    private final String label;

    public LabelSpinnerAdapter(Context context, String label, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.label = label;
    }

    /**
     * Only getView is overridden, so the dropdown rows from getDropDownView show the plain item;
     * label and item are joined by a full-width colon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label + "：" + getItem(position));
        return view;
    }
}
