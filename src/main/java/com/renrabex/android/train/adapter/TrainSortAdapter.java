/*
 * Turns a tapped sort row into a TrainSortEnum instead of a plain index, reusing the parent's
 * colouring and click wiring.
 */
package com.renrabex.android.train.adapter;

import android.content.Context;

import com.renrabex.android.R;
import com.renrabex.android.enumtype.TrainSortEnum;

/**
 * The sort popup's rows (array train_sort_types), the current sort in the train colour.
 */
public class TrainSortAdapter extends TrainFilterMenuAdapter {

    OnItemSelectedListener sortListener;

    public interface OnItemSelectedListener {
        void OnItemSelected(TrainSortEnum sortType);
    }

    public TrainSortAdapter(Context context, TrainSortEnum currentSortType) {
        // The ordinal doubles as the row index, so train_sort_types must list its entries in the
        // enum's declaration order.
        super(context, currentSortType.ordinal(), R.array.train_sort_types);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        sortListener = listener;
    }

    @Override
    void select(int position) {
        // Replaces the parent's callback, so only a listener given through this class's setter is
        // called.
        sortListener.OnItemSelected(TrainSortEnum.values()[position]);
    }
}
