/*
 * Shows a city's districts, the entries of type 3, under a "no limit" placeholder row, and passes
 * the tapped row to the listener set through setOnBusinessListener. On view creation it adds a
 * LoadingFragment tagged "LoadingFragment" into R.id.content_container, builds the adapter and
 * registers on the default bus. Nothing loads until a String event equal to TAG arrives. Loading
 * then uses the cached business-and-district response if one is in memory, or requests one for the
 * host's city id. On success it removes the overlay, and on failure it shows an error on it.
 * Tearing down the view unbinds views, leaves the bus and cancels the request.
 */
package com.renrabex.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrabex.android.MiutripApplication;
import com.renrabex.android.R;
import com.renrabex.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.renrabex.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.renrabex.android.business.comm.GetBusinessAndDistinctList;
import com.renrabex.android.common.adapter.BusinessListAdapter;
import com.renrabex.android.common.helper.CommonBusinessHelper;
import com.renrabex.android.fragment.LoadingFragment;
import com.renrabex.android.hotel.activity.HotelLocationListActivity;
import com.renrabex.android.http.ResponseData;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.storage.CacheManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelCantonListFragment extends Fragment {

    public static final String TAG = "HotelCantonListFragment";

    @Bind(R.id.businessitem)
    ListView                        mBusinessList;

    BusinessListAdapter             mBusinessListAdapter;

    OnBusinessListener              mOnBusinessListener;

    /**
     * Set in onCreateView by casting the host, so this fragment works only inside a
     * HotelLocationListActivity, which supplies the hotel position id and the city id.
     */
    HotelLocationListActivity       mHotelLocationListActivity;

    /** The areas request in flight; its answer is dropped once the view is gone. */
    Subscription                    mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        // LeakCanary watches this instance and reports a leak if it is still reachable after being
        // destroyed.
        refWatcher.watch(this);
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_list_layout, container, false);
        ButterKnife.bind(this, view);
        mHotelLocationListActivity = (HotelLocationListActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoadingFragment loadingFragment = LoadingFragment.newInstance(TAG);
        // The tag "LoadingFragment" must match the exact string that removeLoadingFragment and the
        // error handler search for.
        getFragmentManager().beginTransaction().add(R.id.content_container, loadingFragment,"LoadingFragment").commitAllowingStateLoss();
        mBusinessListAdapter = new BusinessListAdapter(getActivity(),mHotelLocationListActivity.getHotelPositionId());
        mBusinessList.setAdapter(mBusinessListAdapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mOnBusinessListener is read on every tap, so setOnBusinessListener must be
                // called first. Position 0 is always the placeholder row.
                mOnBusinessListener.onBusiness(mBusinessListAdapter.getItem(position));
            }
        });
        // Registering last means the adapter already exists when a matching event reaches
        // getBusinessAndDistincet, which calls addAll on it.
        Bus.getDefault().register(this);

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Leaving the bus here pairs with the register call in onViewCreated, so no event starts a
        // load against unbound views.
        Bus.getDefault().unregister(this);
        if (mSubscription != null)
            mSubscription.unsubscribe();

    }
    @BusReceiver
    public void onStringEvent(String tag) {
        // Other String events on the bus are ignored, and each matching event runs a full load.
        if (tag.equals(TAG)) {
            getBusinessAndDistincet();
        }
    }
    public void setOnBusinessListener(OnBusinessListener listener) {

        mOnBusinessListener = listener;
    }

    public interface OnBusinessListener {

        void onBusiness(GetBusinessAndDistinctList model);

    }
    /**
     * Rows are one placeholder (empty id, type 0, no_limit text) followed by the entries whose
     * type is 3, in their original order. For example, entries of types 2, 3, 3 give the
     * placeholder, the second entry and the third. The cache key is the response class name alone,
     * so a response the business list stored is reused here.
     */
    private void getBusinessAndDistincet(){
        ResponseData res = CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.class.getName());
        if (null!=res) {
            GetBusinessAndDistinctByNameResponse response = (GetBusinessAndDistinctByNameResponse) res;
            // Removing the overlay on the cache path as well as the request path makes it
            // disappear whichever source supplies the rows.
            removeLoadingFragment();
            ArrayList<GetBusinessAndDistinctList> list = new ArrayList<GetBusinessAndDistinctList>();
            GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
            defult.id = "";
            defult.name = getString(R.string.no_limit);
            defult.type = 0;
            list.add(defult);
            if (null!=res) {

                for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {
                    if (model.type==3){
                        list.add(model);
                    }

                }
            }
            mBusinessListAdapter.addAll(list);
        }else {
            GetBusinessAndDistinctByNameRequest busAndDistinctRequest = new GetBusinessAndDistinctByNameRequest();
            busAndDistinctRequest.cityId = mHotelLocationListActivity.getCityId();

            mSubscription = CommonBusinessHelper.getBussDIsName(busAndDistinctRequest).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>(){

                @Override
                public void call(GetBusinessAndDistinctByNameResponse response) {
                    // On this path the overlay is removed before the rows are added, and unlike
                    // the business list the response is not put into the memory cache.
                    removeLoadingFragment();
                    ArrayList<GetBusinessAndDistinctList> list = new ArrayList<GetBusinessAndDistinctList>();
                    GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                    defult.id = "";
                    defult.name = getString(R.string.no_limit);
                    defult.type = 0;
                    list.add(defult);
                    if (null!=response) {

                        for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {
                            if (model.type==3){
                                list.add(model);
                            }

                        }
                    }
                    mBusinessListAdapter.addAll(list);
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    // Only a RequestErrorThrowable has a code and message for the overlay's error
                    // view. Other throwables show the default error text.
                    Fragment parentFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    // If no fragment with that tag is present, the error is not shown anywhere.
                    if (null != parentFragment) {
                        LoadingFragment loadingFragment = (LoadingFragment) parentFragment;
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                            loadingFragment.showErrorView(requestError.getErrorCode(), requestError.getMessage(), false);
                        } else {
                            loadingFragment.showErrorView(0, getString(R.string.defalut_error_msg), false);
                        }
                    }
                }
            });
        }
    }
    private void removeLoadingFragment() {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where commit would throw.
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
        }
    }
}
