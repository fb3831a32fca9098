/*
 * Exercises the hotel order form under Robolectric against the stub backend, and also calls the
 * guarantee and identity-card helpers directly. open builds the stay, room, rate and
 * company-policy extras from JSON, then waits for the form and for the answers it fetches. Guests
 * come from the GuestKeeper list that signIn empties, so tests add them before opening. Dialog
 * choices act on the latest dialog, and submit clicks, then lets 500 ms of looper time pass so
 * that delayed work runs.
 */
package com.renrabex.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.R;
import com.renrabex.android.TestSupport;
import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.business.hotel.GetGuaranteePolicyResponse;
import com.renrabex.android.business.hotel.HotelRoomModel;
import com.renrabex.android.business.hotel.HotelsRoomPricePolicie;
import com.renrabex.android.common.OrderResultActivity;
import com.renrabex.android.fragment.PersonListFragment;
import com.renrabex.android.helper.HotelHelper;
import com.renrabex.android.helper.IDCardHelper;
import com.renrabex.android.hotel.activity.HotelOrderActivity;
import com.renrabex.android.hotel.model.HotelConditionModel;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.taxi.activity.SelectContactActivity;
import com.renrabex.android.utils.DateUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.renrabex.android.http.RequestManager.GSON;

@RunWith(RobolectricTestRunner.class)
public class HotelOrderActivityTest {
    HotelOrderActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * isForPublic also sets isForSelf and hasPolicy; isPrePay picks guarantee type 0 or 1 and
     * hotel id 102 or 101; a null corpPolicy gives a null extra, since Gson returns null for null
     * input.
     */
    private void open(boolean isForPublic, boolean isPrePay, String room, String policyId, String corpPolicy) {
        // Starts with the quote that closes the check-out date string.
        String trip = "',isForPublic:" + isForPublic + ",isForSelf:" + isForPublic + ",hasPolicy:" + isForPublic;
        // Check-in is tomorrow and check-out the day after, one night at a sale price of 400 plus
        // a 20 service fee.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelOrderActivity.class)
                .putExtra("condition", GSON.fromJson("{checkInDate:'" + DateUtils.getCurrentDate().plusDays(1).format("YYYY-MM-DD")
                        + "',checkOutDate:'" + DateUtils.getCurrentDate().plusDays(2).format("YYYY-MM-DD") + "',checkDays:1,isPrePay:" + isPrePay + trip
                        + ",isHotelBooking:'T'}", HotelConditionModel.class))
                .putExtra("room", GSON.fromJson("{roomName:'高级大床房',roomTypeId:'" + room + "'}", HotelRoomModel.class))
                .putExtra("roomPolice", GSON.fromJson("{policyName:'（含早）',OTAPolicyID:'" + policyId + "',guaranteeType:"
                        + (isPrePay ? 0 : 1) + ",serviceFee:20,priceInfo:[{salePrice:400}]}", HotelsRoomPricePolicie.class))
                .putExtra("name", "如家酒店").putExtra("id", isPrePay ? 102 : 101).putExtra("policyPrice", 500)
                .putExtra("corpPolicyResponse", GSON.fromJson(corpPolicy, CorpPolicyResponse.class));
        activity = TestSupport.track(Robolectric.buildActivity(HotelOrderActivity.class, intent)).setup().get();
        // Waits for the form to show, for a public trip's first guest to get a cost centre, and,
        // for pay-at-hotel rates that have a guarantee rule, for that rule's description.
        TestSupport.waitFor(() -> view(R.id.scroll_view).getVisibility() == View.VISIBLE
                && (!isForPublic || GuestKeeper.getInstance().guests.get(0).costCenter != null)
                // PP9 has no guarantee rule
                && (isPrePay || policyId.equals("PP9") || text(R.id.guarantee_desc).length() > 0));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String row(int index, int id) {
        return ((TextView) ((ViewGroup) view(R.id.consumer_list)).getChildAt(index).findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private AlertDialog dialog() {
        // The most recent dialog, cast so that its items and buttons can be used.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void pick(int index) {
        shadowOf(dialog()).clickOnItem(index);
        TestSupport.idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String error(int id) {
        // String.valueOf turns a missing error into "null", which no expected message equals.
        return String.valueOf(((EditText) view(id)).getError());
    }

    private void submit() {
        click(view(R.id.submit_btn));
        // Runs the tasks, delayed by up to 500 ms, that the submit posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void publicStayWithGuaranteeIsCheckedAndSubmitted() {
        open(true, false, "R1011", "PP1", "{policyName:'经理级',hotelReason:[{reasonCode:'R1'}]}");
        assertEquals("如家酒店", text(R.id.hotel_name));
        assertTrue(text(R.id.date).startsWith(DateUtils.shortDate(DateUtils.getCurrentDate().plusDays(1), activity)));
        assertTrue(text(R.id.stay_night).contains("1晚"));
        // One room for one night: a 400 sale price plus a 20 service fee.
        assertEquals("￥420", text(R.id.amount));
        assertEquals("到店晚于18:00或预订3间及以上需用信用卡担保首晚房费", text(R.id.guarantee_desc));
        assertEquals("成本中心：研发部", row(0, R.id.dept));
        // No arrival time is chosen yet, so nothing is guaranteed.
        assertEquals("￥0.0", text(R.id.guarantee_amount));

        click(view(R.id.arrive_time_layout));
        // Item 8 is 20:00, later than the 18:00 in the rule, so the card fields appear and the
        // first night's 400 is guaranteed, without the fee.
        pick(8);
        assertEquals("20:00", text(R.id.arrive_time));
        assertEquals(View.VISIBLE, view(R.id.dc_layout).getVisibility());
        assertEquals("￥400.0", text(R.id.guarantee_amount));

        click(view(R.id.validity_layout));
        // Accepts the picker's default value, which is shown as year-month.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(R.id.validity_text).matches("\\d{4}-\\d{2}"));
        type(R.id.card_number_text, "4111111111111112");
        type(R.id.cvv_text, "123");
        type(R.id.card_holder_name, "张伟");
        type(R.id.card_holder_mobile_text, "13800138000");
        // Only the check digit of this identity number is wrong, and submit rejects it before it
        // asks for a reason.
        type(R.id.holder_id_text, "110105194912310021");
        submit();
        assertEquals("身份证号码校验位错误", error(R.id.holder_id_text));

        type(R.id.holder_id_text, "11010519491231002X");
        submit();
        assertEquals("请选择超标原因", ((TextView) dialog().findViewById(R.id.error_text)).getText().toString());

        // Calls the screen's own selection listener directly with position 1.
        activity.onItemSelected((Spinner) view(R.id.spinner_price_reason), null, 1, 1);
        submit();
        // The card rejection comes back from the backend, so it is polled.
        TestSupport.waitFor(() -> error(R.id.card_number_text).equals("信用卡号不正确"));

        type(R.id.card_number_text, "4111111111111111");
        submit();
        // Success starts the result screen with an order id beginning with H.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("orderId").startsWith("H"));
    }

    @Test
    public void privateStayGuestsRoomsAndContactChange() {
        GuestKeeper.getInstance().guests.add(GSON.fromJson("{userName:'李娜'}", PersonModel.class));
        open(false, false, "R1011", "PP1", null);
        // A private stay asks for no reason.
        assertEquals(View.GONE, view(R.id.reason_card_view).getVisibility());
        assertEquals("1间", text(R.id.room_count));

        click(view(R.id.edit_btn));
        Intent pickGuests = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonListFragment.class.getName(), pickGuests.getComponent().getClassName());
        GuestKeeper.getInstance().guests.add(GSON.fromJson("{userName:'王芳'}", PersonModel.class));
        GuestKeeper.getInstance().guests.add(GSON.fromJson("{userName:'刘洋'}", PersonModel.class));
        // The two guests added to the keeper act as the picker's choice; with three guests the
        // form counts 2 rooms, and the amount becomes 840, which is 2 × 420.
        shadowOf(activity).receiveResult(pickGuests, 888, null);
        assertEquals("2间", text(R.id.room_count));
        assertEquals("￥840", text(R.id.amount));

        click(view(R.id.room_count_layout));
        // Item 2 sets 3 rooms: 1260 is 3 × 420, and 1200.0 guarantees 3 × 400, as the rule covers
        // three rooms or more.
        pick(2);
        assertEquals("3间", text(R.id.room_count));
        assertEquals("￥1260", text(R.id.amount));
        assertEquals("￥1200.0", text(R.id.guarantee_amount));

        ViewGroup rows = (ViewGroup) view(R.id.consumer_list);
        // Removing the third guest's row leaves two rows, and the count drops back to 1 room.
        click(rows.getChildAt(2).findViewById(R.id.trash));
        assertEquals(2, rows.getChildCount());
        assertEquals("1间", text(R.id.room_count));

        click(rows.getChildAt(1).findViewById(R.id.edit));
        // The edit dialog's custom panel holds a form whose first child is the name field.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("王芳芳");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("王芳芳", row(1, R.id.name));

        click(view(R.id.contactor_layout));
        Intent pickContact = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pickContact.getComponent().getClassName());
        // Request code 100 with a contact in "data" fills in the contact name.
        shadowOf(activity).receiveResult(pickContact, 100, new Intent().putExtra("data",
                GSON.fromJson("{userName:'赵敏',mobilephone:'13700137000'}", ContactModel.class)));
        assertEquals("赵敏", text(R.id.contactor_name));
    }

    @Test
    public void guestChangesRecheckGuaranteeAndBlankNamesStop() {
        GuestKeeper.getInstance().guests.add(GSON.fromJson("{userName:'李娜'}", PersonModel.class));
        // This room and rate need no guarantee for one room, so the card fields stay hidden until
        // the guests grow to 2 rooms.
        open(false, false, "R1012", "PP2", null);
        assertEquals(View.GONE, view(R.id.dc_layout).getVisibility());

        click(view(R.id.edit_btn));
        GuestKeeper.getInstance().guests.add(GSON.fromJson("{userName:'王芳'}", PersonModel.class));
        GuestKeeper.getInstance().guests.add(GSON.fromJson("{userName:'刘洋'}", PersonModel.class));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 888, null);
        assertEquals("2间", text(R.id.room_count));
        assertEquals(View.VISIBLE, view(R.id.dc_layout).getVisibility());
        submit();
        // With the card fields shown, an empty card number stops the submit.
        assertEquals("请填写信用卡号", error(R.id.card_number_text));

        click(((ViewGroup) view(R.id.consumer_list)).getChildAt(1).findViewById(R.id.edit));
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        submit();
        // The blank name is reported by its guest's position, counting from 1.
        assertEquals("请填写第2位入住人姓名", ((TextView) dialog().findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void privatePrepaidStayOpensWithoutCostCentresOrGuarantee() {
        // Prepaid and private, so open waits only for the form; an empty guest is enough, and the
        // guarantee section stays hidden.
        GuestKeeper.getInstance().guests.add(new PersonModel());
        open(false, true, "R1021", "PP3", null);
        assertEquals(View.GONE, view(R.id.guarantee_layout).getVisibility());
    }

    @Test
    public void guaranteePolicyFailingAfterTheFormOpensKeepsTheForm() throws Exception {
        open(true, false, "R1011", "PP9", "{policyName:'经理级',hotelReason:[{reasonCode:'R1'}]}");
        // asked again, as the overlay's retry does, with the overlay gone
        Bus.getDefault().post("HotelOrderActivity");
        // The sleep leaves time for that answer, which fails for PP9; after idle the form must
        // still be shown, with no guarantee text.
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(View.VISIBLE, view(R.id.scroll_view).getVisibility());
        assertEquals("", text(R.id.guarantee_desc));
    }

    @Test
    public void guaranteeRules() {
        GetGuaranteePolicyResponse rule = GSON.fromJson("{guaranteeHour:18,guaranteeRooms:3,guaranteeAmountType:2}",
                GetGuaranteePolicyResponse.class);
        // Two rooms arriving exactly at hour 18 need no guarantee under this rule.
        assertFalse(HotelHelper.isNeedGuarantee(rule, 2, 18));
        // 1800 equals 300 × 2 × 3 for this amount type.
        assertEquals(1800f, HotelHelper.getGuaranteeAmount(rule, 300, 2, 3), 0);
        rule.guaranteeHour = 0;
        // With guaranteeHour at 0, even hour 25 needs no guarantee for two rooms.
        assertFalse(HotelHelper.isNeedGuarantee(rule, 2, 25));
    }

    @Test
    public void idCardNumbers() throws Exception {
        // An empty result means valid, and a lower-case x is accepted too.
        assertEquals("", IDCardHelper.IDCardValidate("11010519491231002x"));
        assertEquals("身份证号码应为18位数字（末位可为X）", IDCardHelper.IDCardValidate("1101051949123100"));
        // The length is right, but the birth-date part is not a real day.
        assertEquals("身份证号码中的出生日期无效", IDCardHelper.IDCardValidate("110105194902301234"));
    }
}
