/*
 * Shows a hotel's comments in a plain list with grey 2-pixel dividers. setData must supply the
 * list before the view is created, because onViewCreated copies it into a new adapter only once.
 * Calling setData later only replaces the field.
 */
package com.renrabex.android.hotel.fragment;

import android.app.ListFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.renrabex.android.MiutripApplication;
import com.renrabex.android.business.hotel.HotelCommentListModel;
import com.renrabex.android.hotel.adapter.HotelCommentAdapter;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelCommentListFragment extends ListFragment {
    ArrayList<HotelCommentListModel> data;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setDivider(new ColorDrawable(0xffcccccc));
		getListView().setDividerHeight(2);
		HotelCommentAdapter adapter = new HotelCommentAdapter(getActivity().getApplicationContext());
		adapter.addAll(data);
		getListView().setAdapter(adapter);
		// Switches the ListFragment from its progress indicator to the list.
		setListShown(true);

	}

    public void setData(ArrayList<HotelCommentListModel> data){
        this.data = data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
