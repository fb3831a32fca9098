package com.renrabex.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.business.account.UserInfoResponse;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.stubs.SignInStub;
import com.renrabex.stubs.backend.StubBackend;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What every test and the screen runner begin with: the stand-in backend on the port of the
 * base_url setting, and a signed-in user; and a way to wait for answers.
 */
public class TestSupport {

    private static final ArrayList<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * A screen opened through this stops hearing the bus when the next test signs in.
     */
    public static <T extends ActivityController<?>> T track(T controller) {
        OPENED.add(controller);
        return controller;
    }

    public static UserInfoResponse signIn() {
        for (ActivityController<?> controller : OPENED)
            Bus.getDefault().unregister(controller.get());
        OPENED.clear();
        // An error that reaches the main thread's handler ends the app: here it fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
            throw new AssertionError("crash on the main thread", error);
        });
        Context app = RuntimeEnvironment.getApplication();
        try {
            StubBackend.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        GuestKeeper.getInstance().guests.clear();
        return SignInStub.signIn(app, "zhangwei");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 10 seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
