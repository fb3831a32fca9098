/*
 * Robolectric tests of the train order form, which open() fills with a G7 train seven days ahead,
 * a seat, a service fee of 5, a company fee of "3", a condition and an optional
 * CorpPolicyResponse. Each test reads the form's fields, goes through the passenger or contact
 * pickers, and submits. Started activities are only recorded, so openPicker() builds each picker
 * from the recorded intent and the test feeds its result back with receiveResult. Errors are read
 * from the error_text of the latest dialog, and a successful order from the intent that starts
 * OrderResultActivity.
 */
package com.renrabex.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.TestSupport;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.ReasonModel;
import com.renrabex.android.business.train.SeatModel;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.common.OrderResultActivity;
import com.renrabex.android.fragment.PersonListFragment;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.taxi.activity.SelectContactActivity;
import com.renrabex.android.train.activity.TrainOrderActivity;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.utils.DateUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainOrderActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * isPublic sets both isForPublic and isForSelf, so a private trip is also not for the user
     * themself. The wait ends once no fragment is tagged LoadingFragment.
     */
    private TrainOrderActivity open(String seatName, String price, boolean isPublic, CorpPolicyResponse policy) {
        TrainListModel train = new TrainListModel();
        train.trainNumber = "G7";
        train.departDate = DateUtils.getCurrentDate().plusDays(7).format("YYYY-MM-DD");
        train.fromStationName = "北京南";
        train.toStationName = "上海虹桥";
        SeatModel seat = new SeatModel();
        seat.seatName = seatName;
        seat.seatPrice = price;
        TrainConditionModel condition = new TrainConditionModel();
        condition.isForPublic = isPublic;
        condition.isForSelf = isPublic;
        Intent intent = new Intent().putExtra("train", train).putExtra("seat", seat).putExtra("serviceFee", 5f)
                .putExtra("corpServiceFee", "3").putExtra("condition", condition).putExtra("corpPolicyResponse", policy);
        final TrainOrderActivity activity = TestSupport.track(Robolectric.buildActivity(TrainOrderActivity.class, intent)).setup().get();
        TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper by 500 ms so that posted work after the click runs, then waits for
     * a dialog holding error_text and returns its text.
     */
    private static String submitAndGetError(TrainOrderActivity activity) {
        activity.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.error_text) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_text)).getText().toString();
    }

    /**
     * Clicks the button, builds the picker activity from the intent the form recorded, and waits
     * until its list has an adapter, the point at which rows can be checked.
     */
    private static <T extends Activity> T openPicker(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        final T picker = TestSupport.track(Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity())).setup().get();
        TestSupport.waitFor(() -> ((ListView) picker.findViewById(R.id.list)).getAdapter() != null);
        return picker;
    }

    @Test
    public void privateTripBooksPickedPassengersAndResultStaysUnpaid() {
        TrainOrderActivity activity = open("二等座", "553.5", false, null);
        assertEquals("二等座", text(activity, R.id.seat_name));
        assertEquals("￥553.5", text(activity, R.id.seat_price));
        // ￥8 equals serviceFee 5 plus corpServiceFee 3.
        assertEquals("￥8", text(activity, R.id.tripManage_price));
        // With no passenger yet, the total is zero.
        assertEquals("￥0", text(activity, R.id.total_price));
        assertEquals("张伟", text(activity, R.id.contactor_name));
        // Submitting without passengers is refused before any order is made.
        assertEquals("请添加乘车人", submitAndGetError(activity));

        PersonListFragment picker = openPicker(activity, R.id.edit_btn, PersonListFragment.class);
        ListView list = (ListView) picker.findViewById(R.id.list);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        picker.findViewById(R.id.done).performClick();
        // 999 is the result code the order form is sent back below.
        assertEquals(999, shadowOf(picker).getResultCode());
        // The result data is null, so the form gets the picked passengers some other way than the
        // result intent; the last test checks them in GuestKeeper's guests list.
        shadowOf(activity).receiveResult(picker.getIntent(), 999, null);
        // Two passengers at 553.5 plus the ￥8 fees each: 2 × 561.5 = 1123.
        assertEquals("￥1123", text(activity, R.id.total_price));

        activity.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The condition holds once the form has started its next activity, the order result.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The amount goes over as "1123", without the ￥ sign the form shows.
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals("1123", result.getStringExtra("amount"));
        // The form finishes once the order is placed.
        assertTrue(activity.isFinishing());

        OrderResultActivity resultActivity = TestSupport.track(Robolectric.buildActivity(OrderResultActivity.class, result)).setup().get();
        assertEquals("订单号：" + result.getStringExtra("orderId"), text(resultActivity, R.id.order_id));
        // Train order ids begin with "T".
        assertTrue(result.getStringExtra("orderId").startsWith("T"));
        resultActivity.findViewById(R.id.pay_btn).performClick();
        // Tapping pay without paying ends in this toast.
        assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactIsPickedAndBackAsksBeforeLeaving() {
        TrainOrderActivity activity = open("二等座", "553.5", false, null);
        SelectContactActivity picker = openPicker(activity, R.id.contactor, SelectContactActivity.class);
        // Row 2 of the contact list is 王强.
        shadowOf((ListView) picker.findViewById(R.id.list)).performItemClick(2);
        assertEquals(100, shadowOf(picker).getResultCode());
        // Unlike the passenger picker, this one returns its choice in the result intent, which is
        // passed on.
        shadowOf(activity).receiveResult(picker.getIntent(), 100, shadowOf(picker).getResultIntent());
        assertEquals("王强", text(activity, R.id.contactor_name));

        // Back first asks for confirmation; only the positive button finishes the form.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publicTripForSelfFillsUserWithCostCentreAndNeedsReason() {
        CorpPolicyResponse policy = new CorpPolicyResponse();
        // "T" marks that a reason is required; the one reason R1 is enough to make the form ask
        // for it.
        policy.isTrainNeedRC = "T";
        policy.trainReason = new ArrayList<>();
        policy.trainReason.add(new ReasonModel());
        policy.trainReason.get(0).reasonCode = "R1";
        TrainOrderActivity activity = open("一等座", "936", true, policy);
        // For the user's own trip the passenger is the signed-in user, so the picker button is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.edit_btn).getVisibility());
        assertEquals("张伟", text(activity, R.id.name));
        assertEquals("成本中心：研发部", text(activity, R.id.cost_info_sector));
        // The 一等座 booked here is over the policy, and no reason is chosen yet.
        assertEquals("请选择原因", submitAndGetError(activity));

        activity.findViewById(R.id.cost_center_layout).performClick();
        TestSupport.idle();
        // Item 0 of the cost-centre dialog is 市场部, replacing the default 研发部.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("成本中心：市场部", text(activity, R.id.cost_info_sector));

        activity.findViewById(R.id.edit).performClick();
        TestSupport.idle();
        ((EditText) activity.findViewById(R.id.passenger_card)).setText("110105198001019999");
        activity.findViewById(R.id.save).performClick();
        TestSupport.idle();
        // After saving, the info line shows the card type and the number just typed.
        assertEquals("身份证 110105198001019999", text(activity, R.id.info));
    }

    @Test
    public void backendRefusesSeatsBeyondThoseLeftAndPassengerIsDeleted() {
        // 商务座 has no seats left, so the backend refuses one passenger.
        TrainOrderActivity activity = open("商务座", "1753", false, null);
        PersonListFragment picker = openPicker(activity, R.id.edit_btn, PersonListFragment.class);
        ((ListView) picker.findViewById(R.id.list)).setItemChecked(1, true);
        picker.findViewById(R.id.done).performClick();
        shadowOf(activity).receiveResult(picker.getIntent(), 999, null);
        assertEquals("余票不足，剩余0张", submitAndGetError(activity));
        activity.findViewById(R.id.trash).performClick();
        // Deleting removes the passenger from GuestKeeper's shared list as well as from the form.
        assertEquals(0, GuestKeeper.getInstance().guests.size());
    }
}
