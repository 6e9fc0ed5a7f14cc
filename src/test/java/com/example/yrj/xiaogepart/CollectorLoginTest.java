/*
 * Checks the collector logins against the per-test server: phone and password on BrotherLogin, an
 * SMS code on Bro_sms_validate, and the jump straight to XiaoGePage when BrotherPrefsFile already
 * holds a login. The tests expect 13800000001 and 13800000002 to be collectors with ids 1 and 2,
 * and 13800000009 to be unknown. Brother_order.ip is shared state: the SMS test points it at an
 * empty-body server for one attempt and then points it back at the per-test server.
 */
package com.example.yrj.xiaogepart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.example.yrj.daojiahuishou.Bro_sms_validate;
import com.example.yrj.daojiahuishou.Brother_order;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.RobolectricBase;
import com.example.yrj.daojiahuishou.login_register.BrotherLogin;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class CollectorLoginTest extends RobolectricBase {

    /** The next screen started, past the permission requests. */
    private static String next(Activity activity) {
        // Permission requests are recorded as started intents with no component. The loop skips
        // them and returns the first real screen, so callers use it only after a screen has been
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent.getComponent().getClassName();
    }

    private static SharedPreferences prefs() {
        return getApplication().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * A null password leaves the password field untouched, which lets the SMS screen pass 0 as
     * passwordId. The method then waits until the expected toast is the latest one.
     */
    private void signIn(Activity activity, int phoneId, String phone, int passwordId, String password, int button,
                        String reply) throws Exception {
        ((EditText) activity.findViewById(phoneId)).setText(phone);
        if (password != null) {
            ((EditText) activity.findViewById(passwordId)).setText(password);
        }
        activity.findViewById(button).performClick();
        toast(reply);
    }

    // Job 1: log in with phone and password
    @Test
    public void passwordLogin() throws Exception {
        BrotherLogin login = Robolectric.buildActivity(BrotherLogin.class).setup().get();
        // Before signing in, the SMS-login link is checked to open Bro_sms_validate.
        login.findViewById(R.id.tvbyanzhengLink).performClick();
        assertEquals(Bro_sms_validate.class.getName(), next(login));
        int phone = R.id.brotherPhone, password = R.id.brotherPassword, button = R.id.brotherSignIn;
        // First an unknown phone, then a wrong password; neither may store a login, which the test
        // checks before the right password is tried.
        signIn(login, phone, "13800000009", password, "111111", button, "用户名不存在！");
        signIn(login, phone, "13800000001", password, "222222", button, "密码错误！");
        assertFalse(prefs().getBoolean("isLogin", false));
        signIn(login, phone, "13800000001", password, "111111", button, "登陆成功！");
        assertEquals(XiaoGePage.class.getName(), next(login));
        // On success, the login screen finishes itself as well as opening XiaoGePage.
        assertTrue(login.isFinishing());
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("1", prefs().getString("id", null));
        assertEquals("123456", prefs().getString("password", null));
        assertEquals("0", prefs().getString("points", null));
    }

    // Job 2: log in by SMS, once the permissions asked at start are answered
    @Test
    public void smsLogin() throws Exception {
        Bro_sms_validate sms = Robolectric.buildActivity(Bro_sms_validate.class).setup().get();
        // The permissions asked when the screen is created are answered here. A new int array is
        // all zeros, which is PERMISSION_GRANTED for each permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(sms).getLastRequestedPermission();
        grant();
        sms.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        EditText phone = (EditText) sms.findViewById(R.id.userName1);
        Button code = (Button) sms.findViewById(R.id.validateNum_btn1);
        code.performClick();
        // An empty phone and a ten-digit phone are each refused before any code is sent.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        code.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000002");
        code.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重新获取", code.getText().toString());
        assertFalse(code.isClickable());
        // Sixty-one seconds is one second past the 60-second countdown, so the button is back to
        // 获取验证码 and can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());

        int validateNum = R.id.validateNum1, login = R.id.landing_btn1;
        // A number starting with 12 fails the format check. The next attempt uses a valid phone
        // with no code typed, so the code check refuses it.
        signIn(sms, R.id.userName1, "12800000002", 0, null, login, "手机号格式错误");
        signIn(sms, R.id.userName1, "13800000002", 0, null, login, "验证码不正确，请重新输入");
        // The phone is typed before smsCode because smsCode clicks the button, which reads the
        // phone field to choose where the code goes.
        phone.setText("13800000009");
        signIn(sms, R.id.userName1, "13800000009", validateNum, smsCode(sms, R.id.validateNum_btn1, "13800000009"), login,
                "用户名不存在！");
        phone.setText("13800000002");
        String sent = smsCode(sms, R.id.validateNum_btn1, "13800000002");
        // The empty-body server makes a correct code and a known phone end in 登陆失败. The next line
        // points the app back at the per-test server.
        emptyServer();
        signIn(sms, R.id.userName1, "13800000002", validateNum, sent, login, "登陆失败！");
        Brother_order.ip = "127.0.0.1:" + server.port();
        signIn(sms, R.id.userName1, "13800000002", validateNum, smsCode(sms, R.id.validateNum_btn1, "13800000002"), login,
                "登陆成功！");
        assertEquals(XiaoGePage.class.getName(), next(sms));
        // The stored id is the one the server returns for 13800000002, not the 1 from the
        // password-login test.
        assertEquals("2", prefs().getString("id", null));
        assertEquals("654321", prefs().getString("password", null));
    }

    // Job 2: a collector already logged in goes straight to his page
    @Test
    public void loggedInCollectorSkipsLogin() {
        // With BrotherPrefsFile seeded, both the collector's SMS screen and the customer login
        // screen are expected to forward straight to XiaoGePage.
        brotherLoggedIn();
        assertEquals(XiaoGePage.class.getName(),
                next(Robolectric.buildActivity(Bro_sms_validate.class).setup().get()));
        assertEquals(XiaoGePage.class.getName(),
                next(Robolectric.buildActivity(LoginnActivity.class).setup().get()));
    }
}
