/*
 * Changes the account's pay password: the typed old password must equal the stored pay password,
 * the new one must be entered twice alike, and then it is posted to the server with the stored
 * customer id. On a 2xx reply the stored value is replaced, so later checks on this screen use the
 * new password. The server's reply, or a failure message, is shown as a toast.
 */
package com.example.yrj.daojiahuishou;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RePayPassActivity extends AppCompatActivity {
    EditText oldpass;
    EditText newpass1;
    EditText newpass2;
    String oldp;
    String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_pay_pass);
        oldpass=(EditText)findViewById(R.id.oldpass);
        newpass1=(EditText)findViewById(R.id.newpass1);
        newpass2=(EditText)findViewById(R.id.newpass2);
        Button getnewpass=(Button)findViewById(R.id.getnewpass);
        CommonTitleBar titleBar=(CommonTitleBar)findViewById(R.id.repay_titlebar);
        // New pay passwords are capped at 6 characters; the old-password field has no cap.
        newpass1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        newpass2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action==CommonTitleBar.ACTION_LEFT_BUTTON){
                    RePayPassActivity.super.onBackPressed();
                }
            }
        });
        SharedPreferences prefs=getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // Null if no pay password was ever stored, and then no typed value matches.
        oldp = prefs.getString("cpointspw", null);
        cid=prefs.getString("id",null);
        getnewpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getoldpass=oldpass.getText().toString();
                String pass1=newpass1.getText().toString();
                String pass2=newpass2.getText().toString();
                // The checks stop at the first failure; the request is sent only when all of them
                // pass.
                if(!getoldpass.equals(oldp)){
                    Toast.makeText(RePayPassActivity.this, "请输入正确原始密码", Toast.LENGTH_SHORT).show();
                }else {
                    if(pass1.equals("")||pass2.equals("")){
                        Toast.makeText(RePayPassActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    }else if(!pass1.equals(pass2)){
                        Toast.makeText(RePayPassActivity.this, "两次密码不一致,重新输入", Toast.LENGTH_SHORT).show();
                    }else if(pass1.equals(pass2)){
                        sendRequestWithOkHttp();
                    }
                }
            }
        });
    }
    private void sendRequestWithOkHttp() {
        // Runs the blocking call off the UI thread; any I/O failure reaches the catch and shows a
        // failure toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("C_pass",newpass1.getText().toString())
                            .add("C_id",cid)
                            .build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/modifyCPointsServlet")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // Only a 2xx status updates the stored pay password; the body is shown either
                    // way.
                    if (response.isSuccessful()) {
                        oldp = newpass1.getText().toString();
                        getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putString("cpointspw", oldp).apply();
                    }
                    showResponse(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    showResponse("修改失败");
                }
            }
        }).start();
    }
    /**
     * Posts the toast to the UI thread, since it is called from the worker thread.
     */
    private void showResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在这里进行UI操作，将结果显示到界面上
                Toast.makeText(RePayPassActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
