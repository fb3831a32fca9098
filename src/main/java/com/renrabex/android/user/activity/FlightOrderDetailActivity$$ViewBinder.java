/*
 * Connects the flight order detail screen to its layout. bind looks up each view by resource ID in
 * the given source and stores it in a matching field of the target activity. It also attaches
 * debounced click handlers to the cancel, return, change and pay buttons, which call back into the
 * activity, and unbind sets every one of those fields back to null. bind must run after the layout
 * exists, since every lookup is required and fails otherwise. The binder keeps no state of its
 * own; all results live in the target's fields.
 */
package com.renrabex.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrabex.android.R;

/**
 * T is limited to the activity or its subclasses so that the field writes and button callbacks
 * compile against its members; because the writes are direct, every field named here must stay
 * non-private and this class must stay in the activity's package.
 */
public class FlightOrderDetailActivity$$ViewBinder<T extends FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches, such as the activity itself or a root view, and the
   * finder decides how IDs resolve against it. Lookups run in a fixed order, and if a required
   * view is missing an exception is thrown at that point, leaving the fields before it assigned
   * and the rest unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each result is used at once, stored on the
    // target or given a listener, before the next lookup overwrites it.
    View view;
    // The quoted text is only a description for the error raised when the ID is not found or the
    // cast fails; it names the field so a layout mismatch can be traced, and it plays no part in
    // the lookup.
    view = finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'");
    // castView takes its result type from the field being assigned, so changing a field's declared
    // type in the activity changes the cast here too, and the layout view with this ID must be an
    // instance of that type.
    target.orderScrollView = finder.castView(view, R.id.flight_order_scrollView, "field 'orderScrollView'");
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    // Fields like this one are plain View references, so they are stored without a cast and any
    // view type in the layout is accepted; the same holds for the other layout fields assigned
    // directly further down.
    target.travelReasonLayout = view;
    view = finder.findRequiredView(source, R.id.zde_travel_layout, "field 'zdeTravelLayout'");
    target.zdeTravelLayout = view;
    view = finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonView = finder.castView(view, R.id.travel_reason_view, "field 'travelReasonView'");
    view = finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.travelReasonRemarkView = finder.castView(view, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_id, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'serverfeetitle'");
    target.serverfeetitle = finder.castView(view, R.id.serverfee_title, "field 'serverfeetitle'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeetitle'");
    target.sendTicketFeetitle = finder.castView(view, R.id.sendTicketFee_title, "field 'sendTicketFeetitle'");
    view = finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeelabel'");
    target.insuranceFeelabel = finder.castView(view, R.id.insurance_label, "field 'insuranceFeelabel'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_create_date, "field 'orderDate'");
    view = finder.findRequiredView(source, R.id.air_line, "field 'airLine'");
    target.airLine = finder.castView(view, R.id.air_line, "field 'airLine'");
    view = finder.findRequiredView(source, R.id.air_linenumber, "field 'airLinenumber'");
    target.airLinenumber = finder.castView(view, R.id.air_linenumber, "field 'airLinenumber'");
    view = finder.findRequiredView(source, R.id.take_off_date, "field 'takeOffDate'");
    target.takeOffDate = finder.castView(view, R.id.take_off_date, "field 'takeOffDate'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'takeoffTime'");
    target.takeoffTime = finder.castView(view, R.id.take_off_time, "field 'takeoffTime'");
    view = finder.findRequiredView(source, R.id.take_off_city, "field 'departAirtPort'");
    target.departAirtPort = finder.castView(view, R.id.take_off_city, "field 'departAirtPort'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arriveAirPort'");
    target.arriveAirPort = finder.castView(view, R.id.arrive_airport, "field 'arriveAirPort'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.order_amount_title, "field 'orderAmountTitle'");
    target.orderAmountTitle = finder.castView(view, R.id.order_amount_title, "field 'orderAmountTitle'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'");
    target.contactorList = finder.castView(view, R.id.contactor_list, "field 'contactorList'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'");
    target.boardingPrice = finder.castView(view, R.id.boarding_price, "field 'boardingPrice'");
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'");
    target.boardingTitle = finder.castView(view, R.id.boarding_title, "field 'boardingTitle'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    target.contorLayout = view;
    view = finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'");
    target.taxPrice = finder.castView(view, R.id.tax_price, "field 'taxPrice'");
    // The description names both the field and the method because this one view is stored and also
    // wired to a click handler; a missing ID fails both together.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    target.cancelBtn = view;
    // The anonymous listener captures target, which is why the parameter is final.
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a quick double tap triggers the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // cancelFlight takes no arguments, so the clicked view p0 is dropped; the activity must
        // keep a no-argument cancelFlight for this call to compile.
        target.cancelFlight();
      }
    });
    view = finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'");
    target.changeText = finder.castView(view, R.id.tgq_text, "field 'changeText'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'");
    target.serverfeePrice = finder.castView(view, R.id.serverfee_price, "field 'serverfeePrice'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.sendTicketPrice = finder.castView(view, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    view = finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessageLayout = finder.castView(view, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    view = finder.findRequiredView(source, R.id.extraMessage, "field 'extraMessage'");
    target.extraMessage = finder.castView(view, R.id.extraMessage, "field 'extraMessage'");
    view = finder.findRequiredView(source, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    target.insuranceFeePrice = finder.castView(view, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    view = finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'");
    target.deliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'deliveryAddress'");
    view = finder.findRequiredView(source, R.id.reason_days, "field 'reasonDays'");
    target.reasonDays = finder.castView(view, R.id.reason_days, "field 'reasonDays'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'reasonPrice'");
    target.reasonPrice = finder.castView(view, R.id.reason_price, "field 'reasonPrice'");
    view = finder.findRequiredView(source, R.id.reason_rate, "field 'reasonRate'");
    target.reasonRate = finder.castView(view, R.id.reason_rate, "field 'reasonRate'");
    view = finder.findRequiredView(source, R.id.reason_title, "field 'reasonTitle'");
    target.reasonTitle = finder.castView(view, R.id.reason_title, "field 'reasonTitle'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.reason_layout, "field 'reasonLayout'");
    view = finder.findRequiredView(source, R.id.reason_days_view, "field 'reasonDaysView'");
    target.reasonDaysView = view;
    view = finder.findRequiredView(source, R.id.reason_price_view, "field 'reasonPriceView'");
    target.reasonPriceView = view;
    view = finder.findRequiredView(source, R.id.endorseList_layout, "field 'endorseListLayout'");
    target.endorseListLayout = finder.castView(view, R.id.endorseList_layout, "field 'endorseListLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'otherLayout'");
    target.otherLayout = view;
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = view;
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.order_amount_layout, "field 'amountLayout'");
    // The return and change buttons follow the cancel button's pattern: the view is stored on the
    // target, then given a debounced listener that calls a no-argument method on the activity.
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.returnTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'");
    target.returnChangeLayout = finder.castView(view, R.id.return_change_layout, "field 'returnChangeLayout'");
    view = finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.changeMessageLayout = finder.castView(view, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    view = finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'");
    target.flightNullView = finder.castView(view, R.id.flight_null_view, "field 'flightNullView'");
    // Unlike the other three buttons, the pay handler forwards the clicked view, so payFlight must
    // accept a View parameter.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the view the listener was set on, so here it is the same pay button that was just
        // stored in payBtn.
        target.payFlight(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view = finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'");
    target.approvalName = finder.castView(view, R.id.approval_name, "field 'approvalName'");
    view = finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRejectReason = finder.castView(view, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    view = finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'");
    target.approvalRemark = finder.castView(view, R.id.approval_remark, "field 'approvalRemark'");
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = view;
    view = finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRemarkLayout = view;
    view = finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.approvalRejectReasonLayout = finder.castView(view, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    view = finder.findRequiredView(source, R.id.refund_layout, "field 'refundLayout'");
    target.refundLayout = view;
    view = finder.findRequiredView(source, R.id.refund_list, "field 'refundList'");
    target.refundList = finder.castView(view, R.id.refund_list, "field 'refundList'");
    view = finder.findRequiredView(source, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    target.orderCancelLayout = finder.castView(view, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    view = finder.findRequiredView(source, R.id.order_cancel_date, "field 'orderCancelDate'");
    target.orderCancelDate = finder.castView(view, R.id.order_cancel_date, "field 'orderCancelDate'");
    view = finder.findRequiredView(source, R.id.flight_cost_layout, "field 'costLayout'");
    target.costLayout = finder.castView(view, R.id.flight_cost_layout, "field 'costLayout'");
    view = finder.findRequiredView(source, R.id.flight_user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.flight_user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    target.ticketInfoLayout = finder.castView(view, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    view = finder.findRequiredView(source, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    target.flightChangeMessageLayout = finder.castView(view, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    // The shadow layout, the status layout and the two oa views are bound last, so a layout
    // missing any of them fails only after every field above has already been assigned.
    view = finder.findRequiredView(source, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    target.zDepthShadowLayout = finder.castView(view, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.status_layout, "field 'mLayoutStatusLayout'");
    target.mLayoutStatusLayout = finder.castView(view, R.id.status_layout, "field 'mLayoutStatusLayout'");
    view = finder.findRequiredView(source, R.id.oa_title, "field 'mTvOaTitle'");
    target.mTvOaTitle = finder.castView(view, R.id.oa_title, "field 'mTvOaTitle'");
    view = finder.findRequiredView(source, R.id.oa_view, "field 'mTvOaView'");
    target.mTvOaView = finder.castView(view, R.id.oa_view, "field 'mTvOaView'");
  }

  /**
   * Releases the target's references by nulling every field that bind assigned, in the same order.
   * It does not remove the click listeners, which stay attached to their views and keep holding
   * target until those views are themselves released.
   */
  @Override public void unbind(T target) {
    // After this point, code in the activity that dereferences any of these fields throws a
    // NullPointerException, so callbacks that can run after unbind have to check for null first.
    target.orderScrollView = null;
    target.travelReasonLayout = null;
    target.zdeTravelLayout = null;
    target.travelReasonView = null;
    target.travelReasonRemarkView = null;
    target.orderNumber = null;
    target.serverfeetitle = null;
    target.sendTicketFeetitle = null;
    target.insuranceFeelabel = null;
    target.status = null;
    target.orderDate = null;
    target.airLine = null;
    target.airLinenumber = null;
    target.takeOffDate = null;
    target.takeoffTime = null;
    target.departAirtPort = null;
    target.arriveTime = null;
    target.arriveAirPort = null;
    target.className = null;
    target.price = null;
    target.orderAmountTitle = null;
    target.orderAmount = null;
    target.contactorList = null;
    target.boardingPrice = null;
    target.boardingTitle = null;
    target.passengerList = null;
    target.contorLayout = null;
    target.taxPrice = null;
    // Only the field is cleared here; a click delivered to the cancel button afterwards still
    // reaches cancelFlight on the target through the listener set in bind.
    target.cancelBtn = null;
    target.changeText = null;
    target.serverfeePrice = null;
    target.sendTicketPrice = null;
    target.extraMessageLayout = null;
    target.extraMessage = null;
    target.insuranceFeePrice = null;
    target.deliveryAddress = null;
    target.reasonDays = null;
    target.reasonPrice = null;
    target.reasonRate = null;
    target.reasonTitle = null;
    target.reasonLayout = null;
    target.reasonDaysView = null;
    target.reasonPriceView = null;
    target.endorseListLayout = null;
    target.otherLayout = null;
    target.layout2 = null;
    target.amountLayout = null;
    target.returnBtn = null;
    target.changeBtn = null;
    target.returnChangeLayout = null;
    target.changeMessageLayout = null;
    target.flightNullView = null;
    target.payBtn = null;
    target.approvalStatus = null;
    target.approvalName = null;
    target.approvalRejectReason = null;
    target.approvalRemark = null;
    target.approvalLayout = null;
    target.approvalRemarkLayout = null;
    target.approvalRejectReasonLayout = null;
    target.refundLayout = null;
    target.refundList = null;
    target.orderCancelLayout = null;
    target.orderCancelDate = null;
    target.costLayout = null;
    target.userLayout = null;
    target.ticketInfoLayout = null;
    target.flightChangeMessageLayout = null;
    target.zDepthShadowLayout = null;
    target.mLayoutStatusLayout = null;
    target.mTvOaTitle = null;
    // This is the last field bind assigns, so once this line runs none of the bound fields refers
    // to a view.
    target.mTvOaView = null;
  }
}
