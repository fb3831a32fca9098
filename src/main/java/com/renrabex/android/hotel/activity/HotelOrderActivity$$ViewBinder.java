/*
 * Connects HotelOrderActivity's view fields and click handlers to its inflated layout. bind looks
 * up each view by resource id through the Finder, casts it to the field's declared type and
 * assigns it, and puts debouncing click listeners on six views that forward to the activity's
 * handler methods. unbind nulls the same 31 fields again. ButterKnife.bind(this) in the activity's
 * onCreate drives bind, so it runs after setContentView, once the ids can be found.
 */
package com.renrabex.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrabex.android.R;

public class HotelOrderActivity$$ViewBinder<T extends HotelOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, here the activity itself. findRequiredView throws if
   * an id is absent from the layout, and the quoted text names the field or method in that error.
   * castView converts the found View to the field's declared type, so a layout view of another
   * class fails here rather than at first use. The single local view is reused for every lookup,
   * so each assignment must directly follow its own find.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_image, "field 'hotelImageView'");
    target.hotelImageView = finder.castView(view, R.id.hotel_image, "field 'hotelImageView'");
    view = finder.findRequiredView(source, R.id.consumer_list, "field 'consumerList'");
    target.consumerList = finder.castView(view, R.id.consumer_list, "field 'consumerList'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTimeText'");
    target.arriveTimeText = finder.castView(view, R.id.arrive_time, "field 'arriveTimeText'");
    view = finder.findRequiredView(source, R.id.room_count, "field 'roomCountText'");
    target.roomCountText = finder.castView(view, R.id.room_count, "field 'roomCountText'");
    view = finder.findRequiredView(source, R.id.contactor_name, "field 'contactTextName'");
    target.contactTextName = finder.castView(view, R.id.contactor_name, "field 'contactTextName'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'contactTextPhone'");
    target.contactTextPhone = finder.castView(view, R.id.contactor_phone, "field 'contactTextPhone'");
    view = finder.findRequiredView(source, R.id.guarantee_desc, "field 'guaranteeText'");
    target.guaranteeText = finder.castView(view, R.id.guarantee_desc, "field 'guaranteeText'");
    view = finder.findRequiredView(source, R.id.dc_layout, "field 'dcLayout'");
    target.dcLayout = finder.castView(view, R.id.dc_layout, "field 'dcLayout'");
    view = finder.findRequiredView(source, R.id.guarantee_amount, "field 'guaranteeAmount'");
    target.guaranteeAmount = finder.castView(view, R.id.guarantee_amount, "field 'guaranteeAmount'");
    view = finder.findRequiredView(source, R.id.guarantee_layout, "field 'guaranteeLayout'");
    target.guaranteeLayout = finder.castView(view, R.id.guarantee_layout, "field 'guaranteeLayout'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'hotelName'");
    target.hotelName = finder.castView(view, R.id.hotel_name, "field 'hotelName'");
    view = finder.findRequiredView(source, R.id.date, "field 'checkDate'");
    target.checkDate = finder.castView(view, R.id.date, "field 'checkDate'");
    view = finder.findRequiredView(source, R.id.stay_night, "field 'stayNight'");
    target.stayNight = finder.castView(view, R.id.stay_night, "field 'stayNight'");
    view = finder.findRequiredView(source, R.id.room, "field 'roomText'");
    target.roomText = finder.castView(view, R.id.room, "field 'roomText'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'serviceFeeLayout'");
    target.serviceFeeLayout = finder.castView(view, R.id.service_fee_layout, "field 'serviceFeeLayout'");
    // The same view is both addBtn and the addGuest trigger, so hiding addBtn in onCreate also
    // removes this way into guest selection.
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'addBtn' and method 'addGuest'");
    // addBtn is declared as a plain View, so it is assigned without castView.
    target.addBtn = view;
    // ButterKnife's DebouncingOnClickListener ignores a repeat click that arrives before the
    // previous one has been handled, so a quick double tap calls addGuest only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addGuest();
      }
    });
    view = finder.findRequiredView(source, R.id.server_fee_price, "field 'serviceFeeText'");
    target.serviceFeeText = finder.castView(view, R.id.server_fee_price, "field 'serviceFeeText'");
    view = finder.findRequiredView(source, R.id.price_text, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.price_text, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.spinner_price_reason, "field 'priceSpinner'");
    target.priceSpinner = finder.castView(view, R.id.spinner_price_reason, "field 'priceSpinner'");
    view = finder.findRequiredView(source, R.id.spinner_bank, "field 'mSpinnerBank'");
    target.mSpinnerBank = finder.castView(view, R.id.spinner_bank, "field 'mSpinnerBank'");
    view = finder.findRequiredView(source, R.id.reason_card_view, "field 'reasonLayout'");
    // reasonLayout is only shown or hidden by the activity, so it keeps the uncast View type.
    target.reasonLayout = view;
    view = finder.findRequiredView(source, R.id.validity_text, "field 'mValidityDate'");
    target.mValidityDate = finder.castView(view, R.id.validity_text, "field 'mValidityDate'");
    view = finder.findRequiredView(source, R.id.card_number_text, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.card_number_text, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.cvv_text, "field 'mCVVText'");
    target.mCVVText = finder.castView(view, R.id.cvv_text, "field 'mCVVText'");
    view = finder.findRequiredView(source, R.id.card_holder_name, "field 'mCardHolderName'");
    target.mCardHolderName = finder.castView(view, R.id.card_holder_name, "field 'mCardHolderName'");
    view = finder.findRequiredView(source, R.id.card_holder_mobile_text, "field 'mCardHolderMobile'");
    target.mCardHolderMobile = finder.castView(view, R.id.card_holder_mobile_text, "field 'mCardHolderMobile'");
    view = finder.findRequiredView(source, R.id.holder_id_text, "field 'mCardHolderId'");
    target.mCardHolderId = finder.castView(view, R.id.holder_id_text, "field 'mCardHolderId'");
    view = finder.findRequiredView(source, R.id.cancel_rule, "field 'mCancelRuleText'");
    target.mCancelRuleText = finder.castView(view, R.id.cancel_rule, "field 'mCancelRuleText'");
    // Ids bound only to a method get no field. The listener set here is the only link between that
    // view and its handler.
    view = finder.findRequiredView(source, R.id.arrive_time_layout, "method 'chooseArriveTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseArriveTime();
      }
    });
    view = finder.findRequiredView(source, R.id.room_count_layout, "method 'chooseRoomCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseRoomCount();
      }
    });
    view = finder.findRequiredView(source, R.id.contactor_layout, "method 'changeContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeContact();
      }
    });
    // submit receives the clicked view because it posts its delayed validation on that view.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validity_layout, "method 'chooseCardValidity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCardValidity();
      }
    });
  }

  /**
   * The fields are nulled in the same order bind assigned them. The click listeners stay attached
   * to their views, and views bound only to a method are not touched.
   */
  @Override public void unbind(T target) {
    target.hotelImageView = null;
    target.consumerList = null;
    target.arriveTimeText = null;
    target.roomCountText = null;
    target.contactTextName = null;
    target.contactTextPhone = null;
    target.guaranteeText = null;
    target.dcLayout = null;
    target.guaranteeAmount = null;
    target.guaranteeLayout = null;
    target.amountText = null;
    target.mScrollView = null;
    target.hotelName = null;
    target.checkDate = null;
    target.stayNight = null;
    target.roomText = null;
    target.priceText = null;
    target.serviceFeeLayout = null;
    target.addBtn = null;
    target.serviceFeeText = null;
    target.priceTextView = null;
    target.priceSpinner = null;
    target.mSpinnerBank = null;
    target.reasonLayout = null;
    target.mValidityDate = null;
    target.mCardNumber = null;
    target.mCVVText = null;
    target.mCardHolderName = null;
    target.mCardHolderMobile = null;
    target.mCardHolderId = null;
    target.mCancelRuleText = null;
  }
}
