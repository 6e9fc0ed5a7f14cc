/*
 * Fetches the simple order list for collector id 1 from the BsimpleOrdersServlet endpoint and
 * hands the last order on to Brother_order. The request button runs the POST on a new thread,
 * shows the raw reply in a toast and in the xiaogeid text view, and then parses it with Gson into
 * App objects. Their fields are copied into the static fields. The submit button later passes
 * those static values as intent extras, so it sends whatever the last successful parse left there,
 * or nulls if no parse has happened yet.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Brother_request extends AppCompatActivity {

    TextView responseText;
    /**
     * Shared across the whole process and overwritten by each parse; the submit button reads them
     * at the moment it is clicked.
     */
    public static String c_retime;
    public static String c_pnum;
    public static String ord_time;
    public static String c_name;
    public static String c_id;
    public static String sp_id;
    public static String c_add;
    public static String ord_num;
    public static String remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brother_request);
        Button request = (Button) findViewById(R.id.qingqiu_button);
        Button tijiao = (Button) findViewById(R.id.tijiao_button);
        responseText = (TextView) findViewById(R.id.xiaogeid);


        tijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent intent = new Intent(Brother_request.this, Brother_order.class);
                intent.putExtra("c_retime",c_retime);
                intent.putExtra("c_pnum",c_pnum);
                intent.putExtra("ord_time",ord_time);
                intent.putExtra("c_name",c_name);
                intent.putExtra("c_id",c_id);
                // sp_id is sent under the key sp_ca.
                intent.putExtra("sp_ca",sp_id);
                intent.putExtra("c_add",c_add);
                // Of these extras, Brother_order reads ord_num as its order number.
                intent.putExtra("ord_num",ord_num);
                intent.putExtra("remarks",remarks);
                startActivity(intent);
            }
        });

        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestWithOkHttp();
            }
        });

    }

    private void sendRequestWithOkHttp(){
        // Network calls are not allowed on the main thread, so the request runs on a worker thread
        // and results come back through showResponse.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("B_id", "1")
                            .build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/BsimpleOrdersServlet")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // The raw body is shown before parsing, so a body that fails to parse shows
                    // this toast and then the failure toast.
                    showResponse(responseData);
                    parseJSONWithGSON(responseData);
                }catch (Exception e){
                    e.printStackTrace();
                    showResponse("请求失败");
                }
            }
        }).start();
    }

    private void showResponse(final String response){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Brother_request.this, response,Toast.LENGTH_SHORT).show();
                responseText.setText(response);
            }
        });
    }

    private void parseJSONWithGSON(String responseData){
        Gson gson = new Gson();
        // The TypeToken keeps the List<App> element type, so Gson builds App objects rather than
        // generic maps.
        List<App> SimpleOrds = gson.fromJson(responseData,new TypeToken<List<App>>(){}.getType());
        // Each order overwrites the fields, so after the loop they hold the last one; an empty
        // list leaves them as they were.
        for (App simpleOrd : SimpleOrds){
            c_pnum = simpleOrd.getC_pnum();
            c_retime = simpleOrd.getC_retime();
            c_name = simpleOrd.getC_name();
            c_id = simpleOrd.getC_id();
            sp_id = simpleOrd.getSp_id();
            c_add = simpleOrd.getC_add();
            ord_num = simpleOrd.getOrd_num();
            ord_time = simpleOrd.getOrd_time();
            remarks = simpleOrd.getremarks();

            Log.d("Brother_request",c_retime);
            Log.d("Brother_request",c_pnum);
            Log.d("Brother_request",ord_time);
            Log.d("Brother_request",c_name);
            Log.d("Brother_request",c_id);
            Log.d("Brother_request",sp_id);
            Log.d("Brother_request",c_add);
            Log.d("Brother_request",ord_num);
            Log.d("Brother_request",remarks);
        }
    }
}
