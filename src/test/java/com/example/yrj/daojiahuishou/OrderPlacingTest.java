/*
 * Covers placing a pickup order. Hujiao gets time and contact extras, and the kinds are picked on
 * Select_type and handed back as an activity result. The call button posts the order, which the
 * test reads back from the server and follows through Success_hujiao to Corder_detail. It also
 * checks that HuijiaoActivity and Hujiao show a failure toast and start no screen when the server
 * refuses the order or is stopped.
 */
package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import appservice.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderPlacingTest extends RobolectricBase {

    // job 8: Hujiao → Select_type → 呼叫 puts the order on the server; Success_hujiao → Corder_detail shows it
    @Test
    public void placeOrder() throws Exception {
        final String id = customerLoggedIn("13900000001", "pw");
        Activity hujiao = Robolectric.buildActivity(Hujiao.class, new Intent()
                .putExtra("time", "10月1日 9:30").putExtra("name2", "张三").putExtra("phone2", "13900000001")
                .putExtra("address2", "幸福路1号")).setup().get();
        chooseKinds(hujiao, R.id.sele);
        hujiao.findViewById(R.id.hj_btn).performClick();
        // The success screen starts on the click, while the toast follows the server's answer, so
        // the test polls for the toast.
        Intent success = started(hujiao, Success_hujiao.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "下单成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The customer has exactly one order, so index 0 is the one just placed.
        Real_order[] orders = new Gson().fromJson(post("CHistoryOrdersServlet", "C_id", id), Real_order[].class);
        assertEquals(1, orders.length);
        Detial[] detail = new Gson().fromJson(post("OrdnumServlet", "Ord_num", orders[0].getOrd_num()), Detial[].class);
        assertEquals("纸板 书本", detail[0].getSp_ca());
        assertEquals("张三", detail[0].getC_name());
        assertEquals("10月1日 9:30", detail[0].getC_retime());
        assertEquals("幸福路1号", detail[0].getC_add());

        Activity done = Robolectric.buildActivity(Success_hujiao.class, success).setup().get();
        done.findViewById(R.id.button).performClick();
        Activity detailScreen = Robolectric.buildActivity(Corder_detail.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        assertEquals("纸板 书本", text(detailScreen, R.id.crubbish));
        assertEquals("张三", text(detailScreen, R.id.cname));
        assertEquals("幸福路1号", text(detailScreen, R.id.caddress));

        // HuijiaoActivity sends its own sample order, for a customer the server does not know
        Activity huijiao = Robolectric.buildActivity(HuijiaoActivity.class, new Intent()
                .putExtra("time", "9:30").putExtra("name2", "李四")).setup().get();
        // HuijiaoActivity opens the kind picker from a different view than Hujiao does.
        chooseKinds(huijiao, R.id.title_in);
        huijiao.findViewById(R.id.hj_btn).performClick();
        toast("下单失败");
        assertNull(shadowOf(huijiao).getNextStartedActivity());
    }

    // job 8: an order the server refuses (no collector) or that is not sent (no server) shows no success screen
    @Test
    public void placeOrderFails() throws Exception {
        customerLoggedIn("13900000001", "pw");
        // Reflection empties the server's private brothers list, so no collector can take the
        // order.
        Field brothers = AppService.class.getDeclaredField("brothers");
        brothers.setAccessible(true);
        ((List<?>) brothers.get(server)).clear();
        Activity hujiao = Robolectric.buildActivity(Hujiao.class).setup().get();
        // Two passes. In the first, the running server refuses the order. After stop(), the second
        // click cannot reach it. Both must toast "下单失败" and start nothing, and resetting the
        // toasts keeps the first pass's toast from satisfying the second.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            hujiao.findViewById(R.id.hj_btn).performClick();
            toast("下单失败");
            assertNull(shadowOf(hujiao).getNextStartedActivity());
            server.stop();
        }
    }

    /** Opens Select_type from the screen, ticks 纸板 and 书本, and hands the result back. */
    private static void chooseKinds(Activity screen, int opener) throws Exception {
        // The name is read before the picker opens, to check that receiving the result leaves the
        // contact views untouched.
        String name = text(screen, R.id.Tname2);
        screen.findViewById(opener).performClick();
        Intent started = started(screen, Select_type.class);
        Activity select = Robolectric.buildActivity(Select_type.class, started).setup().get();
        LinearLayout kinds = (LinearLayout) select.findViewById(R.id.type_list);
        // Nine kind checkboxes. Children 0 and 2 produce the text "纸板 书本" asserted below.
        assertEquals(9, kinds.getChildCount());
        ((CheckBox) kinds.getChildAt(0)).setChecked(true);
        ((CheckBox) kinds.getChildAt(2)).setChecked(true);
        select.findViewById(R.id.type_sure).performClick();
        // Select_type reports success with result code 2, and the calling screen must accept that
        // code.
        assertEquals(2, shadowOf(select).getResultCode());
        // Robolectric does not pass results between separately built activities, so the result is
        // delivered to the calling screen by hand.
        shadowOf(screen).receiveResult(started, 2, shadowOf(select).getResultIntent());
        assertEquals("纸板 书本", text(screen, R.id.title_text1));
        assertEquals(name, text(screen, R.id.Tname2));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
