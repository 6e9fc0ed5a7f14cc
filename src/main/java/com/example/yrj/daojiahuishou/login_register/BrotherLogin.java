/*
 * Sign-in screen that posts the phone and password fields as a form to BLoginServlet on the
 * Brother_order.ip host from a new thread, then decodes the JSON reply into Xiaoge. Status "1"
 * saves id, points data and an isLogin flag in BrotherPrefsFile, opens XiaoGePage and closes this
 * screen; any other status only shows a toast. LoginnActivity reads that flag on its next start to
 * jump straight to XiaoGePage. The link text opens Bro_sms_validate.
 */
package com.example.yrj.daojiahuishou.login_register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.Brother_order;
import com.example.yrj.daojiahuishou.Bro_sms_validate;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.Xiaoge;
import com.example.yrj.xiaogepart.XiaoGePage;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;


import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BrotherLogin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brother_login);

        CommonTitleBar xiaoge_titlebar = (CommonTitleBar) findViewById(R.id.xiaogelogin_titlebar);  //加载上方标题栏
        final EditText etPhone = (EditText) findViewById(R.id.brotherPhone);
        final EditText etPassword = (EditText) findViewById(R.id.brotherPassword);
        Button brotherSignIn = (Button) findViewById(R.id.brotherSignIn);
        TextView yanzhengLink = (TextView) findViewById(R.id.tvbyanzhengLink);

        yanzhengLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent yanzhengIntent = new Intent(BrotherLogin.this, Bro_sms_validate.class);
                startActivity(yanzhengIntent);
            }
        });

        brotherSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is read on the main thread into final locals so the anonymous worker can
                // capture it.
                final String phone = etPhone.getText().toString();
                final String password = etPassword.getText().toString();
                // OkHttp's execute blocks, and Android does not allow network calls on the main
                // thread, so each click starts a fresh thread; repeated taps send parallel
                // requests.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        final RequestBody requestBody = new FormBody.Builder()
                                .add("B_pnum", phone)
                                .add("B_pass", password)
                                .build();
                        Request request = new Request.Builder()
                                .url("http://" + Brother_order.ip + "/AppService/BLoginServlet")
                                .post(requestBody)
                                .build();
                        try {
                            Response response = client.newCall(request).execute();
                            // string() reads the whole reply into memory and closes the body.
                            String responseData = response.body().string();
                            parseLoginJson(responseData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showResponse("登陆失败！");
                        }
                    }
                }).start();
            }
        });
    }

    //弹出显示结果函数
    private void showResponse(final String responseData) {
        // Both callers run on the worker thread, and a Toast must be shown on the UI thread, so
        // the message is posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BrotherLogin.this, responseData, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the worker thread. For example, a reply with "status":"1" takes the middle branch,
     * "0" the first, and "2" or any other value the last.
     */
    private void parseLoginJson(String responseData) {
        Gson gson = new Gson();
        Xiaoge loginResponse = gson.fromJson(responseData, Xiaoge.class);
        if (loginResponse.getStatus().equals("0")) {
            showResponse("用户名不存在！");
        } else if (loginResponse.getStatus().equals("1")) {
            //保存登陆状态
            SharedPreferences preferences = getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id", loginResponse.getB_id());
            // The value saved under "password" is B_pointspw, not B_pass.
            editor.putString("password", loginResponse.getB_pointspw());
            editor.putString("points",loginResponse.getB_points());
            // This is the flag LoginnActivity reads from BrotherPrefsFile to skip its sign-in
            // screen.
            editor.putBoolean("isLogin",true);
            // apply updates the in-memory copy at once, so a read right after already sees isLogin
            // true.
            editor.apply();
            Intent intent = new Intent(this,XiaoGePage.class);
            startActivity(intent);
            showResponse("登陆成功！");
            // Closing this screen keeps Back on XiaoGePage from returning to the sign-in form.
            finish();
        } else {
            showResponse("密码错误！");
        }
    }
}
