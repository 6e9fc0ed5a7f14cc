/*
 * Shows the contact, address and time handed over by the previous screen, lets the user pick a
 * recycling type on Select_type, and sends an order to the server. The type screen receives the
 * current values and, when it finishes with result code 2, returns values that replace all the
 * text fields. The order request runs on a background thread and opens Success_hujiao when the
 * server answers with a success status.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HuijiaoActivity extends AppCompatActivity {
    private TextView tv ;
    private Button typeButton;
    private Button callButton;
    private TextView Tname2;
    private TextView Tphone2;
    private TextView Taddress2;
    private TextView kind;
    /**
     * Request code that matches the result from Select_type in onActivityResult.
     */
    private static final int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hujiao);
        Intent i = getIntent();
        tv = (TextView)findViewById(R.id.day);
        Tname2 = (TextView)findViewById(R.id.Tname2);
        Tphone2 = (TextView)findViewById(R.id.Tphone2);
        Taddress2 = (TextView)findViewById(R.id.Taddress2);
        kind = (TextView)findViewById(R.id.title_text1);
        // Extras come from the caller under time, name2, phone2 and address2; a missing extra
        // shows empty text.
        tv.setText(i.getStringExtra("time"));

        Tname2.setText(i.getStringExtra("name2"));
        Tphone2.setText(i.getStringExtra("phone2"));
        Taddress2.setText(i.getStringExtra("address2"));
        typeButton = (Button) findViewById(R.id.title_in);

        callButton=(Button)findViewById(R.id.hj_btn)  ;
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the click to the activity's own onClick, which chooses an action by view
                // id.
                HuijiaoActivity.this.onClick(v);
            }
        });
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(HuijiaoActivity.this, Select_type.class);
                i.putExtra("thisname",Tname2.getText().toString());
                i.putExtra("thisphone",Tphone2.getText().toString());
                i.putExtra("thisaddress",Taddress2.getText().toString());
                i.putExtra("thistime",tv.getText().toString());
                // Passes the shown values under this-prefixed keys so Select_type can send them
                // back with the chosen type.
                startActivityForResult(i,REQUESTCODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for this request updates the screen; any other result leaves the
        // fields as they were.
        if(requestCode == REQUESTCODE && resultCode == 2){
            Bundle bundle = data.getExtras();
            tv.setText(bundle.getString("thistime"));
            Tname2.setText(bundle.getString("thisname"));
            Tphone2.setText(bundle.getString("thisphone"));
            Taddress2.setText(bundle.getString("thisaddress"));
            // The chosen type arrives under the key data and fills the title text.
            kind.setText(bundle.getString("data"));
        }
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.hj_btn:
                sendRequestWithOkHttp();
                break;
            default:
                break;
        }
    }

    /**
     * The form fields are literal constants; none are read from the views. The response body is
     * shown as a toast whatever the status, and a thrown exception shows the order-failed message
     * instead.
     */
    private void sendRequestWithOkHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("C_id","123456")
                            .add("O_retime","9.30")
                            .add("O_pnum","13800000000")
                            .add("O_type","小件干垃圾")
                            .add("O_address","幸福路1号")
                            .add("O_remark","尽快")
                            .build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/COrdersServlet")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // A successful response (HTTP 200–299) opens the success screen before the
                    // body is shown.
                    if (response.isSuccessful()) {
                        Intent intent=new Intent(HuijiaoActivity.this,Success_hujiao.class);
                        startActivity(intent);
                    }
                    showResponse(responseData);
                }catch (Exception e){
                    e.printStackTrace();
                    showResponse("下单失败");
                }
            }
        }).start();
    }

    /**
     * Toasts must be shown on the UI thread, so both the network result and the failure message
     * are posted through runOnUiThread.
     */
    private void showResponse(final String response){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HuijiaoActivity.this,response,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
