package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.entity.LoginResponse;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

import cn.smssdk.SMSSDK;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import appservice.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * Each test gets its own AppService stand-in on a free port of this machine, and the app's server setting
 * points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
    protected AppService server;
    private HttpServer empty;
    /**
     * Written on the empty server's handler thread and read on the test thread, so it is volatile.
     * It counts answers since emptyServer was called.
     */
    private volatile int emptyAnswers;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never collide with each other or with
        // a server already on 8080.
        server = AppService.start(0);
        Brother_order.ip = "127.0.0.1:" + server.port();
        // the screens of earlier tests were never destroyed: their SMS handlers go
        Field handlers = SMSSDK.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        // JUnit makes a new instance for each test, so empty is null unless this test called
        // emptyServer.
        if (empty != null) {
            empty.stop(0);
        }
    }

    /** Points the app at a server on this machine that answers every call with an empty body. */
    protected void emptyServer() throws Exception {
        empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 means no body at all. The count goes up only after the exchange is
            // closed, so a counted call has had its whole answer sent.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            emptyAnswers++;
        });
        empty.start();
        // This replaces the server setting for the rest of the test. To reach the per-test server
        // again, set it back to server.port().
        Brother_order.ip = "127.0.0.1:" + empty.getAddress().getPort();
    }

    /** Waits until the empty server has answered, then runs what the screens posted with its answers. */
    protected void emptyAnswered(int calls) throws Exception {
        waitUntil(() -> emptyAnswers >= calls);
        // The count rises once the answer is sent, which can be before the app's client thread has
        // read it and posted its result. The pause gives that thread time before the looper runs.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an SMS code with the screen's button and reads it as the phone would (the stand-in logs it). */
    protected static String smsCode(Activity a, int button, String phone) {
        ShadowLog.clear();
        a.findViewById(button).performClick();
        // The first SMSSDK log line has the form "+86 <phone>: <code>". For example, "+86
        // 13900000001: 4321" passes the check and returns "4321", because the substring skips the
        // colon and the space.
        String sent = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
        assertEquals("+86 " + phone, sent.substring(0, sent.indexOf(':')));
        return sent.substring(sent.indexOf(':') + 2);
    }

    /** Runs the main looper until the condition holds: the app's network calls answer on their own threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 250 rounds with a 20 ms sleep each give the condition about 5 s, plus idle time, before
        // the test fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Posts a form (name, value, name, value...) to a servlet of the stand-in, as the app does. */
    protected String post(String servlet, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The form must have an even length: an odd one throws ArrayIndexOutOfBoundsException at
        // form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder()
                .url("http://" + Brother_order.ip + "/AppService/" + servlet).post(body.build()).build();
        // The call is synchronous on the test thread and reads the whole body as a string.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Registers a customer on the server and keeps him logged in, as LoginnActivity does; returns C_id. */
    protected String customerLoggedIn(String phone, String password) throws Exception {
        LoginResponse customer = new Gson().fromJson(
                post("RegisterServlet", "C_pnum", phone, "C_pass", password), LoginResponse.class);
        // apply() updates the in-memory prefs at once, so screens built afterwards already see the
        // customer as logged in.
        getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("id", customer.getC_id())
                .putBoolean("isLogin", true)
                .putString("password", customer.getC_pass())
                .putString("weight", customer.getSp_weight())
                .putString("point", customer.getC_points())
                .putString("cphone", customer.getC_pnum())
                .putString("cpointspw", customer.getC_pointspw())
                .apply();
        return customer.getC_id();
    }

    /** Keeps collector 1 of stubs/appservice/brothers.csv logged in, as BrotherLogin does. */
    protected static void brotherLoggedIn() {
        SharedPreferences.Editor editor =
                getApplication().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE).edit();
        // These are the values BrotherLogin stores for collector 1, as CollectorLoginTest checks
        // after a password login.
        editor.putString("id", "1").putString("password", "123456").putString("points", "0");
        editor.putBoolean("isLogin", true).apply();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void grant() {
        shadowOf(getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.RECEIVE_SMS", "android.permission.READ_CONTACTS",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    protected static void toast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the next screen the activity starts, checks which it is and returns its intent. */
    protected static Intent started(final Activity a, Class<?> screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the assertions below still get it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        // This removes the intent from the queue, so a second call waits for a later screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the next screen the activity starts, checks which it is and builds it. */
    protected static <T extends Activity> T opened(Activity a, Class<T> screen) throws Exception {
        // The screen is built with the started intent, so it gets the extras the app put there.
        return Robolectric.buildActivity(screen, started(a, screen)).setup().get();
    }

    /** From the launcher, the logged-in customer taps 我的, then the button; returns the screen that opens. */
    protected static <T extends Activity> T mine(int button, Class<T> screen) throws Exception {
        // A customer must already be logged in, otherwise LoginnActivity never starts MainActivity
        // and this times out.
        Intent home = started(Robolectric.buildActivity(LoginnActivity.class).setup().get(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Runs what the tab click posted before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        return opened(main, screen);
    }
}
