/*
 * Tests the collector's side against a test server, which the tests reach through post and stop
 * through server. collect follows one order from placement to the success screen: listing on
 * XiaoGePage, scanning a bag code from a built camera frame, entering weights, the summary dialog,
 * and the pay password with its refusals. brotherRequest checks that Brother_request lists the
 * collector's orders, opens the last one, and reports a failure once the server is down.
 * scanAndSend checks that the scanner starts with the order number and that SendActivity shows a
 * returned result. Because network replies arrive on background threads, assertions on them poll
 * through waitUntil.
 */
package com.example.yrj.daojiahuishou;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.entity.Orders;
import com.example.yrj.xiaogepart.XiaoGePage;
import com.example.yrj.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class CollectTest extends RobolectricBase {

    /**
     * Reads a TextView's text by id from either an Activity or a Dialog; any other type fails the
     * cast to Dialog.
     */
    private static String text(Object from, int id) {
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((Dialog) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Builds a polling condition for waitUntil. An id of 0 means the latest toast instead of a
     * view, so shown(null, 0, "提交成功") waits for that toast.
     */
    private static Callable<Boolean> shown(final Object from, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(id == 0 ? ShadowToast.getTextOfLatestToast() : text(from, id));
            }
        };
    }

    /**
     * Logs a customer in and posts one order with three kinds straight to the server, then returns
     * the customer id.
     */
    private String placeOrder() throws Exception {
        String customer = customerLoggedIn("13900000001", "abc123");
        post("COrdersServlet", "C_id", customer, "C_pnum", "13700000001", "C_retime", "明天 9:00", "C_name", "张三",
                "Sp_ca", "纸板 书本 家电", "C_add", "幸福路1号", "remarks", "");
        return customer;
    }

    /**
     * Parses a JSON array of orders as BsimpleOrdersServlet returns it.
     */
    private static Orders[] orders(String json) {
        return new Gson().fromJson(json, Orders[].class);
    }

    // Job 4: collect an order, scan its bag, weigh, confirm with the pay password
    @Test
    public void collect() throws Exception {
        String customer = placeOrder();
        brotherLoggedIn();
        final XiaoGePage page = Robolectric.buildActivity(XiaoGePage.class).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.daishangmen_list);
        // The adapter is set only after the background fetch reaches the UI thread, so the test
        // polls for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Forces a layout so that the first row's view exists and can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.daishangmen_arrived).performClick();
        Brother_order order = Robolectric.buildActivity(Brother_order.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        String number = order.getIntent().getStringExtra("ord_num");
        View submit = order.findViewById(R.id.ord_button);
        // The submit button stays hidden until a bag code has been scanned.
        assertEquals(View.INVISIBLE, submit.getVisibility());

        order.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(order).getNextStartedActivity();
        // The permission is granted before the capture activity is built, so its onResume opens
        // the camera instead of asking for permission.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The camera field is package-private in another package, so reflection is used to read
        // it.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 size is the full luminance plane plus half as many chroma bytes; for example, a 640
        // by 480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // An all-zero frame holds no code, so the activity keeps running.
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());
        // The square code is as tall as the frame and is written into its left columns. Code
        // modules become 0, black, and every other luminance byte becomes 255, white; only the
        // first width * height bytes are read.
        BitMatrix code = new QRCodeWriter().encode("SF1234567890", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The x < size.height test keeps reads inside the code, which is only height
                // modules wide.
                frame[y * size.width + x] = x < size.height && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // Hands the capture result to Brother_order as if it had come back from the scanner, which
        // fills yun and shows the submit button.
        shadowOf(order).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("SF1234567890", text(order, R.id.yun));
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        // No weight has been entered yet, so submitting is refused with a toast.
        assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.num1)).setText("2");
        ((EditText) order.findViewById(R.id.num3)).setText("2.5");
        ((EditText) order.findViewById(R.id.num9)).setText("1");
        submit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All nine kinds are listed in a fixed order, and the kinds left blank show 0.0kg; the
        // total is 2 + 2.5 + 1 = 5.5 kg.
        String kinds = "纸板:2.0kg\n玻璃:0.0kg\n书本:2.5kg\n塑料:0.0kg\n旧衣:0.0kg\n金属:0.0kg\n泡沫:0.0kg\n木材:0.0kg\n家电:1.0kg";
        assertEquals(kinds, text(dialog, R.id.rub));
        assertEquals("5.5", text(dialog, R.id.allweight));
        // The points are for 2 kg of 纸板, 2.5 kg of 书本 and 1 kg of 家电 at Brother_order's prices.
        assertEquals("12.5", text(dialog, R.id.points));
        assertEquals(number, text(dialog, R.id.onum));
        assertEquals("SF1234567890", text(dialog, R.id.yunnum));
        dialog.findViewById(R.id.sure).performClick();

        Sure_password password = Robolectric.buildActivity(Sure_password.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        assertEquals("12.5", text(password, R.id.all_points));
        EditText digits = (EditText) ((ViewGroup) password.findViewById(R.id.gridpassword)).getChildAt(0);
        // Six digits trigger the check at once, and a wrong password is refused.
        digits.setText("000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // With the stored password removed, even the correct digits are refused; after
        // brotherLoggedIn, the same digits are accepted.
        getApplication().getSharedPreferences("BrotherPrefsFile", 0).edit().remove("password").apply();
        digits.setText("123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        brotherLoggedIn();
        digits.setText("123456");
        // The submission runs in the background, so the test polls for the toast.
        waitUntil(shown(null, 0, "提交成功"));
        Intent success = shadowOf(password).getNextStartedActivity();
        // The server now holds the points and weight for the customer, and the order has moved to
        // 待交付 for collector 1.
        assertEquals("{\"points\":\"12.5\",\"Sp_weight\":\"5.5\"}", post("CpointweightServlet", "C_id", customer));
        assertEquals(number, orders(post("BsimpleOrdersServlet", "B_id", "1", "Ord_state", "待交付"))[0].getOrd_num());
        // refused by the server (already submitted) or not sent (no server): no success screen
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            digits.setText("123456");
            waitUntil(shown(null, 0, "提交失败"));
            assertNull(shadowOf(password).getNextStartedActivity());
            // The first pass is refused by the running server because the order was already
            // submitted; stopping the server makes the second pass fail to send.
            server.stop();
        }

        // The success intent captured earlier is started only now, after the failure checks.
        Success_huishou done = Robolectric.buildActivity(Success_huishou.class, success).setup().get();
        assertEquals("12.5", text(done, R.id.fenshu));
        assertEquals(kinds, text(done, R.id.getdata));
        assertEquals(number, text(done, R.id.danhao));
        // Pressing back on the success screen starts XiaoGePage.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(XiaoGePage.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 5: Brother_request lists the collector's orders and opens the last one
    @Test
    public void brotherRequest() throws Exception {
        placeOrder();
        post("COrdersServlet", "C_id", "1", "C_name", "李四");
        post("COrdersServlet", "C_id", "1", "C_name", "王五");
        String json = post("BsimpleOrdersServlet", "B_id", "1");
        Orders[] mine = orders(json);
        // Collector 1 has exactly two orders here, and mine[1] is the one Brother_request is
        // expected to pick.
        assertEquals(2, mine.length);
        Brother_request request = Robolectric.buildActivity(Brother_request.class).setup().get();
        request.findViewById(R.id.qingqiu_button).performClick();
        // The raw JSON reply is shown as text in xiaogeid.
        waitUntil(shown(request, R.id.xiaogeid, json));
        final String last = mine[1].getOrd_num();
        // Brother_request.ord_num is a static field set by the background request, so the test
        // polls it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last.equals(Brother_request.ord_num);
            }
        });
        request.findViewById(R.id.tijiao_button).performClick();
        Intent open = shadowOf(request).getNextStartedActivity();
        assertEquals(Brother_order.class.getName(), open.getComponent().getClassName());
        assertEquals(last, open.getStringExtra("ord_num"));
        // With the server stopped, a new request must show 请求失败.
        server.stop();
        request.findViewById(R.id.qingqiu_button).performClick();
        waitUntil(shown(request, R.id.xiaogeid, "请求失败"));
    }

    // Job 6: Scan_qrcode opens the scanner; SendActivity shows the result handed back
    @Test
    public void scanAndSend() {
        Intent start = new Intent(getApplication(), Scan_qrcode.class).putExtra("ord_num", "42");
        Scan_qrcode scan = Robolectric.buildActivity(Scan_qrcode.class, start).setup().get();
        // Scan_qrcode starts CaptureActivity for a result and passes ord_num on to it.
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("42", scanner.getStringExtra("ord_num"));
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // onActivityResult is called directly with RESULT_OK and a "result" extra, in the same
        // shape CaptureActivity returns.
        send.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("result", "SF1234567890"));
        assertEquals("SF1234567890", text(send, R.id.wenben));
    }
}
