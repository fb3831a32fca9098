/*
 * Shows a city's business areas as a tappable list. The first row is a "no limit" placeholder, and
 * the tapped row goes to the listener set through setOnBusinessListener. When the view is created,
 * the adapter is built with the host activity's hotel position id and the entries load at once.
 * They come from the shared memory cache if a business-and-district response is already stored
 * there, or otherwise from a request for the host's city id. A successful request is cached and
 * removes any fragment tagged "LoadingFragment", and a failed one shows an error on that fragment.
 * Destroying the view unbinds the views and cancels the pending request.
 */
package com.renrabex.android.hotel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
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
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelBusinessListFragment extends Fragment {

    public static final String TAG = "HotelBusinessListFragment";

    @Bind(R.id.businessitem)
    ListView mBusinessList;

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
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches this instance and reports a leak if it is still reachable after being
        // destroyed.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_list_layout, container, false);
        mBusinessList = (ListView) view.findViewById(R.id.businessitem);
        mHotelLocationListActivity = (HotelLocationListActivity)getActivity();
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBusinessListAdapter = new BusinessListAdapter(getActivity(),mHotelLocationListActivity.getHotelPositionId());
        mBusinessList.setAdapter(mBusinessListAdapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mOnBusinessListener is read on every tap, so setOnBusinessListener must be
                // called before the user can tap a row. Position 0 is always the placeholder row
                // that getBusinessAndDistincet puts first.
                mOnBusinessListener.onBusiness(mBusinessListAdapter.getItem(position));
            }
        });

        // Loading starts as soon as the view exists. Unlike the district list, this fragment waits
        // for no bus event.
        getBusinessAndDistincet();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unsubscribing stops the success and error handlers, which touch the adapter, resources
        // and fragment manager, from running after the view is gone.
        if (mSubscription != null)
            mSubscription.unsubscribe();
    }

    public void setOnBusinessListener(OnBusinessListener listener) {

        mOnBusinessListener = listener;
    }

    public interface OnBusinessListener {

        void onBusiness(GetBusinessAndDistinctList model);

    }
    /**
     * Builds the rows as one placeholder (empty id, type 0, no_limit text) followed by the
     * response entries whose type is 2, in their original order. All other types are skipped. For
     * example, entries of types 2, 3, 2 give three rows: the placeholder, the first entry and the
     * third. The cache key is the response class name alone, so a response stored by either list
     * is reused here without a new request.
     */
    private void getBusinessAndDistincet(){
        ResponseData res = CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.class.getName());
        if (null!=res) {
            GetBusinessAndDistinctByNameResponse response = (GetBusinessAndDistinctByNameResponse) res;
            ArrayList<GetBusinessAndDistinctList> list = new ArrayList<GetBusinessAndDistinctList>();
            GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
            defult.id = "";
            defult.name = getString(R.string.no_limit);
            defult.type = 0;
            list.add(defult);
            for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {
                if (model.type==2){
                    list.add(model);
                }

            }
            // On a cache hit nothing removes a loading fragment here. Only the request path calls
            // removeLoadingFragment.
            mBusinessListAdapter.addAll(list);
        }else {
            GetBusinessAndDistinctByNameRequest busAndDistinctRequest = new GetBusinessAndDistinctByNameRequest();
            busAndDistinctRequest.cityId = mHotelLocationListActivity.getCityId();

            mSubscription = CommonBusinessHelper.getBussDIsName(busAndDistinctRequest).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>(){

                @Override
                public void call(GetBusinessAndDistinctByNameResponse response) {
                    // The response is stored before the rows are built, so the next load in either
                    // list takes the cache path.
                    CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                    ArrayList<GetBusinessAndDistinctList> list = new ArrayList<GetBusinessAndDistinctList>();
                    GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                    defult.id = "";
                    defult.name = getString(R.string.no_limit);
                    defult.type = 0;
                    list.add(defult);
                    if (null!=response) {

                        for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {
                            if (model.type==2){
                                list.add(model);
                            }

                        }
                    }
                    mBusinessListAdapter.addAll(list);
                    // The overlay is removed only after the rows are in the adapter.
                    removeLoadingFragment();
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    // Only a RequestErrorThrowable carries a code and message to show. Any other
                    // throwable shows the default error text.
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
            // saved its state, where commit would throw. The overlay fades out as it goes.
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
        }
    }
}
