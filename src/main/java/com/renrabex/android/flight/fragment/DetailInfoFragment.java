/*
 * Builds its view in code: a vertical list of text rows for the flight line, the times and
 * airports, an optional policy-price row, then one blue row per cabin. setData must run before the
 * view is created, because onCreateView reads listModel, policyDesc and condition. Clicking a
 * cabin only leads anywhere on the outbound leg of a round trip, where it starts
 * FlightBackTripListActivity with the same search condition.
 */
package com.renrabex.android.flight.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.business.flight.CabinModel;
import com.renrabex.android.business.flight.FlightListModel;
import com.renrabex.android.flight.activity.FlightBackTripListActivity;
import com.renrabex.android.flight.model.FlightSearchConditionsModel;
import com.renrabex.android.flight.viewModel.FlightListViewModel;
import com.renrabex.android.utils.StringUtils;

/**
 * The chosen flight with its cabins. On the outbound leg of a round trip a cabin opens the return
 * list.
 */
public class DetailInfoFragment extends Fragment {
    private boolean isBackTrip;
    private FlightSearchConditionsModel condition;
    private String policyDesc;
    private FlightListModel listModel;
    private int policyLowestPrice;

    /**
     * Stores the flight, leg, condition and policy values that onCreateView needs when it runs.
     */
    public void setData(FlightListViewModel viewModel, boolean isBackTrip, FlightSearchConditionsModel condition, String policyDesc,
                        FlightListModel listModel, int policyLowestPrice, int discountRc) {
        this.isBackTrip = isBackTrip;
        this.condition = condition;
        this.policyDesc = policyDesc;
        this.listModel = listModel;
        this.policyLowestPrice = policyLowestPrice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        // Being clickable, the layout takes touches itself, so taps do not pass through to views
        // beneath it.
        layout.setClickable(true);
        addText(inflater, layout, listModel.airline + listModel.flightNo + "  " + StringUtils.formatEmptyString(listModel.airTypeNameString));
        addText(inflater, layout, listModel.takeOffTime + " " + listModel.departAirport + " - " + listModel.arriveTime + " " + listModel.arriveAirport);
        // The policy row appears only with a description and is shown in green with the policy's
        // lowest price.
        if (!StringUtils.isEmpty(policyDesc))
            addText(inflater, layout, getString(R.string.flight_policy_price, policyDesc, policyLowestPrice)).setTextColor(getResources().getColor(R.color.green_2));
        for (CabinModel cabin : listModel.cabins) {
            // discount is a share of the full fare, so 0.8 times 10 gives 8, formatted by
            // formatDouble1, followed by the discount word and the price after a ￥ sign.
            TextView cabinView = addText(inflater, layout, cabin.cabinName + "  " + StringUtils.formatDouble1(cabin.discount * 10)
                    + getString(R.string.flight_discount) + "  ￥" + cabin.price);
            cabinView.setTextColor(getResources().getColor(R.color.blue));
            cabinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on a single trip or on the return leg itself; the condition
                    // is passed on so the return list searches with the same choices.
                    if (!isBackTrip && !condition.isSingleTrip) {
                        Intent intent = new Intent(getActivity(), FlightBackTripListActivity.class);
                        intent.putExtra("condition", condition);
                        startActivity(intent);
                    }
                }
            });
        }
        return layout;
    }

    private TextView addText(LayoutInflater inflater, LinearLayout layout, String text) {
        // Inflated with the layout as parent but not attached, so its layout params suit a
        // LinearLayout before addView.
        TextView view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, layout, false);
        view.setText(text);
        layout.addView(view);
        return view;
    }
}
