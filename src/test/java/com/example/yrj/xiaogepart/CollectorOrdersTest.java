package com.example.yrj.xiaogepart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yrj.daojiahuishou.DaishangmenDetailActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.RobolectricBase;
import com.example.yrj.daojiahuishou.UserOrderDetailActivity;
import com.example.yrj.daojiahuishou.entity.Orders;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class CollectorOrdersTest extends RobolectricBase {
    private XiaoGePage page;

    private View row(int list, int position) {
        RecyclerView rv = (RecyclerView) page.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void order(String customer, String name, String phone) throws Exception {
        post("COrdersServlet", "C_id", customer, "C_pnum", phone, "C_retime", "明天 9:00", "C_name", name,
                "Sp_ca", "纸板 塑料", "C_add", "幸福路" + name, "remarks", "按门铃");
    }

    private void contactShows(View row, int button, String name, String phone) {
        row.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name, text(dialog.getWindow().getDecorView(), R.id.name_contact));
        assertEquals(phone, text(dialog.getWindow().getDecorView(), R.id.phone_contact));
        dialog.findViewById(R.id.contact_verified).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    private Orders deliver(String customer, String name, String phone) throws Exception {
        order(customer, name, phone);
        Orders[] mine = new Gson().fromJson(post("BsimpleOrdersServlet", "B_id", "1"), Orders[].class);
        post("BSubmitOrderServlet", "Ord_num", mine[mine.length - 1].getOrd_num(), "Sp_ca", "纸板:2.0kg",
                "Sp_weight", "2", "points", "3", "track_num", "SF1");
        return mine[mine.length - 1];
    }

    // Job 3: the collector's orders in their lists, their contacts (each row its own) and their details
    @Test
    public void ordersInTheirLists() throws Exception {
        String customer = customerLoggedIn("13900000001", "abc123");
        Orders delivered = deliver(customer, "张三", "13700000001");
        deliver(customer, "赵六", "13700000006");
        order(customer, "李四", "13700000002");
        order(customer, "王五", "13700000003");
        order(customer, "孙七", "13700000007");
        brotherLoggedIn();
        page = Robolectric.buildActivity(XiaoGePage.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) page.findViewById(R.id.history_list)).getAdapter() != null;
            }
        });

        RecyclerView toVisit = (RecyclerView) page.findViewById(R.id.daishangmen_list);
        assertEquals(2, toVisit.getAdapter().getItemCount());
        View visit = row(R.id.daishangmen_list, 0);
        assertEquals("上门时间：明天 9:00", text(visit, R.id.shangmen_time));
        assertEquals("姓名：李四", text(visit, R.id.daishangmen_name));
        assertEquals("地址：幸福路李四", text(visit, R.id.daishangmen_address));
        visit.findViewById(R.id.daishangmen_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_verified).performClick();
        assertNull(shadowOf(page).getNextStartedActivity().getComponent());
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contactShows(visit, R.id.daishangmen_contact, "李四", "13700000002");

        visit.findViewById(R.id.intent_detail).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        DaishangmenDetailActivity shown = Robolectric.buildActivity(DaishangmenDetailActivity.class, detail)
                .setup().get();
        View screen = shown.getWindow().getDecorView();
        assertEquals("纸板\n塑料", text(screen, R.id.feipin));
        assertEquals("待上门", text(screen, R.id.statuechange));
        assertEquals("姓名：李四", text(screen, R.id.name));
        String time = text(screen, R.id.ordertime);
        assertTrue(time.matches("\\d\\d年\\d\\d月\\d\\d日\\d\\d时\\d\\d分\\d\\d秒"));
        assertEquals(detail.getStringExtra("ord_time"), time.replaceAll("\\D", ""));

        View toDeliver = row(R.id.daiyanshou_list, 0);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.daiyanshou_list)).getAdapter().getItemCount());
        assertEquals("订单号：" + delivered.getOrd_num(), text(toDeliver, R.id.reid));
        assertEquals("客户姓名：张三", text(toDeliver, R.id.rename));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.yanshou_list)).getAdapter().getItemCount());
        contactShows(row(R.id.yanshou_list, 0), R.id.call_delivery, "张三", "13700000001");

        assertEquals(4, ((RecyclerView) page.findViewById(R.id.history_list)).getAdapter().getItemCount());
        View history = row(R.id.history_list, 0);
        assertEquals("状态：待交付", text(history, R.id.BOrder_state));
        assertEquals("订单号：" + delivered.getOrd_num(), text(history, R.id.BOrder_number));
        assertTrue(text(history, R.id.BOrder_time).matches("下单时间：\\d\\d年\\d\\d月\\d\\d日\\d\\d时\\d\\d分\\d\\d秒"));
        assertEquals("状态：待上门", text(row(R.id.history_list, 2), R.id.BOrder_state));
        history.findViewById(R.id.redetail).performClick();
        Intent open = started(page, UserOrderDetailActivity.class);
        assertEquals(delivered.getOrd_num(), open.getStringExtra("onum"));
    }
}
