/*
 * Lists the signed-in customer's orders filtered by one hard-coded state, and reloads them when
 * the activity receives a new intent. onCreate looks up the RecyclerView, wires the title bar's
 * back button and starts initorder. initorder queries the order-selection servlet with the stored
 * customer id on a worker thread and passes the reply to showResponse. showResponse parses it on
 * the UI thread into item_list and attaches an OrderAdapter. onNewIntent resets item_list and the
 * view before querying again, because showResponse only appends.
 */
package com.example.yrj.daojiahuishou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class User_pocessing_Order_Activity extends AppCompatActivity {
    private CommonTitleBar titleBar;
    /**
     * Filled by showResponse; onNewIntent replaces it with an empty list before each reload.
     */
    private List<Real_order> item_list = new ArrayList<>();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    private  RecyclerView pocessing_order;
    /**
     * Scratch fields rewritten for every parsed order; after a pass they hold the last order's
     * values.
     */
    private String o_num,o_time,o_state,sp_id;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pocessing_order);
        context=this;
        // Fetched here as well as in showResponse because onNewIntent uses this view even if no
        // response has arrived yet.
        pocessing_order=(RecyclerView)findViewById(R.id.pocessing_order);
        titleBar=(CommonTitleBar)findViewById(R.id.user_processing_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // back button of the title bar
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON){
                    User_pocessing_Order_Activity.super.onBackPressed();
                }
            }
        });
        initorder();
    }




    /**
     * Runs when the existing instance receives another intent. Without the new list, showResponse
     * would append the reloaded orders after the old ones and show every order twice.
     */
    protected void onNewIntent(Intent intent1){
        super.onNewIntent(intent1);
        item_list = new ArrayList<>();
        pocessing_order.removeAllViews();
        // Detaching the adapter leaves the list blank until the reload's adapter is attached in
        // showResponse.
        pocessing_order.setAdapter(null);
        initorder();
    }


    private void initorder(){
        // execute() below blocks, and Android refuses network calls on the main thread, so the
        // request runs here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                if(prefs.getBoolean("isLogin",false)){
                OkHttpClient client = new OkHttpClient();
                String id=prefs.getString("id", null);
                // The Ord_state field picks which orders the servlet returns; the customer id
                // comes from preferences and may be null if none was saved.
                FormBody requestBody = new FormBody.Builder()
                        .add("C_id", id)
                        .add("Ord_state","待上门")
                        .build();
                Request request = new Request.Builder()
                        .url("http://" + Brother_order.ip + "/AppService/CSelectOrdersServlet")
                        .post(requestBody)
                        .build();


                try {
                    Response response=client.newCall(request).execute();
                    // Non-success statuses become an IOException so they end the same way as
                    // network errors: a printed trace and no new adapter.
                    if(!response.isSuccessful()) throw  new IOException("Unexpected code" + response);
                    String responsedata=response.body().string();
                    showResponse(responsedata);
                } catch (IOException e) {
                    e.printStackTrace();
                }}else{
                    // a Toast on this worker thread needs a Looper
                    Looper.prepare();
                    // Uses the activity stored in onCreate as the Toast's context.
                    Toast.makeText(context, "请去首页登陆", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }
        }).start();

    }

    private void showResponse(final String responseData){


        // All parsing and adapter work is posted to the main thread because views may only be
        // changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();
                // The reply must be a JSON array of orders; Gson gives null for an empty body, and
                // the check below then returns early.
                List<Real_order> order = gson.fromJson(responseData, new TypeToken<List<Real_order>>() {
                }.getType());
                if (order == null) {
                    return;
                }
                for (int j=0;j<order.size();j++)
                {

                    Real_order order_real = order.get(j);


                    o_num = order_real.getOrd_num();
                    o_time = order_real.getOrd_time();
                    o_state = order_real.getOrd_state();
                    sp_id = order_real.getSp_id().toString();

                    // A new row is built for display, with time and number first and labelled
                    // state and type text after them.
                    Real_order item =new Real_order(o_time,o_num,"状态："+o_state,"类型："+sp_id);
                    item_list.add(item);
                }


                pocessing_order=(RecyclerView)findViewById(R.id.pocessing_order);
                pocessing_order.setLayoutManager(layoutManager);
                // o_num is the last order's number from this reply, or its earlier value if the
                // array was empty.
                OrderAdapter adapter =new OrderAdapter(item_list,context,o_num);
                pocessing_order.setAdapter(adapter);



            }
        });
    }


}
