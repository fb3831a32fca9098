package com.renrabex.android;

import android.app.Application;
import android.content.Context;

import com.renrabex.android.http.RequestManager;
import com.squareup.leakcanary.RefWatcher;

public class MiutripApplication extends Application {

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestManager.init(this);
        // No heap analyser ships with the app, so the watcher is the library's disabled one.
        refWatcher = RefWatcher.DISABLED;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return ((MiutripApplication) context.getApplicationContext()).refWatcher;
    }
}
