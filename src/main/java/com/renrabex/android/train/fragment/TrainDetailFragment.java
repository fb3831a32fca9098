/*
 * Builds the detail view of one train: its summary row through TrainListFragment.showTrain, the
 * policy text, and one row per seat with price, remaining count and a book button. Every setter
 * has to be called before the view is created, since onCreateView reads train, viewModel,
 * searchData and corpPolicy. A seat's button starts TrainOrderActivity with the train, seat, fees
 * and search condition, plus the company policy when that seat is over it.
 */
package com.renrabex.android.train.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.train.SearchTrainResponse;
import com.renrabex.android.business.train.SeatModel;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.helper.TrainHelper;
import com.renrabex.android.train.activity.TrainOrderActivity;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.train.viewModel.TrainListViewModel;

/**
 * One train with its seats and the policy text; a seat's button opens the order form.
 */
public class TrainDetailFragment extends Fragment {

    TrainListModel train;
    TrainListViewModel viewModel;
    /**
     * Null shows the no_policy string instead.
     */
    String policyDesc;
    SearchTrainResponse searchData;
    CorpPolicyResponse corpPolicy;

    public void setData(TrainListModel train) {
        this.train = train;
    }

    public void setViewModel(TrainListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setPolicy(String policyDesc) {
        this.policyDesc = policyDesc;
    }

    public void setSearchData(SearchTrainResponse searchData) {
        this.searchData = searchData;
    }

    public void setCorpPolicy(CorpPolicyResponse corpPolicy) {
        this.corpPolicy = corpPolicy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_detail_layout, container, false);
        TrainListFragment.showTrain(view, train);
        ((TextView) view.findViewById(R.id.policy_text)).setText(policyDesc == null ? getString(R.string.no_policy) : policyDesc);

        TrainConditionModel condition = viewModel.condition;
        // Picks the allowed seat for this train number from the three policy seats; which one
        // applies is decided inside TrainHelper.getPolicySeat.
        String policySeat = TrainHelper.getPolicySeat(train.trainNumber, condition.policyGSeat, condition.policyDSeat, condition.policyCSeat);
        LinearLayout seatList = (LinearLayout) view.findViewById(R.id.seat_list);
        // Rows are added in the order of train.seats.
        for (final SeatModel seat : train.seats) {
            View item = inflater.inflate(R.layout.train_seat_item, seatList, false);
            ((TextView) item.findViewById(R.id.seat_name)).setText(seat.seatName);
            ((TextView) item.findViewById(R.id.seat_price)).setText(getString(R.string.price_text_string, seat.seatPrice));
            ((TextView) item.findViewById(R.id.seat_info)).setText(seat.count + getString(R.string.zhang));
            // only a seat above the policy needs a reason, so only then the order gets the policy
            final boolean isOver = condition.isTrainNeedRc && TrainHelper.isOverPolicy(seat.seatName, policySeat);
            item.findViewById(R.id.over_policy).setVisibility(isOver ? View.VISIBLE : View.GONE);
            View bookBtn = item.findViewById(R.id.book_btn);
            // A seat with a count of 0 or less gets a disabled gray button; any positive count
            // enables it in the train colour.
            bookBtn.setEnabled(seat.count > 0);
            bookBtn.setBackgroundColor(getResources().getColor(seat.count > 0 ? R.color.train_normal_color : R.color.gray));
            bookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TrainOrderActivity.class);
                    intent.putExtra("train", train);
                    intent.putExtra("seat", seat);
                    // Both fees come from the search response, so setSearchData must have run
                    // before any button is tapped.
                    intent.putExtra("serviceFee", searchData.serviceFee);
                    intent.putExtra("corpServiceFee", searchData.corpServiceFee);
                    // The condition is read again at tap time, so later changes to the view
                    // model's condition reach the order form.
                    intent.putExtra("condition", viewModel.condition);
                    if (isOver) {
                        intent.putExtra("corpPolicyResponse", corpPolicy);
                    }
                    startActivity(intent);
                }
            });
            seatList.addView(item);
        }
        return view;
    }
}
