/*
 * Builds the filter panel in code: a radio group of take-off periods from
 * R.array.flight_take_off_periods, one checkbox per airline, and an OK button. The controls start
 * from the filter model given to setData, and OK copies the choice back into that same model
 * before calling the listener, so the caller reads the result from its own model. setData and
 * setOnBeginFilterListener both have to be called before the view is built and clicked.
 */
package com.renrabex.android.flight.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.flight.model.FlightFilterModel;

import java.util.ArrayList;

/**
 * Take-off period and airline choices; "确定" writes them into the filter model.
 */
public class FlightFilterFragment extends Fragment {
    private FlightFilterModel filterModel;
    private ArrayList<String> airLines;
    private OnBeginFilterListener listener;

    public interface OnBeginFilterListener {
        void onBeginFilter();
    }

    public void setData(FlightFilterModel filterModel, ArrayList<String> airLines) {
        this.filterModel = filterModel;
        this.airLines = airLines;
    }

    public void setOnBeginFilterListener(OnBeginFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(label(R.string.flight_filter_time));
        final RadioGroup periods = new RadioGroup(context);
        String[] names = getResources().getStringArray(R.array.flight_take_off_periods);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids are the period index plus one, keeping them positive; period 0 becomes id 1.
            button.setId(i + 1);
            button.setText(names[i]);
            periods.addView(button);
        }
        // Maps the stored period index back to its button id, e.g. index 2 checks the button with
        // id 3.
        periods.check(filterModel.takeOffPeriod + 1);
        layout.addView(periods);
        layout.addView(label(R.string.flight_filter_airline));
        final ArrayList<CheckBox> boxes = new ArrayList<>();
        for (String airLine : airLines) {
            CheckBox box = new CheckBox(context);
            box.setText(airLine);
            // Airlines already in the model start checked; they are matched by exact name.
            box.setChecked(filterModel.airLines.contains(airLine));
            boxes.add(box);
            layout.addView(box);
        }
        Button okButton = new Button(context);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the checked id back into an index: id 3 gives period 2.
                filterModel.takeOffPeriod = periods.getCheckedRadioButtonId() - 1;
                // The list is cleared and refilled from the boxes, so airlines unchecked now are
                // dropped and the order follows the airLines list given to setData.
                filterModel.airLines.clear();
                for (CheckBox box : boxes) {
                    if (box.isChecked())
                        filterModel.airLines.add(box.getText().toString());
                }
                listener.onBeginFilter();
            }
        });
        layout.addView(okButton);
        // The whole panel scrolls, and the clickable white background keeps taps from reaching
        // views behind it.
        ScrollView view = new ScrollView(context);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setClickable(true);
        view.addView(layout);
        return view;
    }

    private TextView label(int textRes) {
        TextView label = new TextView(getActivity());
        label.setText(textRes);
        label.setTextColor(getResources().getColor(R.color.blue));
        return label;
    }
}
