/*
 * Robolectric tests of the flight order detail screen, each of which opens one order of
 * flightorders.json by id and then checks its fields, which buttons and sections are visible, and
 * what cancel, return, change and pay do. The backend's flightOrder routes keep one order map,
 * which is why each test uses its own order. Cancel requires an unpaid order and refund and change
 * an issued one; otherwise the backend answers 订单当前状态不能办理此业务. Helpers read texts and visibility
 * from the current activity, which open() sets.
 */
package com.renrabex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.TestSupport;
import com.renrabex.android.user.activity.FlightOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test works on its own order of stubs/data/flightorders.json: the backend keeps changes.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightOrderDetailActivityTest {
    FlightOrderDetailActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * shownId is the view to wait for: the scroll view once an order loads, or the loading view's
     * message when the backend refuses.
     */
    private void open(String orderId, int shownId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class).putExtra("orderId", orderId);
        activity = TestSupport.track(Robolectric.buildActivity(FlightOrderDetailActivity.class, intent)).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(shownId).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_text)).getText().toString();
    }

    @Test
    public void unpaidOrderShowsItsFieldsAndCanBeCancelled() {
        open("F1001", R.id.flight_order_scrollView);
        assertEquals("订单号：F1001", text(R.id.order_id));
        assertEquals("待支付", text(R.id.status));
        assertEquals("CA1501", text(R.id.air_linenumber));
        assertEquals("首都国际机场T3", text(R.id.take_off_city));
        // While unpaid the amount is titled 应付金额; after cancelling it becomes 订单金额.
        assertEquals("应付金额", text(R.id.order_amount_title));
        assertEquals("￥1290", text(R.id.order_amount));
        assertEquals("张伟 身份证 110105198001011238", ((TextView) ((LinearLayout) activity.findViewById(R.id.passenger_list)).getChildAt(0)).getText().toString());
        assertEquals("张伟 成本中心：研发部", ((TextView) ((LinearLayout) activity.findViewById(R.id.flight_cost_layout)).getChildAt(0)).getText().toString());
        assertEquals("未选最低价：时间不合适", text(R.id.reason_price));
        assertTrue(shown(R.id.reason_price_view) && !shown(R.id.reason_days_view) && !shown(R.id.reason_rate));
        assertTrue(shown(R.id.serverfee_price) && !shown(R.id.sendTicketFee_title) && !shown(R.id.sendTicketFee_price));
        assertTrue(shown(R.id.cancel_btn) && shown(R.id.pay_btn) && !shown(R.id.return_btn) && !shown(R.id.change_btn));
        assertTrue(!shown(R.id.order_cancel_layout) && !shown(R.id.flight_changeMessage_layout));

        // Cancel first opens a confirmation dialog; its positive button sends the request, and the
        // backend sets the status to cancelled and records a cancel date.
        click(R.id.cancel_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> text(R.id.status).equals("已取消"));
        assertTrue(shown(R.id.order_cancel_layout) && !shown(R.id.return_change_layout));
        assertEquals("订单金额", text(R.id.order_amount_title));
    }

    @Test
    public void issuedOrderCanBeReturnedWithItsFee() {
        open("F1002", R.id.flight_order_scrollView);
        assertTrue(shown(R.id.return_btn) && shown(R.id.change_btn) && !shown(R.id.cancel_btn) && !shown(R.id.pay_btn));
        assertEquals("配送地址：北京市朝阳区建国路88号", text(R.id.deliveryAddress));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.passenger_list)).getChildCount());

        click(R.id.return_btn);
        TestSupport.waitFor(() -> text(R.id.status).equals("退票申请中"));
        // 20% of the 2480 fare; the fare, tax and airport fee come back less that fee
        String refund = ((TextView) ((LinearLayout) activity.findViewById(R.id.refund_list)).getChildAt(0)).getText().toString();
        // 2480 × 0.2 = 496 is the fee; a refund of 2094 means fare, tax and airport fee come to
        // 2590, so tax and airport fee together are 110.
        assertTrue(refund, refund.endsWith("退票，手续费￥496，退款￥2094"));
        assertTrue(shown(R.id.refund_layout) && !shown(R.id.changeMessage_layout) && !shown(R.id.return_change_layout));
    }

    @Test
    public void issuedOrderCanBeChanged() {
        open("F1004", R.id.flight_order_scrollView);
        click(R.id.change_btn);
        TestSupport.waitFor(() -> text(R.id.status).equals("改签申请中"));
        String change = ((TextView) ((LinearLayout) activity.findViewById(R.id.endorseList_layout)).getChildAt(0)).getText().toString();
        // The change fee is the fare times the order's change rate, rounded to whole yuan; a
        // change refunds nothing.
        assertTrue(change, change.endsWith("申请改签，手续费￥50"));
        assertTrue(shown(R.id.flight_changeMessage_layout) && !shown(R.id.refund_layout));
    }

    @Test
    public void payingReportsUnpaidAndARefusedRequestShowsTheBackendMessage() {
        open("F1003", R.id.flight_order_scrollView);
        click(R.id.pay_btn);
        // Paying does not complete here, so a dialog reports it and the status stays 待支付.
        assertEquals("支付未完成，订单仍待支付", dialogText());
        assertEquals("待支付", text(R.id.status));

        // an unpaid order can't be refunded: the backend says so
        activity.returnTicket();
        // The refund route accepts only issued orders, so this unpaid one gets the backend's
        // status error.
        TestSupport.waitFor(() -> dialogText().equals("订单当前状态不能办理此业务"));
        assertEquals("待支付", text(R.id.status));
    }

    @Test
    public void unknownOrderShowsTheErrorOnTheLoadingView() {
        open("F9999", R.id.message);
        // The backend answers 订单不存在; the screen adds the retry line below it and keeps the order
        // view hidden.
        assertEquals("订单不存在\n点击重试", text(R.id.message));
        assertTrue(!shown(R.id.flight_order_scrollView));
    }
}
