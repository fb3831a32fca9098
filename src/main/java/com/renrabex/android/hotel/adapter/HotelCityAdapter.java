/*
 * Shows hotel cities in a RecyclerView, one row each, and reveals a section header only on rows
 * whose isTitle is set. Tapping a city's name posts that HotelCityModel on the default event bus
 * for any subscriber to handle.
 */
package com.renrabex.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.R;
import com.renrabex.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * The city list: a section title above each row flagged isTitle. A tapped city is posted on the bus.
 */
public class HotelCityAdapter extends RecyclerView.Adapter<HotelCityAdapter.ViewHolder> {

    Context mContext;

    /**
     * Kept as the caller's own list, not a copy, so changes to it must be followed by a notify
     * call on this adapter.
     */
    ArrayList<HotelCityModel> mData;

    public HotelCityAdapter(Context context, ArrayList<HotelCityModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hotel_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotelCityModel city = mData.get(position);
        // Visibility is set both ways on every bind because a recycled holder keeps the header
        // state of the row it showed before.
        holder.title.setVisibility(city.isTitle ? View.VISIBLE : View.GONE);
        holder.title.setText(city.title);
        holder.name.setText(city.name);
        // A fresh listener is attached on each bind so a recycled row posts its current city, not
        // the one it was first bound to.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bus.getDefault().post(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the two text views found once at creation, so binding does no view lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView name;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.city_title);
            name = (TextView) view.findViewById(R.id.city_name);
        }
    }
}
