/*
 * Lists hotel comments in the platform's two-line list item. The first line comes from a formatted
 * title string, the second holds the comment text.
 */
package com.renrabex.android.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.business.hotel.HotelCommentListModel;
import com.renrabex.android.utils.StringUtils;

/**
 * One comment a row: author, score and date, then the text.
 */
public class HotelCommentAdapter extends ArrayAdapter<HotelCommentListModel> {

    public HotelCommentAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and writes the item's toString into text1,
        // which is overwritten right after.
        View view = super.getView(position, convertView, parent);
        HotelCommentListModel item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getContext().getString(R.string.hotel_comment_title,
                item.userName, StringUtils.formatDouble1(item.score), item.commentDate));
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.content);
        return view;
    }
}
