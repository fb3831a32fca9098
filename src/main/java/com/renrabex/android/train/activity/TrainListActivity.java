/*
 * Shows train search results for one route and departure date, with a seven-day date strip, sort
 * and filter popups, a sliding bottom bar and a detail panel. onCreate reads the search condition
 * from the intent into the view model, adds the list fragment and calls loadAll, which puts up a
 * loading fragment; a bus String event equal to this class's name then runs loadData. loadData
 * searches trains and, for public trips, also fetches the company policy. Date taps and the date
 * picker write condition.departDate and restart that cycle. The condition object, the policy
 * response and the search response are shared with the list and detail fragments.
 */
package com.renrabex.android.train.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.business.account.CorpPolicyRequest;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.train.SearchTrainResponse;
import com.renrabex.android.business.train.TrainListModel;
import com.renrabex.android.common.model.DateHorizontalModel;
import com.renrabex.android.enumtype.TrainSortEnum;
import com.renrabex.android.fragment.DatePickerFragment;
import com.renrabex.android.fragment.LoadingFragment;
import com.renrabex.android.helper.CommonHelper;
import com.renrabex.android.helper.TrainHelper;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.PreferencesKeeper;
import com.renrabex.android.train.adapter.TrainFilterMenuAdapter;
import com.renrabex.android.train.adapter.TrainSortAdapter;
import com.renrabex.android.train.fragment.TrainDetailFragment;
import com.renrabex.android.train.fragment.TrainListFragment;
import com.renrabex.android.train.model.TrainConditionModel;
import com.renrabex.android.train.viewModel.TrainListViewModel;
import com.renrabex.android.user.helper.UserBusinessHelper;
import com.renrabex.android.utils.DateUtils;
import com.renrabex.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

public class TrainListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden while a search is loading and shown again when the result is empty or the search
     * fails.
     */
    @Bind(R.id.date_space)
    View mDateSpace;

    @Bind(R.id.sort_btn)
    TextView sortBtn;
    @Bind(R.id.filter_btn)
    TextView filterBtn;

    /**
     * Each popup is created again on every click, so these fields only hold the most recent one;
     * onBackPressed uses them to dismiss an open popup.
     */
    ListPopupWindow sortPopWindow;
    ListPopupWindow filterPopWindow;

    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;
    /**
     * Starts true, so the showBottomBar call in onCreate does nothing. The flag only changes when
     * a show or hide animation ends.
     */
    boolean isBottomBarVisible = true;

    /**
     * Created in onCreate only when the intent carries a condition; loadAll and the sort, filter
     * and search callbacks use it.
     */
    TrainListFragment listFragment;
    LinearLayout dateLayout;
    /**
     * One seventh of the display width in pixels, with integer division; for example, a 1080 px
     * screen gives 154 px per cell and leaves 2 px over.
     */
    int dateItemWidth;
    /**
     * minDateDay and maxDateDay bound the dates that can be tapped in the strip: today through
     * today plus 59 days, which is 60 days in all.
     */
    DateTime minDateDay;
    DateTime maxDateDay;

    private TrainListViewModel mTrainListViewModel;
    /**
     * The last non-empty search result, passed on to the detail fragment.
     */
    private SearchTrainResponse mSearchTrainResponse;
    /**
     * policyDesc and corpPolicyResponse are set only by a successful getPolicy, so they stay null
     * when isForPublic is false or the request fails.
     */
    private String policyDesc;
    private CorpPolicyResponse corpPolicyResponse;

    /**
     * Start as sortByDepartTime and 0 in onCreate. Each popup adapter receives these values when
     * it is built.
     */
    TrainSortEnum currentSortType;
    int currentFilterType;

    public static final String TAG = "TrainListActivity";

    /**
     * Checked first in onBackPressed, so that Back closes the detail panel before anything else.
     */
    private boolean isDetailViewShow = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_btn:
                showSortPopMenu();
                break;
            case R.id.filter_btn:
                showFilterPopMenu();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_layout);
        ButterKnife.bind(this);
        mTrainListViewModel = new TrainListViewModel(this);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        // The whole list setup and the first load only happen when the intent carries a
        // "condition" extra.
        if (getIntent().getParcelableExtra("condition") != null) {
            mTrainListViewModel.condition = getIntent().getParcelableExtra("condition");
            listFragment = new TrainListFragment();
            listFragment.setCondition(mTrainListViewModel.condition);
            // The policy comes from the memory cache, not from getPolicy.
            listFragment.setPolicy((CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName()));
            // Tagged "TrainListFragment" so that findListFragment can look it up again.
            getFragmentManager().beginTransaction().add(R.id.content_layout, listFragment, "TrainListFragment").commitAllowingStateLoss();

            loadAll();
            setListTitle();
        }

        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // seven days share the screen width
        dateItemWidth = (wm.getDefaultDisplay().getWidth() / 7);
        minDateDay = DateUtils.getCurrentDate();
        maxDateDay = DateUtils.getCurrentDate().plusDays(59);
        // Builds the strip centred on the departure date from the condition.
        addDateLayout(mTrainListViewModel.condition.departDate);

        sortBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);

        showBottomBar();
        // The bar is made visible directly, because showBottomBar does nothing while the flag is
        // still true.
        bottomBar.setVisibility(View.VISIBLE);
        currentSortType = TrainSortEnum.sortByDepartTime;
        currentFilterType = 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void showSortPopMenu() {
        // Anchored below sortBtn and given the button's width. Picking an item records the type,
        // sorts the list fragment and closes the popup.
        sortPopWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        sortPopWindow.setAnchorView(sortBtn);
        sortPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        TrainSortAdapter sortAdapter = new TrainSortAdapter(getApplicationContext(), currentSortType);
        sortAdapter.setOnItemSelectedListener(new TrainSortAdapter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(TrainSortEnum sortType) {
                currentSortType = sortType;
                listFragment.sort(sortType);
                sortPopWindow.dismiss();
            }
        });
        sortPopWindow.setAdapter(sortAdapter);
        sortPopWindow.setContentWidth(sortBtn.getWidth());
        sortPopWindow.show();
    }

    private void showFilterPopMenu() {
        filterPopWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        filterPopWindow.setAnchorView(filterBtn);
        filterPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        // Same pattern as the sort popup. The int filter type is passed to listFragment.filter,
        // and the adapter gets the current type.
        TrainFilterMenuAdapter filterAdapter = new TrainFilterMenuAdapter(getApplicationContext(), currentFilterType);
        filterAdapter.setOnItemSelectedListener(new TrainFilterMenuAdapter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(int filterType) {
                currentFilterType = filterType;
                listFragment.filter(filterType);
                filterPopWindow.dismiss();
            }
        });
        filterPopWindow.setAdapter(filterAdapter);
        filterPopWindow.setContentWidth(filterBtn.getWidth());
        filterPopWindow.show();
    }

    /**
     * Slides the bar up from its own height to translation 0. The check does nothing while a hide
     * animation is still running, because the flag only turns false at its end.
     */
    public void showBottomBar() {
        if (bottomBar != null && !isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            ObjectAnimator showAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", height, 0.0f);
            showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnim.setDuration(mShortAnimTime);
            showAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = true;
                }
            });
            showAnim.start();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the bar down by its own height but leaves it VISIBLE. The flag turns false only when
     * the animation ends, so a later showBottomBar knows it has to animate back.
     */
    public void hideBottomBar() {
        if (isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0.0f, height);
            hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnim.setDuration(mShortAnimTime);
            hideAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = false;
                }
            });
            hideAnim.start();
        }
    }

    /**
     * Rebuilds the strip as seven days with selectDate in the middle cell. For example, selectDate
     * on the 10th shows the 7th to the 13th and highlights the 10th. Days before today or after
     * maxDateDay are greyed out and disabled.
     */
    public void addDateLayout(final DateTime selectDate) {
        // Removes the old cells first; otherwise every rebuild would add seven more.
        dateLayout.removeAllViews();
        DateTime startDate = selectDate.plusDays(-3);
        ArrayList<DateHorizontalModel> list = new ArrayList<DateHorizontalModel>();
        for (int i = 0; i < 7; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = startDate.plusDays(i);
            // Index 3 is selectDate itself, since the loop starts three days earlier.
            if (i == 3) {
                model.isChangeBackGround = true;
            }
            if (model.dateTime.gt(maxDateDay)) {
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDateDay)) {
                model.isCanClick = false;
            }
            list.add(model);
        }
        for (DateHorizontalModel model : list) {
            View view = LayoutInflater.from(TrainListActivity.this).inflate(R.layout.date_horizontal_item, null);
            final TextView dateDay = (TextView) view.findViewById(R.id.date_day);
            final TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
            final View imageArrow = view.findViewById(R.id.arrow_down);
            final View dateBackGround = view.findViewById(R.id.date_layout);
            dateDay.setText(String.valueOf(model.dateTime.getDay()));
            dateTips.setText(DateUtils.getWeekShortName(model.dateTime, getApplicationContext()));
            if (model.isChangeBackGround) {
                dateDay.setTextColor(getResources().getColor(R.color.train_normal_color));
                dateTips.setTextColor(getResources().getColor(R.color.train_normal_color));
                imageArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_arrow));
                imageArrow.setVisibility(View.VISIBLE);
            } else {
                dateDay.setTextColor(getResources().getColor(R.color.gray_6));
                dateTips.setTextColor(getResources().getColor(R.color.gray_6));
                imageArrow.setVisibility(View.GONE);
            }
            // This runs after the highlight colours are set, so grey overrides them, even on the
            // centre cell.
            if (!model.isCanClick) {
                dateDay.setTextColor(getResources().getColor(R.color.gray));
                dateTips.setTextColor(getResources().getColor(R.color.gray));
                dateBackGround.setEnabled(false);
            }
            // The cell's date is kept in its tag, and the click listener reads it back from there.
            dateBackGround.setTag(model.dateTime);
            dateBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTime dateTime = (DateTime) view.getTag();
                    mTrainListViewModel.condition.departDate = dateTime;
                    // Tapping the centre cell, which is the current date, opens the full date
                    // picker. Any other cell sets the new date, restarts loading, updates the
                    // title and recentres the strip on that date.
                    if (selectDate.equals(dateTime)) {
                        showDatePicker();
                    } else {
                        loadAll();
                        setListTitle();
                        addDateLayout(dateTime);
                    }
                }
            });
            // Each cell gets one seventh of the screen width and the full height.
            dateLayout.addView(view, dateItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    protected void showDatePicker() {
        // Single-choice picker preset to the current departure date. Choosing a date does the same
        // as tapping a strip cell, and tapping outside the picker only closes it.
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime from, DateTime to) {
                mTrainListViewModel.condition.departDate = from;
                hideDatePicker();
                addDateLayout(from);
                setListTitle();
                loadAll();
            }
        });
        datePicker.setSingleChoice(true);
        datePicker.setSelectedDate(mTrainListViewModel.condition.departDate, null);
        // The fragment is added hidden in one transaction and then shown in a second one. The
        // custom animations on the first transaction give slide_out_bottom as the exit used when
        // the back stack pops.
        getFragmentManager().beginTransaction().setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom).add(R.id.date_picker_layout, datePicker, "DatePickerFragment").hide(datePicker).commit();
        getFragmentManager().beginTransaction().show(datePicker).commit();
    }

    public void hideDatePicker() {
        // Looks the picker up by the tag that showDatePicker gave it and removes it with the
        // slide_out_bottom exit animation.
        DatePickerFragment fragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Handles String events from the bus. This class's name starts the actual search, and it is
     * the same string that loadAll passes to LoadingFragment.newInstance. The other two strings
     * show or hide the bottom bar.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(TrainListActivity.class.getName())) {
            loadData();
        } else if (event.equals("HIDEBOTTONBAR")) {
            hideBottomBar();
        } else if (event.equals("SHOWBOTTONBAR")) {
            showBottomBar();
        }
    }

    /**
     * Only resets the screen into a loading state: it drops any old loading fragment, clears the
     * list, hides the date space and adds a new LoadingFragment. No request is sent here; the
     * search starts in loadData.
     */
    public void loadAll() {
        removeLoadingFragment();
        listFragment.clearData();
        mDateSpace.setVisibility(View.GONE);
        LoadingFragment loadingFragment = LoadingFragment.newInstance(TrainListActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.loading_layout, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    /**
     * The train search always runs. The policy request runs only when condition.isForPublic is
     * true, and both requests run at the same time.
     */
    public void loadData() {
        searchTrain(mTrainListViewModel.condition);
        if (mTrainListViewModel.condition.isForPublic) {
            getPolicy(mTrainListViewModel.condition);
        }
    }

    /**
     * Writes the policy result straight into the condition passed in; loadData passes the view
     * model's own condition. The booking flag is always copied. The policy name, seat policies and
     * reason are copied only when isTrainNeedRC is "T" in any case; otherwise isTrainNeedRc is
     * cleared.
     */
    public void getPolicy(final TrainConditionModel condition) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(getApplicationContext());
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                TrainListActivity.this.corpPolicyResponse = corpPolicyResponse;
                condition.isTrainBooking = corpPolicyResponse.isTrainBooking;
                if ("T".equalsIgnoreCase(corpPolicyResponse.isTrainNeedRC)) {
                    condition.policyName = corpPolicyResponse.policyName;
                    condition.isTrainNeedRc = true;
                    condition.policyGSeat = corpPolicyResponse.gSeat;
                    condition.policyDSeat = corpPolicyResponse.dSeat;
                    condition.policyCSeat = corpPolicyResponse.commonSeat;
                    condition.trainReason = corpPolicyResponse.trainReason;
                } else {
                    condition.isTrainNeedRc = false;
                }
                policyDesc = TrainHelper.getTrainPolicy(getApplicationContext(), corpPolicyResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable clears isTrainNeedRc; any other failure leaves the
                // condition as it was.
                if (throwable instanceof RequestErrorThrowable) {
                    condition.isTrainNeedRc = false;
                }
            }
        });
    }

    public void searchTrain(TrainConditionModel condition) {
        // The search reads its criteria from the view model. A null or empty train list keeps the
        // loading fragment and switches it to the empty view; a non-empty list removes it and
        // fills the list fragment.
        mTrainListViewModel.searchTrain().subscribe(new Action1<SearchTrainResponse>() {
            @Override
            public void call(SearchTrainResponse searchTrainResponse) {
                if (searchTrainResponse.trains == null || searchTrainResponse.trains.size() == 0) {
                    mDateSpace.setVisibility(View.VISIBLE);
                    findLoadingFragment().showEmptyView(getString(R.string.train_list_empty), false);
                } else {
                    removeLoadingFragment();
                    mSearchTrainResponse = searchTrainResponse;
                    listFragment.setData(searchTrainResponse.trains);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures other than RequestErrorThrowable show the default error text.
                mDateSpace.setVisibility(View.VISIBLE);
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    findLoadingFragment().showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                } else {
                    findLoadingFragment().showErrorView(0, getString(R.string.defalut_error_msg), false);
                }
            }
        });
    }

    public TrainListFragment findListFragment() {
        return (TrainListFragment) getFragmentManager().findFragmentByTag("TrainListFragment");
    }

    public LoadingFragment findLoadingFragment() {
        return (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
    }

    /**
     * Removes the fragment only when it exists and is still added, so it is safe to call when
     * nothing is loading.
     */
    public void removeLoadingFragment() {
        LoadingFragment loadingFragment = findLoadingFragment();
        if (loadingFragment != null && loadingFragment.isAdded()){
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back works in this order: it closes the detail panel, then an open sort popup, then an
        // open filter popup. Only when none of these is open does it cancel all requests and let
        // the activity handle Back.
        if (isDetailViewShow) {
            removeDetailFragment();
            isDetailViewShow = false;
        } else {
            if (listFragment != null && sortPopWindow != null && sortPopWindow.isShowing()) {
                sortPopWindow.dismiss();
            } else if (listFragment != null && filterPopWindow != null && filterPopWindow.isShowing()) {
                filterPopWindow.dismiss();
            } else {
                cancelAllRequest();
                super.onBackPressed();
            }
        }
    }

    public void setListTitle() {
        // English uses the cities' siteSpell values and a "D/M" date. Otherwise it uses siteName
        // and the "MM月DD日" date pattern.
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            getSupportActionBar().setTitle(mTrainListViewModel.condition.departCity.siteSpell + "-" + mTrainListViewModel.condition.arriveCity.siteSpell);
            getSupportActionBar().setSubtitle(DateUtils.shortDate(mTrainListViewModel.condition.departDate, getApplicationContext()) + getString(R.string.depart));
            getSupportActionBar().setSubtitle(mTrainListViewModel.condition.departDate.format("D/M"));
        } else {
            getSupportActionBar().setTitle(mTrainListViewModel.condition.departCity.siteName + "-" + mTrainListViewModel.condition.arriveCity.siteName);
            getSupportActionBar().setSubtitle(DateUtils.shortDate(mTrainListViewModel.condition.departDate, getApplicationContext()) + getString(R.string.depart));
            getSupportActionBar().setSubtitle(mTrainListViewModel.condition.departDate.format("MM月DD日"));
        }
    }

    public void addDetailFragment(TrainListModel listModel) {
        // setStatusBarColor exists from API 21 (Lollipop), so older versions keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.green_2));
        }
        hideBottomBar();
        TrainDetailFragment detailFragment = new TrainDetailFragment();
        detailFragment.setData(listModel);
        // The detail fragment gets the same view model, search response and policy objects as this
        // activity. The policy values may be null if getPolicy did not run or has not finished
        // yet.
        detailFragment.setViewModel(mTrainListViewModel);
        detailFragment.setPolicy(policyDesc);
        detailFragment.setSearchData(mSearchTrainResponse);
        detailFragment.setCorpPolicy(corpPolicyResponse);
        getFragmentManager().beginTransaction().add(R.id.detail_layout, detailFragment, "TrainDetailFragment").commitAllowingStateLoss();
        isDetailViewShow = true;
    }

    /**
     * Undoes addDetailFragment: it restores the status bar colour, slides the bottom bar back and
     * removes the fragment if it is present.
     */
    public void removeDetailFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.train_dark_color));
        }
        showBottomBar();
        Fragment fragment =  getFragmentManager().findFragmentByTag("TrainDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        isDetailViewShow = false;
    }

}
