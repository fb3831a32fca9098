package com.renrabex.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.renrabex.android.business.comm.GetBusinessAndDistinctList;
import com.renrabex.android.hotel.fragment.HotelBusinessListFragment;
import com.renrabex.android.hotel.fragment.HotelCantonListFragment;
import com.renrabex.android.http.ResponseData;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.utils.StringUtils;

/**
 * The business areas and the districts of the city in the "cityId" extra, side by side; the entry
 * whose id is the "positionId" extra is marked. The chosen entry is returned under "data".
 */
public class HotelLocationListActivity extends BaseActivity implements HotelBusinessListFragment.OnBusinessListener,
        HotelCantonListFragment.OnBusinessListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_list_layout);
        // The stored areas serve the city they were asked for only.
        String key = GetBusinessAndDistinctByNameResponse.class.getName();
        ResponseData stored = CacheManager.getInstance().getResponseFromMemoryCache(key);
        if (stored != null && ((GetBusinessAndDistinctByNameResponse) stored).cityId != getCityId())
            CacheManager.getInstance().putBeanToMemoryCache(key, null);
        HotelBusinessListFragment business = new HotelBusinessListFragment();
        business.setOnBusinessListener(this);
        HotelCantonListFragment canton = new HotelCantonListFragment();
        canton.setOnBusinessListener(this);
        getFragmentManager().beginTransaction().replace(R.id.business_container, business, HotelBusinessListFragment.TAG)
                .replace(R.id.canton_container, canton, HotelCantonListFragment.TAG).commit();
    }

    public String getHotelPositionId() {
        return StringUtils.formatEmptyString(getIntent().getStringExtra("positionId"));
    }

    public int getCityId() {
        return getIntent().getIntExtra("cityId", 0);
    }

    @Override
    public void onBusiness(GetBusinessAndDistinctList model) {
        setResult(RESULT_OK, new Intent().putExtra("data", model));
        finish();
    }
}
