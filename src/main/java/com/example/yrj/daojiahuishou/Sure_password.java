/*
 * Confirms a recycling submission with a password before posting it. onCreate loads the order
 * details from the intent and waits for the GridPasswordView to be filled. When input finishes,
 * the entry is compared with the "password" stored in "BrotherPrefsFile"; a match posts the order
 * as a form on a background thread. An HTTP success opens Success_huishou, and the server's reply
 * or a failure message is shown as a toast on the UI thread.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.LitePalApplication;

public class Sure_password extends AppCompatActivity {

    /**
     * Filled in onCreate and read later by the background thread that builds the form.
     */
    String points, rubbish, allWeights, orderNumber, trackNumber;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_password);
        final TextView all_points = (TextView) findViewById(R.id.all_points);
        final GridPasswordView gridPasswordView = (GridPasswordView) findViewById(R.id.gridpassword);
        Intent intent1 = getIntent();
        all_points.setText(intent1.getStringExtra("points"));
        rubbish = intent1.getStringExtra("rubbish");
        allWeights = intent1.getStringExtra("allweights");
        // Read back from the view just set, so it equals the "points" extra, except that a missing
        // extra becomes an empty string rather than null.
        points = all_points.getText().toString();
        orderNumber = intent1.getStringExtra("onum");
        trackNumber = intent1.getStringExtra("yunnum");
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                SharedPreferences pref = getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE);
                // Defaults to null when no password was stored; equals then returns false, so
                // every entry is rejected.
                String pass = pref.getString("password",null);
                if(gridPasswordView.getPassWord().equals(pass)){
                    sendRequestWithOkHttp();
                }else{
                    Toast.makeText(LitePalApplication.getContext(),"密码错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void sendRequestWithOkHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("Ord_num",orderNumber)
                            .add("Sp_ca",rubbish)
                            .add("Sp_weight",allWeights)
                            .add("points", points)
                            .add("track_num",trackNumber)
                            .build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/BSubmitOrderServlet")
                            .post(requestBody)
                            .build();
                    // execute blocks until the reply arrives, which is why this runs on its own
                    // Thread rather than the UI thread.
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // Only a 2xx status opens Success_huishou; the body was already read above,
                    // and it is toasted whatever the status.
                    if (response.isSuccessful()) {
                        Intent intent = new Intent(Sure_password.this, Success_huishou.class);
                        intent.putExtra("Jifen",points);
                        intent.putExtra("rubbishs",rubbish);
                        intent.putExtra("onum",orderNumber);
                        startActivity(intent);
                    }
                    showResponse(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    showResponse("提交失败");
                }
            }
        }).start();
    }

    /**
     * Toasts must be shown on the UI thread, so callers on the worker thread post through
     * runOnUiThread.
     */
    private void showResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Sure_password.this, response  , Toast.LENGTH_SHORT).show();
            }
        });
    }
}
