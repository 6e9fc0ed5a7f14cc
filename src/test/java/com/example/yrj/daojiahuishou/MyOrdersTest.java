/*
 * Checks the customer's order list screens. Orders are placed, cancelled and delivered by direct
 * posts to the test server, then each screen is built under Robolectric. Its RecyclerView rows are
 * compared with the expected state text and colours, and with the detail screens they open. The id
 * field carries the logged-in customer between order() calls within one test. The helpers cancel,
 * deliver and list act as the customer and the collector, and force a layout so rows exist to
 * inspect.
 */
package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class MyOrdersTest extends RobolectricBase {
    /**
     * Null until order() first logs in. JUnit 4 builds a fresh instance for each test, so every
     * test logs in again.
     */
    private String id;

    // job 9: User_Order_Activity lists every order in its state colour; a row opens the server's detail
    @Test
    public void allOrders() throws Exception {
        // Three orders end in three states: left open, cancelled, and submitted by the collector.
        // The list shows them in that order.
        String open = order("纸板 书本");
        post("CCancelOrdersServlet", "Ord_num", order("玻璃"), "C_cancelreason", "x");
        deliver(order("金属"));
        Activity screen = Robolectric.buildActivity(User_Order_Activity.class).setup().get();
        RecyclerView list = list(screen, R.id.all_order, 3);
        // Matched by index with the rows: red for 待上门, grey rgb(192,192,192) for 已取消, green for
        // 待交付.
        int[] colours = {Color.RED, Color.rgb(192, 192, 192), Color.GREEN};
        String[] states = {"状态：待上门", "状态：已取消", "状态：待交付"};
        for (int i = 0; i < 3; i++) {
            TextView state = (TextView) list.getChildAt(i).findViewById(R.id.Order_state);
            assertEquals(states[i], state.getText().toString());
            assertEquals(colours[i], state.getCurrentTextColor());
        }
        assertEquals("订单号：" + open, text(list.getChildAt(0), R.id.Order_number));
        list.getChildAt(0).findViewById(R.id.redetail).performClick();
        // The detail screen is built from the exact intent the list started, so it receives
        // whatever extras the row put on it.
        Intent started = started(screen, UserOrderDetailActivity.class);
        final Activity detail = Robolectric.buildActivity(UserOrderDetailActivity.class, started).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The detail view shows the ordered kinds with spaces turned into line breaks, so
                // "纸板 书本" becomes "纸板\n书本".
                return text(detail.getWindow().getDecorView(), R.id.feipin).equals("纸板\n书本");
            }
        });
        assertEquals(open, text(detail.getWindow().getDecorView(), R.id.orderid));
        assertEquals("待上门", text(detail.getWindow().getDecorView(), R.id.state));
        assertEquals("地址：幸福路1号", text(detail.getWindow().getDecorView(), R.id.address));
    }

    // job 9: 我的 → 待上门订单, User_pocessing_Order_Activity, lists 待上门; cancel with a reason (not once the collector
    // has it), 催单 dials the order's collector
    @Test
    public void ordersToCollect() throws Exception {
        final String first = order("纸板");
        String second = order("玻璃");
        // The third order is delivered, so only the first two remain 待上门 and the list has two
        // rows.
        deliver(order("金属"));
        Activity screen = mine(R.id.mine_pocessing, User_pocessing_Order_Activity.class);
        RecyclerView list = list(screen, R.id.pocessing_order, 2);

        // Row 1 is the second order. Urging it and confirming starts a dial intent from the
        // application context, so the test polls the application's shadow rather than the
        // activity's.
        list.getChildAt(1).findViewById(R.id.kuaidian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.urge_verified).performClick();
        // One-element array so the anonymous Callable can hand the intent out, since captured
        // locals must be final.
        final Intent[] dial = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                dial[0] = shadowOf(getApplication()).getNextStartedActivity();
                return dial[0] != null;
            }
        });
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:13800000002", dial[0].getData().toString());
        // Masks the flags to test just the NEW_TASK bit, which Android requires when an activity
        // is started from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dial[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Once the collector has submitted the second order, cancelling row 1 must be refused with
        // "取消失败" and start nothing.
        deliver(second);
        cancel(list, 1);
        toast("取消失败");
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        // Row 0 is still open, so its cancel succeeds. The server then lists it under 已取消, and the
        // screen restarts itself as a new task.
        cancel(list, 0);
        toast("已取消");
        assertTrue(post("CSelectOrdersServlet", "C_id", id, "Ord_state", "已取消").contains(first));
        Intent again = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(User_pocessing_Order_Activity.class.getName(), again.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Cancels the row's order with a reason, as the customer does. */
    private static void cancel(RecyclerView list, int row) {
        // The order of steps matters. Each getLatestDialog call must find the dialog opened by the
        // click before it: cancel, confirm, then the reason dialog where a reason is picked and
        // confirmed.
        list.getChildAt(row).findViewById(R.id.cancleorder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_cancel_verified).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton2)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.reason_verified).performClick();
    }

    // job 9: the order screens stay up without a login (a new intent before any answer) or with empty answers
    @Test
    public void noLoginOrEmptyAnswers() throws Exception {
        // A new intent reaches the screen before any login or answer. The test only requires that
        // nothing throws.
        Robolectric.buildActivity(User_pocessing_Order_Activity.class).setup().newIntent(new Intent());
        customerLoggedIn("13900000001", "pw");
        emptyServer();
        Activity all = Robolectric.buildActivity(User_Order_Activity.class).setup().get();
        Robolectric.buildActivity(UserOrderDetailActivity.class, new Intent().putExtra("onum", "1")).setup();
        emptyAnswered(2);
        // With empty answers the list gets no adapter at all, not an adapter with zero rows.
        assertNull(((RecyclerView) all.findViewById(R.id.all_order)).getAdapter());
    }

    // job 9: 我的 → 待评价订单, User_daipingjia_order_Activity, lists 待交付; a row opens UserOrderDetailActivity_2, 评价 opens PingjiaActivity
    @Test
    public void deliveredOrders() throws Exception {
        // This order stays open, so only the delivered one appears in the list.
        order("纸板");
        String done = order("玻璃");
        deliver(done);
        Activity screen = mine(R.id.mine_daipingjia, User_daipingjia_order_Activity.class);
        RecyclerView list = list(screen, R.id.finish_order, 1);
        assertEquals("状态：待交付", text(list.getChildAt(0), R.id.Order_state));
        list.getChildAt(0).findViewById(R.id.redetail).performClick();
        Intent started = started(screen, UserOrderDetailActivity_2.class);
        final Activity detail = Robolectric.buildActivity(UserOrderDetailActivity_2.class, started).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // This detail screen shows the kinds sent by deliver(), "玻璃 金属", space-separated
                // and not the kind originally ordered.
                return text(detail.getWindow().getDecorView(), R.id.feipin).equals("玻璃 金属");
            }
        });
        assertEquals(done, text(detail.getWindow().getDecorView(), R.id.orderid));
        detail.findViewById(R.id.pingjia).performClick();
        // PingjiaActivity is built from the intent the detail screen started, so its extras come
        // from that screen.
        Activity pingjia = Robolectric.buildActivity(PingjiaActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(PingjiaActivity.class, pingjia.getClass());
    }

    /** Places an order of the given kinds for the logged-in customer on the server; returns its number. */
    private String order(String kinds) throws Exception {
        // Logs in lazily, once per test, and reuses the id for later orders.
        if (id == null) {
            id = customerLoggedIn("13900000001", "pw");
        }
        post("COrdersServlet", "C_id", id, "C_pnum", "13900000001", "C_name", "张三", "C_retime", "9:30",
                "Sp_ca", kinds, "C_add", "幸福路1号", "remarks", "");
        // The last entry of the history is taken as the new order. This relies on the server
        // listing the customer's orders oldest first.
        Real_order[] orders = new Gson().fromJson(post("CHistoryOrdersServlet", "C_id", id), Real_order[].class);
        return orders[orders.length - 1].getOrd_num();
    }

    /** The collector submits the order, as Sure_password does: it becomes 待交付. */
    private void deliver(String num) throws Exception {
        // Kinds, weight and points are fixed, and only the order number varies. The submit moves
        // the order to 待交付.
        post("BSubmitOrderServlet", "Ord_num", num, "Sp_ca", "玻璃 金属", "Sp_weight", "2", "points", "3",
                "track_num", "1");
    }

    /**
     * Polls until the screen has set an adapter, then measures and lays out the list at 1000x2000
     * pixels. Without a layout, RecyclerView creates no child rows, so getChildCount would be
     * zero. Only rows that fit in that height are created.
     */
    private static RecyclerView list(Activity screen, final int id, int rows) throws Exception {
        final View root = screen.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) root.findViewById(id)).getAdapter() != null;
            }
        });
        RecyclerView list = (RecyclerView) root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(rows, list.getChildCount());
        return list;
    }
}
