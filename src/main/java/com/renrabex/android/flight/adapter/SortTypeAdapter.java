/*
 * Lists both FlightSortEnum values and keeps the chosen one; a click on a row stores it, redraws
 * the list in the new colours and tells the listener.
 */
package com.renrabex.android.flight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.enumtype.FlightSortEnum;

/**
 * The sort choices of the flight list; the current one in blue.
 */
public class SortTypeAdapter extends ArrayAdapter<FlightSortEnum> {
    /**
     * Starts at sortByTime, so that row is blue before any click.
     */
    private FlightSortEnum currentSortType = FlightSortEnum.sortByTime;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void OnItemSelected(FlightSortEnum sortType);
    }

    public SortTypeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, FlightSortEnum.values());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public FlightSortEnum getCurrentSortType() {
        return currentSortType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        final FlightSortEnum sortType = getItem(position);
        view.setText(sortType.nameRes);
        view.setTextColor(getContext().getResources().getColor(sortType == currentSortType ? R.color.blue : R.color.gray_6));
        // A new click listener is set on each getView call, capturing that row's sort type, so a
        // recycled view never keeps an old row's choice.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSortType = sortType;
                notifyDataSetChanged();
                // setOnItemSelectedListener has to be called before any row is clicked, because
                // the listener is called here without a null check.
                listener.OnItemSelected(sortType);
            }
        });
        return view;
    }
}
