/*
 * Signs a collector in by phone number after an SMS code check, then opens XiaoGePage. The
 * get-code button asks SMSSDK to send a code and starts TimeCount, which locks that button for
 * sixty seconds. The login button builds, but does not start, a thread that posts the number to
 * the BLoginServlet2 endpoint, and it submits the typed code to SMSSDK. The EventHandler
 * registered in init() starts that thread only when SMSSDK reports the submission complete.
 * parseLoginJson then stores the returned account in the BrotherPrefsFile preferences with isLogin
 * set, which lets later launches go straight to XiaoGePage; onDestroy unregisters the handler.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.yrj.daojiahuishou.entity.Xiaoge;
import com.example.yrj.xiaogepart.XiaoGePage;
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

public class Bro_sms_validate extends AppCompatActivity {

    /**
     * Name of the private preferences file that parseLoginJson writes id, password, points and the
     * isLogin flag to, and that the top of onCreate reads.
     */
    public static final String Brother_PREFS_NAME = "BrotherPrefsFile";
    Button validateNum_btn1;
    Button landing_btn1;
    private TimeCount mTimeCount;
    /**
     * Callback registered with SMSSDK in init() and removed in onDestroy; it is what starts the
     * login thread.
     */
    public EventHandler eh;
    private Thread login; // the login by phone, started once the SMS code is verified

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bro_sms_validate);

        // A stored isLogin of true skips verification. finish() does not leave onCreate, so the
        // views, listeners and permission checks below are still set up for this instance.
        SharedPreferences preferences= getSharedPreferences(Brother_PREFS_NAME,MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("isLogin", false);
        if (isLogin) {
            Intent intent = new Intent(Bro_sms_validate.this, XiaoGePage.class);
            startActivity(intent);
            finish();
        }


        final EditText phone=(EditText)findViewById(R.id.userName1);
        final EditText validateNum=(EditText)findViewById(R.id.validateNum1);
        validateNum_btn1=(Button)findViewById(R.id.validateNum_btn1);
        landing_btn1=(Button)findViewById(R.id.landing_btn1);
        landing_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phonenum = phone.getText().toString();

                // An empty number does nothing at all, with no message shown.
                if(!TextUtils.isEmpty(phonenum)) {
                    // Accepts exactly 11 digits: a 1, then one of 7, 3, 5, 8 or 9, then nine more,
                    // e.g. 13812345678; matches() needs the whole text to fit the pattern.
                    Pattern p = Pattern.compile("[1][73589]\\d{9}");
                    Matcher m = p.matcher(phonenum);

                    if (m.matches()) {
                        // The thread is only built here; starting it is left to the SMSSDK
                        // callback in init(), so the server is asked only after the code is
                        // accepted. A new click replaces any thread still waiting in this field.
                        login = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient client = new OkHttpClient();
                                RequestBody requestBody = new FormBody.Builder()
                                        .add("C_pnum",phonenum)
                                        .build();
                                Request request = new Request.Builder()
                                        .url("http://" + Brother_order.ip + "/AppService/BLoginServlet2")
                                        .post(requestBody)
                                        .build();
                                try {
                                    Response response = client.newCall(request).execute();
                                    // The body is read in full as a string and handed to
                                    // parseLoginJson on this worker thread; any exception from the
                                    // call or from parsing ends in the catch below.
                                    String responseData = response.body().string();
                                    parseLoginJson(responseData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showResponse("登陆失败！");
                                }

                            }
                        });
                        // The outcome arrives asynchronously through afterEvent as
                        // EVENT_SUBMIT_VERIFICATION_CODE; a rejected code gives a toast there and
                        // leaves the thread unstarted.
                        SMSSDK.submitVerificationCode("+86", phonenum, validateNum.getText().toString());
                    }
                    else{
                        Toast.makeText(LitePalApplication.getContext(),"手机号格式错误",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        validateNum_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is attached only to the get-code button, so its id always matches
                // the single case.
                switch (v.getId()) {
                    case R.id.validateNum_btn1:
                        if (phone.getText().toString().trim().equals("")) {
                            Toast.makeText(Bro_sms_validate.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (checkTel(phone.getText().toString().trim())) {
                            // On a valid number SMSSDK is asked to send the code, and the
                            // countdown keeps the button locked until it ends.
                            SMSSDK.getVerificationCode("+86", phone.getText().toString());
                            // mTimeCount is created further down in onCreate, but clicks only
                            // arrive after onCreate returns, so it is set by then.
                            mTimeCount.start();
                        }else {
                            Toast.makeText(Bro_sms_validate.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                            return;
                        }
                }
            }
            public boolean checkTel(String tel) {
                // Requires 11 digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more; this
                // set of second digits is not the same as the one the login button checks.
                Pattern p = Pattern.compile("^[1][345789][0-9]{9}$");
                Matcher m = p.matcher(tel);
                return m.matches();
            }
        });

        // Sixty seconds in one-second ticks; onTick below turns each tick into the button label.
        mTimeCount = new TimeCount(60000, 1000);
        // bit mask of the missing permissions, also used as the request code
        int needPermissionMask = 0;
        // Below Android 6.0 permissions are granted at install time, so init() runs at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int receiveSmsPermission = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            int readContactsPermission = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            int readExternalStoragePermission =
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<>();
            if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission sets its own bit: 1, 2, 4 or 8. If only RECEIVE_SMS and
                // READ_CONTACTS are missing, the mask is 2 | 4 = 6, and 6 becomes the request
                // code; the largest possible value, 15, fits easily in the range request codes
                // allow.
                needPermissionMask |= 1;
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (receiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
                needPermissionMask |= 2;
                permissions.add(Manifest.permission.RECEIVE_SMS);
            }
            if (readContactsPermission != PackageManager.PERMISSION_GRANTED) {
                needPermissionMask |= 4;
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                needPermissionMask |= 8;
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // A mask above zero means at least one permission is missing; otherwise nothing is
            // requested and init() runs right away.
            if (needPermissionMask > 0) {
                String[] permissionsStr = new String[permissions.size()];
                permissionsStr = permissions.toArray(permissionsStr);
                // In this branch the SMS handler is registered only after the dialog is answered,
                // in onRequestPermissionsResult.
                requestPermissions(permissionsStr, needPermissionMask);
            }else{
                init();
            }
        }else{
            init();
        }
    }
    /**
     * Posts a toast to the UI thread, which lets the login thread report results, since a plain
     * worker thread cannot show a toast itself.
     */
    private void showResponse(final String response){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Bro_sms_validate.this, response,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the login thread. Status "0" means the number is unknown, "1" means success, and any
     * other status gets the third message.
     */
    private void parseLoginJson(final String responseData){
        Gson gson = new Gson();
        Xiaoge request_xiaoge = gson.fromJson(responseData,Xiaoge.class);
        if(request_xiaoge.getStatus().equals("0")){
            showResponse("用户名不存在！");
        }else if(request_xiaoge.getStatus().equals("1")) {
            // These values are what the isLogin check in onCreate relies on next time; apply()
            // writes them in the background.
            SharedPreferences.Editor editor = getSharedPreferences(Brother_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("id",request_xiaoge.getB_id());
            editor.putString("password",request_xiaoge.getB_pointspw());
            editor.putString("points",request_xiaoge.getB_points());
            editor.putBoolean("isLogin",true);
            editor.apply();
            Intent intent = new Intent(Bro_sms_validate.this, XiaoGePage.class);
            startActivity(intent);
            showResponse("登陆成功！");
            finish();
        }else{
            showResponse("密码错误！");
        }
    }
    private void init() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a completed code submission starts the login; completed requests for a code
                // or for the country list need no action here.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功，按手机号登录
                        if (login != null) {
                            // Clearing the field after start() keeps one verified code from
                            // starting the same thread twice, since a Thread can be started only
                            // once.
                            login.start();
                            login = null;
                        }
                    }
                    else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        //获取验证码成功
                    }else if (event ==SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES){
                        //返回支持发送验证码的国家列表
                    }
                }else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                    // Any code submission that does not complete is reported as a wrong code,
                    // shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Bro_sms_validate.this,"验证码不正确，请重新输入",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // init() runs whatever the user granted or refused, so the SMS callback is registered in
        // either case.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler so SMSSDK no longer calls into this activity once it is
        // destroyed.
        SMSSDK.unregisterEventHandler(eh);
    }



    /**
     * Drives the countdown label of the get-code button, reaching the enclosing activity's
     * validateNum_btn1 directly.
     */
    class TimeCount extends CountDownTimer {//CountDownTimer是一个抽象类，并且有自己的构造方法，所以在TimeCount中必须写一个构造方法
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);/**参数依次为总时长，和计时的时间间隔*/
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Unlocks the button once the full minute has passed.
            validateNum_btn1.setClickable(true);
            validateNum_btn1.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            validateNum_btn1.setClickable(false);//防止重复点击
            // Integer division drops the remainder, so 45300 ms left shows as 45 seconds.
            validateNum_btn1.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
