/*
 * Drives the customer login screens against the per-test server from RobolectricBase: password
 * login, its refusals, the shortcut for a customer already logged in, the link to the collector
 * login, and SMS-code login with its 60-second countdown. Each test first registers 13900000001
 * through RegisterServlet. Because every test gets a new server, the first registration is
 * expected to get id "1". Outcomes are read from toasts, from the next started activity and from
 * MyPrefsFile.
 */
package com.example.yrj.daojiahuishou.login_register;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.example.yrj.daojiahuishou.MainActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.RobolectricBase;
import com.example.yrj.daojiahuishou.SMS_ValidateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class CustomerLoginTest extends RobolectricBase {

    /**
     * A new LoginnActivity is built on each call, so no field keeps text from an earlier attempt.
     * The screen is returned so the caller can check what it started.
     */
    private Activity login(String phone, String password) {
        Activity a = Robolectric.buildActivity(LoginnActivity.class).setup().get();
        type(a, R.id.etPhone, phone);
        type(a, R.id.etPassword, password);
        a.findViewById(R.id.bSignIn).performClick();
        return a;
    }

    // job 1: a good phone and password log in
    @Test
    public void goodPhoneAndPasswordOpenMain() throws Exception {
        post("RegisterServlet", "C_pnum", "13900000001", "C_pass", "pw1");
        started(login("13900000001", "pw1"), MainActivity.class);
        assertTrue(getApplication().getSharedPreferences("MyPrefsFile", 0).getBoolean("isLogin", false));
        assertEquals("1", getApplication().getSharedPreferences("MyPrefsFile", 0).getString("id", null));
    }

    // job 1: what login refuses, each with its Toast
    @Test
    public void refusals() throws Exception {
        post("RegisterServlet", "C_pnum", "13900000001", "C_pass", "pw1");
        // Each row holds a phone, a password and the expected toast: an empty password, a number
        // starting with 12 that fails the format check, a phone that was never registered, and a
        // wrong password.
        String[][] cases = {{"13900000001", "", "请输入正确的手机号和密码"}, {"12900000001", "pw1", "手机号格式错误"},
                {"13900000002", "pw1", "用户名不存在！"}, {"13900000001", "pw2", "密码错误！"}};
        for (String[] c : cases) {
            Activity a = login(c[0], c[1]);
            toast(c[2]);
            // A refused login must not start any screen, so the queue of started activities stays
            // empty.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // None of the four refusals may mark the customer as logged in.
        assertFalse(getApplication().getSharedPreferences("MyPrefsFile", 0).getBoolean("isLogin", false));
    }

    // job 1: already logged in goes straight on; 我是小哥 opens the collector's login
    @Test
    public void loggedInAndBrotherLink() throws Exception {
        // With nothing saved, the screen stays open and 我是小哥 starts BrotherLogin. Once
        // customerLoggedIn stores isLogin, a newly built LoginnActivity goes straight to
        // MainActivity.
        Activity a = Robolectric.buildActivity(LoginnActivity.class).setup().get();
        a.findViewById(R.id.woshixiaoge).performClick();
        started(a, BrotherLogin.class);
        customerLoggedIn("13900000001", "pw1");
        started(Robolectric.buildActivity(LoginnActivity.class).setup().get(), MainActivity.class);
    }

    // job 2: 获取验证码 starts the 60 s countdown; 登录 with a known phone and its SMS code logs in
    @Test
    public void smsLogin() throws Exception {
        grant();
        post("RegisterServlet", "C_pnum", "13900000001", "C_pass", "pw1");
        Activity a = Robolectric.buildActivity(SMS_ValidateActivity.class).setup().get();
        Button code = (Button) a.findViewById(R.id.validateNum_btn);
        type(a, R.id.userName, "13900000001");
        code.performClick();
        // Running the main looper once applies the first countdown tick, so the button reads 60
        // seconds and cannot be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重新获取", code.getText().toString());
        assertFalse(code.isClickable());
        // Moving the looper clock forward 60 seconds runs the whole countdown, which restores the
        // button's text and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());
        type(a, R.id.userName, "13900000002");
        // The code is really sent to 13900000002, so the refusal can only come from the phone
        // being unregistered, not from a bad code.
        type(a, R.id.validateNum, smsCode(a, R.id.validateNum_btn, "13900000002"));
        a.findViewById(R.id.landing_btn).performClick();
        toast("用户名不存在！");
        type(a, R.id.userName, "13900000001");
        String sent = smsCode(a, R.id.validateNum_btn, "13900000001");
        // Both codes are wrong: an empty one, and a four-digit one chosen so it cannot equal the
        // sent code ("1111" when the sent code is "0000"). The reset stops the next toast wait
        // from matching the earlier toast, which has the same text.
        for (String wrong : new String[]{"", sent.equals("0000") ? "1111" : "0000"}) {
            type(a, R.id.validateNum, wrong);
            a.findViewById(R.id.landing_btn).performClick();
            toast("验证码不正确，请重新输入");
            ShadowToast.reset();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(getApplication().getSharedPreferences("MyPrefsFile", 0).getBoolean("isLogin", false));
        type(a, R.id.validateNum, sent);
        a.findViewById(R.id.landing_btn).performClick();
        started(a, MainActivity.class);
        // The stored password is the one the server holds for this phone ("pw1"), because the SMS
        // login never typed a password.
        assertEquals("pw1", getApplication().getSharedPreferences("MyPrefsFile", 0).getString("password", null));
    }
}
