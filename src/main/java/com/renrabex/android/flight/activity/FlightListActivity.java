/*
 * Shows the one-way or round-trip flight list for a search condition passed in the launch intent.
 * A seven-day date strip, the sort popup, a filter fragment, a detail fragment and a date picker
 * all write into that one condition object, which the view model shares by reference. Bus events
 * drive the rest: a process-done string rebuilds the strip with fresh prices, other strings toggle
 * the empty spacer and the bottom bar, and a flight model event opens the detail view. isBackTrip
 * comes from init(), so subclasses switch to the return leg by overriding it before anything reads
 * the flag.
 */
package com.renrabex.android.flight.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.flight.FlightListModel;
import com.renrabex.android.common.model.DateHorizontalModel;
import com.renrabex.android.enumtype.FlightSortEnum;
import com.renrabex.android.flight.adapter.SortTypeAdapter;
import com.renrabex.android.flight.fragment.DetailInfoFragment;
import com.renrabex.android.flight.fragment.FlightFilterFragment;
import com.renrabex.android.flight.fragment.FlightListFragment;
import com.renrabex.android.flight.model.FlightModel;
import com.renrabex.android.flight.model.FlightSearchConditionsModel;
import com.renrabex.android.flight.viewModel.FlightListViewModel;
import com.renrabex.android.fragment.DatePickerFragment;
import com.renrabex.android.helper.CommonHelper;
import com.renrabex.android.helper.DBHelper;
import com.renrabex.android.helper.FlightHelper;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.FlightDataKeeper;
import com.renrabex.android.utils.DateUtils;
import com.renrabex.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * description:普通公务往返或单程航班列表界面
 */
public class FlightListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FlightListActivity";
    /**
     * Same object as mViewModel.conditionModel once onCreate runs, so a change made through either
     * reference is seen by both.
     */
    protected FlightSearchConditionsModel condition;
    /**
     * Set only through init(); false here, and read by the title, the date limits, the policy
     * request and the menu.
     */
    protected boolean isBackTrip;
    private View bottomBar;

    @Bind(R.id.policy_text)
    TextView mTvPolicy;

    @Bind(R.id.date_space)
    View mDateSpace;

    /**
     * The sort and filter buttons are the only views registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                showSortPopMenu();
                break;
            case R.id.filter_btn:
                showFilterFragment();
                break;
        }
    }

    private FlightListViewModel mViewModel;
    /**
     * 排序
     */
    private View sortBtn;

    private View mViewDetail;

    /**
     * Built lazily on the first sort tap and reused afterwards.
     */
    private ListPopupWindow sortPopWindow;

    /**
     * Stays null until the sort popup is first opened, so filtering falls back to sort-by-time
     * until then.
     */
    private SortTypeAdapter sortTypeAdapter;
    /**
     * Holds "policyName," followed by the helper's description; filled only after the policy
     * request succeeds.
     */
    private String policyDesc;
    /**
     * Each of these flags decides which layer onBackPressed closes first.
     */
    boolean isDetailViewShow = false;
    boolean isFilterFragmentShown = false;
    /**
     * Changes only when a show or hide animation ends, not when it starts.
     */
    private boolean isBottomBarVisible = true;
    LinearLayout dateLayout;
    /**
     * Screen width divided by 7 with integer division, so seven cells fill the strip: 1080 px
     * gives 154 px per cell.
     */
    int dateItemWidth;
    /**
     * Last and first selectable days of the strip; cells outside this range are disabled.
     */
    DateTime maxDateDay;
    DateTime minDateDay;
    FlightListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_list_layout);
        setUpToolbar();
        ButterKnife.bind(this);
        // The condition is replaced only when the intent carries a "condition" extra.
        mViewModel = new FlightListViewModel();
        if (getIntent().getParcelableExtra("condition") != null)
            condition = getIntent().getParcelableExtra("condition");

        bottomBar = findViewById(R.id.bottom_bar);
        sortBtn = findViewById(R.id.sort_btn);
        sortBtn.setOnClickListener(this);
        View filterBtn = findViewById(R.id.filter_btn);
        filterBtn.setOnClickListener(this);

        // Must run before setListTitle and before isBackTrip is copied into the view model, since
        // subclasses set the flag here.
        init();

        setListTitle();

        // Shares the reference, so dates later written to mViewModel.conditionModel also change
        // condition.
        mViewModel.conditionModel = condition;
        mViewModel.isBackTrip = isBackTrip;

        listFragment = new FlightListFragment();
        listFragment.setViewModel(mViewModel);
        // The list fragment gets the same view model, so it sees the search condition and the
        // return-leg flag.
        getFragmentManager().beginTransaction()
                .add(R.id.flight_list_content_fragment, listFragment, "FlightListFragment")
                .commitAllowingStateLoss();

        // The policy is requested only for the outbound leg.
        if (!isBackTrip) {
            mViewModel.getPolicy(getApplicationContext()).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse response) {
                    condition.isFltBooking = response.isFltBooking;
                    condition.isNeedFltRC = response.isNeedFltRC;
                    condition.insurancePolicy = response.insuranceRc;
                    // Caches the response in memory under its class name, so other screens can
                    // read it without a new request.
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), response);
                    // Example: a policy named P with description D gives "P,D", which is also
                    // copied into the condition for the detail fragment.
                    policyDesc = response.policyName + "," + FlightHelper.createPolicyDesc(getApplicationContext(), response);
                    condition.policyDesc = policyDesc;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On any request error the policy line is hidden instead of showing stale or
                    // empty text.
                    mTvPolicy.setVisibility(View.GONE);//判断是否有policy
                }
            });//判断是否有policy
        }

        dateLayout = (LinearLayout) this.findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        dateItemWidth = wm.getDefaultDisplay().getWidth() / 7;
        // Dates more than 182 days ahead of today are disabled in the strip.
        maxDateDay = DateUtils.getCurrentDate().plusDays(182);
        DateTime selectDate;
        // For the return leg the earliest day is the departure date, so the return can never be
        // picked before it.
        if (isBackTrip) {//如果回程航班，则选择日期是返程日期，最小日期是去程日期
            minDateDay = mViewModel.conditionModel.departDate;
            selectDate = mViewModel.conditionModel.backDate;
        } else {
            minDateDay = DateUtils.getCurrentDate();
            selectDate = mViewModel.conditionModel.departDate;
        }
        addDateLayout(selectDate);
    }

    /**
     * Rebuilds the seven-day strip centred on selectDate; it is called again after each date
     * change and after each finished search, so the price tips refresh.
     */
    public void addDateLayout(final DateTime selectDate) {
        dateLayout.removeAllViews();
        // Starting three days earlier puts selectDate at index 3: selecting day 10 gives cells for
        // days 7 to 13.
        DateTime startDate = selectDate.plusDays(-3);
        ArrayList<DateHorizontalModel> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = startDate.plusDays(i);
            // Index 3 is the selected date, which is highlighted and gets the down arrow.
            if (i == 3)
                model.isChangeBackGround = true;
            // Both range checks can disable a cell; a cell past the max date or before the min
            // date cannot be clicked.
            if (model.dateTime.gt(maxDateDay)) {
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDateDay)) {
                model.isCanClick = false;
            }
            list.add(model);
        }
        for (DateHorizontalModel model : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView dateDay = (TextView) view.findViewById(R.id.date_day);
            TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
            View imageArrow = view.findViewById(R.id.arrow_down);
            View dateBackGround = view.findViewById(R.id.date_layout);
            dateDay.setText(String.valueOf(model.dateTime.getDay()));
            // A lowest price of 0 means none is known for that day, so the weekday short name is
            // shown instead.
            int lowestPrice = mViewModel.getLowestPriceByDate(model.dateTime.toString());
            if (lowestPrice != 0) {
                dateTips.setText("￥" + lowestPrice);
            } else {
                dateTips.setText(DateUtils.getWeekShortName(model.dateTime, getApplicationContext()));
            }
            if (model.isChangeBackGround) {
                dateDay.setTextColor(getResources().getColor(R.color.blue));
                dateTips.setTextColor(getResources().getColor(R.color.blue));
                imageArrow.setVisibility(View.VISIBLE);
            } else {
                dateDay.setTextColor(getResources().getColor(R.color.gray_6));
                dateTips.setTextColor(getResources().getColor(R.color.gray_6));
                imageArrow.setVisibility(View.GONE);
            }
            // Runs after the highlight colours, so a disabled cell is always grey even when it is
            // the centre one.
            if (!model.isCanClick) {
                dateDay.setTextColor(getResources().getColor(R.color.gray));
                dateTips.setTextColor(getResources().getColor(R.color.gray));
                dateBackGround.setEnabled(false);
            }
            // The tag carries the cell's date to the click handler, which reads it back instead of
            // capturing the loop variable.
            dateBackGround.setTag(model.dateTime);
            dateBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTime dateTime = (DateTime) view.getTag();
                    // Writes the tapped date into the leg being shown; because the condition is
                    // shared, the list fragment sees it too.
                    if (isBackTrip)
                        mViewModel.conditionModel.backDate = dateTime;
                    else
                        mViewModel.conditionModel.departDate = dateTime;
                    // Tapping the already selected centre cell opens the full date picker; any
                    // other cell reloads the list for that day and re-centres the strip on it.
                    if (selectDate.equals(dateTime)) {
                        showDatePicker();
                    } else {
                        mDateSpace.setVisibility(View.GONE);
                        listFragment.removeLoadingFragment();
                        listFragment.addLodingFragment();
                        setListTitle();
                        addDateLayout(dateTime);
                    }
                }
            });

            // Cells get the fixed one-seventh width and fill the strip's height.
            dateLayout.addView(view, dateItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Returns early while the popup is open, so repeated taps do not stack windows.
     */
    private void showSortPopMenu() {
        if (sortPopWindow != null && sortPopWindow.isShowing())
            return;

        if (sortPopWindow == null) {
            sortPopWindow = new ListPopupWindow(this);// 构造PoPwindow
            sortPopWindow.setAnchorView(sortBtn);
            sortPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
            sortTypeAdapter = new SortTypeAdapter(this);
            sortTypeAdapter.setOnItemSelectedListener(new SortTypeAdapter.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(FlightSortEnum sortType) {
                    // Sort by time turns on the lowest-price search; any other sort turns it off
                    // and clears the list data before the adapter is re-sorted.
                    if (sortType == FlightSortEnum.sortByTime) {
                        mViewModel.isSearchLowestPrice = true;
                    } else {
                        mViewModel.isSearchLowestPrice = false;
                        listFragment.clearData();
                    }
                    listFragment.sortAdapter(sortType);
                    sortPopWindow.dismiss();
                }
            });
            sortPopWindow.setAdapter(sortTypeAdapter);
            // The width is read once at creation, so the popup matches the sort button as laid out
            // at that moment.
            sortPopWindow.setContentWidth(sortBtn.getWidth());
        }

        sortPopWindow.show();
    }

    /**
     * Creates a new filter fragment on each call, seeded with the view model's current filter
     * model and airline list.
     */
    public void showFilterFragment() {
        FlightFilterFragment filterFragment = new FlightFilterFragment();
        filterFragment.setData(mViewModel.filterModel, mViewModel.filterAirLines);
        filterFragment.setOnBeginFilterListener(new FlightFilterFragment.OnBeginFilterListener() {
            @Override
            public void onBeginFilter() {
                removeFilterFragment();
                // Keeps the active sort order when filtering; sort by time is the default when the
                // sort popup was never opened.
                if (sortTypeAdapter != null)
                    listFragment.filterAdapter(sortTypeAdapter.getCurrentSortType());
                else
                    listFragment.filterAdapter(FlightSortEnum.sortByTime);
                // The list data is cleared only when the view model reports an active filter,
                // before the list refreshes.
                if (mViewModel.isFiltered) {
                    listFragment.clearData();
                }
                listFragment.refresh();
            }
        });

        // The fragment goes on the back stack and slides in from the bottom; the title switches to
        // the filter title until removeFilterFragment restores it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.flight_filter_container, filterFragment, "FlightFilterFragment")
                .addToBackStack(null)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.flight_filter_title);
        isFilterFragmentShown = true;
    }

    /**
     * Removes the fragment found by its tag, then restores the route title and clears the flag
     * that onBackPressed checks.
     */
    private void removeFilterFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(getFragmentManager().findFragmentByTag("FlightFilterFragment"))
                .commitAllowingStateLoss();
        isFilterFragmentShown = false;
        setListTitle();
    }

    /**
     * Slides the bar up from one bar-height below to its resting spot; it does nothing when the
     * bar is already marked visible.
     */
    public void showBottomBar() {
        if (bottomBar == null || isBottomBarVisible)
            return;

        final int height = bottomBar.getHeight();
        final int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", height, 0);//show bottom tab
        showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnim.setDuration(mShortAnimTime);
        showAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isBottomBarVisible = true;
            }
        });
        showAnim.start();
        // Visibility is set to VISIBLE while the slide runs, because the hide path only moves the
        // bar away and never hides it.
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the bar down by its own height, off screen, without changing its visibility.
     */
    public void hideBottomBar() {
        if (!isBottomBarVisible)
            return;
        final int height = bottomBar.getHeight();
        final int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, height);//hide bottom
        hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnim.setDuration(mShortAnimTime);
        hideAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isBottomBarVisible = false;
            }
        });
        hideAnim.start();
    }

    /**
     * A flight event from the bus always selects its depart leg.
     */
    @BusReceiver
    public void onFlightModelEvent(FlightModel flightModel) {
        selectFlight(flightModel.departModel);
    }

    @BusReceiver
    public void onFlightListModelEvent(FlightListModel flightListModel) {
        // List-model events are acted on only in the return-trip subclass.
        if (this instanceof FlightBackTripListActivity) {
            selectFlight(flightListModel);
        }
    }

    /**
     * Handles string events: the process-done constant rebuilds the strip for the active leg's
     * date, "showEmptyView" shows the spacer, and "GONE" and "VISIBLE" hide and show the bottom
     * bar.
     */
    @BusReceiver
    public void onProcessDoneEvent(String processEvent) {
        if (processEvent.equals(FlightListViewModel.PROCESS_FLIGHT_DONE)) {
            if (isBackTrip)
                addDateLayout(mViewModel.conditionModel.backDate);
            else
                addDateLayout(mViewModel.conditionModel.departDate);
        } else if (processEvent.equals("showEmptyView")) {
            mDateSpace.setVisibility(View.VISIBLE);
        } else if (processEvent.equals("GONE")) {
            hideBottomBar();
        } else if (processEvent.equals("VISIBLE")) {
            showBottomBar();
        }
    }

    /**
     * Subclasses override this to set isBackTrip to true before onCreate reads it.
     */
    protected void init() {
        isBackTrip = false;
    }

    /**
     * Stores the chosen flight in the leg slot matching the view model's flag, fills its aircraft
     * text once, and opens the detail view with the lowest policy-time price.
     */
    public void selectFlight(FlightListModel flightListModel) {
        if (mViewModel.isBackTrip)
            FlightDataKeeper.getInstance().backListData = flightListModel;
        else
            FlightDataKeeper.getInstance().departListData = flightListModel;
        // The lookup runs only when there is a craft type and its text was not filled before, so a
        // second selection reuses the stored strings.
        if (flightListModel.craftType != null && flightListModel.airCraftTypeString == null) {
            DBHelper db = new DBHelper(getApplicationContext());
            String type = db.getAirCraftType(flightListModel.craftType);
            // Splits the stored value at its first comma: "A,B" gives "A" as the type and "B" as
            // the name.
            flightListModel.airCraftTypeString = type.substring(0, type.indexOf(","));
            flightListModel.airTypeNameString = type.substring(type.indexOf(",") + 1, type.length());
        }
        // Index 0 holds the lowest price and index 1 the largest within the policy time for this
        // takeoff minute; the discount argument passed on is 0.
        int[] prices = mViewModel.findLowestPriceInPolicyTime(flightListModel.takeOffTimeMinute);
        showDetailView(flightListModel, prices[0], 0);
        condition.policyLowestPrice = prices[0];
        if (mViewModel.isBackTrip) {
            FlightDataKeeper.getInstance().backPolicyLowestPrice = prices[0];
            FlightDataKeeper.getInstance().backPolicyLargestPrice = prices[1];
        } else {
            FlightDataKeeper.getInstance().policyLowestPrice = prices[0];
            FlightDataKeeper.getInstance().policyLargestPrice = prices[1];
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.toolbar_search) {
            showPoliceDialog();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows the condition's policy description when the condition has a policy, otherwise the
     * no-policy text.
     */
    public void showPoliceDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.policy_label));
        if (condition.hasPolicy)
            builder.content(condition.policyDesc);
        else
            builder.content(getString(R.string.no_policy));
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * The toolbar item is hidden unless the trip is for public business and this is the return
     * leg; onBackPressed applies the same rule again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        mMenuItemDateItem = menu.findItem(R.id.toolbar_search);
        mMenuItemDateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mMenuItemDateItem.setVisible(false);
        if (condition.isForPublic && isBackTrip)
            mMenuItemDateItem.setVisible(true);
        return true;

    }

    public MenuItem mMenuItemDateItem;

    /**
     * Closes one layer per press in a fixed order: detail view, then filter, then sort popup; only
     * when none is open does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (isDetailViewShow) {
            shrinkDetailView();
            if (condition.isForPublic && isBackTrip)
                mMenuItemDateItem.setVisible(true);
            else
                mMenuItemDateItem.setVisible(false);
        } else if (isFilterFragmentShown) {
            removeFilterFragment();
        } else if (sortPopWindow != null && sortPopWindow.isShowing()) {
            sortPopWindow.dismiss();
        } else
            super.onBackPressed();
    }

    /**
     * The return leg reverses the cities, so its title reads arrival then departure; English uses
     * the cities' English names.
     */
    public void setListTitle() {
        if (isBackTrip) {
            if (CommonHelper.isEnlishLanuage(getApplicationContext()))
                getSupportActionBar().setTitle(condition.arriveCity.enName + "-" + condition.departCity.enName);
            else
                getSupportActionBar().setTitle(condition.arriveCity.name + "-" + condition.departCity.name);
        } else {
            if (CommonHelper.isEnlishLanuage(getApplicationContext()))
                getSupportActionBar().setTitle(condition.departCity.enName + "-" + condition.arriveCity.enName);
            else
                getSupportActionBar().setTitle(condition.departCity.name + "-" + condition.arriveCity.name);
        }
    }

    /**
     * Adds the detail fragment over the filter container with a back-stack entry and recolours the
     * status bar for it.
     */
    public void showDetailView(final FlightListModel listModel, final int policyLowestPrice, final int discountRc) {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flight_detail));
        }
        DetailInfoFragment fragment = new DetailInfoFragment();
        fragment.setData(mViewModel, isBackTrip, condition, policyDesc, listModel, policyLowestPrice, discountRc);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.flight_filter_container, fragment, "DetailInfoFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        isDetailViewShow = true;
    }

    /**
     * Restores the dark status bar, removes the detail fragment if one is found, and clears the
     * flag in either case.
     */
    public void shrinkDetailView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("DetailInfoFragment");
        if (fragment != null)
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        isDetailViewShow = false;
    }

    /**
     * Builds a new picker on each call, limited to minDateDay, with single choice for one-way
     * trips and the current dates preselected.
     */
    protected void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final DateTime fromDate, final DateTime toDate) {
                // The picked start is always written to departDate and the strip is centred on it.
                condition.departDate = fromDate;
                // For a one-way trip the return date is set to the day after departure; otherwise
                // it is the picked end date.
                if (condition.isSingleTrip)
                    condition.backDate = fromDate.plusDays(1);
                else
                    condition.backDate = toDate;
                hideDatePicker();
                addDateLayout(fromDate);
                setListTitle();
                mDateSpace.setVisibility(View.GONE);
                listFragment.removeLoadingFragment();
                listFragment.addLodingFragment();
            }
        });
        datePicker.setMinDate(minDateDay);
        datePicker.setSingleChoice(condition.isSingleTrip);
        datePicker.setSelectedDate(condition.departDate, condition.backDate);
        // The picker is first added hidden, then shown in a second transaction.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commit();

        getFragmentManager().beginTransaction()
                .show(datePicker)
                .commit();
    }

    /**
     * Removes the picker, using the slide-out animation; the next opening adds a new one.
     */
    public void hideDatePicker() {
        // Looks the picker up by the same tag that showDatePicker uses when adding it.
        DatePickerFragment datePicker = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker)
                .commitAllowingStateLoss();
    }
}
