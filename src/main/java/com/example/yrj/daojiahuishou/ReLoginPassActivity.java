/*
 * Changes the signed-in account's login password after an SMS check: the user enters a phone
 * number, the old password, the new one twice and an SMS code. The save click checks the phone,
 * builds a lookup thread without starting it, checks the passwords against the stored one and
 * submits the code to SMSSDK. The SDK callback registered in init starts that thread only when the
 * code is accepted. The thread posts the phone to the server, caches the returned account fields
 * in the preferences file, then posts the new password with the customer id read at startup. Every
 * outcome reaches the user as a toast on the UI thread.
 */
package com.example.yrj.daojiahuishou;

import android.Manifest;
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
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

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

public class ReLoginPassActivity extends AppCompatActivity {
    EditText oldpass;
    EditText newpass1;
    EditText newpass2;
    /**
     * Stored login password read in onCreate; the old-password field must equal it, and it is
     * replaced after a successful change.
     */
    String oldp;
    /**
     * Customer id read once in onCreate and sent with the new password; later writes to the
     * preferences do not refresh it.
     */
    String cid;
    /**
     * SMS event callback, built and registered in init and unregistered in onDestroy.
     */
    public EventHandler eh;
    private Thread lookup; // the phone's account, looked up once the SMS code is verified; then the change
    /**
     * Sixty-second countdown that locks the resend button; it is created after the listeners,
     * which only use it on a click, so it is set by then.
     */
    private TimeCount mTimeCount;

    private Button getnewpass;
    private Button validateNum_btn2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_login_pass);
        CommonTitleBar titleBar=(CommonTitleBar)findViewById(R.id.relogin_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action==CommonTitleBar.ACTION_LEFT_BUTTON){
                    // The back arrow behaves like the system back key and closes this screen.
                    ReLoginPassActivity.super.onBackPressed();
                }
            }
        });
        oldpass=(EditText)findViewById(R.id.oldpass);
        newpass1=(EditText)findViewById(R.id.newpass1);
        newpass2=(EditText)findViewById(R.id.newpass2);
        final EditText phone=(EditText)findViewById(R.id.telephone);
        final EditText validateNum=(EditText)findViewById(R.id.validateNum2);
        // Both values stay null if the file lacks these keys, and then no typed old password can
        // match.
        SharedPreferences prefs=getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        oldp = prefs.getString("password", null);
        cid=prefs.getString("id",null);
        getnewpass = (Button) findViewById(R.id.getnewpass);
        validateNum_btn2=(Button)findViewById(R.id.validateNum_btn2);
        getnewpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String phonenum = phone.getText().toString();
                String pass1=newpass1.getText().toString();
                String pass2=newpass2.getText().toString();
                if (!TextUtils.isEmpty(phonenum)) {
                    // Accepts exactly 11 digits, a leading 1 and a second digit among 7, 3, 5, 8
                    // and 9; for example 13812345678 passes, while 14812345678 fails here although
                    // checkTel accepts it.
                    if ((Pattern.compile("[1][73589]\\d{9}").matcher(phonenum).matches())){

                        // Only created, not started; the SMS callback starts it once the code is
                        // verified. It is assigned before the password checks below, and a later
                        // click replaces it.
                        lookup = new Thread(new Runnable() {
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
                                    // Blocking call, which is why it runs on this worker thread;
                                    // any network or parse failure, including a missing status
                                    // inside parseLoginJson, ends in the catch below.
                                    Response response = client.newCall(request).execute();
                                    String responseData = response.body().string();
                                    parseLoginJson(responseData);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A toast cannot be shown from this worker thread, so
                                    // showResponse posts it to the UI thread.
                                    showResponse("修改失败");
                                }
                            }
                        });
                    } else{
                        // A bad number returns early, so the password checks and the code
                        // submission are skipped.
                        Toast.makeText(LitePalApplication.getContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    Toast.makeText(ReLoginPassActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The checks run in order and stop at the first failure; the SMS code is submitted
                // only when the old password matches and both new entries are equal and non-empty.
                if(!oldpass.getText().toString().equals(oldp)){
                    Toast.makeText(ReLoginPassActivity.this, "请输入正确原始密码", Toast.LENGTH_SHORT).show();
                }else if(pass1.equals("")||pass2.equals("")){
                    Toast.makeText(ReLoginPassActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }else if(!pass1.equals(pass2)){
                    Toast.makeText(ReLoginPassActivity.this, "两次密码不一致,重新输入", Toast.LENGTH_SHORT).show();
                    }else if(pass1.equals(pass2)){
                    // Only submits the code; the outcome arrives later in the afterEvent callback
                    // registered by init.
                    SMSSDK.submitVerificationCode("+86", phonenum, validateNum.getText().toString());
                }
            }
        });
        validateNum_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.validateNum_btn2:
                        if (!phone.getText().toString().trim().equals("")) {
                            // Asks the SDK to send a +86 code and starts the countdown, which
                            // keeps the button unclickable for 60 seconds.
                            if (checkTel(phone.getText().toString().trim())) {
                                SMSSDK.getVerificationCode("+86", phone.getText().toString());
                                mTimeCount.start();
                            } else {
                                Toast.makeText(ReLoginPassActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReLoginPassActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        }
                }
            }

            // Matches 11 digits: a leading 1, then one of 3, 4, 5, 7, 8 or 9, then nine more; for
            // example 14712345678 passes and 12712345678 fails.
            public boolean checkTel(String tel) {
                String flag = "^[1][345789][0-9]{9}$";
                Pattern regex = Pattern.compile(flag);
                Matcher matcher = regex.matcher(tel);
                return matcher.matches();
            }
        });
        mTimeCount = new TimeCount(60 * 1000, 1000);

        // On Android 6.0 and later, the runtime permissions are requested before the SMS handler
        // is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            //验证是否许可权限
            for (String str : permissions) {
                // At the first missing permission, every missing one is requested at once and
                // onCreate returns, leaving init to onRequestPermissionsResult.
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    int permission = 0;
                    List<String> per = new ArrayList<String>();
                    if (this.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        // Each missing permission sets its own bit and the total becomes the
                        // request code; for example, lacking phone state and contacts gives 0x01 |
                        // 0x04 = 5.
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
                    // Returns so init is not called here; the permission result callback calls it
                    // instead.
                    return;
                }
            }
        }

        // Reached only when all four permissions are already held or the platform predates runtime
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
                Toast.makeText(ReLoginPassActivity.this, responseData, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Runs on the lookup thread. Status "0" shows a not-found message, "1" caches the account and
     * sends the change request, and any other value shows a wrong-password message; a reply
     * without a status throws, and the caller's catch turns that into a failure toast.
     */
    private void parseLoginJson(String jsonDate) {

        Gson gson = new Gson();
        LoginResponse loginResponse = gson.fromJson(jsonDate, LoginResponse.class);
        Log.d("ResponseData", loginResponse.getC_id());
        Log.d("ResponseData", loginResponse.getStatus());

        if (loginResponse.getStatus().equals("0")) {
            showResponse("用户名不存在！");
        } else if(loginResponse.getStatus().equals("1")) {


            // Overwrites the cached account fields, the login flag and the password with the
            // server's values before the change request goes out.
            SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
            editor.putString("id",loginResponse.getC_id());
            editor.putBoolean("isLogin",true);
            editor.putString("password",loginResponse.getC_pass());
            editor.putString("weight",loginResponse.getSp_weight());
            editor.putString("point",loginResponse.getC_points());
            editor.putString("cphone",loginResponse.getC_pnum());
            editor.putString("cpointspw",loginResponse.getC_pointspw());
            editor.apply();
            // Chains the change request on its own thread; it sends the cid that was read in
            // onCreate, not the id written just above.
            sendRequestWithOkHttp();

        }else {
            showResponse("密码错误！");
        }
    }
    private void init() {
        //初始化短信SDK
        eh=new EventHandler(){

            @Override
            public void afterEvent(int event, int result, Object data) {
                //验证码正确时查找手机号的账号并修改密码，错误时提示
                if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && lookup != null) {
                    lookup.start();
                    lookup = null;
                } else if (result == SMSSDK.RESULT_ERROR && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // Posted to the UI thread so the toast can be shown whichever thread delivers
                    // the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReLoginPassActivity.this,"验证码不正确，请重新输入",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        // onDestroy unregisters this handler, so each registration has a matching removal.
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sets up the SMS handler whatever the user granted, since onCreate returned before
        // calling init.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK from calling into this closed screen; eh is still null here if init never
        // ran.
        SMSSDK.unregisterEventHandler(eh);
    }


    private void sendRequestWithOkHttp() {
        // Runs the blocking call on a worker thread; the response body is shown as a toast
        // whatever the HTTP status.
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
                            .url("http://" + Brother_order.ip + "/AppService/modifyCLoginServlet")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // On a 2xx status the new password becomes the value the old-password check
                    // compares against, both in memory and in the preferences.
                    if (response.isSuccessful()) {
                        oldp = newpass1.getText().toString();
                        getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putString("password", oldp).apply();
                    }
                    showResponse1(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    showResponse1("修改失败");
                }
            }
        }).start();
    }
    /**
     * Same as showResponse; used for the outcome of the change request.
     */
    private void showResponse1(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在这里进行UI操作，将结果显示到界面上
                Toast.makeText(ReLoginPassActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Countdown shown on the resend button, ticking once a second for 60 seconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            validateNum_btn2.setClickable(false);
            // Whole seconds left, rounded down; for example, 59400 ms shows 59.
            validateNum_btn2.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again so a new code can be requested.
            validateNum_btn2.setClickable(true);
            validateNum_btn2.setText("获取验证码");
        }
    }
}
