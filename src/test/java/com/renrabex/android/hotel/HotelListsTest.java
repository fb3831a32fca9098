/*
 * Tests the hotel area and district lists, the city list with its index and keyword search, and
 * the comment list fragment, under Robolectric with the stub backend. setUp signs in and clears
 * the cached area answer, which otherwise fills the next screen opened. Screens come from helpers
 * that track their controllers, so the next signIn drops them from the bus. Chosen items are read
 * from the result intent once the screen finishes.
 */
package com.renrabex.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrabex.android.CityListActivity;
import com.renrabex.android.R;
import com.renrabex.android.TestSupport;
import com.renrabex.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.renrabex.android.business.comm.GetBusinessAndDistinctList;
import com.renrabex.android.business.hotel.HotelCommentListModel;
import com.renrabex.android.helper.DBHelper;
import com.renrabex.android.hotel.activity.HotelLocationListActivity;
import com.renrabex.android.hotel.fragment.HotelBusinessListFragment;
import com.renrabex.android.hotel.fragment.HotelCantonListFragment;
import com.renrabex.android.hotel.fragment.HotelCommentListFragment;
import com.renrabex.android.hotel.model.HotelCityModel;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.stubs.backend.StubBackend;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelListsTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
        // Puts null into the memory cache under the area response's class name; the business test
        // shows that a stored answer fills the next screen at once, so this keeps the tests apart.
        CacheManager.getInstance().putBeanToMemoryCache(GetBusinessAndDistinctByNameResponse.class.getName(), null);
    }

    /**
     * positionId is the id of the area to mark as current; an empty string marks none.
     */
    private static HotelLocationListActivity locations(int cityId, String positionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelLocationListActivity.class)
                .putExtra("cityId", cityId).putExtra("positionId", positionId);
        // Tracked, so the next signIn unregisters this screen from the bus.
        return TestSupport.track(Robolectric.buildActivity(HotelLocationListActivity.class, intent)).setup().get();
    }

    private static ListView list(Activity activity, String tag) {
        // Both fragments show their rows in a ListView with the same id, so the tag alone picks
        // the list.
        return (ListView) activity.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.businessitem);
    }

    /** The rows' texts, as shown. */
    private static String names(ListView list) {
        // Builds every row afresh through getView with no view to reuse, and needs each row to be
        // a TextView; three rows give their three texts joined by single spaces.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append(i == 0 ? "" : " ").append(((TextView) list.getAdapter().getView(i, null, list)).getText());
        return names.toString();
    }

    private static GetBusinessAndDistinctList returned(Activity activity) {
        // The screen must have finished; its result carries the chosen area as a serializable
        // "data" extra.
        assertTrue(activity.isFinishing());
        return (GetBusinessAndDistinctList) shadowOf(activity).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void businessListShowsNoLimitAndTypeTwoAreasMarksTheCurrentAndReturnsTheTappedOne() {
        HotelLocationListActivity activity = locations(1, "B12");
        ListView list = list(activity, HotelBusinessListFragment.TAG);
        // More than one row means rows from the backend have arrived beyond the first one.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("不限 国贸 中关村", names(list));
        // The row for B12, at position 2, gets this colour and the no-limit row 0 does not.
        int marked = activity.getResources().getColor(R.color.hotel_normal_color);
        assertEquals(marked, ((TextView) list.getAdapter().getView(2, null, list)).getCurrentTextColor());
        assertTrue(marked != ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
        shadowOf(list).performItemClick(2);
        assertEquals("B12", returned(activity).id);

        // the stored answer fills the next screen at once
        ListView again = list(locations(1, ""), HotelBusinessListFragment.TAG);
        // No waiting here: three rows are present straight after setup, taken from the stored
        // answer.
        assertEquals(3, again.getAdapter().getCount());
        // but not another city's
        ListView other = list(locations(2, ""), HotelBusinessListFragment.TAG);
        TestSupport.waitFor(() -> other.getAdapter().getCount() > 1);
        assertEquals("不限 陆家嘴 人民广场", names(other));
    }

    @Test
    public void districtListShowsTypeThreeEntriesAfterTheOverlayAndReturnsTheTappedOne() {
        HotelLocationListActivity activity = locations(2, "");
        ListView list = list(activity, HotelCantonListFragment.TAG);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("不限 浦东新区", names(list));
        // One more idle runs the overlay's removal, which may still be queued when the rows
        // appear.
        TestSupport.idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("LoadingFragment"));
        shadowOf(list).performItemClick(0);
        // The no-limit row returns an empty id.
        assertEquals("", returned(activity).id);
    }

    @Test
    public void unknownCityShowsTheBackendMessageOnTheOverlay() {
        // This city id has no areas, so the overlay shows the backend's message.
        HotelLocationListActivity activity = locations(99, "");
        TestSupport.waitFor(() -> activity.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals("没有该城市的商圈", ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void leavingWhileTheAreasLoadDropsTheirAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelLocationListActivity.class).putExtra("cityId", 99);
        // the backend answers (an error, for city 99) only once the screen is gone
        synchronized (StubBackend.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort())) {
            // Not tracked, since it runs its whole life, from setup to destroy, inside this block.
            Robolectric.buildActivity(HotelLocationListActivity.class, intent).setup().pause().stop().destroy();
        }
        // an answer reaching the destroyed lists would crash
        Thread.sleep(500);
        // The sleep leaves time for the backend's answer after the lock is released; idle then
        // runs whatever was posted, and the test passes only if nothing throws.
        TestSupport.idle();
    }

    @Test
    public void cityListWithoutHotCitiesHasNoHotSection() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Clears every hot flag in the stored city table before the screen opens, so no hot
        // section can be built.
        db.execSQL("UPDATE hotel_city SET is_hot = ?", new Object[]{0});
        db.close();
        RecyclerView cityList = (RecyclerView) cities(null).findViewById(R.id.recyclerView_view);
        // With no current city and no hot cities, only the 43 city rows remain.
        assertEquals(43, cityList.getAdapter().getItemCount());
    }

    private static CityListActivity cities(HotelCityModel currentCity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class).putExtra("currentCity", currentCity);
        CityListActivity activity = TestSupport.track(Robolectric.buildActivity(CityListActivity.class, intent)).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static HotelCityModel returnedCity(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getParcelableExtra("data");
    }

    private static void touch(View indexView, int index, int labels) {
        // Touches the middle of the band for label index, e.g. a 480-pixel index with 24 labels
        // and index 2 gives y = 480 × 2.5 / 24 = 50; only a down event is sent.
        float y = indexView.getHeight() * (index + 0.5f) / labels;
        indexView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        TestSupport.idle();
    }

    /** Touches the last label, then the given one: scrolled up to, its section starts the screen. */
    private static int jump(Activity activity, int index, int labels) {
        View indexView = activity.findViewById(R.id.index_view);
        touch(indexView, labels - 1, labels);
        touch(indexView, index, labels);
        RecyclerView cityList = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        // The adapter position now at the top of the list.
        return ((LinearLayoutManager) cityList.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static TextView row(Activity activity, int position, int id) {
        RecyclerView cityList = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        // Finds a view only for a row that is currently laid out; an off-screen position gives a
        // null holder and fails here.
        return (TextView) cityList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void cityListShowsSectionsJumpsByIndexAndReturnsTheChosenCity() {
        HotelCityModel current = new HotelCityModel();
        current.id = 2;
        current.name = "上海";
        CityListActivity activity = cities(current);
        RecyclerView cityList = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        // the current city, 10 hot cities, then 43 cities under 22 letters
        assertEquals(1 + 10 + 43, cityList.getAdapter().getItemCount());
        // With 24 labels, the A section starts at 11, after the current city and ten hot cities.
        assertEquals(11, jump(activity, 2, 24)); // "A"
        assertEquals(1, jump(activity, 1, 24)); // hot cities
        assertEquals("热门", row(activity, 1, R.id.city_title).getText().toString());
        // Choosing the first hot city finishes the screen and, as the reopened screen shows, puts
        // that city into the history.
        row(activity, 1, R.id.city_name).performClick();
        assertEquals("北京", returnedCity(activity).name);

        activity = cities(current);
        // Reopened, the index has 25 labels, one more for the history section, which now sits at
        // position 1.
        assertEquals(1, jump(activity, 1, 25)); // history, after the current city
        assertEquals("历史", row(activity, 1, R.id.city_title).getText().toString());
        assertEquals("北京", row(activity, 1, R.id.city_name).getText().toString());
        assertEquals(2, jump(activity, 2, 25)); // hot cities, after the one history city
    }

    @Test
    public void keywordListsMatchesByNameOrSpellingAndTheChosenCityHeadsTheHistory() {
        CityListActivity activity = cities(null);
        EditText keyword = (EditText) activity.findViewById(R.id.search_edit);
        ListView results = (ListView) activity.findViewById(R.id.search_result_list);
        // setText runs the search at once; two capitals match cities by spelling, three here, in
        // this order.
        keyword.setText("SH");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("上海 沈阳 深圳", names(results));
        keyword.setText("深");
        assertEquals("深圳", names(results));
        keyword.setText("");
        assertEquals(View.GONE, results.getVisibility());
        // A lower-case partial spelling also matches; its single match is row 0.
        keyword.setText("hang");
        shadowOf(results).performItemClick(0);
        assertEquals("杭州", returnedCity(activity).name);

        activity = cities(null);
        // With no current-city row, the history section holding the last chosen city heads the
        // list.
        assertEquals("历史", row(activity, 0, R.id.city_title).getText().toString());
        assertEquals("杭州", row(activity, 0, R.id.city_name).getText().toString());
    }

    @Test
    public void commentListShowsTheGivenComments() {
        // The comments are handed to the fragment directly, so no backend request is involved.
        HotelCommentListModel comment = new HotelCommentListModel();
        comment.userName = "李明";
        comment.score = 4.5f;
        comment.commentDate = "2024-05-01";
        comment.content = "干净安静";
        ArrayList<HotelCommentListModel> comments = new ArrayList<>();
        comments.add(comment);
        Activity activity = Robolectric.setupActivity(Activity.class);
        HotelCommentListFragment fragment = new HotelCommentListFragment();
        fragment.setData(comments);
        // The commit runs asynchronously; idle executes it before getListView is called.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        TestSupport.idle();
        ListView list = fragment.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first line joins the user name, the score with 分, and the date with spaces; the
        // second line holds the content.
        assertEquals("李明 4.5分 2024-05-01", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("干净安静", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
