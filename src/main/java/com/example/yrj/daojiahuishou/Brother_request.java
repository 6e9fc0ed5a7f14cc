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
    public static String B1;
    public static String B2;
    public static String B3;
    public static String B4;
    public static String B5;
    public static String B6;
    public static String B7;
    public static String B8;
    public static String B9;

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
                intent.putExtra("c_retime",B1);
                intent.putExtra("c_pnum",B2);
                intent.putExtra("ord_time",B3);
                intent.putExtra("c_name",B4);
                intent.putExtra("c_id",B5);
                intent.putExtra("sp_ca",B6);
                intent.putExtra("c_add",B7);
                intent.putExtra("ord_num",B8);
                intent.putExtra("remarks",B9);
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
        List<App> SimpleOrds = gson.fromJson(responseData,new TypeToken<List<App>>(){}.getType());
        for (App simpleOrd : SimpleOrds){
            B2 = simpleOrd.getC_pnum();
            B1 = simpleOrd.getC_retime();
            B4 = simpleOrd.getC_name();
            B5 = simpleOrd.getC_id();
            B6 = simpleOrd.getSp_id();
            B7 = simpleOrd.getC_add();
            B8 = simpleOrd.getOrd_num();
            B3 = simpleOrd.getOrd_time();
            B9 = simpleOrd.getremarks();

            Log.d("Brother_request",B1);
            Log.d("Brother_request",B2);
            Log.d("Brother_request",B3);
            Log.d("Brother_request",B4);
            Log.d("Brother_request",B5);
            Log.d("Brother_request",B6);
            Log.d("Brother_request",B7);
            Log.d("Brother_request",B8);
            Log.d("Brother_request",B9);
        }
    }
}
