/*
 * An activity despite its name. It loads the passengers of the signed-in user's company and lists
 * their names with checkboxes. Done adds the ticked ones that are not already guests, by
 * passengerId, to GuestKeeper's guests, then finishes with the "orderType" extra as result code (0
 * when absent).
 */
package com.renrabex.android.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.business.account.GetPassengerRequest;
import com.renrabex.android.business.account.GetPassengerResponse;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.user.helper.UserBusinessHelper;
import com.renrabex.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Passenger picker, started as an activity: lists the company's passengers; the ticked ones are
 * added to GuestKeeper's guests and the "orderType" extra comes back as the result code.
 */
public class PersonListFragment extends BaseActivity {

    ListView mListView;
    /**
     * Replaced by the server's results; list positions match its indices because the rows are
     * built from it in order.
     */
    ArrayList<PersonModel> mPersons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_list_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.select_passenger_title);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCheckedPersons();
                setResult(getIntent().getIntExtra("orderType", 0));
                finish();
            }
        });

        GetPassengerRequest request = new GetPassengerRequest();
        // The company id comes from the cached user info.
        request.corpId = CacheManager.getInstance().getUserInfo(getApplicationContext()).corpID;
        UserBusinessHelper.getPassengers(request).subscribe(new Action1<GetPassengerResponse>() {
            @Override
            public void call(GetPassengerResponse response) {
                mPersons = response.results;
                ArrayList<String> names = new ArrayList<>();
                for (PersonModel person : mPersons) {
                    // userName when set, otherwise "last first", with formatEmptyString applied to
                    // each part.
                    names.add(StringUtils.isEmpty(person.userName)
                            ? StringUtils.formatEmptyString(person.lastName) + " " + StringUtils.formatEmptyString(person.firstName)
                            : person.userName);
                }
                mListView.setAdapter(new ArrayAdapter<>(PersonListFragment.this, android.R.layout.simple_list_item_multiple_choice, names));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure mPersons stays empty, so Done adds nothing and just returns the
                // result code.
                Toast.makeText(getApplicationContext(), R.string.defalut_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //已在乘客列表中的不再重复添加
    private void addCheckedPersons() {
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        // In multiple-choice mode, get(i) is true only for ticked rows.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPersons.size(); i++) {
            boolean isAdded = false;
            for (PersonModel guest : guests) {
                // Same passengerId, compared with ==. Example: with guests 7 and 9, a ticked 9 is
                // skipped and a ticked 12 added. A second ticked person with the same id is also
                // skipped, since the first is already in guests.
                isAdded |= guest.passengerId == mPersons.get(i).passengerId;
            }
            if (checked.get(i) && !isAdded) {
                guests.add(mPersons.get(i));
            }
        }
    }
}
