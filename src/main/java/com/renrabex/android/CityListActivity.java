/*
 * Replaces the content view with the hotel city fragment, then waits on the bus for a city;
 * receiving one ends the screen with RESULT_OK.
 */
package com.renrabex.android;

import android.content.Intent;
import android.os.Bundle;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.renrabex.android.helper.DBHelper;
import com.renrabex.android.hotel.fragment.HotelCityListFragment;
import com.renrabex.android.hotel.model.HotelCityModel;

/**
 * Hosts HotelCityListFragment, which reads the "currentCity" extra. The chosen city heads the
 * history and is returned under "data".
 */
public class CityListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new HotelCityListFragment(), HotelCityListFragment.TAG).commit();
    }

    /**
     * Reached through the bus that BaseActivity registers this activity on in onCreate, whenever a
     * HotelCityModel is posted while the screen is alive.
     */
    @BusReceiver
    public void onCitySelected(HotelCityModel city) {
        new DBHelper(this).addHotelCityHistory(city);
        setResult(RESULT_OK, new Intent().putExtra("data", city));
        finish();
    }
}
