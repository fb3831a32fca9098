/*
 * Shows a scrolling city picker for hotels. Its sections are the current city, history, hot cities
 * and then one per first letter, with a side index that jumps to a section and a search box that
 * filters as the user types. initData builds allData, the index labels and their starting rows
 * once in onCreate, from the database and the host's intent. onCreateView wires the search and
 * index listeners, and onViewCreated gives allData to the RecyclerView adapter and the labels to
 * the index view. Choosing a search result posts that city to the default bus and clears the
 * search.
 */
package com.renrabex.android.hotel.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.CityListActivity;
import com.renrabex.android.MiutripApplication;
import com.renrabex.android.R;
import com.renrabex.android.helper.DBHelper;
import com.renrabex.android.hotel.adapter.HotelCityAdapter;
import com.renrabex.android.hotel.model.HotelCityModel;
import com.renrabex.android.hotel.model.HotelConditionModel;
import com.renrabex.android.utils.StringUtils;
import com.renrabex.android.widget.ListIndexView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelCityListFragment extends Fragment {

    public static final String TAG = "HotelCityListFragment";

    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.index_view)
    ListIndexView mIndexView;

    EditText editText;


    ListView searchResultList;

    HotelCityModel currentCity;

    /**
     * Every city from the database. The letter sections and the keyword search both read it.
     */
    ArrayList<HotelCityModel> data;

    ArrayList<HotelCityModel> history;

    /**
     * The adapter's rows in display order. These are the same objects as in data, history and
     * currentCity, except the hot entries, which are copies.
     */
    ArrayList<HotelCityModel> allData;

    HotelConditionModel conditionModel;


    ArrayList<String> indexLabels;

    /**
     * Always the same length as indexLabels, because each add to one in initData is paired with an
     * add to the other.
     */
    ArrayList<Integer> sectionPositions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per instance from the database and the host's intent. It runs before any view
        // exists, so onViewCreated can use allData and indexLabels directly.
        initData();
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView = (RecyclerView)view. findViewById(R.id.recyclerView_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);

        mIndexView = (ListIndexView)view.findViewById(R.id.index_view);
        editText = (EditText) view.findViewById(R.id.search_edit);
        searchResultList = (ListView) view.findViewById(R.id.search_result_list);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the result adapter from filterCityByKeyword. An empty box
                // matches every city, but the list is then hidden.
                searchResultList.setAdapter(new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1, filterCityByKeyword(s.toString())));
                searchResultList.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The posted object is the HotelCityModel taken from data, delivered to whatever
                // is registered on the bus for that type.
                Bus.getDefault().post(parent.getItemAtPosition(position));
                // Clearing the text fires afterTextChanged again with an empty string, which also
                // leaves the result list hidden.
                hideSearchView();
            }
        });

        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is a position in indexLabels. sectionPositions is kept parallel to
                // indexLabels, so each label maps to the adapter row where its section starts.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a CityListActivity, and the adapter takes it as its
        // context.
        CityListActivity activity = (CityListActivity) getActivity();

        HotelCityAdapter cityAdapter = new HotelCityAdapter(activity,allData);




        mRecyclerView.setAdapter(cityAdapter);

        cityAdapter.notifyDataSetChanged();

        mIndexView.setIndexLetters(indexLabels);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setData(HotelConditionModel model){
        conditionModel=model;
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard tied to the search box's window unless it was shown
        // with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public void hideSearchView(){
        hideInput();
        searchResultList.setVisibility(View.GONE);
        editText.setText("");
    }

    /**
     * Builds allData as the flat adapter list. In step with it, indexLabels holds the index labels
     * and sectionPositions the starting rows. The first row of each section gets isTitle and a
     * title. For example, with no current city and no history, 3 hot cities, then 2 "A" cities and
     * 1 "B" city give positions [0, 3, 5].
     */
    private  void initData(){

        allData = new ArrayList<>();
        data = new ArrayList<>();
        indexLabels = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(getActivity());
        data = dbHelper.getHotelCites();
        history = dbHelper.getHotelCityHistory();
        currentCity = getActivity().getIntent().getParcelableExtra("currentCity");


        // A current city counts only with a non-empty name. It is then always row 0, which is why
        // its position is the literal 0.
        if(currentCity!=null&& !StringUtils.isEmpty(currentCity.name)) {
            currentCity.isTitle = true;
            currentCity.title = getString(R.string.current_city);
            indexLabels.add(getString(R.string.current_city));
            allData.add(currentCity);
            sectionPositions.add(0);
        }

        if(history.size()>0) {
            // Only the first history entry is marked as the section title. The rest are added as
            // they come from the database.
            HotelCityModel hisotryitem = history.get(0);

            hisotryitem.isTitle = true;
            hisotryitem.title = getString(R.string.history);
            indexLabels.add(getString(R.string.history));
            sectionPositions.add(allData.size());
            allData.addAll(history);
        }
        ArrayList<HotelCityModel> hot = getHotCities();
        if (hot.size() > 0) {
            // Only the first hot copy carries the title. The copies keep the database order of the
            // hot cities.
            HotelCityModel model = hot.get(0);
            model.title = getString(R.string.hot);
            model.isTitle = true;
            sectionPositions.add(allData.size());
            indexLabels.add(getString(R.string.hot));
            allData.addAll(hot);
        }
        // Sections follow the order of R.array.first_letter. A letter with no matching city gets
        // no label or position, and a city whose firstLetter matches no entry is never added to
        // allData. For example, letters A, B, C with cities only under A and C yield labels A and
        // C.
        String[] firstLetters = getResources().getStringArray(R.array.first_letter);
        for (String firstletter : firstLetters) {
            boolean hasTitle = false;
            for (HotelCityModel city : data) {
                // Matching ignores case, and cities keep their database order within a section.
                if(city.firstLetter.equalsIgnoreCase(firstletter)){
                    if(!hasTitle) {
                        city.isTitle = true;
                        city.title = firstletter;
                        sectionPositions.add(allData.size());
                        indexLabels.add(firstletter);
                        hasTitle=true;
                    }
                    allData.add(city);

                }
            }

        }

    }


    /**
     * Hot entries are fresh copies carrying only name, id, spelling and isHot. Marking the first
     * copy as the hot title therefore leaves that city's row in its letter section untouched.
     */
    private ArrayList<HotelCityModel> getHotCities() {
        ArrayList<HotelCityModel> hotCities = new ArrayList<HotelCityModel>();
        for (HotelCityModel city : data) {
            if (city.isHot) {
                HotelCityModel hot = new HotelCityModel();
                hot.name = city.name;
                hot.id = city.id;
                hot.spelling = city.spelling;
                hot.isHot = true;
                hot.isTitle = false;
                hotCities.add(hot);
            }
        }
        return hotCities;
    }


    /**
     * Matches cities in data whose name or spelling starts with the keyword, ignoring case.
     * History entries and hot copies are not searched. For example, "Sh" is compared as "sh"
     * against each lowered name and spelling.
     */
    public ArrayList<Object> filterCityByKeyword(String keyword) {
        ArrayList<Object> filterData = new ArrayList<Object>();
        String k = keyword.toLowerCase();
        for (HotelCityModel d : data) {
            if (d.name.toLowerCase().startsWith(k) || d.spelling.toLowerCase().startsWith(k)) {
                filterData.add(d);
            }
        }

        return filterData;
    }
}
