package com.example.yrj.daojiahuishou.login_register;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.yrj.daojiahuishou.MainActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.RobolectricBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends RobolectricBase {

    /** Fills the form, with the SMS code sent to the phone unless code is given, and taps 注册. */
    private Activity register(String phone, String password, String again, String code) {
        // Permissions are granted before the screen is built, so it is created with them held.
        grant();
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.etPhone, phone);
        // A null code fetches a real SMS code. Any other value, even "", is typed as given.
        type(a, R.id.etValidateNum, code != null ? code : smsCode(a, R.id.registerValidateBtn, phone));
        type(a, R.id.etPassword, password);
        type(a, R.id.etPasswordAgain, again);
        a.findViewById(R.id.bRegister).performClick();
        return a;
    }

    // job 3: a new phone registers and is logged in as a login would leave him
    @Test
    public void newPhoneRegistersAndLogsIn() throws Exception {
        started(register("13900000001", "pw1", "pw1", null), MainActivity.class);
        SharedPreferences prefs = getApplication().getSharedPreferences("MyPrefsFile", 0);
        assertTrue(prefs.getBoolean("isLogin", false));
        assertEquals("13900000001", prefs.getString("cphone", null));
        // A new customer gets the pay password 123456 from the server.
        assertEquals("123456", prefs.getString("cpointspw", null));
        assertTrue(post("CLoginServlet", "C_pnum", "13900000001", "C_pass", "pw1").contains("\"status\":\"1\""));
    }

    // job 3: passwords that differ, a phone without its SMS code, or a phone that exists, are refused
    @Test
    public void refusals() throws Exception {
        Activity a = register("13900000001", "pw1", "pw2", null);
        // Mismatched passwords get this toast even though a valid code was typed.
        toast("请填写好手机号和密码");
        assertNull(shadowOf(a).getNextStartedActivity());
        a = register("13900000001", "pw1", "pw1", "");
        toast("验证码不正确，请重新输入");
        assertNull(shadowOf(a).getNextStartedActivity());
        // The refused attempts must not have stored the customer.
        assertTrue(post("CLoginServlet2", "C_pnum", "13900000001").contains("\"status\":\"0\""));
        // Registers the phone on the server directly, so the form meets an existing user.
        post("RegisterServlet", "C_pnum", "13900000001", "C_pass", "pw0");
        a = register("13900000001", "pw1", "pw1", null);
        toast("用户名已经存在！");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
