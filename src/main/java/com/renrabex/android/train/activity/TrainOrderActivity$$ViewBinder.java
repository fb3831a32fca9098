/*
 * Wires the order screen's views into a TrainOrderActivity and releases them again. bind looks up
 * each required view in source through the ButterKnife Finder, casts it to the field's declared
 * type and stores it on the target. Two of the views also get debounced click listeners that
 * forward to changeContact and submit. unbind nulls the same fields so the activity stops holding
 * the views. bind must run before any of these fields are read, and ButterKnife.bind(this) in the
 * activity's onCreate does that.
 */
package com.renrabex.android.train.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrabex.android.R;

public class TrainOrderActivity$$ViewBinder<T extends TrainOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a text naming the field or method. ButterKnife puts that text in the
   * exception it throws when the id is missing from source or the view has the wrong type. Binding
   * therefore fails at once instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of these lookups does not matter, because each one writes a different field. Every
    // view is required, so a layout without any one of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.contactor_name, "field 'contactName'");
    target.contactName = finder.castView(view, R.id.contactor_name, "field 'contactName'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'contactPhone'");
    target.contactPhone = finder.castView(view, R.id.contactor_phone, "field 'contactPhone'");
    view = finder.findRequiredView(source, R.id.contactor_email, "field 'contactEmail'");
    target.contactEmail = finder.castView(view, R.id.contactor_email, "field 'contactEmail'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'tripManagePrice'");
    target.tripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'tripManagePrice'");
    view = finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'");
    target.seatPrice = finder.castView(view, R.id.seat_price, "field 'seatPrice'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    // The contact row is both a bound field and the click target for changeContact, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.contactor, "field 'contactText' and method 'changeContact'");
    target.contactText = finder.castView(view, R.id.contactor, "field 'contactText'");
    // A debouncing listener ignores a click that arrives before the previous one has been handled.
    // A quick double tap therefore opens the contact chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeContact();
      }
    });
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'seatName'");
    target.seatName = finder.castView(view, R.id.seat_name, "field 'seatName'");
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'modifyBtn'");
    // In the activity, modifyBtn is declared as a plain View, so the found view is stored without
    // a cast. reasonLayout below is handled the same way.
    target.modifyBtn = view;
    view = finder.findRequiredView(source, R.id.train_seat_notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.train_seat_notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.reason_card_view, "field 'reasonLayout'");
    target.reasonLayout = view;
    view = finder.findRequiredView(source, R.id.seat_type_text, "field 'ruleText'");
    target.ruleText = finder.castView(view, R.id.seat_type_text, "field 'ruleText'");
    view = finder.findRequiredView(source, R.id.spinner_seat_type_reason, "field 'reasonSpinner'");
    target.reasonSpinner = finder.castView(view, R.id.spinner_seat_type_reason, "field 'reasonSpinner'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    // The submit button has no field, only a click binding. The clicked view is passed on because
    // submit posts its delayed check on it.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submit'");
    // Because this listener is also debounced, a double tap on submit starts only one progress
    // dialog and one delayed check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit(p0
        );
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay attached to the views. After
   * this call the activity must not touch any bound field until bind runs again.
   */
  @Override public void unbind(T target) {
    target.contactName = null;
    target.contactPhone = null;
    target.contactEmail = null;
    target.tripManagePrice = null;
    target.seatPrice = null;
    target.totalPrice = null;
    target.contactText = null;
    target.number = null;
    target.departDate = null;
    target.departTime = null;
    target.departStation = null;
    target.duration = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.seatName = null;
    target.modifyBtn = null;
    target.notice = null;
    target.reasonLayout = null;
    target.ruleText = null;
    target.reasonSpinner = null;
    target.passengerList = null;
  }
}
