/*
 * Builds its calendar in onCreateView from values given beforehand, so every setter must be called
 * before the view is created, and both listeners must be set before any tap. The grid cells are
 * seven weekday headers, blanks up to the first date's weekday, then one cell per date. The grid
 * sits at the bottom of a dimmed full-screen frame that leaves the top quarter open.
 */
package com.renrabex.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * A calendar from the earliest date to the last bookable one (today plus 59 days for trains,
 * select type 3, else plus 182). One tap picks a date on a single choice; else two taps pick the
 * first and the last date. A tap outside the calendar calls onClickOutside.
 */
public class DatePickerFragment extends Fragment {
    /**
     * 3 gives a 59-day range; any other value gives 182 days.
     */
    private int selectType;
    /**
     * First date shown; defaults to today.
     */
    private DateTime minDate = DateUtils.getCurrentDate();
    private boolean singleChoice;
    /**
     * Highlighted cells. In range mode toDate stays null until the second tap.
     */
    private DateTime fromDate;
    private DateTime toDate;
    private OnClickOutsideListener outsideListener;
    private OnDateSelectedListener dateSelectedListener;

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime fromDate, DateTime toDate);
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = minDate;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setSelectedDate(DateTime fromDate, DateTime toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener) {
        outsideListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Weekday names, blanks up to the first date's weekday, then the dates.
        final ArrayList<Object> cells = new ArrayList<>();
        // Counted from today, not from minDate; if minDate is after maxDate, no date cells are
        // added.
        DateTime maxDate = DateUtils.getCurrentDate().plusDays(selectType == 3 ? 59 : 182);
        // With date4j's weekday index (Sunday 1 to Saturday 7), i - weekDay + 1 walks from the
        // Sunday of minDate's week. For a Wednesday (4), i = 0 is three days back and i = 6 is
        // Saturday.
        for (int i = 0; i < 7; i++)
            cells.add(DateUtils.getWeekShortName(minDate.plusDays(i - minDate.getWeekDay() + 1), getActivity()));
        // weekDay - 1 blanks; a Wednesday gives three, so the first date falls under its own
        // header.
        for (int i = 1; i < minDate.getWeekDay(); i++)
            cells.add("");
        for (DateTime day = minDate; !day.gt(maxDate); day = day.plusDays(1))
            cells.add(day);
        final ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Object cell = getItem(position);
                // Headers and blanks are Strings, which never equal a DateTime, so they always
                // stay white.
                boolean selected = cell.equals(fromDate) || cell.equals(toDate);
                if (cell instanceof DateTime) {
                    DateTime day = (DateTime) cell;
                    // The first of a month and the first shown date carry the month, as in "5月1";
                    // other days show only the day number.
                    view.setText(day.getDay() == 1 || day.equals(minDate) ? day.getMonth() + "月" + day.getDay() : String.valueOf(day.getDay()));
                }
                view.setBackgroundColor(getResources().getColor(selected ? R.color.blue : R.color.white));
                view.setTextColor(getResources().getColor(selected ? R.color.white : R.color.gray_6));
                return view;
            }
        };
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setBackgroundColor(getResources().getColor(R.color.white));
        grid.setAdapter(adapter);
        // Scrolls to the selected start; indexOf gives -1 when it is null or not shown, and max
        // turns that into the top.
        grid.setSelection(Math.max(0, cells.indexOf(fromDate)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(cells.get(position) instanceof DateTime))
                    return;
                DateTime day = (DateTime) cells.get(position);
                // Single choice reports the day with a null end at once.
                if (singleChoice) {
                    dateSelectedListener.onDateSelected(day, null);
                } else if (fromDate == null || toDate != null || day.lt(fromDate)) {
                    fromDate = day;
                    toDate = null;
                    adapter.notifyDataSetChanged();
                } else {
                    toDate = day;
                    dateSelectedListener.onDateSelected(fromDate, toDate);
                }
            }
        });
        FrameLayout layout = new FrameLayout(getActivity());
        // Half-transparent black backdrop; a click on it counts as a click outside the calendar.
        layout.setBackgroundColor(0x80000000);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outsideListener.onClickOutside();
            }
        });
        // -1 is MATCH_PARENT. The grid gets the screen below a top margin of a quarter of the
        // height; at 1920 px that margin is 480.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, Gravity.BOTTOM);
        params.topMargin = getResources().getDisplayMetrics().heightPixels / 4;
        layout.addView(grid, params);
        return layout;
    }
}
