/*
 * Drives MainActivity's home screen under Robolectric against the test server. The first test
 * seeds a customer, an order the collector has submitted with a weight and points, a saved area
 * preference and two saved addresses. It then waits for the server's answer and checks the shown
 * text, the time picker dialog, switching between the store and home tabs, and the hotline dial
 * intent. The second test makes the server answer empty and checks that the points view stays
 * blank.
 */
package com.example.yrj.daojiahuishou;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends RobolectricBase {

    /**
     * Pre-order depth-first walk: the view is added before its children, so the list follows tree
     * order. The instanceof check in the loop condition stops leaves and non-group views from
     * iterating.
     */
    private static void views(View view, List<View> found) {
        found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Casts straight to TextView, so a missing id or a non-text view makes the test fail with an
     * exception rather than an assertion.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // job 4: the home screen shows the server's points and weight, area, first address, chosen time; tabs; hotline
    @Test
    public void homeScreen() throws Exception {
        String id = customerLoggedIn("13900000001", "pw");
        post("COrdersServlet", "C_id", id, "C_name", "张三");
        // Takes the first digits-only Ord_num in the collector's raw JSON answer. find() must
        // succeed before group(1) is called, or group(1) throws IllegalStateException.
        Matcher num = Pattern.compile("\"Ord_num\":\"(\\d+)\"").matcher(post("BsimpleOrdersServlet", "B_id", "1"));
        num.find();
        // Weight 2.5 and points 25 are the values the home screen must later show as "2.5 kg" and
        // "25 分".
        post("BSubmitOrderServlet", "Ord_num", num.group(1), "Sp_ca", "纸", "Sp_weight", "2.5", "points", "25", "track_num", "1");
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the activity built below already sees the area.
        getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("address", "华府西区").apply();
        // Two addresses are saved, and the screen is expected to show the first one saved.
        new AddressDetails("张三", "13900000001", "华府西区1号").save();
        new AddressDetails("李四", "13900000002", "华府西区2号").save();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server answers after setup returns, so the test polls until the weight view is
        // filled before it reads any view.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.allback).length() > 0;
            }
        });
        assertEquals("25 分", text(home, R.id.huanbao));
        assertEquals("2.5 kg", text(home, R.id.allback));
        assertEquals("华府西区", text(home, R.id.location));
        assertEquals("张三 13900000001 华府西区1号",
                text(home, R.id.Tname) + " " + text(home, R.id.Tphone) + " " + text(home, R.id.Taddress));

        home.findViewById(R.id.time).performClick();
        List<View> picker = new ArrayList<View>();
        // The picker dialog's widgets are found by walking its decor view rather than by id.
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker);
        // Values go to the NumberPickers in tree order. Month 12, day 25, hour 9 and minute 5
        // produce the zero-padded "12-25 09:05" checked below. A dialog with more than four
        // pickers would overrun this array.
        int[] chosen = {12, 25, 9, 5};
        int n = 0;
        for (View v : picker) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(chosen[n++]);
            }
        }
        for (View v : picker) {
            // Clicks every TextView labelled with the confirm text, which includes Buttons because
            // Button extends TextView.
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        assertEquals("12-25 09:05", text(home, R.id.time));

        home.findViewById(R.id.tab_store).performClick();
        // Idles the main looper so the fragment transaction started by the tab click runs before
        // the fragment lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof StoreFragment);
        home.findViewById(R.id.tab_home).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returning to the home tab must rebuild the contact views with the same first address.
        assertEquals("华府西区1号", text(home, R.id.Taddress));

        home.findViewById(R.id.logo4).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is read once.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:051200000000", dial.getDataString());
    }

    // job 4: an empty answer for the points leaves them blank
    @Test
    public void emptyAnswer() throws Exception {
        customerLoggedIn("13900000001", "pw");
        emptyServer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        emptyAnswered(1);
        // An empty answer must leave the points view as an empty string.
        assertEquals("", text(home, R.id.huanbao));
    }
}
