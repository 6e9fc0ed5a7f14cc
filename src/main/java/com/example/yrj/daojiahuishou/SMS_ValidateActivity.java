/*
 * Logs a customer in by phone number and SMS code, or goes straight to the main screen when a
 * login flag is already stored. The code button asks SMSSDK to send a code and starts a 60-second
 * resend lock; the login button builds a login thread without starting it and submits the typed
 * code. The SDK callback registered in init starts that thread only on a verified code. The thread
 * posts the phone to the server, stores the returned account fields with the login flag and opens
 * the main screen, and all messages appear as toasts on the UI thread.
 */
package com.example.yrj.daojiahuishou;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.yrj.daojiahuishou.entity.LoginResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.LitePalApplication;

public class SMS_ValidateActivity extends AppCompatActivity {
    /**
     * Preferences file that the password screens also open under the same literal name.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private Button validatenum;
    private Button landing;
    //定义EventHandler
    public EventHandler eh;
    private Thread login; // the login by phone, started once the SMS code is verified
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms__validate);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // finish does not end onCreate, so the rest of the setup still runs for the closing
        // screen.
        if(prefs.getBoolean("isLogin",false))
        {
            Intent intent =new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        final EditText phone=(EditText)findViewById(R.id.userName);
        final EditText pass=(EditText)findViewById(R.id.validateNum);
        validatenum=(Button)findViewById(R.id.validateNum_btn) ;
        landing=(Button)findViewById(R.id.landing_btn);
        landing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String phonenum = phone.getText().toString();
                // An empty number does nothing and shows no message.
                if (!TextUtils.isEmpty(phonenum)) {
                    // Exactly 11 digits, a leading 1 and a second digit among 7, 3, 5, 8 and 9;
                    // for example 17712345678 passes.
                    if ((Pattern.compile("[1][73589]\\d{9}").matcher(phonenum).matches())){
                        // Built but not started; the SMS callback starts it once the code is
                        // accepted, and a new tap replaces any pending one.
                        login = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient client = new OkHttpClient();
                                RequestBody requestBody = new FormBody.Builder()
                                        .add("C_pnum", phonenum)
                                        .build();
                                Request request = new Request.Builder()
                                        .url("http://" + Brother_order.ip + "/AppService/CLoginServlet2")
                                        .post(requestBody)
                                        .build();
                                try {
                                    Response response = client.newCall(request).execute();
                                    String responseData = response.body().string();
                                    // parseLoginJson runs on this worker thread, and any exception
                                    // inside it, such as a missing status, is caught below.
                                    parseLoginJson(responseData);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showResponse("登陆失败！");
                                }
                            }
                        });
                        // Submitted only after login is assigned, so the callback finds the thread
                        // when the result arrives.
                        SMSSDK.submitVerificationCode("+86", phonenum, pass.getText().toString());
                    } else{
                        Toast.makeText(LitePalApplication.getContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    }

                }

            }

        });

        validatenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.validateNum_btn:
                        if (!phone.getText().toString().trim().equals("")) {
                            if (checkTel(phone.getText().toString().trim())) {
                                // Asks for a +86 code and locks the button for 60 seconds.
                                SMSSDK.getVerificationCode("+86", phone.getText().toString());
                                mTimeCount.start();
                            } else {
                                Toast.makeText(SMS_ValidateActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SMS_ValidateActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        }
                }
            }

            // Matches 11 digits: a leading 1, then one of 3, 4, 5, 7, 8 or 9, then nine more; for
            // example 14712345678 passes.
            public boolean checkTel(String tel) {
                String flag = "^[1][345789][0-9]{9}$";
                Pattern regex = Pattern.compile(flag);
                Matcher matcher = regex.matcher(tel);
                return matcher.matches();
            }
        });
        mTimeCount = new TimeCount(60 * 1000, 1000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            //验证是否许可权限
            for (String str : permissions) {
                // At the first missing permission, every missing one is requested in a single
                // call.
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    int permission = 0;
                    List<String> per = new ArrayList<String>();
                    if (this.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        // Each missing permission adds its bit to the request code; for example,
                        // lacking SMS and storage gives 0x02 | 0x08 = 10.
                        permission |= 0x01;
                        per.add(Manifest.permission.READ_PHONE_STATE);
                    }
                    if (this.checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                        permission |= 0x02;
                        per.add(Manifest.permission.RECEIVE_SMS);
                    }
                    if (this.checkSelfPermission(permissions[2]) != PackageManager.PERMISSION_GRANTED) {
                        permission |= 0x04;
                        per.add(Manifest.permission.READ_CONTACTS);
                    }
                    if (this.checkSelfPermission(permissions[3]) != PackageManager.PERMISSION_GRANTED) {
                        permission |= 0x08;
                        per.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (permission > 0) {
                        this.requestPermissions(per.toArray(new String[per.size()]), permission);
                    }
                    // Returns before init; the permission result callback calls it instead.
                    return;
                }
            }
        }

        // Reached only when all four permissions are held or the platform predates runtime
        // permissions.
        init();
    }

    /**
     * Lets worker threads show a toast by posting it to the UI thread.
     */
    private void showResponse(final String responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SMS_ValidateActivity.this, responseData, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Runs on the login thread. Status "0" shows a not-found message, "1" stores the account and
     * opens the main screen, and any other value shows a wrong-password message.
     */
    private void parseLoginJson(String jsonDate) {

        Gson gson = new Gson();
        LoginResponse loginResponse = gson.fromJson(jsonDate, LoginResponse.class);
        Log.d("ResponseData", loginResponse.getC_id());
        Log.d("ResponseData", loginResponse.getStatus());

        if (loginResponse.getStatus().equals("0")) {
            showResponse("用户名不存在！");
        } else if(loginResponse.getStatus().equals("1")) {


            // Saves the account fields and the login flag; the flag makes the next onCreate skip
            // straight to the main screen.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("id",loginResponse.getC_id());
            editor.putBoolean("isLogin",true);
            editor.putString("password",loginResponse.getC_pass());
            editor.putString("weight",loginResponse.getSp_weight());
            editor.putString("point",loginResponse.getC_points());
            editor.putString("cphone",loginResponse.getC_pnum());
            editor.putString("cpointspw",loginResponse.getC_pointspw());
            editor.apply();
            // Opens the main screen; this screen is not finished, so it stays underneath.
            Intent intent = new Intent(SMS_ValidateActivity.this, MainActivity.class);
            startActivity(intent);
            showResponse("登陆成功！");

        }else {
            showResponse("密码错误！");
        }
    }
    private void init() {
        //初始化短信SDK
        eh=new EventHandler(){

            @Override
            public void afterEvent(int event, int result, Object data) {
                // Any result other than complete for a code submission counts as a wrong code;
                // other events are ignored.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && login != null) {//提交验证码成功时按手机号登录，登录后进入主界面
                        // login is cleared after start so a repeated callback cannot start the
                        // same Thread twice.
                        login.start();
                        login = null;
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码失败时提示验证码错误
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SMS_ValidateActivity.this,"验证码不正确，请重新输入",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs init whatever was granted, since onCreate returned before calling it.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK from calling into this closed screen; eh is still null here if init never
        // ran.
        SMSSDK.unregisterEventHandler(eh);
    }
    /**
     * Countdown shown on the code button, ticking once a second for 60 seconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            validatenum.setClickable(false);
            // Whole seconds left, rounded down; for example, 30900 ms shows 30.
            validatenum.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the button so another code can be requested.
            validatenum.setClickable(true);
            validatenum.setText("获取验证码");
        }
    }

}
