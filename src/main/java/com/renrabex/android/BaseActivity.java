package com.renrabex.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.http.RequestManager;

/**
 * Base of every screen: the layout's toolbar as the action bar, and the activity on the bus from
 * onCreate to onDestroy, so a loading overlay that posts while the screen is still being created
 * is heard.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Drops the answers of every request still in flight.
     */
    public void cancelAllRequest() {
        RequestManager.cancelAll();
    }
}
