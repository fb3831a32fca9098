/*
 * Reuses the arrival-hour list dialog to pick a room count. setData sets both bounds, labels
 * become the number plus a room suffix, and the title is set just before the parent builds the
 * dialog.
 */
package com.renrabex.android.hotel.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.renrabex.android.R;

/**
 * Picks the number of rooms between the given bounds.
 */
public class HotelRoomCountDialog extends HotelArriveTimeDialog {

    /**
     * Bounds are inclusive, so 1 to 5 gives five choices. value must lie between them, because the
     * parent preselects the entry at value minus minValue.
     */
    public void setData(int minValue, int maxValue, int value) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = value;
    }

    @Override
    String getLabel(int value) {
        return value + getString(R.string.hotel_count_room);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getString(R.string.hotel_room_count);
        return super.onCreateDialog(savedInstanceState);
    }
}
