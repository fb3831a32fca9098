/*
 * Prints what one screen shows, for a run from the command line rather than the test suite. run
 * signs in, reads the screen's JSON spec, rewrites "+N" dates, then either hosts a fragment in a
 * bare Activity and calls one setter per spec key, or builds the named activity with the spec's
 * extras. value turns spec JSON into Java objects for both paths. After idling for three seconds
 * it walks the visible view tree, the showing dialog and any started activity, printing each text.
 */
package com.renrabex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.utils.DateUtils;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): opens the screen named by -Dscreen in Robolectric, with the extras
 * of src/test/resources/screens/SCREEN.json, after sign-in against the stand-in backend, lets the
 * requests answer and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScreenRunner {

    @Test
    public void run() throws Exception {
        // Without -Dscreen, TrainListActivity is shown.
        String screen = System.getProperty("screen", "TrainListActivity");
        // Sign-in comes before the spec is read and the screen is built.
        TestSupport.signIn();
        JsonObject spec = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/screens/" + screen + ".json"), "UTF-8")).getAsJsonObject();
        // Dates are rewritten before any value is turned into objects.
        spec = datesFromToday(spec).getAsJsonObject();
        Activity activity;
        if (spec.has("fragment")) {
            activity = Robolectric.setupActivity(Activity.class);
            Fragment fragment = (Fragment) Class.forName(spec.get("fragment").getAsString()).newInstance();
            // Every key other than "fragment" names a one-argument public method, called in the
            // order the keys appear in the file, before the fragment is added.
            for (Map.Entry<String, JsonElement> call : spec.entrySet()) {
                if (!call.getKey().equals("fragment"))
                    invoke(fragment, call.getKey(), value(call.getValue()));
            }
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        } else {
            // Activity specs name the class under "activity" and pass their optional "extras"
            // through the same value conversion.
            Class<?> type = Class.forName(spec.get("activity").getAsString());
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
            if (spec.has("extras")) {
                for (Map.Entry<String, JsonElement> extra : spec.getAsJsonObject("extras").entrySet())
                    putExtra(intent, extra.getKey(), value(extra.getValue()));
            }
            activity = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        }
        // Three seconds of wall time, calling TestSupport.idle every 50 ms, so the answers to
        // requests have time to arrive and reach the screen.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestSupport.idle();
            Thread.sleep(50);
        }
        System.out.println("==== " + screen);
        // A title line is printed only for activities with a support action bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle()
                    + " | " + ((AppCompatActivity) activity).getSupportActionBar().getSubtitle());
        }
        print(activity.getWindow().getDecorView(), "");
        // Only the most recent dialog is printed, and only while it is still showing, each of its
        // lines marked "dialog ".
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            print(dialog.getWindow().getDecorView(), "dialog ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            System.out.println("started: " + next.getComponent().getClassName());
    }

    /**
     * Depth first: a view that is not VISIBLE hides its whole subtree, and every non-empty
     * TextView, buttons included, prints one line with its newlines flattened to spaces.
     */
    private static void print(View view, String prefix) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(prefix + ((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), prefix);
        }
    }

    /**
     * {"float": x} is a float, {"class", "value"} an object, {"class", "list"} an ArrayList of them,
     * other JSON values a String, an int or a boolean.
     */
    private static Object value(JsonElement json) throws ClassNotFoundException {
        if (json.isJsonPrimitive()) {
            if (json.getAsJsonPrimitive().isBoolean())
                return json.getAsBoolean();
            if (json.getAsJsonPrimitive().isNumber())
                return json.getAsInt();
            return json.getAsString();
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("float"))
            return object.get("float").getAsFloat();
        // The class must be on the test classpath; each list item is parsed separately with the
        // shared GSON into that class.
        Class<?> type = Class.forName(object.get("class").getAsString());
        if (object.has("list")) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : object.getAsJsonArray("list"))
                list.add(RequestManager.GSON.fromJson(item, type));
            return list;
        }
        return RequestManager.GSON.fromJson(object.get("value"), type);
    }

    /**
     * A date written "+N" in a screen file is today plus N days.
     */
    private static JsonElement datesFromToday(JsonElement json) {
        // Only a string that is exactly a plus and digits is rewritten: "+3" becomes the date
        // three days from today as YYYY-MM-DD, while "+3 days" or the number 3 stay as they are.
        if (json.isJsonPrimitive() && json.getAsString().matches("\\+\\d+"))
            return new JsonPrimitive(DateUtils.getCurrentDate().plusDays(Integer.valueOf(json.getAsString().substring(1))).format("YYYY-MM-DD"));
        // Objects and arrays are changed in place and returned as the same element.
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
                entry.setValue(datesFromToday(entry.getValue()));
        } else if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++)
                json.getAsJsonArray().set(i, datesFromToday(json.getAsJsonArray().get(i)));
        }
        return json;
    }

    /**
     * Checked in this order; Gson-parsed models that are Parcelable go in as Parcelable, and
     * everything else, such as an ArrayList, is cast to Serializable.
     */
    private static void putExtra(Intent intent, String name, Object value) {
        if (value instanceof Boolean)
            intent.putExtra(name, (Boolean) value);
        else if (value instanceof Integer)
            intent.putExtra(name, (Integer) value);
        else if (value instanceof Float)
            intent.putExtra(name, (Float) value);
        else if (value instanceof String)
            intent.putExtra(name, (String) value);
        else if (value instanceof Parcelable)
            intent.putExtra(name, (Parcelable) value);
        else
            intent.putExtra(name, (Serializable) value);
    }

    private static void invoke(Object target, String name, Object value) throws Exception {
        // getMethods includes inherited public methods; among same-named one-argument methods, the
        // first one reflection lists is the one called.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                method.invoke(target, value);
                return;
            }
        }
        // No match stops the run with the missing name.
        throw new NoSuchMethodException(name);
    }
}
