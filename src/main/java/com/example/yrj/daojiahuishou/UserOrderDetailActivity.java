/*
 * Shows one order's details. onCreate binds the TextViews, shows the "onum" extra as the order
 * number and starts a background GET to OrdnumServlet with that number. The JSON reply is parsed
 * on the UI thread into a list of Detial, and each entry's fields are written into the same views,
 * so with several entries the last one wins. The title bar's left button goes back.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserOrderDetailActivity extends AppCompatActivity {
    /**
     * Bound in onCreate and written later by showResponse, so they must all be bound before the
     * request starts.
     */
    TextView num, kind, name, phone, address, state, remark, ctime, otime;
    String onum;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_detail);
        CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.detail_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                }
            }
        });
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        kind = (TextView) findViewById(R.id.feipin);
        state = (TextView) findViewById(R.id.state);
        ctime = (TextView) findViewById(R.id.ctime);
        otime = (TextView) findViewById(R.id.ordertime);
        remark = (TextView) findViewById(R.id.beizhu);
        num = (TextView) findViewById(R.id.orderid);
        Intent intent = getIntent();
        // Stored before sendRequestWithOkHttp is called, since the query string is built from this
        // field.
        onum = intent.getStringExtra("onum");
        num.setText(onum);
        sendRequestWithOkHttp();
    }

    private void sendRequestWithOkHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/OrdnumServlet?Ord_num=" + onum)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    System.out.println(responseData);
                    // The raw body is passed on without checking the status code.
                    showResponse(responseData);
                } catch (Exception e) {
                    // Network or read failures are only logged, so the views keep their layout
                    // text plus the number set in onCreate.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showResponse(final String responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty body makes Gson return null, which the check below turns into no
                // update.
                List<Detial> detailList = new Gson().fromJson(responseData, new TypeToken<List<Detial>>() {
                }.getType());
                if (detailList == null) {
                    return;
                }
                for (Detial tempdetail : detailList) {
                    name.setText("姓名：" + tempdetail.getC_name());
                    phone.setText("电话：" + tempdetail.getC_pnum());
                    address.setText("地址：" + tempdetail.getC_add());
                    remark.setText(tempdetail.getRemarks());
                    String str1 = tempdetail.getSp_ca();
                    // Each space becomes a line break, so "A B" shows as A and B on separate
                    // lines.
                    str1 = str1.replace(" ","\n");
                    kind.setText(str1);

                    // Insert date/time unit characters into the compact order timestamp
                    String str = tempdetail.getOrd_time();
                    // Each insert index counts the characters already added: for 180305142030,
                    // inserting at 2, 5, 8, 11, 14 and 17 gives 18年03月05日14时20分30秒; this relies on
                    // two-digit fields, and a string shorter than an insert index throws.
                    StringBuilder sb = new StringBuilder(str);
                    sb.insert(2, "年");
                    sb.insert(5, "月");
                    sb.insert(8, "日");
                    sb.insert(11, "时");
                    sb.insert(14, "分");
                    sb.insert(17, "秒");
                    str = sb.toString();

                    otime.setText(str);
                    ctime.setText("要求" + tempdetail.getC_retime() + "上门");
                    state.setText(tempdetail.getOrd_state());
                }
            }
        });
    }
}
