/*
 * Hotel order form: it reads the room, rate policy, booking condition, hotel image and corporate
 * policy from the launching Intent, shows price, guests, contact and an optional guarantee card
 * form, then validates and submits the order. onCreate fills the static parts and covers the form
 * with a LoadingFragment. A bus string event then starts getData, which picks the cost-center and
 * guarantee-policy requests from the condition flags, and their success paths reveal the scroll
 * view. Guests live in the shared GuestKeeper singleton: every add, remove or edit re-renders rows
 * through addConsumers, and reloadConsumersData recomputes room count, total and guarantee.
 * Whether a guarantee is needed depends on the fetched policy, roomCount and arriveTime, and is
 * re-derived whenever any of them changes. Submitting waits 500 ms, runs checkValue, then goes
 * through verifyCard or directly to submitOrder.
 */
package com.renrabex.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.adapter.ReasonAdapter;
import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.GetCorpCostRequest;
import com.renrabex.android.business.account.GetCorpCostResponse;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.business.account.ReasonModel;
import com.renrabex.android.business.account.UserInfoResponse;
import com.renrabex.android.business.hotel.GetGuaranteePolicyRequest;
import com.renrabex.android.business.hotel.GetGuaranteePolicyResponse;
import com.renrabex.android.business.hotel.HotelImageModel;
import com.renrabex.android.business.hotel.HotelRoomModel;
import com.renrabex.android.business.hotel.HotelsRoomPricePolicie;
import com.renrabex.android.business.hotel.SubmitHotelOrderGuest;
import com.renrabex.android.business.hotel.SubmitHotelOrderRequest;
import com.renrabex.android.business.hotel.SubmitHotelOrderResponse;
import com.renrabex.android.business.hotel.ValidateCreditCardResponse;
import com.renrabex.android.common.OrderResultActivity;
import com.renrabex.android.flight.adapter.LabelSpinnerAdapter;
import com.renrabex.android.fragment.ErrorInfoDialog;
import com.renrabex.android.fragment.LoadingFragment;
import com.renrabex.android.fragment.PersonListFragment;
import com.renrabex.android.fragment.ProgressDialog;
import com.renrabex.android.helper.HotelHelper;
import com.renrabex.android.helper.IDCardHelper;
import com.renrabex.android.helper.ViewHelper;
import com.renrabex.android.hotel.fragment.CardValidityDateFragment;
import com.renrabex.android.hotel.fragment.HotelArriveTimeDialog;
import com.renrabex.android.hotel.fragment.HotelConsumerModifyFragment;
import com.renrabex.android.hotel.fragment.HotelRoomCountDialog;
import com.renrabex.android.hotel.model.CreditCardInfoModel;
import com.renrabex.android.hotel.model.HotelBankModel;
import com.renrabex.android.hotel.model.HotelConditionModel;
import com.renrabex.android.hotel.viewModel.HotelOrderViewModel;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.storage.PreferencesKeeper;
import com.renrabex.android.taxi.activity.SelectContactActivity;
import com.renrabex.android.utils.DateUtils;
import com.renrabex.android.utils.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 酒店订单页面
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    @Bind(R.id.hotel_image)
    ImageView hotelImageView;//首张酒店图片

    /**
     * Container whose children are rebuilt from GuestKeeper guests on every addConsumers call.
     */
    @Bind(R.id.consumer_list)
    LinearLayout consumerList;

    @Bind(R.id.arrive_time)
    TextView arriveTimeText;//到店时间

    /**
     * Hour of day. The 18 here is replaced by checkTime in onCreate with minArriveTime, and later
     * by the arrival-time dialog.
     */
    int arriveTime = 18; //到店时间
    /**
     * Earliest hour the arrival dialog offers: 12, or the next full hour when check-in is today
     * and that hour is later than 12 (set in checkTime).
     */
    int minArriveTime;
    @Bind(R.id.room_count)
    TextView roomCountText;

    /**
     * Derived from the guest count in reloadConsumersData (half the guests rounded up, capped at
     * 10) or picked in the count dialog within minRoomCount..maxRoomCount.
     */
    int roomCount = 1; //房间数
    int minRoomCount = 1;
    /**
     * Set to the guest count capped at 10, so the dialog never offers more rooms than there are
     * guests.
     */
    int maxRoomCount = 1;

    @Bind(R.id.contactor_name)
    TextView contactTextName;
    @Bind(R.id.contactor_phone)
    TextView contactTextPhone;
    @Bind(R.id.guarantee_desc)
    TextView guaranteeText;
    /**
     * Card-entry block; checkNeedGuarantee shows it only while a guarantee is required.
     */
    @Bind(R.id.dc_layout)
    LinearLayout dcLayout;

    @Bind(R.id.guarantee_amount)
    TextView guaranteeAmount;//预授权金额

    /**
     * Guarantee card, made visible by getData only for non-prepaid rates whose guaranteeType is 1.
     */
    @Bind(R.id.guarantee_layout)
    CardView guaranteeLayout;


    @Bind(R.id.amount)
    TextView amountText;
    /**
     * Total shown on screen and passed to OrderResultActivity and the analytics event; recomputed
     * by setAmount.
     */
    float amount;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;

    @Bind(R.id.hotel_name)
    TextView hotelName;//酒店名

    @Bind(R.id.date)
    TextView checkDate;//入住时间

    @Bind(R.id.stay_night)
    TextView stayNight;

    @Bind(R.id.room)
    TextView roomText;//房型

    @Bind(R.id.price)
    TextView priceText;//房价

    @Bind(R.id.service_fee_layout)
    RelativeLayout serviceFeeLayout;

    @Bind(R.id.edit_btn)
    View addBtn;

    @Bind(R.id.server_fee_price)
    TextView serviceFeeText;
    @Bind(R.id.price_text)
    TextView priceTextView;//政策价格
    @Bind(R.id.spinner_price_reason)
    Spinner priceSpinner;//价格提醒选择理由

    /**
     * Nightly price: the first priceInfo salePrice for a one-night stay, otherwise avgPrice parsed
     * as a float. Feeds the total, the guarantee amount and the corporate-policy text.
     */
    float roomPrice;

    /**
     * Set from the card-check response; verifyCard proceeds only when it equals "true".
     */
    String isCardValid;

    String isNeedVerifyCode;

    /**
     * Built with a prompt string before the reason codes. onItemSelected treats spinner position 0
     * as no choice and maps position p to hotelReason p - 1.
     */
    ReasonAdapter priceReasonAdapter;


    @Bind(R.id.spinner_bank)
    Spinner mSpinnerBank;

    /**
     * Parallel to banksList: bankNames[i] is the categoryName of banksList.get(i), and spinner
     * positions index both.
     */
    String[] bankNames;

    /**
     * Replaced wholesale by the list delivered to initBankSpinner. Spinner positions index both
     * this list and bankNames.
     */
    ArrayList<HotelBankModel> banksList = new ArrayList<>();

    /**
     * Updated together with selectedBank on each bank spinner selection.
     */
    int selectedBankIndex;

    /**
     * Defaults to the first bank name once banks load, so a user who never touches the spinner
     * still submits a bank. Sent encrypted as the card type.
     */
    String selectedBank;

    @Bind(R.id.reason_card_view)
    View reasonLayout;

    @Bind(R.id.validity_text)
    TextView mValidityDate;

    @Bind(R.id.card_number_text)
    EditText mCardNumber;

    @Bind(R.id.cvv_text)
    EditText mCVVText;

    @Bind(R.id.card_holder_name)
    EditText mCardHolderName;

    @Bind(R.id.card_holder_mobile_text)
    EditText mCardHolderMobile;

    @Bind(R.id.holder_id_text)
    EditText mCardHolderId;

    @Bind(R.id.cancel_rule)
    TextView mCancelRuleText;

    @OnClick(R.id.arrive_time_layout)
    public void chooseArriveTime() {
        showTimePicker();
    }

    @OnClick(R.id.room_count_layout)
    public void chooseRoomCount() {
        showCountPicker();
    }

    @OnClick(R.id.contactor_layout)
    public void changeContact() {
        toModifyContactPage();
    }

    @OnClick(R.id.submit_btn)
    public void submit(View sender) {
        //0.预订时验证必填文字
        final ProgressDialog submitOrderDialog = new ProgressDialog();
        submitOrderDialog.setCancelable(false);
        submitOrderDialog.setInfo(getString(R.string.submit));
        submitOrderDialog.show(getFragmentManager(), "");

        // Validation waits 500 ms on the clicked view's queue, so it runs after the progress
        // dialog has been shown.
        sender.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkValue()) {
                    submitOrderDialog.dismissAllowingStateLoss();
                } else {
                    // Uses the same condition under which checkValue validated the card fields.
                    // The card is checked remotely before the order is sent only when the rate's
                    // guaranteeType is 1 and the current policy requires a guarantee.
                    if (roomPolice.guaranteeType == 1 && isNeedGuarantee) {
                        verifyCard(submitOrderDialog);
                    }else {
                        submitOrder(submitOrderDialog);
                    }
                }
            }
        }, 500);
    }

    @OnClick(R.id.edit_btn)
    public void addGuest() {
        // The prompt row shown by addConsumers for an empty guest list opens the same selection
        // screen.
        showSelectConsumerFragment();
    }

    @OnClick(R.id.validity_layout)
    public void chooseCardValidity() {
        showDatePicker();
    }

    /**
     * 选择入住人
     */
    private static final int orderType = 888;

    /**
     * Assigned in onCreateOptionsMenu. updateOptionMenu dereferences both items, so it may only
     * run after the menu has been created.
     */
    MenuItem doneItem;
    MenuItem searchItem;

    /**
     * Only the trash buttons of guest rows use this listener. Their tag is the row index, which
     * matches the GuestKeeper guests index because addConsumers tags rows in list order. After the
     * removal the rows are rebuilt, so the remaining tags are renumbered from 0 and room count and
     * total are recomputed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trash:
                int i = (Integer) v.getTag();
                GuestKeeper.getInstance().guests.remove(i);
                addConsumers();
                reloadConsumersData();
                break;
        }
    }

    /**
     * The bank spinner copies the chosen name out of the parallel bankNames array. For the reason
     * spinner, position 0 is ignored and leaves any earlier reason in place; position p selects
     * hotelReason.get(p - 1), so position 2 stores the reason at index 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        switch (parentView.getId()) {
            case R.id.spinner_bank:
                selectedBank = bankNames[position];
                selectedBankIndex = position;
                // Closes the soft keyboard that a card field may have left open.
                ViewHelper.hideInput(view);
                break;
            case R.id.spinner_price_reason:
                if (position != 0) {
                    condition.selectedReason = corpPolicyResponse.hotelReason.get(position - 1);
                }
                break;
        }
    }

    /**
     * Booking condition from the Intent. isForPublic, isForSelf and isPrePay decide which requests
     * run and which rows show. selectedReason is written by the reason spinner and read by
     * checkValue and submitOrder.
     */
    HotelConditionModel condition;
    HotelImageModel hotelImage;

    /**
     * updateOptionMenu shows the done item only while this is true.
     */
    boolean hasMenu = false;

    /**
     * While true, onBackPressed ignores the back key.
     */
    boolean isShowModifyDown = false;
    boolean isGetCostCenterDone = false;
    boolean isGetGuaranteePolicyDone = false;

    //是否需要担保
    boolean isNeedGuarantee;

    //设置差标有关的
    CorpPolicyResponse corpPolicyResponse;

    UserInfoResponse userInfo;

    GetCorpCostResponse costResponse;

    /**
     * Added to roomPrice for each room and night in setAmount. A value of zero or less hides the
     * fee row.
     */
    float serviceFee = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_layout);

        // Must follow setContentView so the bound ids exist. Every bound field used below is
        // assigned here.
        ButterKnife.bind(this);

        // Created before initBankSpinner and the other calls, which all go through this view
        // model.
        mHotelOrderViewModel = new HotelOrderViewModel(this);

        //初始数据
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.fill_order);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registered again once the bank adapter is in place.
        mSpinnerBank.setOnItemSelectedListener(this);

        initBankSpinner();

        // room, condition and roomPolice are dereferenced below without null checks, so the caller
        // must supply all three. hotelImage may be absent.
        roomModel = this.getIntent().getParcelableExtra("room");
        condition = this.getIntent().getParcelableExtra("condition");
        roomPolice = this.getIntent().getParcelableExtra("roomPolice");
        hotelImage = this.getIntent().getParcelableExtra("hotelImage");

        // Hidden until removeLoadingFragment makes it visible again.
        mScrollView.setVisibility(View.GONE);

        // Lookups elsewhere find this fragment by the tag "LoadingFragment". The name given here
        // is the same string onStringEvent waits for before getData runs.
        LoadingFragment loadingFragment = LoadingFragment.newInstance("HotelOrderActivity");
        getFragmentManager().beginTransaction().add(R.id.layout_container, loadingFragment, "LoadingFragment").commitAllowingStateLoss();

        //酒店图片
        if (hotelImage != null) {
            Picasso.with(getApplicationContext()).load(hotelImage.imageUrl)
                   .placeholder(R.drawable.default_hotel_pic)
                   .error(R.drawable.default_hotel_pic)
                   .into(hotelImageView);
        }

        //酒店信息
        hotelName.setFocusableInTouchMode(true);
        hotelName.requestFocus();
        hotelName.setText(this.getIntent().getStringExtra("name"));

        //日期
        checkDate.setText(DateUtils.shortDate(condition.checkInDate, getApplicationContext()) + " - " + DateUtils
                .shortDate(condition.checkOutDate, getApplicationContext()));

        //入住晚数
        stayNight.setText(getString(R.string.hotel_in) + "  " + condition.checkDays + getString(R.string.night));

        //房型
        roomText.setText(roomModel.roomName + roomPolice.policyName);
        mCancelRuleText.setText(roomPolice.cancelRule);
        //房价
        //如果是单晚显示单晚价格
        if (condition.checkDays == 1) {
            roomPrice = roomPolice.priceInfo.get(0).salePrice;
            SpannableString priceStr = new SpannableString(getString(R.string.rmb) + roomPrice);
            priceStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(priceStr);
        }
        else {
            // Float.valueOf throws NumberFormatException if avgPrice is not numeric.
            roomPrice = Float.valueOf(roomPolice.avgPrice);//均价
            SpannableString priceStr = new SpannableString(getString(R.string.user_price) + getString(R.string.rmb) + roomPrice);
            priceStr.setSpan(new AbsoluteSizeSpan(12, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new TextAppearanceSpan(this, R.style.text_hotel_style), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(priceStr);
        }
        //检查企业差标
        corpPolicyResponse = (CorpPolicyResponse) this.getIntent().getSerializableExtra("corpPolicyResponse");
        // Defaults to 0 when the extra is missing.
        final int policyPrice = this.getIntent().getIntExtra("policyPrice", 0);
        if (corpPolicyResponse == null) {
            reasonLayout.setVisibility(View.GONE);
        }
        else {
            reasonLayout.setVisibility(View.VISIBLE);
            // 公司差标信息
            String	content = String.format(getString(R.string.policy_rule_title),
                    String.valueOf(roomPrice), corpPolicyResponse.policyName, policyPrice);
            priceTextView.setText(content);

            //加载价格差异原因
            priceReasonAdapter = new ReasonAdapter(this, getString(R.string.select_reason));
            for (ReasonModel reasonsModel : corpPolicyResponse.hotelReason) {
                priceReasonAdapter.add(reasonsModel.reasonCode);
            }
            priceSpinner.setAdapter(priceReasonAdapter);
            priceSpinner.setOnItemSelectedListener(this);

        }


        //间数
        roomCountText.setText("1" + getString(R.string.hotel_count_room));
        serviceFee = roomPolice.serviceFee;
        //服务费
        if (serviceFee > 0.0f) {
            serviceFeeText.setText(StringUtils.getPriceString(this.getApplicationContext(), serviceFee));
        }
        else {
            serviceFeeLayout.setVisibility(View.GONE);
        }
        // addContact allows userInfo to be null, but setConsumer, getContact and getCostCenter
        // dereference it.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());//初始化用户


        // The current user becomes the default contact and the first entry of contacts.
        addContact();


        //如果不是全自助预订，添加出行人
        if (!(condition.isForPublic && condition.isForSelf)) {
            addConsumers();
            reloadConsumersData();
            // Public bookings made for others cannot add guests through edit_btn; private bookings
            // can.
            if (condition.isForPublic) {
                addBtn.setVisibility(View.GONE);
            }
            else {
                addBtn.setVisibility(View.VISIBLE);
            }
        }
        else {
            // setConsumer then runs reloadConsumersData on a one-guest list, which yields the same
            // 1..1 range and a room count of 1.
            minRoomCount = 1;
            maxRoomCount = 1;
            setConsumer();
            setAmount();
            addBtn.setVisibility(View.GONE);
        }

        // Runs in both branches, recomputing room count, total and guarantee once more.
        reloadConsumersData();

        //获取所有联系人
        mHotelOrderViewModel.getContact(userInfo.corpID, new HotelOrderViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean isSuccess, String errMsg) {
                if (isSuccess) {
                    contacts.addAll(mHotelOrderViewModel.getContactResponse.results);
                }
            }
        });

        // mGuaranteeResponse is still null here, so the guarantee check inside checkTime does
        // nothing until getGuaranteePolicy succeeds.
        checkTime();//检查担保和到店时间。
    }

    /**
     * The branches are not exclusive. A non-prepaid public booking with guaranteeType 1 fetches
     * both the guarantee policy and the cost centers, and each success path removes the loading
     * fragment, so the form appears after whichever finishes first. Prepaid private bookings, and
     * non-prepaid private ones with guaranteeType 0, need no data and reveal the form at once.
     */
    private void getData() {

        //预付且因公，加载成本中心
        if (condition.isPrePay && condition.isForPublic) {
            getCostCenter();
        }
        //预付且因私，移除加载界面
        if (condition.isPrePay && !condition.isForPublic) {
            removeLoadingFragment();
        }
        //非预付 需要担保
        if (!(condition.isPrePay) && (roomPolice.guaranteeType == 1)) {
            guaranteeLayout.setVisibility(View.VISIBLE);
            //请求政策
            getGuaranteePolicy();
        }
        //非预付 因公
        if (!(condition.isPrePay) && condition.isForPublic) {
            getCostCenter();
        }
        //非预付 因私 担保方式是不担保
        if (!(condition.isPrePay) && !(condition.isForPublic) && (roomPolice.guaranteeType == 0)) {
            removeLoadingFragment();
        }

    }

    GetGuaranteePolicyResponse mGuaranteeResponse;

    HotelOrderViewModel mHotelOrderViewModel;

    @BusReceiver
    public void onStringEvent(String s) {
        // Any other string posted on the bus is ignored here.
        if (s.equals("HotelOrderActivity")) {
            getData();
        }
    }

    /**
     * The chosen month is zero-padded, so month 3 shows as the year followed by "-03". isDataValid
     * only checks that this text is not empty, and submitOrder sends it encrypted.
     */
    private void showDatePicker() {
        CardValidityDateFragment pickCardValidityFragment = new CardValidityDateFragment();
        pickCardValidityFragment.setOnDateSelectedListener(new CardValidityDateFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month) {
                mValidityDate.setText(year + "-" + (month >= 10 ? ("" + month) : ("0" + month)));
            }
        });
        pickCardValidityFragment.show(getFragmentManager(), "CardValidityDateFragment");
    }

    /**
     * An empty or null bank list shows an error on the loading fragment, if it is still there, and
     * leaves bankNames unset.
     * Errors other than RequestErrorThrowable are not shown.
     */
    private void initBankSpinner() {
        mHotelOrderViewModel.getBankSpinner().subscribe(new Action1<ArrayList<HotelBankModel>>() {
            @Override
            public void call(ArrayList<HotelBankModel> hotelBankModels) {
                if (hotelBankModels == null || hotelBankModels.size() == 0) {
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(0, getString(R.string.defalut_error_msg), true);
                    }
                }
                else {
                    // bankNames is built in the same order as banksList, so a spinner position
                    // indexes both. selectedBankIndex is not touched here and keeps its default of
                    // 0, matching selectedBank.
                    banksList = hotelBankModels;
                    bankNames = new String[banksList.size()];
                    for (int i = 0; i < hotelBankModels.size(); i++) {
                        bankNames[i] = banksList.get(i).categoryName;
                    }
                    selectedBank = bankNames[0];
                    LabelSpinnerAdapter bankAdapter = new LabelSpinnerAdapter(getApplicationContext(), getString(R
                            .string.bank_name), bankNames);
                    bankAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    mSpinnerBank.setAdapter(bankAdapter);
                    mSpinnerBank.setOnItemSelectedListener(HotelOrderActivity.this);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(requestErrorThrowable.getErrorCode(),
                                requestErrorThrowable.getMessage(), true);
                    }
                }
            }
        });
    }

    /**
     * Both items are forced to always show, then updateOptionMenu decides their visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        updateOptionMenu();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = false;

        // Only the home arrow is handled. Any other item returns false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            isDone = true;
        }

        return isDone;
    }

    @Override
    public void onBackPressed() {
        // The activity is left only when createDialog returns true.
        if (!isShowModifyDown) {//如果列表下移
            if (mHotelOrderViewModel.createDialog()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * A second call finds no fragment and only makes the scroll view visible again.
     */
    private void removeLoadingFragment() {
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                .findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
        mScrollView.setVisibility(View.VISIBLE);
    }

    //如果是当天12点以后只能选择之后的时间
    private void checkTime() {
        minArriveTime = 12;
        //到店时间选择限制
        if (condition.checkInDate != null) {
            // The current time is formatted and parsed into a date4j DateTime so it can be
            // compared by day with checkInDate.
            DateTime date = new DateTime(DateUtils.formatDateWithTime(new Date()));
            if (date.isSameDayAs(condition.checkInDate)) {
                //如果是当天12点以后只能选择之后的时间
                int hour = date.getHour() + 1;
                if (hour > 12) {
                    minArriveTime = hour;
                }
            }
        }
        arriveTime = minArriveTime;
        //到店时间
        setArriveTime();
        //检查是否需要担保
        checkNeedGuarantee();
    }

    /**
     * Examples: 9 shows "09:00", 14 shows "14:00", 24 wraps to "00:00". submitOrder sends this
     * displayed text as the arrival time.
     */
    private void setArriveTime() {
        int time = arriveTime;
        if (time > 23) {
            time -= 24;
        }
        if (time < 10) {
            arriveTimeText.setText("0" + time + ":00");
        }
        else {
            arriveTimeText.setText(time + ":00");
        }
    }

    ContactModel contact;

    ArrayList<ContactModel> contacts = new ArrayList<>();//所有联系人

    /**
     * Only id, name and mobile are copied from the cached user. onActivityResult can later replace
     * contact with the user's pick.
     */
    private void addContact() {
        if (userInfo != null) {
            ContactModel contactModel = new ContactModel();
            contactModel.userName = userInfo.userName;
            contactModel.mobilephone = userInfo.mobile;
            contactModel.uId = userInfo.uid;
            contact = contactModel;
            contacts.add(contactModel);
            contactTextName.setText(userInfo.userName);
            contactTextPhone.setText(userInfo.mobile);
        }
    }

    //设置出行人
    private void setConsumer() {
        PersonModel model = new PersonModel();
        model.uId = userInfo.uid;
        model.passengerId = 0;
        if (userInfo.userName != null && !userInfo.userName.equals("")) {
            model.userName = userInfo.userName;
        }
        else {
            model.userName = StringUtils.formatEmptyString(userInfo.lastName) + "/" + StringUtils
                    .formatEmptyString(userInfo.firstName) + " " + StringUtils.formatEmptyString(userInfo.middleName);
        }
        model.isEmployee = true;
        model.defaultCostCenter = userInfo.defaultCostCenter;

        ArrayList<PersonModel> consumerList = GuestKeeper.getInstance().guests;
        if (consumerList == null) {
            consumerList = new ArrayList<PersonModel>();
        }
        consumerList.clear();
        consumerList.add(model);

        addConsumers();
        reloadConsumersData();
    }

    //重新设置出行人数据
    private void reloadConsumersData() {
        int count = GuestKeeper.getInstance().guests.size();
        if (count > 10) {
            maxRoomCount = 10;
        }
        else {
            maxRoomCount = count;
        }
        minRoomCount = 1;
        if (count % 2 == 0) {
            roomCount = count / 2;
        }
        else {
            roomCount = count / 2 + 1;
        }

        if (roomCount >= 10) {
            roomCount = 10;
        }

        roomCountText.setText("" + roomCount + "间");

        setAmount();

        setGuaranteeAmount();
        checkNeedGuarantee();
    }

    /**
     * Example: roomPrice 300, serviceFee 20, 2 nights, 3 rooms gives (300 + 20) × 2 × 3 = 1920.
     * The leading currency sign is enlarged to 14 dp. Callers must update roomCount first, because
     * this reads it.
     */
    private void setAmount() {
        amount = (roomPrice + serviceFee) * condition.checkDays * roomCount;
        SpannableString amountStr = new SpannableString(getString(R.string.rmb) + StringUtils.formatDouble1(amount));
        amountStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(amountStr);
    }

    /**
     * The guarantee is re-checked after a pick because HotelHelper.isNeedGuarantee takes the
     * arrival hour.
     */
    private void showTimePicker() {
        HotelArriveTimeDialog dialog = new HotelArriveTimeDialog();
        dialog.setTitle(getString(R.string.hotel_arrive_time));
        dialog.setInitValue(minArriveTime, arriveTime);
        dialog.setOnSelectedListener(new HotelArriveTimeDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int i) {
                arriveTime = i;
                setArriveTime();
                checkNeedGuarantee();
            }
        });

        dialog.show(getFragmentManager(), "");
    }

    /**
     * After a pick, checkNeedGuarantee also refreshes the guarantee amount, but only once a policy
     * has loaded.
     */
    private void showCountPicker() {
        HotelRoomCountDialog dialog = new HotelRoomCountDialog();

        dialog.setData(minRoomCount, maxRoomCount, roomCount);
        dialog.setOnSelectedListener(new HotelRoomCountDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int i) {
                roomCount = i;

                roomCountText.setText(i + getString(R.string.hotel_count_room));
                setAmount();
                checkNeedGuarantee();
            }
        });

        dialog.show(getFragmentManager(), "");
    }

    /**
     * Rebuilds every guest row from GuestKeeper. An empty or null list shows one centered prompt
     * that opens guest selection. Each row's trash and edit buttons carry its list index as tag,
     * which onClick and showModifyFragment use to find the guest.
     */
    public void addConsumers() {
        consumerList.removeAllViews();

        ArrayList<PersonModel> guestList = GuestKeeper.getInstance().guests;
        if (guestList == null || guestList.size() == 0) {
            TextView textView = new TextView(getApplicationContext());

            textView.setText(R.string.addhotelpassenger_label);
            textView.setTextColor(0xff666666);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showSelectConsumerFragment();
                }
            });

            consumerList.addView(textView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                            .getDimensionPixelSize(R.dimen.actionbar_height)));
        }
        else {
            int i = 0;

            for (PersonModel guest : guestList) {
                View consumerItem = getLayoutInflater().inflate(R.layout.hotel_consumer_item, null);
                TextView nameTxt = (TextView) consumerItem.findViewById(R.id.name);

                TextView costCenterTxt = (TextView) consumerItem.findViewById(R.id.dept);
                View line = consumerItem.findViewById(R.id.consumer_line);
                View deleteBtn = consumerItem.findViewById(R.id.trash);

                View editBtn = consumerItem.findViewById(R.id.edit);

                if (guest.userName != null && !guest.userName.equals("")) {
                    nameTxt.setText(guest.userName);
                }
                else {
                    // The "Last First Middle" fallback is written back into guest.userName, so
                    // checkValue and submitOrder see a non-empty name.
                    String enName = StringUtils.formatEmptyString(guest.lastName) + " " + StringUtils
                            .formatEmptyString(guest.firstName) + " " + StringUtils.formatEmptyString(guest
                            .middleName);
                    nameTxt.setText(enName);
                    guest.userName = enName;
                }

                    //设置成本中心
                    if (condition.isForPublic) {
                        costCenterTxt.setVisibility(View.VISIBLE);
                        // A guest without a cost center is matched by defaultCostCenter against
                        // the items of the first cost center group only, and the match is stored
                        // on the guest. This works only after costResponse has loaded, which is
                        // why getCostCenter re-renders the rows. The loop does not stop, so if
                        // several items match, the last one wins.
                        if (guest.costCenter != null) {
                            costCenterTxt.setText(String.format(getString(R.string.train_cost_center),
                                    guest.costCenter.itemText));
                        }
                        else {
                            if (costResponse != null) {
                                for (int n = 0; n < costResponse.costCenters.get(0).selecteItems.size(); n++) {
                                    if (guest.defaultCostCenter == costResponse.costCenters.get(0).selecteItems.get(n).id) {

                                        costCenterTxt.setText(String
                                                .format(getString(R.string.train_cost_center), costResponse.costCenters
                                                        .get(0).selecteItems.get(n).itemText));

                                        guest.costCenter = costResponse.costCenters.get(0).selecteItems.get(n);
                                    }
                                }

                            }
                        }
                    }
                    else {
                        costCenterTxt.setVisibility(View.GONE);
                    }


                deleteBtn.setTag(i);
                deleteBtn.setOnClickListener(HotelOrderActivity.this);
                //指定类型不可删除。
                if (condition.isForPublic) {
                    if (condition.isForSelf ||
                            (!StringUtils.isEmpty(guest.corpUID) && guest.corpUID.equals(GuestKeeper.getInstance().executor.corpUID))) {
                        deleteBtn.setBackgroundResource(R.drawable.delete_card_info_unclicked);
                        deleteBtn.setClickable(false);
                    }
                }
                // Recomputed for every guest on every render: true only when userInfo exists and
                // its accessLevel is 1.
                guest.hasAdminAccess = userInfo != null && userInfo.accessLevel == 1;

                editBtn.setTag(i);
                editBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        showModifyFragment(position);
                    }
                });
                //线条控制
                if (guestList.size() == 1) {
                    line.setVisibility(View.GONE);
                }
                else {
                    line.setVisibility(View.VISIBLE);
                }
                if (!condition.isForPublic) {
                    consumerList.addView(consumerItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT);
                }
                else {
                    consumerList.addView(consumerItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT);
                }
                //因公预订，删除按钮不可点击
                if (condition.isForPublic) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setEnabled(false);
                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.passenger));
                }

                i++;
            }
        }
    }

    /**
     * Request 1 is the contact picker; result 100 carries a ContactModel under "data". Request 11
     * is guest selection; only the resultCode orderType triggers a re-render and recompute. All
     * other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {//联系人返回
            if (resultCode == 100) {
                contact = (ContactModel) data.getSerializableExtra("data");
                contactTextName.setText(contact.userName);
                contactTextPhone.setText(contact.mobilephone);
            }
        }

        //返回的数据
        if (requestCode == 11) {//添加入住人返回
            if (resultCode == orderType) {
                addConsumers();
                reloadConsumersData();
            }
        }

    }

    /**
     * On success the response is kept, the rows are rebuilt so default cost centers get matched,
     * and the loading fragment, if still present, is removed. On failure the error message goes to
     * the loading fragment and the form stays hidden.
     */
    private void getCostCenter() {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = userInfo.corpID;
        mHotelOrderViewModel.getCostCenter(request, new HotelOrderViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean isSuccess, String errMsg) {
                if (isSuccess) {
                    costResponse = mHotelOrderViewModel.getCorpCostResponse;

                    addConsumers();//刷新出行人界面
                    reloadConsumersData();

                    if (getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
                        removeLoadingFragment();
                    }
                }
                else {
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(0, errMsg, true);
                    }
                }
            }
        });
    }

    /**
     * Passes the booking flags, the guest's list index and the loaded cost centers. Editing does
     * not change the guest count, so only the rows are redrawn afterwards.
     */
    private void showModifyFragment(int position) {
        HotelConsumerModifyFragment fragment = new HotelConsumerModifyFragment();

        fragment.setData(condition.isForPublic, condition.isForSelf, position, false);

        fragment.setCostCenter(costResponse);

        fragment.setModifyFinishedListener(new HotelConsumerModifyFragment.OnModifyFinishedListener() {
            @Override
            public void onModifyFinished(MaterialDialog dialog) {
                dialog.dismiss();

                addConsumers();
            }
        });
        fragment.show(getFragmentManager(), "");
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message and returns
     * false. Order: at least one guest; each guest's name, its form (all Chinese, or
     * first+last+middle passing isEnName) and, for public bookings, a cost center; a contact with
     * a name of at least two characters and a valid mobile; the card fields when a guarantee
     * applies; then the corporate policy rules.
     */
    private boolean checkValue() {
        boolean isValidate = false;

        //0-是否有出行人信息
        int count = GuestKeeper.getInstance().guests.size();
        if (count != 0) {
            //1-出行人姓名和成本中心
            for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
                PersonModel model = GuestKeeper.getInstance().guests.get(i);
                String personName = model.userName;
                if (StringUtils.isEmpty(personName)) {
                    // The guest number in the message is 1-based.
                    showErrorDialog(String.format(getString(R.string.tip_consumer_name_empty), i + 1));
                    return isValidate;
                }
                if (!StringUtils.isAllChinses(personName) && !StringUtils.isEnName(model.firstName + model.lastName + model.middleName)) {
                    showErrorDialog(String.format(getString(R.string.tip_consumer_name_invalid2),
                            personName));
                    return isValidate;
                }

                if (model.costCenter == null && condition.isForPublic) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(model.userName + getString(R.string.select_costCenter));
                    dialog.show(getFragmentManager(), "");
                    return isValidate;
                }
            }
            //2-联系人
            if (contact == null) {
                showErrorDialog(getString(R.string.select_contacts));
                return isValidate;
            }
            if (StringUtils.isEmpty(contact.userName)) {
                showErrorDialog(getString(R.string.contacts_name_error));
                return isValidate;
            }
            if (contact.userName.length() < 2) {
                showErrorDialog(getString(R.string.input_contact_name_correct));
                return isValidate;
            }
            String mobile = contact.mobilephone;
            if (StringUtils.isEmpty(mobile)) {
                showErrorDialog(getString(R.string.contacts_tel_error));
                return isValidate;
            }else if (!StringUtils.isPhone(mobile)) {
                showErrorDialog(getString(R.string.contacts_name_error1));
                return isValidate;
            }

            //判断银行卡信息是否符合要求
            if (roomPolice.guaranteeType == 1 && isNeedGuarantee && !isDataValid()) {
                return isValidate;
            }

            //3-是否在酒店差标制度内
            //全自助并且不能预定
            if (!"T".equals(condition.isHotelBooking) && condition.isForPublic && condition.hasPolicy && corpPolicyResponse != null) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.can_not_booking));
                dialog.show(getFragmentManager(), "");
                return isValidate;
            }
            else {
                //如果有差标数据，检查差价原因
                if (corpPolicyResponse != null && condition.selectedReason == null) {
                    showErrorDialog(getString(R.string.reason_price_title));
                    return isValidate;
                }
            }
            isValidate = true;
        }
        else {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.select_hotel_passenger));
            dialog.show(getFragmentManager(), "");
            return isValidate;
        }
        return isValidate;
    }

    /**
     * The search item is hidden in both branches; only the done item depends on hasMenu.
     */
    public void updateOptionMenu() {
        if (this.hasMenu) {
            this.doneItem.setVisible(true);
            this.searchItem.setVisible(false);
        }
        else {
            this.doneItem.setVisible(false);
            this.searchItem.setVisible(false);
        }
    }

    /**
     * 选择入住人
     */
    private void showSelectConsumerFragment() {
        // PersonListFragment is started as an activity. Its reply comes back as request 11 in
        // onActivityResult.
        Intent in = new Intent(HotelOrderActivity.this, PersonListFragment.class);
        in.putExtra("orderType", orderType);
        startActivityForResult(in, 11);
    }

    /**
     * 弹出错误对话框
     */
    private void showErrorDialog(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * 提交订单
     */
    private void submitOrder(final ProgressDialog submitOrderDialog) {
        SubmitHotelOrderRequest request = new SubmitHotelOrderRequest();

        // Public bookings use feeType 1 and reserveType 1 for oneself or 2 for others. For others,
        // policyUid is the executor's corpUID, falling back to the uId when it is empty. Private
        // bookings use feeType 2, reserveType 0 and no reason. Cost-center index and value are
        // always sent as 0 and "".
        if (condition.isForPublic) {
            request.feeType = 1;
            if (condition.isForSelf) { //为个人
                request.reserveType = 1;
            }
            else {
                request.reserveType = 2;

                PersonModel executor = GuestKeeper.getInstance().executor;
                if (!StringUtils.isEmpty(executor.corpUID)) {
                    request.policyUid = executor.corpUID;
                }
                else {
                    request.policyUid = executor.uId;
                }
            }

            //如果没有差标数据，没有差价理由
            if (condition.selectedReason == null) {
                request.reasonCode = "";
            }
            else {
                request.reasonCode = condition.selectedReason.reasonCode;
            }
            request.ccIndex = 0;
            request.ccValue = "";
        }
        else {
            request.feeType = 2;
            request.reserveType = 0;
            request.reasonCode = "";
            request.ccIndex = 0;
            request.ccValue = "";
        }
        if (condition.checkInCity == null) {
            request.cityId = 0;
        }
        else {
            request.cityId = condition.checkInCity.id;
        }
        request.hotelId = this.getIntent().getIntExtra("id", 0);

        //房型
        request.roomOTAType = roomModel.roomOTAType;
        // Rooms whose roomOTAType is 10 take the room type id from the rate policy. All others
        // take it from the room model.
        if (roomModel.roomOTAType == 10) {
            request.roomTypeId = roomPolice.roomTypeId;
        }
        else {
            request.roomTypeId = roomModel.roomTypeId;
        }

        //来源
        request.OTAType = roomPolice.OTAType;
        request.OTAPolicyID = roomPolice.OTAPolicyID;

        //入住时间
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        // Sends the displayed text, such as "09:00", not the arriveTime integer.
        request.arriveTime = arriveTimeText.getText().toString();

        request.contactId = contact.uId;
        request.contactName = contact.userName;
        request.contactMobile = contact.mobilephone;
        request.contentEmail = "";
        request.remarks = "";

        //房间数量
        request.roomNumber = roomCount;

        //其他信息
        request.guestMobile = contact.mobilephone;
        String deviceId = PreferencesKeeper.getDeviceId(getApplicationContext());
        // userIP is filled with the stored device id, or with the device model name when that id
        // is empty.
        request.userIP = deviceId.equals("") ? Build.MODEL : deviceId;
        request.regTime = "";

        //旅客信息
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;

        ArrayList<SubmitHotelOrderGuest> guestList = new ArrayList<>();

        for (PersonModel guest : guests) {
            SubmitHotelOrderGuest guestModel = new SubmitHotelOrderGuest();
            guestModel.pid = guest.passengerId;
            guestModel.uid = guest.uId;
            guestModel.userName = guest.userName;


            // Guests without a cost center send an empty value and leave costCenterId at its
            // default.
            if (guest.costCenter == null) {
                guestModel.costCenter = "";
            }
            else {
                guestModel.costCenter = guest.costCenter.itemValue;
                guestModel.costCenterId = guest.costCenter.id;
            }
            guestModel.shareAmount = 0;
            guestList.add(guestModel);
        }

        request.guests = guestList;
        //如果需要担保，要传担保信息
        CreditCardInfoModel cardModel = new CreditCardInfoModel();
        // Card details are attached only when a guarantee is required. Every field passes through
        // the view model's encrypt first. The certificate type is always the IDCard string
        // resource.
        if(isNeedGuarantee){
            cardModel.cardNumber = mHotelOrderViewModel.encrypt(mCardNumber.getText().toString());
            cardModel.cardType = mHotelOrderViewModel.encrypt(selectedBank);
            cardModel.valiCode = mHotelOrderViewModel.encrypt(mCVVText.getText().toString());
            cardModel.masterName = mHotelOrderViewModel.encrypt(mCardHolderName.getText().toString());
            cardModel.periodDate = mHotelOrderViewModel.encrypt(mValidityDate.getText().toString());
            cardModel.certificatesType = mHotelOrderViewModel.encrypt(getString(R.string.IDCard));
            cardModel.certificatesNumber = mHotelOrderViewModel.encrypt(mCardHolderId.getText().toString());
            cardModel.masterMobileNumber = mHotelOrderViewModel.encrypt(mCardHolderMobile.getText().toString());
            request.creditCardInfo = cardModel;
        }

        mHotelOrderViewModel.submitOrder(request).subscribe(new Action1<SubmitHotelOrderResponse>() {
            @Override
            public void call(SubmitHotelOrderResponse response) {
                // A response without a serial id counts as failure. Otherwise the result screen
                // gets the order id, prepay flag, total as text, payment ids and a summary line of
                // date, hotel, room, room count and nights.
                submitOrderDialog.dismissAllowingStateLoss();
                if (response.serialId == null || response.serialId.equals("")) {
                    showErrorDialog(getString(R.string.defalut_error_msg));
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("orderId", response.serialId);//订单号
                    intent.putExtra("isPrePay", condition.isPrePay);
                    intent.putExtra("amount", "" + amount);
                    intent.putExtra("paySerialId", response.paySerialId);
                    intent.putExtra("payString",response.payString);
                    String body = condition.checkInDate.format("MM月DD日") + " " + HotelOrderActivity.this.getIntent()
                            .getStringExtra("name") + " " + roomModel.roomName + " " + roomCount + "间 " + condition.checkDays + getString(R.string.night);
                    intent.putExtra("body",body);
                    startActivity(intent);

                    MobclickAgent.onEvent(getApplicationContext(), "submit_order_success", "Hotel;-￥" + amount);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // On API 16 and above, finishAffinity also closes the activities below
                        // this one in the task, so back from the result screen does not return to
                        // the booking flow.
                        finishAffinity();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                submitOrderDialog.dismissAllowingStateLoss();
                // The failure message falls back to submit_order_failed when the error has no
                // text.
                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                String msg;
                if (StringUtils.isEmpty(error.getMessage())) {
                    msg = getString(R.string.submit_order_failed);
                }
                else {
                    msg = error.getMessage();
                }
                showErrorDialog(msg);
                MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "Hotel,code:0,msg=" + msg);
            }
        });
    }

    /**
     * The policy is looked up by stay dates, hotel id, the room model's type id and the rate's
     * OTAPolicyID as price policy.
     */
    private void getGuaranteePolicy() {
        GetGuaranteePolicyRequest request = new GetGuaranteePolicyRequest();
        request.checkInDate = condition.checkInDate.format("YYYY-MM-DD");
        request.checkOutDate = condition.checkOutDate.format("YYYY-MM-DD");

        request.hotelId = this.getIntent().getIntExtra("id", 0);
        request.roomTypeId = roomModel.roomTypeId;
        request.pricePolicyId = roomPolice.OTAPolicyID;

        mHotelOrderViewModel.getGuaranteePolicy(request).subscribe(new Action1<GetGuaranteePolicyResponse>() {
            @Override
            public void call(GetGuaranteePolicyResponse response) {
                // An empty errorCode counts as success. The response is stored before
                // checkNeedGuarantee runs, because that method does nothing while
                // mGuaranteeResponse is null. A non-empty errorCode leaves the form hidden behind
                // an empty view.
                if (StringUtils.isEmpty(response.errorCode)) {
                    HotelOrderActivity.this.mGuaranteeResponse = response;
                    checkNeedGuarantee();
                    guaranteeText.setText(HotelHelper.getGuaranteePolicyDesc(getApplicationContext(), mGuaranteeResponse));
                    removeLoadingFragment();
                }
                else {
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    if (loadingFragment != null) {
                        loadingFragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures are shown on the loading fragment.
                if (throwable instanceof RequestErrorThrowable) {
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;

                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), true);
                    }
                }
            }
        });
    }

    //检查是否需要担保
    private void checkNeedGuarantee() {
        if (mGuaranteeResponse != null) {
            isNeedGuarantee = HotelHelper.isNeedGuarantee(mGuaranteeResponse, roomCount, arriveTime);

            if (isNeedGuarantee) {
                dcLayout.setVisibility(View.VISIBLE);
            }
            else {
                dcLayout.setVisibility(View.GONE);
            }
            setGuaranteeAmount();
        }
    }

    //显示预授权金额
    private void setGuaranteeAmount() {
        float gAmount = 0.0f;
        if (isNeedGuarantee) {
            gAmount = HotelHelper.getGuaranteeAmount(mGuaranteeResponse, roomPrice, roomCount, condition.checkDays);
            SpannableString gAmountStr = new SpannableString(getString(R.string.rmb) + gAmount);
            gAmountStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            guaranteeAmount.setText(gAmountStr);
        }
        else {
            SpannableString gAmountStr = new SpannableString(getString(R.string.rmb) + gAmount);
            gAmountStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            guaranteeAmount.setText(gAmountStr);
        }
    }

    HotelRoomModel roomModel;

    HotelsRoomPricePolicie roomPolice;

    /**
     * Card fields are checked in screen order and the first failure marks and focuses that field.
     * A 14-digit number fails the length check, and a CVV must be exactly 3 characters. The
     * validity date is a picked TextView, so its failure uses a dialog instead. IDCardValidate
     * returns "" for a valid id and otherwise the message to show; a ParseException also counts as
     * invalid.
     */
    private boolean isDataValid() {
        boolean isValid = false;

        String creditCardNumber = mCardNumber.getText().toString().trim();
        if (StringUtils.isEmpty(creditCardNumber)) {
            mCardNumber.setError(getString(R.string.credit_card_number_error));
            mCardNumber.requestFocus();
        }
        else if (creditCardNumber.length() < 15) {
            mCardNumber.setError(getString(R.string.credit_card_number_error1));
            mCardNumber.requestFocus();
        }
        else if (mCVVText.length() != 3) {
            mCVVText.setError(getString(R.string.bank_cvv2_error));
            mCVVText.requestFocus();
        }
        else if (StringUtils.isEmpty(mValidityDate.getText().toString().trim())) {
            showErrorDialog(getString(R.string.credit_card_validity_error));
            mValidityDate.requestFocus();
        }
        else if (StringUtils.isEmpty(mCardHolderName.getText().toString().trim())) {
            mCardHolderName.setError(getString(R.string.credit_card_holder_name_error));
            mCardHolderName.requestFocus();
        }
        else {
            String cardHolderMobile = mCardHolderMobile.getText().toString().trim();
            if (StringUtils.isEmpty(cardHolderMobile)) {
                mCardHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error));
                mCardHolderMobile.requestFocus();
            }
            else if (!StringUtils.isPhone(cardHolderMobile)) {
                mCardHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error1));
                mCardHolderMobile.requestFocus();
            }
            else {
                String cardHolderId = mCardHolderId.getText().toString().trim();
                if(StringUtils.isEmpty(cardHolderId)){
                    mCardHolderId.setError(getString(R.string.credit_card_holder_id_error));
                    mCardHolderId.requestFocus();
                }else {
                    //身份证验证
                    try {
                        String result = IDCardHelper.IDCardValidate(cardHolderId);
                        if(!"".equals(result)){
                            mCardHolderId.setError(result);
                            mCardHolderId.requestFocus();
                            return isValid;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mCardHolderId.setError(getString(R.string.credit_card_holder_id_error));
                        mCardHolderId.requestFocus();
                        return isValid;
                    }
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Only the trimmed card number is checked remotely. Missing data or an isValid other than
     * "true" dismisses the progress dialog and stops. A valid card submits the order, and if the
     * check also returned an errorCode, its exceptionMessage is shown while submission goes ahead.
     */
    public void verifyCard(final ProgressDialog submitOrderDialog ) {
        String creditCardNumber = mCardNumber.getText().toString().trim();
        mHotelOrderViewModel.verifyCard(creditCardNumber).subscribe(new Action1<ValidateCreditCardResponse>() {
            @Override
            public void call(ValidateCreditCardResponse response) {
                if (response.data == null ) {
                    submitOrderDialog.dismissAllowingStateLoss();
                    showErrorDialog(getString(R.string.defalut_error_msg));
                }
                else {
                    isCardValid = response.data.isValid;
                    isNeedVerifyCode = response.data.isNeedVerifyCode;

                    if (!"true".equals(isCardValid)) {
                        submitOrderDialog.dismissAllowingStateLoss();
                        mCardNumber.setError(getString(R.string.credit_card_number_error1));
                        mCardNumber.requestFocus();
                    }else{
                        submitOrder(submitOrderDialog);
                        if(response.data.errorCode != null){
                            showErrorDialog(response.data.exceptionMessage);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures dismiss the progress dialog and show their
                // message.
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable error = (RequestErrorThrowable)throwable;
                    submitOrderDialog.dismissAllowingStateLoss();
                    showErrorDialog(error.getMessage());
                }
            }
        });
    }

    /**
     * The picked contact returns as request 1 with resultCode 100, handled in onActivityResult.
     */
    private void toModifyContactPage() {
        Intent intent = new Intent(getApplicationContext(), SelectContactActivity.class);
        startActivityForResult(intent,1);
    }
}
