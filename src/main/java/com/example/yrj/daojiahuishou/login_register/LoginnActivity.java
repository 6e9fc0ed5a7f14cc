/*
 * Sign-in screen that first checks MyPrefsFile and then BrotherPrefsFile for isLogin true and
 * opens MainActivity or XiaoGePage, then wires links to BrotherLogin, RegisterActivity and
 * SMS_ValidateActivity. Sign-in requires both fields non-empty and the phone to fit an 11-digit
 * pattern before posting them from a background thread to CLoginServlet on the Brother_order.ip
 * host. The JSON reply becomes a LoginResponse; status "1" stores its fields in MyPrefsFile and
 * opens MainActivity, while other statuses only show a toast.
 */
package com.example.yrj.daojiahuishou.login_register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.Brother_order;
import com.example.yrj.daojiahuishou.MainActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.SMS_ValidateActivity;
import com.example.yrj.daojiahuishou.entity.LoginResponse;
import com.example.yrj.xiaogepart.XiaoGePage;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.LitePalApplication;

public class LoginnActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * BrotherLogin writes to this file name as a literal string, so the two must stay identical
     * for the XiaoGePage redirect below to find its flag.
     */
    public static final String Brother_PREFS_NAME = "BrotherPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginn);

        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        boolean isLoggedIn = preferences.getBoolean("isLogin", false);
        SharedPreferences preferences1 = getSharedPreferences(Brother_PREFS_NAME, MODE_PRIVATE);
        boolean isBLoggedIn = preferences1.getBoolean("isLogin", false);
        // The MyPrefsFile flag is checked first, so if both files say logged in, MainActivity
        // opens. startActivity does not end onCreate, so the views below are still set up and this
        // screen stays in the back stack.
        if (isLoggedIn) {
            //直接跳转
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (isBLoggedIn) {
            Intent intent = new Intent(this, XiaoGePage.class);
            startActivity(intent);
        }

        final EditText etPhone = (EditText) findViewById(R.id.etPhone);
        final EditText etPassword = (EditText) findViewById(R.id.etPassword);
        TextView registerLink = (TextView) findViewById(R.id.tvRegisterLink);
        TextView yanzhengLink = (TextView) findViewById(R.id.tvyanzhengLink);
        Button signIn = (Button) findViewById(R.id.bSignIn);
        TextView brotherLink = (TextView) findViewById(R.id.woshixiaoge);
        brotherLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent brotherIntent = new Intent(LoginnActivity.this, BrotherLogin.class);
                startActivity(brotherIntent);
            }
        });


        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(LoginnActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
            }
        });
        yanzhengLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent yanzhengIntent = new Intent(LoginnActivity.this, SMS_ValidateActivity.class);
                startActivity(yanzhengIntent);
            }
        });


        // 点击登录触发函数
        signIn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final String phone = etPhone.getText().toString();
                // Only the password is trimmed; the phone is used exactly as typed, so a leading
                // or trailing space makes it fail the pattern below.
                final String password = etPassword.getText().toString().trim().replaceAll("/s", "");
                // Either field being empty shows the prompt toast and sends nothing.
                if (TextUtils.isEmpty(phone) | TextUtils.isEmpty(password)) {
                    //为空时Toast提示用户
                    Toast.makeText(LitePalApplication.getContext(), "请输入正确的手机号和密码", Toast.LENGTH_SHORT).show();
                } else {
                    //手机号格式匹配
                    Pattern mobile_pattern = Pattern.compile("[1][73589]\\d{9}");
                    // The pattern needs a 1, then one of 7, 3, 5, 8 or 9, then nine digits, eleven
                    // in all; matches() requires the whole string to fit, so "13912345678" passes
                    // while "+8613912345678" or a ten-digit number fails.
                    Matcher m = mobile_pattern.matcher(phone);
                    if (m.matches()) {

                        // The blocking OkHttp call cannot run on the main thread, so each valid
                        // click starts its own worker thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient client = new OkHttpClient();
                                final RequestBody requestBody = new FormBody.Builder()
                                        .add("C_pnum", phone)
                                        .add("C_pass", password)
                                        .build();
                                Request request = new Request.Builder()
                                        .url("http://" + Brother_order.ip + "/AppService/CLoginServlet")
                                        .post(requestBody)
                                        .build();
                                try {
                                    Response response = client.newCall(request).execute();
                                    String responseData = response.body().string();
                                    // parseLoginJson runs on this worker thread, which is why its
                                    // messages go through showResponse.
                                    parseLoginJson(responseData);
                                } catch (Exception e) {
                                    // Any exception, from the network or from parsing in
                                    // parseLoginJson, gives the generic failure toast.
                                    e.printStackTrace();
                                    showResponse("登陆失败！");
                                }
                            }
                        }).start();
                    } else {

                        // Shown directly because the click handler already runs on the main
                        // thread.
                        Toast.makeText(LitePalApplication.getContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });


    }

    //弹出显示结果函数
    private void showResponse(final String responseData) {
        // Callers run on the worker thread, and a Toast must be shown on the UI thread, so the
        // message is posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginnActivity.this, responseData, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the worker thread and picks one of three outcomes from the status string: "0", "1",
     * or anything else.
     */
    private void parseLoginJson(String responseData) {
        Gson gson = new Gson();
        LoginResponse loginResponse = gson.fromJson(responseData, LoginResponse.class);
        Log.d("ResponseData", loginResponse.getC_id());
        Log.d("ResponseData", loginResponse.getStatus());

        if (loginResponse.getStatus().equals("0")) {
            showResponse("用户名不存在！");
        } else if (loginResponse.getStatus().equals("1")) {
            //保存登陆状态
            SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id", loginResponse.getC_id());
            editor.putBoolean("isLogin",true);
            editor.putString("password", loginResponse.getC_pass());
            editor.putString("weight", loginResponse.getSp_weight());
            editor.putString("point",loginResponse.getC_points());
            editor.putString("cphone", loginResponse.getC_pnum());
            editor.putString("cpointspw",loginResponse.getC_pointspw());
            // apply updates the in-memory copy at once, so MainActivity can read these values as
            // soon as it starts.
            editor.apply();
            // finish is not called, so Back from MainActivity returns to this screen.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            showResponse("登陆成功！");
        } else {

            // Reached for any status other than "0" and "1".
            showResponse("密码错误！");
        }
    }


}
