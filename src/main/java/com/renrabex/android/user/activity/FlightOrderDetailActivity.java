/*
 * Shows one flight order and lets the user act on it. onCreate hides the order and puts up a
 * loading overlay; once the overlay posts this screen's TAG on the bus, onEvent sends the first
 * detail request. Every request goes through postOrder, and each successful answer lands in
 * showOrder. showOrder replaces the shared order field, takes the overlay down and redraws every
 * section, so detail, cancel, refund, change and the reload after paying all leave the screen
 * showing the order the backend returned. payFlight reads the order field, so showOrder must have
 * run before a payment starts.
 */
package com.renrabex.android.user.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.business.flight.FlightOrderChangeModel;
import com.renrabex.android.business.flight.FlightOrderDetailRequest;
import com.renrabex.android.business.flight.FlightOrderDetailResponse;
import com.renrabex.android.fragment.ErrorInfoDialog;
import com.renrabex.android.fragment.LoadingFragment;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.utils.DateUtils;
import com.renrabex.android.utils.StringUtils;
import com.renrabex.stubs.PaymentStub;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

/**
 * 机票订单详情：按 "orderId" 读取订单并显示。待支付的订单可支付或取消，已出票的可退票或改签；
 * 每个操作都由后台返回操作后的订单。
 */
public class FlightOrderDetailActivity extends BaseActivity {
    /**
     * Tag given to the loading overlay and the bus event onEvent waits for; the overlay itself is
     * found again by the separate fragment tag "LoadingFragment".
     */
    public static final String TAG = "FlightOrderDetailActivity";

    @Bind(R.id.flight_order_scrollView)
    ScrollView orderScrollView;
    @Bind(R.id.flight_null_view)
    FrameLayout flightNullView;
    @Bind(R.id.status_layout)
    LinearLayout mLayoutStatusLayout;
    @Bind(R.id.order_id)
    TextView orderNumber;
    @Bind(R.id.status)
    TextView status;
    @Bind(R.id.order_create_date)
    TextView orderDate;

    //航班
    @Bind(R.id.zDepthShadowLayout_rect)
    FrameLayout zDepthShadowLayout;
    @Bind(R.id.flight_ticket_info_layout)
    LinearLayout ticketInfoLayout;
    @Bind(R.id.air_line)
    TextView airLine;
    @Bind(R.id.air_linenumber)
    TextView airLinenumber;
    @Bind(R.id.take_off_date)
    TextView takeOffDate;
    @Bind(R.id.take_off_time)
    TextView takeoffTime;
    @Bind(R.id.take_off_city)
    TextView departAirtPort;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_airport)
    TextView arriveAirPort;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.tgq_text)
    TextView changeText;

    //价格
    @Bind(R.id.layout2)
    View layout2;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.tax_price)
    TextView taxPrice;
    @Bind(R.id.boarding_title)
    TextView boardingTitle;
    @Bind(R.id.boarding_price)
    TextView boardingPrice;
    @Bind(R.id.serverfee_title)
    TextView serverfeetitle;
    @Bind(R.id.serverfee_price)
    TextView serverfeePrice;
    @Bind(R.id.sendTicketFee_title)
    TextView sendTicketFeetitle;
    @Bind(R.id.sendTicketFee_price)
    TextView sendTicketPrice;
    @Bind(R.id.insurance_label)
    TextView insuranceFeelabel;
    @Bind(R.id.insuranceFee_price)
    TextView insuranceFeePrice;
    @Bind(R.id.order_amount_layout)
    LinearLayout amountLayout;
    @Bind(R.id.order_amount_title)
    TextView orderAmountTitle;
    @Bind(R.id.order_amount)
    TextView orderAmount;

    //乘机人、成本中心、联系人
    @Bind(R.id.flight_user_layout)
    LinearLayout userLayout;
    @Bind(R.id.passenger_list)
    LinearLayout passengerList;
    @Bind(R.id.flight_cost_layout)
    LinearLayout costLayout;
    @Bind(R.id.contactor_layout)
    View contorLayout;
    @Bind(R.id.contactor_list)
    LinearLayout contactorList;
    @Bind(R.id.deliveryAddress)
    TextView deliveryAddress;

    //出差事由、违反政策原因、审批
    @Bind(R.id.other_layout)
    View otherLayout;
    @Bind(R.id.travel_reason_layout)
    View travelReasonLayout;
    @Bind(R.id.travel_reason_view)
    TextView travelReasonView;
    @Bind(R.id.zde_travel_layout)
    View zdeTravelLayout;
    @Bind(R.id.travel_reason_remark_view)
    TextView travelReasonRemarkView;
    @Bind(R.id.reason_layout)
    LinearLayout reasonLayout;
    @Bind(R.id.reason_title)
    TextView reasonTitle;
    @Bind(R.id.reason_days_view)
    View reasonDaysView;
    @Bind(R.id.reason_days)
    TextView reasonDays;
    @Bind(R.id.reason_price_view)
    View reasonPriceView;
    @Bind(R.id.reason_price)
    TextView reasonPrice;
    @Bind(R.id.reason_rate)
    TextView reasonRate;
    @Bind(R.id.approval_layout)
    View approvalLayout;
    @Bind(R.id.approval_status)
    TextView approvalStatus;
    @Bind(R.id.approval_name)
    TextView approvalName;
    @Bind(R.id.approval_rejectReason_layout)
    LinearLayout approvalRejectReasonLayout;
    @Bind(R.id.approval_rejectReason)
    TextView approvalRejectReason;
    @Bind(R.id.approval_remark_layout)
    View approvalRemarkLayout;
    @Bind(R.id.approval_remark)
    TextView approvalRemark;
    @Bind(R.id.oa_title)
    TextView mTvOaTitle;
    @Bind(R.id.oa_view)
    TextView mTvOaView;
    @Bind(R.id.extraMessage_layout)
    LinearLayout extraMessageLayout;
    @Bind(R.id.extraMessage)
    TextView extraMessage;

    //退票、改签、取消
    @Bind(R.id.flight_changeMessage_layout)
    LinearLayout flightChangeMessageLayout;
    @Bind(R.id.changeMessage_layout)
    LinearLayout changeMessageLayout;
    @Bind(R.id.endorseList_layout)
    LinearLayout endorseListLayout;
    @Bind(R.id.refund_layout)
    View refundLayout;
    @Bind(R.id.refund_list)
    LinearLayout refundList;
    @Bind(R.id.order_cancel_layout)
    LinearLayout orderCancelLayout;
    @Bind(R.id.order_cancel_date)
    TextView orderCancelDate;

    @Bind(R.id.return_change_layout)
    LinearLayout returnChangeLayout;
    @Bind(R.id.cancel_btn)
    View cancelBtn;
    @Bind(R.id.pay_btn)
    View payBtn;
    @Bind(R.id.return_btn)
    View returnBtn;
    @Bind(R.id.change_btn)
    View changeBtn;

    /**
     * Read once from the "orderId" extra in onCreate and sent with every request postOrder makes.
     */
    String orderId;
    /**
     * Last order shown, set first thing in showOrder; payFlight takes its pay serial and pay
     * string from here.
     */
    FlightOrderDetailResponse order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.flight_order_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        orderId = getIntent().getStringExtra("orderId");

        // The overlay posts TAG once its view exists, which loads the order (onEvent).
        orderScrollView.setVisibility(View.GONE);
        LoadingFragment loadingFragment = LoadingFragment.newInstance(TAG);
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved; postOrder and showOrder look the overlay up again by the "LoadingFragment" tag.
        getFragmentManager().beginTransaction().add(R.id.flight_null_view, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    @BusReceiver
    public void onEvent(String event) {
        // Any other string on the bus is ignored.
        if (TAG.equals(event))
            postOrder("flightOrder/detail");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.cancel_btn)
    public void cancelFlight() {
        // Only the positive button cancels; the negative one closes the dialog and keeps the
        // order.
        new MaterialDialog.Builder(this)
                .content(R.string.flight_order_cancel_ask)
                .positiveText(R.string.ok)
                .negativeText(R.string.flight_order_keep)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        postOrder("flightOrder/cancel");
                    }
                })
                .show();
    }

    @OnClick(R.id.return_btn)
    public void returnTicket() {
        // Refund and change are sent at once with no confirmation; the order the backend returns
        // redraws the screen.
        postOrder("flightOrder/refund");
    }

    @OnClick(R.id.change_btn)
    public void changeTicket() {
        postOrder("flightOrder/change");
    }

    @OnClick(R.id.pay_btn)
    public void payFlight(View view) {
        // A true result from the payment call reloads the detail so status and buttons follow the
        // payment; false leaves the order as it is and explains in a dialog.
        if (PaymentStub.pay(this, order.paySerialId, order.payString)) {
            postOrder("flightOrder/detail");
        } else {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.flight_order_unpaid));
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Sends the order id to path and shows the order it answers with. An error goes to the
     * loading overlay while it is up (a tap retries), else into a dialog.
     */
    private void postOrder(String path) {
        FlightOrderDetailRequest request = new FlightOrderDetailRequest();
        request.orderId = orderId;
        RequestManager.post(path, request, FlightOrderDetailResponse.class).subscribe(new Action1<FlightOrderDetailResponse>() {
            @Override
            public void call(FlightOrderDetailResponse response) {
                showOrder(response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only request errors are shown; any other throwable ends here without a message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    // The overlay exists only until the first showOrder removes it, so a failed
                    // first load shows in the overlay and a failed later action shows in a dialog.
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), true);
                    } else {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(error.getMessage());
                        dialog.show(getFragmentManager(), "");
                    }
                }
            }
        });
    }

    /**
     * Fills the screen; parts without data are hidden, and the buttons follow the status: an
     * unpaid order can be paid or cancelled, an issued one returned or changed.
     */
    void showOrder(FlightOrderDetailResponse response) {
        order = response;
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        // After the first success the overlay is gone, so later calls find null and skip the
        // removal.
        if (loadingFragment != null)
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        flightNullView.setVisibility(View.GONE);
        orderScrollView.setVisibility(View.VISIBLE);

        orderNumber.setText(getString(R.string.flight_order_number, order.orderId));
        // orderStatus indexes the status string array; below, 0 counts as unpaid and 1 as issued.
        status.setText(getResources().getStringArray(R.array.flight_order_status)[order.orderStatus]);
        orderDate.setText(getString(R.string.flight_order_date, order.orderDate));
        showText(orderCancelDate, orderCancelLayout, R.string.flight_order_cancel_date, order.cancelDate);

        airLine.setText(order.airlineName);
        airLinenumber.setText(order.flightNo);
        // Date and short weekday come from the same DateTime, e.g. "03月05日" followed by the
        // weekday's short name in Chinese.
        takeOffDate.setText(DateUtils.shortDate(order.takeOffDate, this) + " " + DateUtils.getWeekShortName(order.takeOffDate, this));
        takeoffTime.setText(order.takeOffTime);
        departAirtPort.setText(order.departAirport);
        arriveTime.setText(order.arriveTime);
        arriveAirPort.setText(order.arriveAirport);
        className.setText(order.className);
        // Format 0 shows the rule as it is; the view is its own row, so a blank rule hides it.
        showText(changeText, changeText, 0, order.changeRule);

        price.setText(getString(R.string.flight_order_price, priceText(order.price)));
        taxPrice.setText(getString(R.string.flight_order_tax, priceText(order.tax)));
        showFee(boardingTitle, boardingPrice, order.boardingFee);
        showFee(serverfeetitle, serverfeePrice, order.serviceFee);
        showFee(sendTicketFeetitle, sendTicketPrice, order.sendTicketFee);
        showFee(insuranceFeelabel, insuranceFeePrice, order.insuranceFee);
        // An unpaid order labels its total as the amount to pay.
        orderAmountTitle.setText(order.orderStatus == 0 ? R.string.flight_order_to_pay : R.string.flight_order_amount);
        orderAmount.setText(priceText(order.amount));

        // Each list is cleared before refilling because showOrder runs again after every action;
        // without this the rows would pile up.
        passengerList.removeAllViews();
        costLayout.removeAllViews();
        for (PersonModel passenger : order.passengers) {
            // A passenger line is name, card kind and card number; a cost line is added only when
            // the passenger has a cost center.
            addLine(passengerList, passenger.userName + " " + StringUtils.getIDCardNamebyId(this, passenger.mSelectedCard.cardType)
                    + " " + passenger.mSelectedCard.cardNumber);
            if (passenger.costCenter != null)
                addLine(costLayout, passenger.userName + " " + getString(R.string.flight_cost_center, passenger.costCenter.itemText));
        }
        // A section with no rows is hidden whole.
        show(userLayout, passengerList.getChildCount() > 0);
        show(costLayout, costLayout.getChildCount() > 0);

        contactorList.removeAllViews();
        for (ContactModel contact : order.contacts)
            addLine(contactorList, contact.userName + " " + contact.mobilephone);
        showText(deliveryAddress, deliveryAddress, R.string.flight_order_delivery, order.deliveryAddress);
        // The contact section stays visible for a delivery address alone, even with no contacts.
        show(contorLayout, contactorList.getChildCount() > 0 || !StringUtils.isEmpty(order.deliveryAddress));

        showText(travelReasonView, travelReasonLayout, R.string.flight_order_travel_reason, order.travelReason);
        showText(travelReasonRemarkView, zdeTravelLayout, R.string.flight_order_travel_remark, order.travelRemark);
        showText(reasonDays, reasonDaysView, R.string.flight_order_reason_days, order.reasonDays);
        showText(reasonPrice, reasonPriceView, R.string.flight_order_reason_price, order.reasonPrice);
        showText(reasonRate, reasonRate, R.string.flight_order_reason_rate, order.reasonRate);
        // The violation block shows if any of the three values has text; since isEmpty trims, null
        // days, a price of " " and a null rate join to " " and the block stays hidden.
        show(reasonLayout, !StringUtils.isEmpty(StringUtils.formatEmptyString(order.reasonDays)
                + StringUtils.formatEmptyString(order.reasonPrice) + StringUtils.formatEmptyString(order.reasonRate)));
        // The approval block follows the status alone; the name, reject reason and remark rows
        // hide on their own.
        showText(approvalStatus, approvalLayout, R.string.flight_order_approval_status, order.approvalStatus);
        showText(approvalName, approvalName, R.string.flight_order_approval_name, order.approvalName);
        showText(approvalRejectReason, approvalRejectReasonLayout, R.string.flight_order_reject_reason, order.approvalRejectReason);
        showText(approvalRemark, approvalRemarkLayout, R.string.flight_order_approval_remark, order.approvalRemark);
        showText(mTvOaView, mTvOaView, 0, order.oaNumber);
        // The OA title hides together with an empty number.
        show(mTvOaTitle, !StringUtils.isEmpty(order.oaNumber));
        showText(extraMessage, extraMessageLayout, 0, order.remark);

        refundList.removeAllViews();
        for (FlightOrderChangeModel refund : order.refunds)
            addLine(refundList, getString(R.string.flight_order_refund_line, refund.applyDate, priceText(refund.fee), priceText(refund.amount)));
        endorseListLayout.removeAllViews();
        for (FlightOrderChangeModel change : order.changes)
            addLine(endorseListLayout, getString(R.string.flight_order_change_line, change.applyDate, priceText(change.fee)));
        show(refundLayout, !order.refunds.isEmpty());
        show(changeMessageLayout, !order.changes.isEmpty());
        // The change-message section shows when either list has entries.
        show(flightChangeMessageLayout, !order.refunds.isEmpty() || !order.changes.isEmpty());

        // Any status other than 0 or 1 hides the whole button row.
        boolean unpaid = order.orderStatus == 0;
        boolean issued = order.orderStatus == 1;
        show(cancelBtn, unpaid);
        show(payBtn, unpaid);
        show(returnBtn, issued);
        show(changeBtn, issued);
        show(returnChangeLayout, unpaid || issued);
    }

    /**
     * Adds the currency sign and keeps at most one decimal, e.g. 1280.0 gives the sign followed by
     * "1280".
     */
    private String priceText(float value) {
        return StringUtils.getPriceString(this, value);
    }

    /**
     * Title and amount hide for a fee of zero or less; the text is set either way.
     */
    private void showFee(TextView title, TextView price, float fee) {
        show(title, fee > 0);
        show(price, fee > 0);
        price.setText(priceText(fee));
    }

    /**
     * Shows text (put into the format string, when one is given) and its row, or hides the row
     * when there is no text.
     */
    private void showText(TextView view, View row, int format, String text) {
        // isEmpty trims, so whitespace-only text hides the row too; the text is still set on the
        // view.
        show(row, !StringUtils.isEmpty(text));
        view.setText(format == 0 ? text : getString(format, text));
    }

    /**
     * One plain TextView with default styling per call, appended at the end of the layout.
     */
    private void addLine(LinearLayout layout, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        layout.addView(line);
    }

    private static void show(View view, boolean visible) {
        // GONE rather than INVISIBLE, so hidden rows take no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
