/*
 * Supports the train order form: it fills in the contact and passenger from the stored user, keeps
 * the per-passenger fee for totals, fetches cost centres, validates the form and posts the order
 * to train/addOrder. Passengers live in the shared GuestKeeper list, so setPassenger, getAmount,
 * checkValue and submitOrder all read or change the same list. setServiceFree has to run before
 * getAmount, since the total uses the fee it stores. The Context must be an Activity, because the
 * error and leave dialogs cast it to one.
 */
package com.renrabex.android.train.viewModel;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrabex.android.R;
import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.GetCorpCostRequest;
import com.renrabex.android.business.account.GetCorpCostResponse;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.business.account.UserInfoResponse;
import com.renrabex.android.business.train.AddNewOrderRequest;
import com.renrabex.android.business.train.AddNewOrderResponse;
import com.renrabex.android.business.train.SeatModel;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.fragment.ErrorInfoDialog;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.user.helper.UserBusinessHelper;
import com.renrabex.android.utils.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * Data and rules of the train order form: contact, passengers, fees, checks and the order request.
 */
public class TrainOrderViewModel {

    /**
     * Null until getCostCenter succeeds.
     */
    public GetCorpCostResponse costResponse;
    private Context mContext;
    //每位乘客的服务费与企业服务费之和
    private float mFee;

    public interface OnResponseDoneListener {
        void onResponse(boolean isSuccess, String errMsg);
    }

    public TrainOrderViewModel(Context context) {
        mContext = context;
    }

    /**
     * The signed-in user becomes the contact when none is given.
     */
    public ContactModel addContact(ContactModel contact) {
        // A given contact is returned unchanged; with none and no stored user the result is null,
        // which checkValue later rejects.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(mContext);
        if (contact == null && user != null) {
            contact = new ContactModel();
            contact.uId = user.uid;
            contact.userName = user.userName;
            contact.mobilephone = user.mobile;
            contact.email = user.email;
        }
        return contact;
    }

    /**
     * The signed-in user as the only passenger and as the booker.
     */
    public void setPassenger() {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(mContext);
        PersonModel person = new PersonModel();
        person.uId = user.uid;
        // corpUID is filled with the same uid as uId.
        person.corpUID = user.uid;
        person.userName = user.userName;
        person.mobile = user.mobile;
        person.defaultCostCenter = user.defaultCostCenter;
        person.cards = user.cards;
        // Clears any earlier passengers first, so after this call the list holds exactly one
        // person, who is also the booker.
        GuestKeeper.getInstance().guests.clear();
        GuestKeeper.getInstance().guests.add(person);
        GuestKeeper.getInstance().executor = person;
    }

    public String setServiceFree(float serviceFee, String corpServiceFee) {
        // Example: serviceFee 5 and corpServiceFee "3" store 8 and return it as a price string;
        // the stored sum is reused by getAmount.
        mFee = serviceFee + Float.valueOf(corpServiceFee);
        return StringUtils.getPriceString(mContext, mFee);
    }

    public String getAmount(SeatModel seat) {
        // Total for all passengers: a seat price of "100", a fee of 8 and 2 passengers give (100 +
        // 8) × 2 = 216 before formatting.
        return StringUtils.formatDouble1((Float.valueOf(seat.seatPrice) + mFee) * GuestKeeper.getInstance().guests.size());
    }

    public void getCostCenter(final OnResponseDoneListener listener) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = CacheManager.getInstance().getUserInfo(mContext).corpID;
        UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {
                // Stored before the listener runs, so the listener can read costResponse on
                // success.
                costResponse = response;
                listener.onResponse(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable carries the backend message; any other failure
                // passes null, which showFailedMsg turns into the default text.
                listener.onResponse(false, throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null);
            }
        });
    }

    /**
     * Shows the first failing rule in an error dialog and returns false; true when the order may go.
     */
    public boolean checkValue(TrainConditionModel condition, ContactModel contact, CorpPolicyResponse policy) {
        // Checks run in a fixed order and stop at the first failure: passengers present, then each
        // passenger's name and card, then the contact's presence, name, mobile and phone format,
        // then the reason.
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        if (guests.isEmpty()) {
            return showError(mContext.getString(R.string.select_train_passenger));
        }
        for (int i = 0; i < guests.size(); i++) {
            PersonModel passenger = guests.get(i);
            if (StringUtils.isEmpty(passenger.applyUserName)) {
                // The message numbers passengers from 1, so the first passenger is reported as 1.
                return showError(mContext.getString(R.string.train_passenger_name_empty, i + 1));
            }
            if (passenger.mSelectedCard == null || StringUtils.isEmpty(passenger.mSelectedCard.cardNumber)) {
                return showError(mContext.getString(R.string.train_passenger_card_empty, passenger.applyUserName));
            }
        }
        if (contact == null) {
            return showError(mContext.getString(R.string.select_contacts));
        }
        if (StringUtils.isEmpty(contact.userName)) {
            return showError(mContext.getString(R.string.contacts_name_error));
        }
        if (StringUtils.isEmpty(contact.mobilephone)) {
            return showError(mContext.getString(R.string.contacts_tel_error));
        }
        if (!StringUtils.isPhone(contact.mobilephone)) {
            return showError(mContext.getString(R.string.contacts_name_error1));
        }
        // A reason is needed only when a policy is given and its isTrainNeedRC is T in either
        // letter case.
        if (policy != null && "T".equalsIgnoreCase(policy.isTrainNeedRC) && StringUtils.isEmpty(condition.selectedReasonCode)) {
            return showError(mContext.getString(R.string.select_reason));
        }
        return true;
    }

    public Observable<AddNewOrderResponse> submitOrder(TrainListModel train, SeatModel seat, TrainConditionModel condition, ContactModel contact) {
        AddNewOrderRequest request = new AddNewOrderRequest();
        request.trainNumber = train.trainNumber;
        request.departDate = train.departDate;
        request.fromStationName = train.fromStationName;
        request.toStationName = train.toStationName;
        request.seatName = seat.seatName;
        request.isForPublic = condition.isForPublic;
        request.reasonCode = condition.selectedReasonCode;
        request.contact = contact;
        // Passengers come from GuestKeeper, not from a parameter, so the list must be filled
        // before submitting.
        request.passengers = GuestKeeper.getInstance().guests;
        return RequestManager.post("train/addOrder", request, AddNewOrderResponse.class);
    }

    public void showFailedMsg(String msg) {
        showError(StringUtils.isEmpty(msg) ? mContext.getString(R.string.submit_order_failed) : msg);
    }

    /**
     * Asks before the order is left; the screen closes only on confirm, so this returns false.
     */
    public boolean createDialog() {
        // The screen is closed only from the positive button; the negative button has no callback.
        new MaterialDialog.Builder(mContext)
                .content(R.string.train_order_leave_tip)
                .positiveText(R.string.ok)
                .negativeText(R.string.train_order_stay)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ((Activity) mContext).finish();
                    }
                })
                .show();
        return false;
    }

    private boolean showError(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(((Activity) mContext).getFragmentManager(), "");
        // Always false, so each check can return showError directly as its failed result.
        return false;
    }
}
