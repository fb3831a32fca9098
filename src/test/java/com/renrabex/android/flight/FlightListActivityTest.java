/*
 * Drives the outbound and return flight list screens under Robolectric, against the stub backend
 * that signIn starts before each test. Each test calls open, which starts a screen with a search
 * condition built from JSON. It then swaps in the condition object the screen itself holds, so
 * later checks see the changes the screen makes. Helpers read date-strip cells, list rows and
 * fragments by tag. tearDown destroys the controller that open stored, so every test must call
 * open.
 */
package com.renrabex.android.flight;

import static com.renrabex.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.R;
import com.renrabex.android.business.flight.FlightListModel;
import com.renrabex.android.flight.activity.FlightBackTripListActivity;
import com.renrabex.android.flight.activity.FlightListActivity;
import com.renrabex.android.flight.adapter.SortTypeAdapter;
import com.renrabex.android.flight.model.FlightSearchConditionsModel;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.storage.FlightDataKeeper;
import com.renrabex.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FlightListActivityTest {
    /**
     * Given as policyDesc only to the return list; for the outbound list open passes it empty, and
     * the first test waits for the screen to put this same text into its condition.
     */
    static final String POLICY = "经理级,起飞前后120分钟内最低价,8折以下,提前3天预订";
    /**
     * Read once when the class loads; every date below is an offset from it, so results don't
     * depend on the day the tests run.
     */
    static final DateTime TODAY = DateUtils.getCurrentDate();
    ActivityController<? extends FlightListActivity> controller;
    FlightListActivity activity;
    FlightSearchConditionsModel condition;
    ListView list;
    LinearLayout strip;

    @Before
    public void setUp() {
        signIn();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The depart date is TODAY plus days and the back date is two days after that, e.g. days 1
     * gives TODAY+1 and TODAY+3; flights is the row count to wait for, and 0 skips the wait.
     */
    void open(Class<? extends FlightListActivity> type, String arrive, int days, boolean isSingleTrip, int flights) throws Exception {
        // Only the arrive code varies; the arrive names stay the same for every code, and the
        // policy text is empty for the outbound list and set for the return list.
        condition = RequestManager.GSON.fromJson("{'departCity':{'code':'BJS','name':'北京','enName':'Beijing'},'arriveCity':{'code':'"
                + arrive + "','name':'上海','enName':'Shanghai'},'departDate':'" + TODAY.plusDays(days).format("YYYY-MM-DD")
                + "','backDate':'" + TODAY.plusDays(days + 2).format("YYYY-MM-DD") + "','isSingleTrip':" + isSingleTrip + ",'isForPublic':true,'hasPolicy':true,'policyDesc':'"
                + (type == FlightListActivity.class ? "" : POLICY) + "'}", FlightSearchConditionsModel.class);
        controller = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("condition", condition));
        activity = controller.setup().get();
        // From here on condition is the instance the screen holds, read by reflection, so
        // assertions and writes such as hasPolicy below act on the screen's own state.
        condition = (FlightSearchConditionsModel) field("condition");
        list = (ListView) activity.findViewById(R.id.flight_list);
        strip = (LinearLayout) activity.findViewById(R.id.date_layout);
        if (flights > 0)
            waitFor(() -> list.getCount() == flights && fragment("LoadingFragment") == null);
    }

    Object field(String name) throws Exception {
        // Looked up on FlightListActivity itself, so this also works when activity is the
        // return-list subclass.
        Field field = FlightListActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * cell is a child index in the date strip; cell 3 holds the selected date, and each step left
     * or right is one day earlier or later.
     */
    String text(int cell, int id) {
        return ((TextView) strip.getChildAt(cell).findViewById(id)).getText().toString();
    }

    FlightListModel row(int position) {
        return (FlightListModel) list.getItemAtPosition(position);
    }

    /**
     * The smallest lowestPrice over all rows with the yuan sign, e.g. rows of 680, 550 and 900
     * give "￥550"; getAsInt throws on an empty list, so call this only once rows are loaded.
     */
    String lowest() {
        return "￥" + IntStream.range(0, list.getCount()).map(i -> row(i).lowestPrice).min().getAsInt();
    }

    @Test
    public void outboundListShowsTheDaysFlightsTitlePolicyAndStrip() throws Exception {
        open(FlightListActivity.class, "SHA", 1, false, 4);
        assertEquals("北京-上海", activity.getSupportActionBar().getTitle());
        // The policy and booking flag arrive asynchronously, so they are polled rather than read
        // at once.
        waitFor(() -> POLICY.equals(condition.policyDesc) && "T".equals(condition.isFltBooking));
        // today-1: grey, disabled, its weekday
        assertFalse(strip.getChildAt(1).isEnabled());
        // date4j numbers weekdays from 1 for Sunday, so subtracting 1 indexes the string: a Monday
        // gives 2, which is index 1, and the label 周一.
        assertEquals("周" + "日一二三四五六".charAt(TODAY.plusDays(-1).getWeekDay() - 1), text(1, R.id.date_tips));
        assertEquals(lowest(), text(3, R.id.date_tips));
        RuntimeEnvironment.setQualifiers("en");
        activity.setListTitle();
        assertEquals("Beijing-Shanghai", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void anotherDayReloadsAndAPickedDateSetsTheBackDate() throws Exception {
        open(FlightListActivity.class, "SHA", 5, true, 4);
        // Depart is TODAY+5 here, so cell 4 is TODAY+6, and the condition changes at once, before
        // any reload finishes.
        strip.getChildAt(4).performClick();
        assertEquals(TODAY.plusDays(6), condition.departDate);
        // The reload is done once the overlay is gone and the centre cell, now the new date, shows
        // the lowest price of the new rows.
        waitFor(() -> fragment("LoadingFragment") == null && text(3, R.id.date_tips).equals(lowest()));

        strip.getChildAt(3).performClick();
        idle();
        Fragment picker = fragment("DatePickerFragment");
        assertTrue(picker.isVisible());
        GridView grid = (GridView) ((ViewGroup) picker.getView()).getChildAt(0);
        // The position is 7 plus TODAY's weekday less 1 plus 10, e.g. 20 for a Wednesday (weekday
        // 4); the assertion below checks that it lands on TODAY+10.
        grid.performItemClick(null, 7 + TODAY.getWeekDay() - 1 + 10, 0);
        idle();
        assertEquals(TODAY.plusDays(10), condition.departDate);
        // The back date moves to one day after the picked date, even though this search is single
        // trip.
        assertEquals(TODAY.plusDays(11), condition.backDate);
        assertFalse(picker.isAdded());
        assertEquals(String.valueOf(TODAY.plusDays(10).getDay()), text(3, R.id.date_day));
    }

    @Test
    public void sortAndFilterChangeTheListAndBackClosesTheFilter() throws Exception {
        open(FlightListActivity.class, "SHA", 1, false, 4);
        activity.findViewById(R.id.sort_btn).performClick();
        ((SortTypeAdapter) field("sortTypeAdapter")).getView(1, null, new FrameLayout(activity)).performClick();
        for (int i = 1; i < 4; i++)
            assertTrue(row(i - 1).lowestPrice <= row(i).lowestPrice);

        activity.findViewById(R.id.filter_btn).performClick();
        idle();
        ViewGroup form = (ViewGroup) ((ViewGroup) fragment("FlightFilterFragment").getView()).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            View view = form.getChildAt(i);
            // Ticks the airline box found by its label; RadioGroup.check takes a view id, so this
            // checks the radio button whose id is 2.
            if (view instanceof CheckBox && ((CheckBox) view).getText().equals("中国国航"))
                ((CheckBox) view).setChecked(true);
            if (view instanceof RadioGroup)
                ((RadioGroup) view).check(2);
        }
        // The form's last child is clicked as its confirm button; after the looper runs, one
        // flight is left.
        form.getChildAt(form.getChildCount() - 1).performClick();
        idle();
        assertEquals("CA1501", row(0).flightNo);
        assertEquals(1, list.getCount());

        activity.findViewById(R.id.filter_btn).performClick();
        idle();
        Fragment filter = fragment("FlightFilterFragment");
        activity.onBackPressed();
        idle();
        assertFalse(filter.isAdded());
    }

    @Test
    public void chosenFlightOpensTheDetailAndACabinTheReturnList() throws Exception {
        open(FlightListActivity.class, "SHA", 1, false, 4);
        FlightListModel flight = row(0);
        // One tap stores this same model as the chosen outbound flight, together with the lowest
        // and largest prices used for the policy.
        list.performItemClick(null, 0, 0);
        idle();
        assertSame(flight, FlightDataKeeper.getInstance().departListData);
        assertEquals("波音737-800", flight.airTypeNameString);
        // 08:30 +-120 minutes: MU5102, not HU7605
        assertEquals(Math.min(flight.lowestPrice, row(1).lowestPrice), FlightDataKeeper.getInstance().policyLowestPrice);
        assertEquals(Math.max(flight.lowestPrice, row(1).lowestPrice), FlightDataKeeper.getInstance().policyLargestPrice);
        Fragment detail = fragment("DetailInfoFragment");
        activity.onBackPressed();
        idle();
        assertFalse(detail.isAdded());

        list.performItemClick(null, 0, 0);
        idle();
        ViewGroup cabins = (ViewGroup) fragment("DetailInfoFragment").getView();
        // The last child of the detail view is clicked as the cabin choice, which starts the
        // return list with the same condition object.
        cabins.getChildAt(cabins.getChildCount() - 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightBackTripListActivity.class.getName(), next.getComponent().getClassName());
        assertSame(condition, next.getParcelableExtra("condition"));
    }

    @Test
    public void returnListReversesTheRouteAndShowsThePolicy() throws Exception {
        open(FlightBackTripListActivity.class, "SHA", 1, false, 2);
        assertEquals("上海-北京", activity.getSupportActionBar().getTitle());
        assertEquals(String.valueOf(condition.backDate.getDay()), text(3, R.id.date_day));
        // Cell 0 is TODAY, a day before the outbound date TODAY+1, and is disabled; cell 1 is the
        // outbound date itself and stays enabled.
        assertFalse(strip.getChildAt(0).isEnabled());
        assertTrue(strip.getChildAt(1).isEnabled());

        assertTrue(activity.mMenuItemDateItem.isVisible());
        // The date menu item shows the policy text in a dialog while hasPolicy is true, and a
        // no-policy message once it is false.
        activity.onOptionsItemSelected(activity.mMenuItemDateItem);
        assertEquals(POLICY, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        condition.hasPolicy = false;
        activity.onOptionsItemSelected(activity.mMenuItemDateItem);
        assertEquals("无差旅政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        list.performItemClick(null, 0, 0);
        idle();
        assertSame(row(0), FlightDataKeeper.getInstance().backListData);
        assertTrue(fragment("DetailInfoFragment").isAdded());
    }

    @Test
    public void listEventsShowTheSpacerAndSlideTheBar() throws Exception {
        // This search ends with no flights, as the overlay message below shows, so flights is 0
        // and open doesn't wait.
        open(FlightListActivity.class, "HGH", 1, false, 0);
        View space = activity.findViewById(R.id.date_space);
        waitFor(() -> space.getVisibility() == View.VISIBLE);
        assertEquals("没有符合条件的航班", ((TextView) fragment("LoadingFragment").getView().findViewById(R.id.message)).getText().toString());

        View bar = activity.findViewById(R.id.bottom_bar);
        // Plain strings posted on the bus slide the bottom bar down and back; a second of looper
        // time lets each animation finish before the translation is read.
        Bus.getDefault().post("GONE");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(bar.getTranslationY() > 0);
        Bus.getDefault().post("VISIBLE");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, bar.getTranslationY(), 0.5);
    }
}
