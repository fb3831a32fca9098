/*
 * Shows the signed-in user's company contacts as one-line rows of name and mobile number, fetched
 * once when the screen is created. Tapping a row ends the screen and hands the chosen contact back
 * through setResult; a failed fetch only shows a toast and leaves the list empty.
 */
package com.renrabex.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.GetContactRequest;
import com.renrabex.android.business.account.GetContactResponse;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Contact picker: lists the company's contacts; a tap returns result 100 with the ContactModel
 * under "data".
 */
public class SelectContactActivity extends BaseActivity {

    /**
     * Replaced wholesale by the response; row positions index this list because the adapter rows
     * are built from it in the same order.
     */
    ArrayList<ContactModel> mContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_list_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.select_contacts);
        // A tap already picks and finishes the screen, so the layout's done button has no role
        // here.
        findViewById(R.id.done).setVisibility(View.GONE);
        final ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(100, new Intent().putExtra("data", mContacts.get(position)));
                finish();
            }
        });

        GetContactRequest request = new GetContactRequest();
        // The company id comes from the user stored in the preferences through CacheManager.
        request.corpId = CacheManager.getInstance().getUserInfo(getApplicationContext()).corpID;
        UserBusinessHelper.getContacts(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                mContacts = response.results;
                ArrayList<String> items = new ArrayList<>();
                for (ContactModel contact : mContacts) {
                    // Two spaces separate the name from the mobile number in each row.
                    items.add(contact.userName + "  " + contact.mobilephone);
                }
                listView.setAdapter(new ArrayAdapter<>(SelectContactActivity.this, android.R.layout.simple_list_item_1, items));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure, whatever its cause, shows the same default error text.
                Toast.makeText(getApplicationContext(), R.string.defalut_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
