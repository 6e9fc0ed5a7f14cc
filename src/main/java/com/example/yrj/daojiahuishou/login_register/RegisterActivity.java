/*
 * Registers a new user by phone number and password, gated by an SMS verification code from
 * SMSSDK. The register button validates the fields, builds (but does not start) a thread that
 * posts the form to the server, then submits the typed code. The handler built in init starts that
 * thread only when the code submission completes successfully, and the shared register field
 * carries it between the two. The code button asks SMSSDK for a code and starts a 60-second
 * countdown. On API 23 and later, missing permissions are requested first and init then runs from
 * the permission callback instead of onCreate.
 */
package com.example.yrj.daojiahuishou.login_register;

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

import com.example.yrj.daojiahuishou.Brother_order;
import com.example.yrj.daojiahuishou.MainActivity;
import com.example.yrj.daojiahuishou.R;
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

public class RegisterActivity extends AppCompatActivity {
    /**
     * SMS callback created in init and unregistered in onDestroy; it stays null until init has
     * run.
     */
    public EventHandler eh;
    Button bRegister,registerValidateBtn;
    /**
     * Assigned near the end of onCreate; the code button only touches it on a click, by which time
     * it is set.
     */
    private TimeCount mTimeCount;
    private Thread register; // the registration, started once the SMS code is verified
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        final EditText etPassword = (EditText)findViewById(R.id.etPassword);
        final EditText reetPassword = (EditText)findViewById(R.id.etPasswordAgain);
        final EditText etPhone=(EditText) findViewById(R.id.etPhone);
        final EditText etValidateNum=(EditText) findViewById(R.id.etValidateNum);
        bRegister = (Button)findViewById(R.id.bRegister);
        // Validates input, prepares the registration thread and submits the SMS code; nothing
        // reaches the server from this handler itself.
        bRegister.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                final String password=etPassword.getText().toString();
                final String re_password=reetPassword.getText().toString();
                final String phone=etPhone.getText().toString();
                Boolean bool1= !TextUtils.isEmpty(phone);
                Boolean bool2= !TextUtils.isEmpty(password);
                // Both operands are already evaluated Booleans, so the non-short-circuit & is true
                // only when phone and password are both non-empty.
                Boolean bool=bool1&bool2;
                // Two empty passwords are equal, so the emptiness flag is what rejects them; a
                // mismatched confirmation also lands in the else branch.
                if(TextUtils.equals(password,re_password)& bool) {
                    //检验手机号和密码是否是空

                    /*
                    *
                    *验证请求手机号格式
                    */
                    Pattern p = Pattern.compile("[1][73589]\\d{9}");//定义正则表达式
                    // The pattern needs exactly 11 digits, a leading 1 and a second digit of 7, 3,
                    // 5, 8 or 9: "13812345678" passes and "14812345678" is rejected here.
                    Matcher m = p.matcher(phone);
                    Boolean b = m.matches();//判断
                    if (b) {
                        // Each click replaces any earlier unstarted thread, so only the latest
                        // form values are sent once the code is accepted.
                        register = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                    // execute() below blocks, which is why the request runs on
                                    // this background thread rather than the UI thread.
                                    OkHttpClient client = new OkHttpClient();
                                    RequestBody requestBody = new FormBody.Builder()
                                            .add("C_pnum", phone)
                                            .add("C_name", "")
                                            .add("C_pass", password)
                                            .add("C_retime", "123")
                                            .add("C_nick", "")
                                            .add("C_ava", "123")
                                            .add("C_lstime", "23")
                                            .add("C_email", "")
                                            .add("C_add", "78")
                                            .build();
                                    Request request = new Request.Builder()
                                            .url("http://" + Brother_order.ip + "/AppService/RegisterServlet")
                                            .post(requestBody)
                                            .build();

                                    // Any failure here, whether network, reading the body or
                                    // parsing, ends in the same failure toast.
                                    try {
                                        Response response = client.newCall(request).execute();
                                        String responseData = response.body().string();
                                        parseRegisterJson(responseData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showResponse("注册失败！");
                                    }
                                }
                        });
                        // The result comes back asynchronously in eh.afterEvent; a correct code
                        // starts the register thread.
                        SMSSDK.submitVerificationCode("+86", phone, etValidateNum.getText().toString());
                    }else{
                            Toast.makeText(LitePalApplication.getContext(), "手机号格式错误",
                                    Toast.LENGTH_SHORT).show();
                        }
                }else{
                    Toast.makeText(LitePalApplication.getContext(), "请填写好手机号和密码",
                            Toast.LENGTH_SHORT).show();
                    }
            }

            // Runs on the register thread: status "0" means the account exists, "1" means success,
            // and anything else is a failure. A null status throws inside equals, and the catch
            // around the call turns that into the failure toast.
            private void parseRegisterJson(String responseData) {
                Gson gson=new Gson();
                LoginResponse loginResponse=gson.fromJson(responseData,LoginResponse.class);
                    if(loginResponse.getStatus().equals("0")){
                        showResponse("用户名已经存在！");
                    }else if(loginResponse.getStatus().equals("1")){
                        // Saves the returned account fields so the user is treated as logged in
                        // straight after registering.
                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile",
                                MODE_PRIVATE).edit();
                        editor.putString("id",loginResponse.getC_id());
                        editor.putBoolean("isLogin",true);
                        editor.putString("password", loginResponse.getC_pass());
                        editor.putString("weight", loginResponse.getSp_weight());
                        editor.putString("point", loginResponse.getC_points());
                        editor.putString("cphone", loginResponse.getC_pnum());
                        editor.putString("cpointspw", loginResponse.getC_pointspw());
                        editor.apply();
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        // showResponse is needed because this code is still on the background
                        // thread.
                        showResponse("注册成功！");
                    }else{
                        showResponse("注册失败！");
                    }
            }
        });
        registerValidateBtn=(Button)findViewById(R.id.registerValidateBtn);
        registerValidateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.registerValidateBtn) {
                    //获取电话号码
                    if(!etPhone.getText().toString().trim().equals("")){
                        // This check accepts a second digit of 3, 4, 5, 7, 8 or 9, so
                        // "14812345678" passes here although the register button's pattern rejects
                        // it.
                        if(checkTel(etPhone.getText().toString().trim())){
                            // Starting the countdown right after the request disables the button,
                            // so repeated taps cannot ask for more codes during those 60 seconds.
                            SMSSDK.getVerificationCode("+86",etPhone.getText().toString());
                            //执行倒计时
                            mTimeCount.start();
                        }else {
                            Toast.makeText(RegisterActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(RegisterActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    }

                }

            }
            //检测手机号是否正确
            public boolean checkTel(String tel){
                Pattern pattern = Pattern.compile("^[1][345789][0-9]{9}$");
                Matcher matcher = pattern.matcher(tel);
                return matcher.matches();
            }
        });
        // 60000 ms total with 1000 ms ticks, so the button counts down about 60, 59, … before it
        // re-enables.
        mTimeCount = new TimeCount(60000, 1000);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            String[]permissions={
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            //验证是否许可权限，每个未许可的权限占请求码中的一位
            int mPermission = 0;
            List<String> mPermissionList = new ArrayList<>();

            // Bit i of the request code stands for permissions[i]; with RECEIVE_SMS (index 1) and
            // READ_EXTERNAL_STORAGE (index 3) missing, the code is 2 | 8 = 10, and at most 15.
            for(int index = 0; index < permissions.length; index++){
                String str = permissions[index];
                if(checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED){
                    mPermissionList.add(str);
                    mPermission = mPermission | (1 << index);
                }
            }
            //请求权限
            if(mPermission > 0){
                // Returning here defers init until onRequestPermissionsResult, so the SMS handler
                // is registered after the dialog is answered.
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), mPermission);
                return;
            }
        }
        init();


        }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread, including the
     * register thread.
     */
    private void showResponse(final String responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegisterActivity.this, responseData, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //初始化短息
    private void init(){
         // SMSSDK calls this for every event; only a successful code submission leads to further
         // work.
         eh=new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                //回调完成
                if(result == SMSSDK.RESULT_COMPLETE){
                    //提交验证码成功
                    if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                        //注册，成功后跳转主页面
                        if(register != null){
                            // Nulling the field after start means a second success event cannot
                            // start the same Thread again, which would throw
                            // IllegalThreadStateException.
                            register.start();
                            register = null;
                        }
                    }else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        //获取验证码成功
                    }else if(event ==SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        //返回支持发送验证码的国家列表
                    }
                }else if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                     // Any non-complete result for a code submission is reported as a wrong code,
                     // and the toast is posted to the UI thread.
                     runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(RegisterActivity.this,"验证码不正确，请重新输入",Toast.LENGTH_LONG).show();
                            }
                        });
                }
            }
        };
        //注册回调监听接口
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // init runs whatever grantResults contain, so the SMS handler is registered even when some
        // permissions were denied.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the handler so SMSSDK events after destruction no longer reach this activity or
        // start its thread.
        SMSSDK.unregisterEventHandler(eh);
    }
    /**
     * Locks the code button while a requested code is pending and shows the seconds left on it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount (long millisInFuture , long countDownInterval){
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Setting clickable false on every tick keeps the button locked for the whole
            // countdown.
            registerValidateBtn.setClickable(false);
            registerValidateBtn.setText(millisUntilFinished/1000 + "秒后重新获取");
        }
        @Override
        public void onFinish() {
            // Restores the button so a new code can be requested.
            registerValidateBtn.setClickable(true);
            registerValidateBtn.setText("获取验证码");
        }
    }
}
