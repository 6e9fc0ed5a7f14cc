/*
 * Shows the collector's orders in four vertical lists. onCreate sets up the lists, then posts the
 * collector id from BrotherPrefsFile to the server on a background thread. The JSON reply is
 * parsed twice, as Orders and as Real_order, and then split by state on the UI thread: 待上门 rows go
 * to the daishangmen list, 待交付 rows go to both the daiyanshou and yanshou lists, and every row
 * goes to the history list. The lists have no adapters until the reply arrives, and a failed
 * request only prints its stack trace.
 */
package com.example.yrj.xiaogepart;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yrj.daojiahuishou.Brother_order;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.Real_order;
import com.example.yrj.daojiahuishou.adapter.DaiShangMenAdapter;
import com.example.yrj.daojiahuishou.adapter.DaiYanshouAdapter;
import com.example.yrj.daojiahuishou.adapter.HistoryAdapter;
import com.example.yrj.daojiahuishou.adapter.YanShouAdapter;
import com.example.yrj.daojiahuishou.entity.Orders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The collector's main screen: his orders waiting for a visit, those waiting for delivery (in the
 * acceptance and the delivery list) and all of them.
 */
public class XiaoGePage extends AppCompatActivity {
    private RecyclerView daishangmen;
    private RecyclerView daiyanshou;
    private RecyclerView yanshou;
    private RecyclerView history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_ge_page);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.xiaoge_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // Layout managers are set here, before the request starts, so the lists can lay out rows
        // once their adapters arrive.
        daishangmen = initList(R.id.daishangmen_list);
        daiyanshou = initList(R.id.daiyanshou_list);
        yanshou = initList(R.id.yanshou_list);
        history = initList(R.id.history_list);
        sendRequestWithOkHttp();
    }

    /**
     * Finds the RecyclerView by id and gives it a vertical LinearLayoutManager.
     */
    private RecyclerView initList(int id) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

    private void sendRequestWithOkHttp() {
        SharedPreferences prefs = getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE);
        // Read on the UI thread before the thread starts, and final so the Runnable can capture
        // it; a missing id is sent as an empty B_id.
        final String id = prefs.getString("id", "");
        // The request runs on a plain background thread because Android forbids network calls on
        // the main thread; execute() blocks until the reply arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("B_id", id)
                            .build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/BsimpleOrdersServlet")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    // body().string() reads the whole reply body and closes it.
                    String responseData = response.body().string();
                    Gson gson = new Gson();
                    List<Orders> orders = gson.fromJson(responseData, new TypeToken<List<Orders>>(){}.getType());
                    // Orders has no getter for the state, so the same rows are read again as
                    // Real_order, which has one and is what HistoryAdapter lists.
                    List<Real_order> all = gson.fromJson(responseData, new TypeToken<List<Real_order>>(){}.getType());
                    // Only a reply that parses fully reaches showOrders; any exception from the
                    // request or from parsing is printed, and the lists keep no adapter.
                    showOrders(orders, all);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showOrders(final List<Orders> orders, final List<Real_order> all) {
        // Adapters are set on the UI thread, so the split and the setAdapter calls are posted
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Orders> toVisit = new ArrayList<>();
                List<Orders> toDeliver = new ArrayList<>();
                // Pairing by index works because both lists come from the same JSON, so all.get(i)
                // describes orders.get(i). For states [待上门, 待交付, anything else], row 0 goes to
                // toVisit, row 1 to toDeliver, and row 2 appears only in history.
                for (int i = 0; i < orders.size(); i++) {
                    String state = all.get(i).getOrd_state();
                    if ("待上门".equals(state)) {
                        toVisit.add(orders.get(i));
                    } else if ("待交付".equals(state)) {
                        toDeliver.add(orders.get(i));
                    }
                }
                daishangmen.setAdapter(new DaiShangMenAdapter(toVisit, XiaoGePage.this));
                daiyanshou.setAdapter(new DaiYanshouAdapter(toDeliver, XiaoGePage.this));
                // The yanshou list shows the same 待交付 rows as daiyanshou, through a different
                // adapter.
                yanshou.setAdapter(new YanShouAdapter(toDeliver, XiaoGePage.this));
                // history gets the Real_order list: every row, whatever its state.
                history.setAdapter(new HistoryAdapter(all, XiaoGePage.this));
            }
        });
    }
}
