/*
 * An ArrayAdapter of business areas and districts that shows each entry's name and colours it by
 * whether its id equals the id given at construction.
 */
package com.renrabex.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.business.comm.GetBusinessAndDistinctList;

/**
 * Business areas or districts by name; the entry whose id is the current position is marked.
 */
public class BusinessListAdapter extends ArrayAdapter<GetBusinessAndDistinctList> {

    String mPositionId;

    public BusinessListAdapter(Context context, String positionId) {
        super(context, android.R.layout.simple_list_item_1);
        mPositionId = positionId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView recycles or inflates simple_list_item_1, a single TextView, which is what
        // makes the cast hold.
        TextView view = (TextView) super.getView(position, convertView, parent);
        GetBusinessAndDistinctList item = getItem(position);
        view.setText(item.name);
        // equals is called on the item's id, so a null positionId simply leaves every row gray.
        view.setTextColor(getContext().getResources().getColor(
                item.id.equals(mPositionId) ? R.color.hotel_normal_color : R.color.gray_6));
        return view;
    }
}
