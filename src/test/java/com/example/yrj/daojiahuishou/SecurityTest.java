package com.example.yrj.daojiahuishou;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SecurityTest extends RobolectricBase {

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

    // job 11: 我的 → 安全管理 → 修改登录密码: the login password changes on the server, not when the new ones differ
    @Test
    public void loginPasswordChanges() throws Exception {
        customerLoggedIn("13900000001", "old1");
        Activity a = safe(R.id.editeloginpass, ReLoginPassActivity.class);
        change(a, "new1", "new2");
        toast("两次密码不一致,重新输入");
        change(a, "new1", "new1");
        toast("修改成功");
        assertTrue(login("CLoginServlet", "new1").contains("\"status\":\"1\""));
        assertTrue(login("CLoginServlet", "old1").contains("\"status\":\"2\""));
    }

    // job 11: 我的 → 安全管理 → 修改支付密码: the pay password needs the right old one and two equal new ones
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
        assertTrue(login("CLoginServlet2", "").contains("\"C_pointspw\":\"123456\""));
        change(a, "111111", "111111");
        toast("修改成功");
        assertTrue(login("CLoginServlet2", "").contains("\"C_pointspw\":\"111111\""));
    }
}
