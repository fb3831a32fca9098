/*
 * Shows one leg's flights in a two-line list and reports to the host activity over the event bus.
 * A tap posts the chosen flight, and scrolling down or up posts "GONE" or "VISIBLE". Once the
 * activity exists, it lays a LoadingFragment over the list and runs the view model's search. On
 * success it refills the list from getShownFlights in the current order, then posts
 * PROCESS_FLIGHT_DONE. setViewModel must be called before onActivityCreated. clearData,
 * sortAdapter and refresh need the adapter, which exists only after onCreateView.
 */
package com.renrabex.android.flight.fragment;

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

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.R;
import com.renrabex.android.business.flight.FlightListModel;
import com.renrabex.android.business.flight.SearchFlightResponse;
import com.renrabex.android.enumtype.FlightSortEnum;
import com.renrabex.android.flight.model.FlightModel;
import com.renrabex.android.flight.viewModel.FlightListViewModel;
import com.renrabex.android.fragment.LoadingFragment;
import com.renrabex.android.rx.RequestErrorThrowable;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The flights of the leg's day; tells the activity through the bus.
 */
public class FlightListFragment extends Fragment {
    /**
     * Read at click time and by the search started in onActivityCreated, so it must be set before
     * then.
     */
    private FlightListViewModel mViewModel;
    /**
     * Backing list of the adapter; refresh and clearData change its contents in place, so the
     * adapter keeps showing this same list.
     */
    private final ArrayList<FlightListModel> data = new ArrayList<>();
    private ArrayAdapter<FlightListModel> adapter;
    /**
     * Order used by refresh; starts with take-off time until sortAdapter changes it.
     */
    private FlightSortEnum sortType = FlightSortEnum.sortByTime;
    /**
     * First visible row at the previous scroll callback, compared with the next one to tell the
     * scroll direction.
     */
    private int lastFirstItem;

    public void setViewModel(FlightListViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.flight_list);
        // super.getView fills text1 with the item's toString; both lines are then overwritten,
        // text1 with times and lowest fare, text2 with airports, airline and flight number.
        adapter = new ArrayAdapter<FlightListModel>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                FlightListModel flight = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(flight.takeOffTime + " - " + flight.arriveTime + "    ￥" + flight.lowestPrice);
                ((TextView) row.findViewById(android.R.id.text2)).setText(flight.departAirport + " - " + flight.arriveAirport + "    " + flight.airline + flight.flightNo);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The return leg posts the bare FlightListModel, while the outbound leg wraps it
                // in a FlightModel, so bus subscribers can tell the legs apart by type.
                if (mViewModel.isBackTrip) {
                    Bus.getDefault().post(data.get(position));
                } else {
                    FlightModel model = new FlightModel();
                    model.departModel = data.get(position);
                    Bus.getDefault().post(model);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first row 3 then 5 posts "GONE", 5 then 4 posts "VISIBLE", and an
                // unchanged first row posts nothing.
                if (firstVisibleItem > lastFirstItem)
                    Bus.getDefault().post("GONE");
                else if (firstVisibleItem < lastFirstItem)
                    Bus.getDefault().post("VISIBLE");
                lastFirstItem = firstVisibleItem;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it needs the attached activity's fragment
        // manager and strings.
        addLodingFragment();
    }

    /**
     * Covers the list and searches the day now in the condition.
     */
    public void addLodingFragment() {
        // The overlay is tagged "LoadingFragment" so removeLoadingFragment can find it later.
        final LoadingFragment loadingFragment = LoadingFragment.newInstance(FlightListFragment.class.getName());
        getFragmentManager().beginTransaction()
                .add(R.id.flight_loading_layout, loadingFragment, "LoadingFragment")
                .commitAllowingStateLoss();
        // refresh runs first so the list holds the rows before the overlay goes. With no flights,
        // the overlay stays as a non-retryable empty view and "showEmptyView" is posted.
        // PROCESS_FLIGHT_DONE follows in both cases.
        mViewModel.searchFlight().subscribe(new Action1<SearchFlightResponse>() {
            @Override
            public void call(SearchFlightResponse response) {
                refresh();
                if (mViewModel.flights.isEmpty()) {
                    loadingFragment.showEmptyView(getString(R.string.flight_list_empty), false);
                    Bus.getDefault().post("showEmptyView");
                } else {
                    removeLoadingFragment();
                }
                Bus.getDefault().post(FlightListViewModel.PROCESS_FLIGHT_DONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable turns the overlay into an error view, without
                // retry; any other error leaves the overlay as it is.
                if (throwable instanceof RequestErrorThrowable)
                    loadingFragment.showErrorView(((RequestErrorThrowable) throwable).getErrorCode(), throwable.getMessage(), false);
            }
        });
    }

    public void removeLoadingFragment() {
        // Looked up by the tag used when adding; does nothing if the overlay is already gone.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null)
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
    }

    /**
     * Empties only the shown rows; the view model's flights stay, so refresh brings them back.
     */
    public void clearData() {
        data.clear();
        adapter.notifyDataSetChanged();
    }

    public void sortAdapter(FlightSortEnum sortType) {
        this.sortType = sortType;
        refresh();
    }

    /**
     * Same as sortAdapter. The filter itself lives in the view model's filterModel, which
     * getShownFlights reads again on each refresh.
     */
    public void filterAdapter(FlightSortEnum sortType) {
        sortAdapter(sortType);
    }

    /**
     * Rebuilds the rows from the view model's flights, filtered and ordered by sortType.
     */
    public void refresh() {
        data.clear();
        data.addAll(mViewModel.getShownFlights(sortType));
        adapter.notifyDataSetChanged();
    }
}
