/*
 * Backs a popup list of string rows, colouring the row at the current index and reporting a tapped
 * row's index to a listener. The click handler is set on each row view in getView, and
 * TrainSortAdapter reuses the same path by overriding select.
 */
package com.renrabex.android.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrabex.android.R;

/**
 * A popup's rows (here the array train_filter_types, indexed as TrainHelper.getTrainType), the
 * current one in the train colour.
 */
public class TrainFilterMenuAdapter extends ArrayAdapter<String> {

    /**
     * Fixed at construction; tapping another row does not change it, so the colouring stays on the
     * row that was current when the adapter was built.
     */
    int currentType;
    OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void OnItemSelected(int filterType);
    }

    public TrainFilterMenuAdapter(Context context, int currentFilterType) {
        this(context, currentFilterType, R.array.train_filter_types);
    }

    TrainFilterMenuAdapter(Context context, int currentType, int itemsRes) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(itemsRes));
        this.currentType = currentType;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The listener must be set before any row is tapped; the position is passed through unchanged
     * as the filter type.
     */
    void select(int position) {
        listener.OnItemSelected(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(getContext().getResources().getColor(position == currentType ? R.color.train_normal_color : R.color.gray_6));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return view;
    }
}
