/*
 * Robolectric tests of the train list screen, each of which opens it through open() with a fresh
 * TrainConditionModel, waits for loading to end, and then inspects the rows, the loading view's
 * message, the date strip, the sort and filter popups and the detail fragment. The fields activity
 * and condition are shared by the helpers and replaced by every call to open(). Several assertions
 * read condition after the activity has run, such as its departDate and policy seats, so they
 * expect the activity to update that same object. Helpers such as message() and list() need open()
 * to have run first.
 */
package com.renrabex.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.renrabex.android.R;
import com.renrabex.android.TestSupport;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.train.SeatModel;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.train.activity.TrainListActivity;
import com.renrabex.android.train.activity.TrainOrderActivity;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every test runs with the zh-rCN resource qualifier, so resource strings resolve to their Chinese
 * variants.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TrainListActivityTest {
    /**
     * Set by open(); a second open() in the same test replaces it, as the presale test does.
     */
    TrainListActivity activity;
    /**
     * The object put into the intent under "condition", kept so tests can read back what the
     * activity changed.
     */
    TrainConditionModel condition;

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * from and to are station codes only: the names are always 北京 and 上海, so the title reads 北京-上海
     * whatever the codes are; days is the offset from today, so 7 searches a week ahead.
     */
    private void open(String from, String to, int days) {
        condition = new TrainConditionModel();
        condition.departCity = station(from, "北京");
        condition.arriveCity = station(to, "上海");
        condition.departDate = DateUtils.getCurrentDate().plusDays(days);
        // Both flags are true, the case in which the tests below expect the policy fields of
        // condition to be filled.
        condition.isForPublic = condition.isForSelf = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class).putExtra("condition", condition);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // get() returns it.
        activity = TestSupport.track(Robolectric.buildActivity(TrainListActivity.class, intent)).setup().get();
        // The condition holds once the loading fragment is gone (rows loaded) or its message is
        // visible (empty list or backend error); || keeps message() from running after the
        // fragment is removed.
        TestSupport.waitFor(() -> activity.findLoadingFragment() == null || message() != null);
    }

    private static TrainConditionModel.StationModel station(String code, String name) {
        TrainConditionModel.StationModel station = new TrainConditionModel.StationModel();
        station.siteCode = code;
        station.siteName = name;
        return station;
    }

    /**
     * Needs the loading fragment to exist; it returns null while the message view is hidden, which
     * the wait conditions treat as still loading.
     */
    private String message() {
        TextView text = (TextView) activity.findLoadingFragment().getView().findViewById(R.id.message);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /**
     * The list fragment's root view is the ListView itself, so its items are TrainListModel rows
     * in display order.
     */
    private ListView list() {
        return (ListView) activity.findListFragment().getView();
    }

    /**
     * Joins the rows' train numbers with spaces in display order, for example "G1 G7 D701 T109";
     * trim drops the trailing space, and an empty list gives "".
     */
    private String numbers() {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++)
            numbers.append(((TrainListModel) list().getItemAtPosition(i)).trainNumber).append(' ');
        return numbers.toString().trim();
    }

    /**
     * Index 3 is the selected day and each step away is one day: from today+7, index 4 is today+8,
     * and from today+60, index 2 is today+59, as the tests below show.
     */
    private View day(int index) {
        return ((ViewGroup) activity.findViewById(R.id.date_layout)).getChildAt(index).findViewById(R.id.date_layout);
    }

    /**
     * Uses the same wait as open(), because picking another day reloads the list.
     */
    private void tapDay(int index) {
        day(index).performClick();
        TestSupport.waitFor(() -> activity.findLoadingFragment() == null || message() != null);
    }

    /**
     * Reads the private ListPopupWindow through reflection by its field name, so renaming that
     * field gives NoSuchFieldException. The row view comes fresh from adapter.getView with no
     * convertView, so its click only reaches a listener set inside getView; the popup must then
     * close.
     */
    private void choose(String popupField, int button, int row) throws Exception {
        activity.findViewById(button).performClick();
        java.lang.reflect.Field field = TrainListActivity.class.getDeclaredField(popupField);
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(activity);
        assertTrue(popup.isShowing());
        ListAdapter adapter = popup.getListView().getAdapter();
        adapter.getView(row, null, popup.getListView()).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void searchListsTheDaysTrainsAndFetchesThePolicy() {
        open("BJP", "SHH", 7);
        assertEquals("北京-上海", activity.getSupportActionBar().getTitle());
        // The four trains of the day, in the backend's order, with no sort or filter applied.
        assertEquals("G1 G7 D701 T109", numbers());
        // Position 2 is D701. runTime is in minutes: 19:36 to midnight is 264 and midnight to
        // 07:22 is 442, 706 in all.
        TrainListModel d701 = (TrainListModel) list().getItemAtPosition(2);
        // 19:36 to 07:22 the next morning
        assertEquals(706, d701.runTime);
        // Each row carries the searched date as YYYY-MM-DD.
        assertEquals(condition.departDate.format("YYYY-MM-DD"), d701.departDate);
        // The policy arrives after the list, so the test waits for the flag before reading the
        // seats: G1 is judged against policyGSeat and T109 against policyCSeat in the detail test
        // below.
        TestSupport.waitFor(() -> condition.isTrainNeedRc);
        assertEquals("二等座", condition.policyGSeat);
        assertEquals("硬卧", condition.policyCSeat);
    }

    @Test
    public void noTrainsShowsTheEmptyViewAndABadDateTheError() {
        // No trains run on this route; the loading view shows the app's own empty text.
        open("SZQ", "HZH", 3);
        assertEquals(activity.getString(R.string.train_list_empty), message());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.date_space).getVisibility());

        // past the presale period: the backend refuses, and a day inside it then lists trains
        open("BJP", "SHH", 60);
        // The backend's refusal text is shown as it is on the loading view.
        assertEquals("出发日期不在预售期内", message());
        // today+59 is the last day the strip lets one pick
        assertFalse(day(3).isEnabled());
        // today+59 is day(2) here, since day(3) is today+60.
        assertTrue(day(2).isEnabled());
        tapDay(2);
        // The loading fragment has gone, so the list has replaced the error view.
        assertNull(activity.findLoadingFragment());
        assertEquals(4, list().getCount());
    }

    @Test
    public void anotherDayReloadsAndTheCentreDayOpensThePicker() {
        open("BJP", "SHH", 7);
        tapDay(4);
        // Tapping a day writes the new date into the test's condition object.
        assertEquals(DateUtils.getCurrentDate().plusDays(8), condition.departDate);
        assertEquals(DateUtils.getCurrentDate().plusDays(8).format("YYYY-MM-DD"), ((TrainListModel) list().getItemAtPosition(0)).departDate);
        // The subtitle follows the day picked in the strip.
        assertEquals(DateUtils.getCurrentDate().plusDays(8).format("MM月DD日"), activity.getSupportActionBar().getSubtitle());
        // The centre day is the day already selected; tapping it opens DatePickerFragment instead
        // of reloading.
        day(3).performClick();
        TestSupport.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("DatePickerFragment"));
    }

    @Test
    public void sortAndFilterChangeTheRows() throws Exception {
        open("BJP", "SHH", 7);
        choose("sortPopWindow", R.id.sort_btn, 2);
        assertEquals("T109 D701 G1 G7", numbers());
        // Filtering acts on the sorted rows, so the order seen after the sort is kept.
        choose("filterPopWindow", R.id.filter_btn, 2);
        assertEquals("D701", numbers());
        // Filter row 3 after row 2 leaves only T109, not "D701 T109": a new filter row replaces
        // the previous one instead of adding to it.
        choose("filterPopWindow", R.id.filter_btn, 3);
        assertEquals("T109", numbers());
        // a new day keeps the sort and the filter
        tapDay(4);
        // The reloaded day still shows only T109 in the chosen order.
        assertEquals("T109", numbers());
    }

    @Test
    public void aTrainOpensItsDetailAndASeatTheOrderForm() {
        open("BJP", "SHH", 7);
        // The over_policy marks depend on the policy, so the test waits for it before opening a
        // train.
        TestSupport.waitFor(() -> condition.isTrainNeedRc);
        // A null view with position 0 and id 0 opens G1, the first row.
        list().performItemClick(null, 0, 0);
        TestSupport.idle();
        View detail = activity.getFragmentManager().findFragmentByTag("TrainDetailFragment").getView();
        ViewGroup seats = (ViewGroup) detail.findViewById(R.id.seat_list);
        assertEquals(3, seats.getChildCount());
        // G1: 商务座 and 一等座 are above the policy's 二等座
        assertEquals(View.VISIBLE, seats.getChildAt(1).findViewById(R.id.over_policy).getVisibility());
        // Child 2 is 二等座, the policy's own class, so it is not marked; child 1, 一等座, is marked.
        assertEquals(View.GONE, seats.getChildAt(2).findViewById(R.id.over_policy).getVisibility());

        // Booking a seat within policy sends the train, the seat, both service fees and no
        // CorpPolicyResponse, the intent TrainOrderActivityTest builds by hand.
        seats.getChildAt(2).findViewById(R.id.book_btn).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("G1", ((TrainListModel) order.getParcelableExtra("train")).trainNumber);
        assertEquals("553.5", ((SeatModel) order.getParcelableExtra("seat")).seatPrice);
        assertEquals(5f, order.getFloatExtra("serviceFee", 0), 0);
        assertEquals("3", order.getStringExtra("corpServiceFee"));
        assertNull(order.getSerializableExtra("corpPolicyResponse"));
        // Booking the over-policy 一等座 adds the CorpPolicyResponse, which the order screen uses to
        // ask for a reason.
        seats.getChildAt(1).findViewById(R.id.book_btn).performClick();
        order = shadowOf(activity).getNextStartedActivity();
        assertNotNull((CorpPolicyResponse) order.getSerializableExtra("corpPolicyResponse"));

        // Back removes the detail fragment but leaves the list open.
        activity.onBackPressed();
        TestSupport.idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("TrainDetailFragment"));
        assertFalse(activity.isFinishing());

        // T109 under the policy's 硬卧 for other trains: 软卧下 over, 硬卧下 not; 硬座 sold out
        list().performItemClick(null, 3, 3);
        TestSupport.idle();
        seats = (ViewGroup) activity.getFragmentManager().findFragmentByTag("TrainDetailFragment").getView().findViewById(R.id.seat_list);
        assertEquals(View.VISIBLE, seats.getChildAt(0).findViewById(R.id.over_policy).getVisibility());
        assertEquals(View.GONE, seats.getChildAt(1).findViewById(R.id.over_policy).getVisibility());
        // A sold-out seat keeps its row but its book button is disabled.
        assertFalse(seats.getChildAt(2).findViewById(R.id.book_btn).isEnabled());
    }
}
