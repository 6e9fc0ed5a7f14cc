package com.example.yrj.daojiahuishou;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

public class SecurityTest extends RobolectricBase {

    /**
     * Types both new passwords, then taps the change button.
     */
    private static void change(Activity a, String newPass, String again) {
        type(a, R.id.newpass1, newPass);
        type(a, R.id.newpass2, again);
        a.findViewById(R.id.getnewpass).performClick();
    }

    private String login(String servlet, String password) throws Exception {
        return post(servlet, "C_pnum", "13900000001", "C_pass", password);
    }

    /** 我的 → 安全管理, then the button; returns the password screen that opens. */
    private static Activity safe(int button, Class<? extends Activity> screen) throws Exception {
        Activity a = mine(R.id.mine_safe, SafeManagerActivity.class);
        a.findViewById(button).performClick();
        return opened(a, screen);
    }

    // job 11: 我的 → 安全管理 → 修改登录密码: the login password changes on the server with the phone's SMS code and
    // the old password, not when the new ones differ; the new one is then the old one
    @Test
    public void loginPasswordChanges() throws Exception {
        customerLoggedIn("13900000001", "old1");
        grant();
        Activity a = safe(R.id.editeloginpass, ReLoginPassActivity.class);
        type(a, R.id.telephone, "13900000001");
        String sent = smsCode(a, R.id.validateNum_btn2, "13900000001");
        type(a, R.id.oldpass, "old1");
        change(a, "new1", "new2");
        toast("两次密码不一致,重新输入");
        type(a, R.id.oldpass, "old2");
        change(a, "new1", "new1");
        toast("请输入正确原始密码");
        type(a, R.id.oldpass, "old1");
        change(a, "new1", "new1");
        toast("验证码不正确，请重新输入");
        // The three refused tries must leave the server's password unchanged.
        assertTrue(login("CLoginServlet", "old1").contains("\"status\":\"1\""));
        type(a, R.id.validateNum2, sent);
        change(a, "new1", "new1");
        toast("修改成功");
        assertTrue(login("CLoginServlet", "new1").contains("\"status\":\"1\""));
        assertTrue(login("CLoginServlet", "old1").contains("\"status\":\"2\""));
        // The last toast still reads 修改成功. Without the reset, the next toast() would pass at once.
        ShadowToast.reset();
        type(a, R.id.validateNum2, smsCode(a, R.id.validateNum_btn2, "13900000001"));
        type(a, R.id.oldpass, "new1");
        change(a, "new2", "new2");
        toast("修改成功");
        assertTrue(login("CLoginServlet", "new2").contains("\"status\":\"1\""));
    }

    // job 11: 我的 → 安全管理 → 修改支付密码: the pay password needs the right old one and two equal new ones; the
    // new one is then the old one
    @Test
    public void payPasswordChanges() throws Exception {
        customerLoggedIn("13900000001", "pw1");
        Activity a = safe(R.id.editepaypass, RePayPassActivity.class);
        type(a, R.id.oldpass, "654321");
        change(a, "111111", "111111");
        toast("请输入正确原始密码");
        type(a, R.id.oldpass, "123456");
        change(a, "111111", "222222");
        toast("两次密码不一致,重新输入");
        // CLoginServlet2 is called with an empty password and returns the customer's record. A new
        // customer's pay password is 123456, as RegisterTest also checks.
        assertTrue(login("CLoginServlet2", "").contains("\"C_pointspw\":\"123456\""));
        change(a, "111111", "111111");
        toast("修改成功");
        assertTrue(login("CLoginServlet2", "").contains("\"C_pointspw\":\"111111\""));
        ShadowToast.reset();
        type(a, R.id.oldpass, "111111");
        change(a, "222222", "222222");
        toast("修改成功");
        assertTrue(login("CLoginServlet2", "").contains("\"C_pointspw\":\"222222\""));
    }
}
