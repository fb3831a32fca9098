/*
 * Holds the day's trains and shows a filtered, sorted selection in a plain ListView. Each setter
 * that changes the data, the sort or the filter calls refresh, which rebuilds shownTrains from
 * trains and notifies the adapter if the view exists. shownTrains is the adapter's own list, so
 * data set before onCreateView still appears once the view is built. Row taps go to the hosting
 * TrainListActivity, and scroll direction is broadcast on the Bus so the bottom bar can hide or
 * show.
 */
package com.renrabex.android.train.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.train.SeatModel;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.enumtype.TrainSortEnum;
import com.renrabex.android.helper.TrainHelper;
import com.renrabex.android.train.activity.TrainListActivity;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.utils.DateUtils;
import com.renrabex.android.utils.StringUtils;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The day's trains, filtered and sorted; a tapped row opens its detail, scrolling slides the
 * activity's bottom bar.
 */
public class TrainListFragment extends Fragment {

    TrainConditionModel condition;
    CorpPolicyResponse policy;
    ArrayList<TrainListModel> trains = new ArrayList<>();
    /**
     * Final because the adapter keeps this very list; refresh clears and refills it rather than
     * replacing it.
     */
    final ArrayList<TrainListModel> shownTrains = new ArrayList<>();
    TrainSortEnum sortType = TrainSortEnum.sortByDepartTime;
    int filterType;
    /**
     * Top row index from the previous scroll callback, used only to tell the scroll direction.
     */
    int firstVisibleItem;
    ArrayAdapter<TrainListModel> adapter;

    public void setCondition(TrainConditionModel condition) {
        this.condition = condition;
    }

    public void setPolicy(CorpPolicyResponse policy) {
        this.policy = policy;
    }

    /**
     * Keeps the given list by reference; later filter or sort calls rebuild from it.
     */
    public void setData(ArrayList<TrainListModel> trains) {
        this.trains = trains;
        refresh();
    }

    public void clearData() {
        setData(new ArrayList<TrainListModel>());
    }

    public void sort(TrainSortEnum sortType) {
        this.sortType = sortType;
        refresh();
    }

    /**
     * 0 shows every train, else only trains of that TrainHelper.getTrainType.
     */
    public void filter(int filterType) {
        this.filterType = filterType;
        refresh();
    }

    /**
     * Filter first, then sort. With filterType 2, for example, only trains whose
     * TrainHelper.getTrainType is 2 stay, and they are then ordered by sortType.
     */
    private void refresh() {
        shownTrains.clear();
        for (TrainListModel train : trains) {
            if (filterType == 0 || TrainHelper.getTrainType(train.trainNumber) == filterType) {
                shownTrains.add(train);
            }
        }
        Collections.sort(shownTrains, new Comparator<TrainListModel>() {
            @Override
            public int compare(TrainListModel left, TrainListModel right) {
                switch (sortType) {
                    case sortByRunTime:
                        // Shorter run time first; runTime is an int, so the difference gives the
                        // sign.
                        return left.runTime - right.runTime;
                    case sortByPrice:
                        // Cheapest seat first; a train without seats sorts last because its lowest
                        // price is Float.MAX_VALUE.
                        return Float.compare(lowestPrice(left), lowestPrice(right));
                    default:
                        // Default is the departure time as a string, compared character by
                        // character.
                        return left.departTime.compareTo(right.departTime);
                }
            }
        });
        // Null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses each seatPrice string as a float and keeps the minimum: seats priced "120.5" and "80"
     * give 80. With no seats the result stays Float.MAX_VALUE.
     */
    private static float lowestPrice(TrainListModel train) {
        float lowest = Float.MAX_VALUE;
        for (SeatModel seat : train.seats) {
            lowest = Math.min(lowest, Float.valueOf(seat.seatPrice));
        }
        return lowest;
    }

    /**
     * Fills a train_list_item with the train; the detail pane shows its train the same way.
     */
    static void showTrain(View view, TrainListModel train) {
        ((TextView) view.findViewById(R.id.number)).setText(train.trainNumber);
        ((TextView) view.findViewById(R.id.depart_time)).setText(train.departTime);
        ((TextView) view.findViewById(R.id.arrive_time)).setText(train.arriveTime);
        ((TextView) view.findViewById(R.id.depart_station)).setText(train.fromStationName);
        ((TextView) view.findViewById(R.id.arrive_station)).setText(train.toStationName);
        ((TextView) view.findViewById(R.id.duration)).setText(DateUtils.convertDuration(train.runTime));
        ((TextView) view.findViewById(R.id.seat_price)).setText(StringUtils.getPriceString(view.getContext(), lowestPrice(train)));
        // Each seat adds its name, count, the zhang string and two spaces; trim drops the trailing
        // spaces after the last seat.
        StringBuilder seats = new StringBuilder();
        for (SeatModel seat : train.seats) {
            seats.append(seat.seatName).append(seat.count).append(view.getContext().getString(R.string.zhang)).append("  ");
        }
        ((TextView) view.findViewById(R.id.seat_info)).setText(seats.toString().trim());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource id 0 is never inflated because getView is overridden and inflates
        // train_list_item itself, reusing a recycled view when one is given.
        adapter = new ArrayAdapter<TrainListModel>(getActivity(), 0, shownTrains) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = inflater.inflate(R.layout.train_list_item, parent, false);
                }
                showTrain(view, getItem(position));
                return view;
            }
        };
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        // The position indexes shownTrains, the same list the adapter draws, so the tapped row and
        // the detail train match; the host must be a TrainListActivity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TrainListActivity) getActivity()).addDetailFragment(shownTrains.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // A larger top index means the list moved further down and hides the bar, a
                // smaller one shows it, and an unchanged index posts nothing; scrolling from row 3
                // to row 5 posts HIDEBOTTONBAR.
                if (first > firstVisibleItem) {
                    Bus.getDefault().post("HIDEBOTTONBAR");
                } else if (first < firstVisibleItem) {
                    Bus.getDefault().post("SHOWBOTTONBAR");
                }
                firstVisibleItem = first;
            }
        });
        return listView;
    }
}
