/*
 * Shows one train seat booking before it is placed: the chosen train, seat, fees, contact and
 * passengers with their cost centers, plus a reason spinner when a travel policy is passed in.
 * onCreate reads the train, seat, fees, condition and policy from the launching Intent and draws
 * them, while a LoadingFragment covers the screen until a bus event starts the cost-center fetch.
 * Passengers live in the shared GuestKeeper list. Every edit, delete, selection or cost-center
 * change goes into that list, and addPassenger then rebuilds the rows and the total. Submitting
 * validates through TrainOrderViewModel after a short delay, then sends the order and on success
 * opens the result screen and closes this one.
 */
package com.renrabex.android.train.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.adapter.ReasonAdapter;
import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.CostCenterSelectItem;
import com.renrabex.android.business.account.GetCorpCostResponse;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.business.account.ReasonModel;
import com.renrabex.android.business.account.UserInfoResponse;
import com.renrabex.android.business.train.AddNewOrderResponse;
import com.renrabex.android.business.train.SeatModel;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.common.OrderResultActivity;
import com.renrabex.android.fragment.LoadingFragment;
import com.renrabex.android.fragment.ModifyPassengerFragment;
import com.renrabex.android.fragment.PersonListFragment;
import com.renrabex.android.fragment.ProgressDialog;
import com.renrabex.android.helper.CommonHelper;
import com.renrabex.android.helper.FlightHelper;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.taxi.activity.SelectContactActivity;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.train.viewModel.TrainOrderViewModel;
import com.renrabex.android.utils.DateUtils;
import com.renrabex.android.utils.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

public class TrainOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    //常旅客选择
    private static final int orderType = 999;

    @Bind(R.id.contactor_name)
    TextView contactName;
    @Bind(R.id.contactor_phone)
    TextView contactPhone;
    @Bind(R.id.contactor_email)
    TextView contactEmail;

    @Bind(R.id.tripManage_price)
    TextView tripManagePrice;
    @Bind(R.id.seat_price)
    TextView seatPrice;
    @Bind(R.id.total_price)
    TextView totalPrice;

    @Bind(R.id.number)
    TextView number;

    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.depart_time)
    TextView departTime;
    @Bind(R.id.depart_station)
    TextView departStation;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_station)
    TextView arriveStation;
    @Bind(R.id.seat_name)
    TextView seatName;
    @Bind(R.id.edit_btn)
    View modifyBtn;
    @Bind(R.id.train_seat_notice)
    TextView notice;

    //政策
    @Bind(R.id.reason_card_view)
    View reasonLayout;
    @Bind(R.id.seat_type_text)
    TextView ruleText;
    @Bind(R.id.spinner_seat_type_reason)
    Spinner reasonSpinner;

    @Bind(R.id.passenger_list)
    LinearLayout passengerList;

    @Bind(R.id.contactor)
    LinearLayout contactText;

    /**
     * The fields below are filled in onCreate from the Intent extras and the view model. Most of
     * the later methods read them without a null check, so onCreate has to finish first.
     */
    TrainListModel mListModel;
    SeatModel seatModel;
    float serviceFee;
    String corpServiceFee;
    ContactModel contact;

    UserInfoResponse userInfo;
    GetCorpCostResponse costResponse;
    CorpPolicyResponse corpPolicyResponse;
    TrainConditionModel condition;
    /**
     * This flag is true while the passenger-edit fragment is on screen. onBackPressed reads it to
     * decide whether Back closes that fragment or leaves the page.
     */
    boolean isShowModifyDown = false;
    TrainOrderViewModel mTrainOrderViewModel;
    /**
     * This loading fragment is kept so that removeLoadingFragment can remove this exact instance
     * later, after the cost centers arrive.
     */
    LoadingFragment loadingFragment;

    @OnClick(R.id.contactor)
    public void changeContact() {
        showContactListPage();
    }

    @OnClick(R.id.submit_btn)
    public void submit(final View view) {
        // The dialog cannot be cancelled, so it stays up until the check fails or submitOrder's
        // callbacks dismiss it.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setInfo(getString(R.string.submit));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        // The validation runs 500 ms after the tap, on the view's handler, so the progress dialog
        // is already showing when it runs. If the check fails, the dialog is dismissed here. If it
        // passes, submitOrder's callbacks dismiss it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTrainOrderViewModel.checkValue(condition, contact, corpPolicyResponse)) {
                    submitOrder(dialog);
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // The edit, trash and cost-center views live inside rows that addPassenger inflates. Each
        // one carries its row index as its tag, so a tag of 2 means the third entry in
        // GuestKeeper's guests.
        switch (v.getId()) {
            case R.id.edit:
                int pos = (int) v.getTag();
                toModifyPassengerPage(pos);
                break;
            case R.id.trash:
                pos = (int) v.getTag();
                // Removing the guest shifts every later index down by one. The list is rebuilt at
                // once so that every tag again matches its row's position.
                GuestKeeper.getInstance().guests.remove(pos);
                addPassenger();
                break;
            case R.id.edit_btn:
                showSelectPassengerFragment();
                break;
            case R.id.cost_center_layout:
                int p = (Integer) v.getTag();
                showCostCenterDialog(p);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int i, long l) {
        switch (parentView.getId()) {
            case R.id.spinner_seat_type_reason:
                // Position 0 is skipped and the reason list is read at i - 1, so the spinner's
                // entries sit one ahead of trainReason. For example, position 2 stores
                // trainReason[1]'s code. Choosing position 0 leaves any earlier selectedReasonCode
                // unchanged.
                if (i != 0) {
                    condition.selectedReasonCode = corpPolicyResponse.trainReason.get(i - 1).reasonCode;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @BusReceiver
    public void onStringEvent(String event) {
        // Only a string equal to this class's name is handled, which is the same name handed to
        // the LoadingFragment in onCreate. A successful response stores the cost centers, redraws
        // the passengers and removes the loading fragment. A failure shows the message inside that
        // fragment.
        if (event.equals(TrainOrderActivity.class.getName())) {
            mTrainOrderViewModel.getCostCenter(new TrainOrderViewModel.OnResponseDoneListener() {
                @Override
                public void onResponse(boolean isSuccess, String errMsg) {
                    if (isSuccess) {
                        costResponse = mTrainOrderViewModel.costResponse;
                        addPassenger();
                        removeLoadingFragment();
                    } else {
                        showErrorView(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_layout);
        // Views must be bound before any field below is touched, and setContentView must come
        // before the bind so the ids can be found.
        ButterKnife.bind(this);
        mTrainOrderViewModel = new TrainOrderViewModel(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.train_order_label);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This fragment is added over R.id.container under the tag "LoadingFragment", which is the
        // tag showErrorView looks it up by. commitAllowingStateLoss does not throw if the state
        // has already been saved.
        loadingFragment = LoadingFragment.newInstance(TrainOrderActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.container, loadingFragment, "LoadingFragment").commitAllowingStateLoss();

        mListModel = getIntent().getParcelableExtra("train");
        seatModel = getIntent().getParcelableExtra("seat");
        // If "serviceFee" is absent it defaults to 0. "corpServiceFee" has no default and is later
        // parsed with Float.valueOf in setTotalPrice.
        serviceFee = getIntent().getFloatExtra("serviceFee", 0);
        corpServiceFee = getIntent().getStringExtra("corpServiceFee");
        condition = getIntent().getParcelableExtra("condition");

        modifyBtn.setOnClickListener(this);

        number.setText(mListModel.trainNumber);

        DateTime checkInDate = new DateTime(mListModel.departDate);
        // English locales get a day/month date, and others a month-day format, both followed by
        // the "depart" label.
        if (CommonHelper.isEnlishLanuage(getApplicationContext())){
            departDate.setText(checkInDate.format("D/M") + getString(R.string.depart));
        }else {
            departDate.setText(checkInDate.format("MM月DD日") + getString(R.string.depart));
        }
        departTime.setText(mListModel.departTime);
        arriveTime.setText(mListModel.arriveTime);
        departStation.setText(mListModel.fromStationName);
        duration.setText(DateUtils.convertDuration(mListModel.runTime));
        arriveStation.setText(mListModel.toStationName);


        // This drops the last character of the seat name; for a four-character name, the first
        // three are kept. When the shortened text equals the hard or soft sleeper string, that
        // shortened text is shown together with the sleeper notice. Otherwise the full name is
        // shown and the notice is hidden. An empty seatName makes substring throw.
        String seatString = seatModel.seatName.substring(0, seatModel.seatName.length() - 1);
        if (seatString.equals(getString(R.string.hard_sleeping_berth)) || seatString.equals(getString(R.string.soft_sleeping_berth))) {
            seatName.setText(seatString);
            notice.setVisibility(View.VISIBLE);
        } else {
            seatName.setText(seatModel.seatName);
            notice.setVisibility(View.GONE);
        }

        // The price string gets a 12sp size on its first character only, through the span from
        // index 0 to 1. setTotalPrice styles the total the same way.
        String price = String.format(getString(R.string.price_text_string), seatModel.seatPrice);
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        seatPrice.setText(ss);
        tripManagePrice.setText(mTrainOrderViewModel.setServiceFree(serviceFee, corpServiceFee));

        // Without a policy response the whole reason card is hidden, and the spinner never gets an
        // adapter or listener, so onItemSelected is never called.
        corpPolicyResponse = (CorpPolicyResponse) getIntent().getSerializableExtra("corpPolicyResponse");
        if (corpPolicyResponse == null) {
            reasonLayout.setVisibility(View.GONE);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            ruleText.setText(String.format(getString(R.string.train_rule_tip) + ":", condition.policyName));

            // The adapter is given the "select reason" text and then one entry per reason code, in
            // trainReason order. onItemSelected depends on that order when it maps a position back
            // with i - 1.
            ReasonAdapter reasonAdapter = new ReasonAdapter(this, getString(R.string.select_reason));
            for (ReasonModel model : corpPolicyResponse.trainReason) {
                reasonAdapter.add(model.reasonCode);
            }
            reasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
            reasonSpinner.setAdapter(reasonAdapter);
            reasonSpinner.setOnItemSelectedListener(this);
        }

        totalPrice = (TextView) findViewById(R.id.total_price);
        contactText = (LinearLayout) findViewById(R.id.contactor);
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        // The view model is handed the current contact, which is still null at this point, and
        // returns the contact to show. setContact does nothing if the result is null.
        contact = mTrainOrderViewModel.addContact(contact);

        setContact();

        // When the trip is both public and for the traveller themself, the passenger list is
        // filled by the view model and cannot be changed here, so the edit button is hidden. A
        // public trip for others also hides it. Only a private trip shows it.
        if (condition.isForPublic && condition.isForSelf) {
            findViewById(R.id.edit_btn).setVisibility(View.GONE);
            mTrainOrderViewModel.setPassenger();
            addPassenger();
            modifyBtn.setVisibility(View.GONE);
        } else {
            addPassenger();
            if (condition.isForPublic) {
                modifyBtn.setVisibility(View.GONE);
            } else {
                modifyBtn.setVisibility(View.VISIBLE);
            }
        }

        // This call runs last so that the total uses the passenger count left in GuestKeeper after
        // the branches above.
        setTotalPrice();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the toolbar's up arrow is handled, and it goes through onBackPressed so that an
        // open edit fragment is closed first. Other items return false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        }
        return handled;
    }


    //设置总价格
    private void setTotalPrice() {
        // Total = (seat price + service fee + corporate fee) × passengers. For example, seatPrice
        // "100", serviceFee 5 and corpServiceFee "10" with 2 guests give 230. seatPrice and
        // corpServiceFee must parse as floats; Float.valueOf throws on null or non-numeric text.
        // With no guests the total is 0.
        int passengerCount = GuestKeeper.getInstance().guests.size();
        float tripPrice = (Float.valueOf(seatModel.seatPrice) + serviceFee + Float.valueOf(corpServiceFee)) * passengerCount;
        String totalPriceText = getString(R.string.rmb) + StringUtils.formatDouble1(tripPrice);
        SpannableString ss = new SpannableString(totalPriceText);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPrice.setText(ss);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the contact chooser, which returns result 100 with a ContactModel under
        // "data". Request 11 is the passenger picker, whose result code 999 means the guests
        // changed.
        if (requestCode == 1) {
            if (resultCode == 100) {
                contact = (ContactModel) data.getSerializableExtra("data");
                contactName.setText(contact.userName);
                contactPhone.setText(contact.mobilephone);
                contactEmail.setText(contact.email);

                // This reads the text the view now holds, so a null email (shown as empty) also
                // hides the row. setContact instead checks contact.email for null.
                if (contactEmail.getText().toString().equals("")) {
                    contactEmail.setVisibility(View.GONE);
                } else {
                    contactEmail.setVisibility(View.VISIBLE);
                }
            }
        }
        if (requestCode == 11) {
            if (resultCode == orderType) {
                addPassenger();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the edit fragment is open, Back only closes it. Otherwise the page closes only
        // when the view model's createDialog returns true.
        if (!isShowModifyDown) {
            if (mTrainOrderViewModel.createDialog()) {
                super.onBackPressed();
            }
        } else {
            removeModifyPassengerFragment();
        }
    }


    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addPassenger() {
        // The rows are rebuilt from scratch on every call, so the tags set below always equal the
        // current list positions. With a null or empty guest list, a single centred tip appears
        // instead, and tapping it opens the passenger picker. The prices are not refreshed in that
        // case.
        passengerList.removeAllViews();
        ArrayList<PersonModel> passengers = GuestKeeper.getInstance().guests;
        if (passengers == null || passengers.size() == 0) {
            TextView emptyTip = new TextView(getApplicationContext());
            emptyTip.setText(R.string.addtrainpassenger_label);
            emptyTip.setTextColor(0xFF666666);
            emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            emptyTip.setGravity(Gravity.CENTER);
            emptyTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectPassengerFragment();
                }
            });
            passengerList.addView(emptyTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height)));
        } else {
            int size = passengers.size();
            tripManagePrice.setText(mTrainOrderViewModel.setServiceFree(serviceFee, corpServiceFee));
            setTotalPrice();
            for (int i = 0; i < size; i++) {
                final PersonModel passenger = passengers.get(i);
                View view = getLayoutInflater().inflate(R.layout.train_passenger, null);
                View editBtn = view.findViewById(R.id.edit);
                final TextView name = (TextView) view.findViewById(R.id.name);
                TextView info = (TextView) view.findViewById(R.id.info);
                View line = view.findViewById(R.id.top_line);
                TextView infoSector = (TextView) view.findViewById(R.id.cost_info_sector);
                View deleteBtn = view.findViewById(R.id.trash);
                RelativeLayout costCenterLayout = (RelativeLayout) view.findViewById(R.id.cost_center_layout);
                costCenterLayout.setOnClickListener(this);
                costCenterLayout.setTag(i);
                TextView costInfo = (TextView) view.findViewById(R.id.cost_info);
                // This is called before mSelectedCard is read, so the row can show a card type and
                // number. A passenger who still has no card gets an empty info line.
                FlightHelper.getDefaultCard(passenger);
                String infoText = "";
                final String enName = StringUtils.formatEmptyString(passenger.lastName)
                        + " "
                        + StringUtils.formatEmptyString(passenger.firstName)
                        + " "
                        + StringUtils.formatEmptyString(passenger.middleName);
                if (passenger.mSelectedCard != null) {
                    infoText = StringUtils.getIDCardNamebyId(getApplicationContext(), passenger.mSelectedCard.cardType) + " "
                            + passenger.mSelectedCard.cardNumber;
                }
                // An existing applyUserName wins. Otherwise userName is used and isUserCNName is
                // set to true. Failing that, the text "last first middle" is used, with empty
                // parts padded by spaces, and isUserCNName is set to false. The chosen text,
                // trimmed, is then written back to applyUserName, so later rebuilds take the first
                // branch.
                if (passenger.applyUserName != null && !passenger.applyUserName.equals("")) {
                    name.setText(passenger.applyUserName);
                } else {
                    if (passenger.userName != null && !passenger.userName.equals("")) {
                        name.setText(passenger.userName);
                        passenger.isUserCNName = true;
                    } else {
                        name.setText(enName);
                        passenger.isUserCNName = false;
                    }
                    passenger.applyUserName = name.getText().toString().trim();
                }

                if (!condition.isForPublic){
                    costCenterLayout.setVisibility(View.GONE);
                }

                // On a public trip, a cost center the passenger already has is shown. Otherwise,
                // once cost centers have loaded, the passenger's defaultCostCenter is matched
                // against the first cost-center group's item ids. The loop does not stop early, so
                // the last matching item is the one shown and stored.
                if (condition.isForPublic && passenger.costCenter != null) {
                    infoSector.setText(String.format(getString(R.string.flight_cost_center), passenger.costCenter.itemText));
                } else if (costResponse != null) {
                    for (int n = 0; n < costResponse.costCenters.get(0).selecteItems.size(); n++) {
                        if (passenger.defaultCostCenter == costResponse.costCenters.get(0).selecteItems.get(n).id) {
                            infoSector.setText(String.format(getString(R.string.flight_cost_center), costResponse.costCenters.get(0).selecteItems.get(n).itemText));
                            passenger.costCenter = costResponse.costCenters.get(0).selecteItems.get(n);
                        }
                    }
                }

                // The divider above a row is hidden only for the first row, so the list starts
                // without a top line.
                if (i == 0) {
                    line.setVisibility(View.GONE);
                }
                deleteBtn.setTag(i);
                deleteBtn.setOnClickListener(this);
                info.setText(infoText);
                // Because && binds tighter than ||, this reads as public AND (the passenger shares
                // the executor's corpUID, or the trip is for self). Such rows get a greyed delete
                // icon with no listener.
                if (condition.isForPublic && (!StringUtils.isEmpty(passenger.corpUID) && passenger.corpUID.equals(GuestKeeper.getInstance().executor.corpUID)
                        || condition.isForSelf)) {
                    deleteBtn.setBackgroundResource(R.drawable.delete_card_info_unclicked);
                    deleteBtn.setOnClickListener(null);
                }
                editBtn.setTag(i);
                editBtn.setOnClickListener(this);
                if (!condition.isForPublic) {
                    passengerList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
                } else {
                    passengerList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.passenger_list_height));
                }
                // On a public trip, each row's delete button ends as a visible passenger icon with
                // no listener, whatever was set above. On a private trip, it keeps the delete
                // drawable and the click listener.
                if (condition.isForPublic) {
                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.passenger));
                    deleteBtn.setOnClickListener(null);
                    deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.delete_card_info_pressed));
                }
            }
        }
    }

    public void showCostCenterDialog(final int p) {
        // A fresh fetch is requested first. When its listener is called, the rows are redrawn and
        // the loading fragment is removed. The dialog below is built from whatever costResponse
        // holds at this moment, so before the first successful load no dialog appears.
        mTrainOrderViewModel.getCostCenter(new TrainOrderViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean isSuccess, String errMsg) {
                if (isSuccess) {
                    costResponse = mTrainOrderViewModel.costResponse;
                    addPassenger();
                    removeLoadingFragment();
                } else {
                    showErrorView(0, errMsg);
                }
            }
        });
        if (costResponse != null) {
            // The dialog items are the item texts of the first cost-center group, in order, so the
            // index the dialog reports is also an index into selecteItems.
            String[] items = new String[costResponse.costCenters.get(0).selecteItems.size()];
            for (int i = 0; i < costResponse.costCenters.get(0).selecteItems.size(); i++) {
                items[i] = costResponse.costCenters.get(0).selecteItems.get(i).itemText;
            }

            for (int i = 0; i < costResponse.costCenters.get(0).selecteItems.size(); i++) {
                TextView delivery_list_item = (TextView) LayoutInflater.from(this).inflate(R.layout.delivery_list, null, false).findViewById(R.id.delivery_list_item);
                delivery_list_item.setText(items[i]);
                delivery_list_item.setTextSize(16f);
                delivery_list_item.setTextColor(getResources().getColor(R.color.gray_6));
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.select_costCenter_hint);
            builder.negativeColorRes(R.color.blue);
            builder.positiveColorRes(R.color.blue);
            builder.items(items);
            builder.itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // p is the row index captured when the dialog opened. The picked item is
                    // stored on that guest, and the list is rebuilt to show it.
                    PersonModel passenger = GuestKeeper.getInstance().guests.get(p);
                    CostCenterSelectItem selectedCostCenter = costResponse.costCenters.get(0).selecteItems.get(which);
                    passenger.costCenter = selectedCostCenter;
                    addPassenger();
                }
            });
            builder.show();
        }
    }

    private void showErrorView(int code, String errorMsg) {
        // A null or empty message becomes the default error text. If no fragment with the
        // "LoadingFragment" tag is attached, nothing is shown.
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.defalut_error_msg);
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(code, errorMsg, false);
        }
    }

    private void removeLoadingFragment() {
        // The fragment is removed only while it is still added, so a second success callback does
        // nothing. Removal uses commitAllowingStateLoss, so it does not throw if the activity's
        // state is already saved.
        if (loadingFragment.isAdded()) {
            loadingFragment.stopSpinning();
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    private void setContact() {
        if (contact != null) {
            contactName.setText(contact.userName);
            contactPhone.setText(contact.mobilephone);
            contactEmail.setText(contact.email);

            if (contact.email == null) {
                contactEmail.setVisibility(View.GONE);
            } else {
                contactEmail.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showContactListPage() {
        Intent intent = new Intent(getApplicationContext(), SelectContactActivity.class);
        // Request code 1 ties the result to the contact branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    private void submitOrder(final ProgressDialog dialog) {
        // The view model builds the order from the train, seat, condition and contact. Each
        // callback dismisses the progress dialog that submit opened before it does anything else.
        mTrainOrderViewModel.submitOrder(mListModel, seatModel, condition, contact).subscribe(new Action1<AddNewOrderResponse>() {
            @Override
            public void call(AddNewOrderResponse addNewOrderResponse) {
                dialog.dismissAllowingStateLoss();
                if (addNewOrderResponse.isSuccess) {
                    // On success the result screen gets type 2, the order and payment ids, the
                    // amount and a summary line: date, train number, from-to stations, seat name
                    // and guest count. finishAffinity, on API 16 and up, also closes the
                    // activities below this one in the task.
                    Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("orderId", addNewOrderResponse.orderId);
                    intent.putExtra("amount", mTrainOrderViewModel.getAmount(seatModel));
                    intent.putExtra("paySerialId", addNewOrderResponse.paySerialId);
                    intent.putExtra("payString", addNewOrderResponse.payString);
                    String departDate = new DateTime(mListModel.departDate).format("MM月DD日");
                    String body = departDate + " " + mListModel.trainNumber
                            + " " + mListModel.fromStationName + "-" + mListModel.toStationName
                            + " " + seatModel.seatName + " " + GuestKeeper.getInstance().guests.size() + getString(R.string.zhang);
                    intent.putExtra("body", body);
                    startActivity(intent);
                    MobclickAgent.onEvent(getApplicationContext(), "submit_order_success", "Train;-￥" + mTrainOrderViewModel.getAmount(seatModel));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    }
                    finish();
                } else {
                    mTrainOrderViewModel.showFailedMsg(addNewOrderResponse.errorMsg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                // A RequestErrorThrowable shows its message; other errors the default failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    mTrainOrderViewModel.showFailedMsg(error.getMessage());
                } else {
                    mTrainOrderViewModel.showFailedMsg(null);
                }
            }
        });
    }

    /*
     * 显示乘客列表
     */
    private void showSelectPassengerFragment() {
        // PersonListFragment is started as an activity with the 999 order type under request 11.
        // Its result brings control back to addPassenger through onActivityResult.
        Intent in = new Intent(TrainOrderActivity.this, PersonListFragment.class);
        in.putExtra("orderType", orderType);
        startActivityForResult(in, 11);
    }

    private void toModifyPassengerPage(int pos) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        // The guest index, the public-trip flag and the value 1 are handed to the fragment. When
        // editing finishes, the fragment is closed and the rows are redrawn from GuestKeeper.
        fragment.setData(pos, condition.isForPublic, 1);
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                removeModifyPassengerFragment();
                addPassenger();
            }
        });
        // The fragment slides in over R.id.layout_container and is put on the back stack under the
        // tag that removeModifyPassengerFragment looks up. The title change and the flag tell
        // onBackPressed that the editor is open.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container, fragment, "ModifyPassengerFragment")
                .addToBackStack("").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        isShowModifyDown = true;
    }

    private void removeModifyPassengerFragment() {
        // If no editor is attached, nothing changes. Otherwise the fragment is removed, the
        // back-stack entry added with it is popped, the order title is restored and the flag is
        // cleared.
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment != null){
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(R.string.train_order_label);
            isShowModifyDown = false;
        }
    }
}
