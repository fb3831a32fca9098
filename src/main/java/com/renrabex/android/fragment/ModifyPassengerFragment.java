/*
 * Edits the PersonModel in GuestKeeper's guests at mPosition in place. The fields are prefilled
 * from that passenger's name and selected card, and Save writes the trimmed values back into the
 * same object. setData must be called before the view is created, and the listener must be set
 * before Save is tapped.
 */
package com.renrabex.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrabex.android.R;
import com.renrabex.android.business.account.IDCardModel;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * Edits the name and ID card number of GuestKeeper's passenger at the given index, then
 * tells the listener.
 */
public class ModifyPassengerFragment extends Fragment {

    private int mPosition;
    private OnEditFinishedListener mListener;

    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAdd);
    }

    public void setData(int position, boolean isForPublic, int type) {
        mPosition = position;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modify_passenger_layout, container, false);
        // The same object held in the guests list, so the edits are seen there without copying
        // back.
        final PersonModel passenger = GuestKeeper.getInstance().guests.get(mPosition);
        final EditText name = (EditText) view.findViewById(R.id.passenger_name);
        final EditText card = (EditText) view.findViewById(R.id.passenger_card);
        name.setText(passenger.applyUserName);
        card.setText(passenger.mSelectedCard == null ? "" : passenger.mSelectedCard.cardNumber);
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passenger.applyUserName = name.getText().toString().trim();
                // The Chinese-name flag is recomputed from the new name.
                passenger.isUserCNName = StringUtils.isAllChinses(passenger.applyUserName);
                // The card is changed inside the passenger's own list, where getDefaultCard finds it.
                if (passenger.mSelectedCard == null) {
                    passenger.mSelectedCard = new IDCardModel();
                    // A passenger without a selected card gets a new default card of type 1, so
                    // the number below always has a card to go into.
                    passenger.mSelectedCard.cardType = 1;
                    passenger.mSelectedCard.isDefault = true;
                    if (passenger.cards == null) {
                        passenger.cards = new ArrayList<>();
                    }
                    passenger.cards.add(passenger.mSelectedCard);
                }
                passenger.mSelectedCard.cardNumber = card.getText().toString().trim();
                // false tells the listener this was an edit, not an addition.
                mListener.setOnEditFinished(false);
            }
        });
        return view;
    }
}
