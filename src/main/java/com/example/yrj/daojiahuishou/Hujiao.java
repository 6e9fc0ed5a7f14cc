/*
 * An Android screen for filling in and submitting a pickup request. It first shows the name,
 * phone, address, time and remarks passed in by the launching Intent. The type row and the type
 * button both open Select_type for a result, carrying the current form values. A result with code
 * 2 writes the time, contact fields and chosen type back into the form. The call button reads the
 * form and posts it to the order servlet on a worker thread, starting Success_hujiao when the
 * server replies with a success status. Every toast is routed through showResponse so worker
 * threads can use it.
 */
package com.example.yrj.daojiahuishou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.entity.UserState;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Hujiao extends AppCompatActivity {
    private CommonTitleBar titleBar;
    private TextView Tname2;
    private TextView Tphone2;
    private TextView Taddress2;
    private EditText remarks;
    private TextView tv;
    /**
     * Holds the chosen type text. It is sent to Select_type as "types", replaced from the "data"
     * extra of its result, and posted to the server as "Sp_ca".
     */
    private TextView kind;
    Button typeButton;
    Button callButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hujiao);
        // The view with id sele does the same job as typeButton. Its listener reads Tname2 and the
        // other fields, which are only assigned further down; this works because clicks are
        // delivered after onCreate returns.
        final View v = findViewById(R.id.sele);
        kind=(TextView)findViewById(R.id.title_text1);
       v.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                   Intent intent = new Intent(Hujiao.this,Select_type.class);
                   // These keys are the same ones onActivityResult reads back, so the form can be
                   // refilled after the type is chosen.
                   intent.putExtra("thisname",Tname2.getText().toString());
                  intent.putExtra("thisphone",Tphone2.getText().toString());
                  intent.putExtra("thisaddress",Taddress2.getText().toString());
                  intent.putExtra("thistime",tv.getText().toString());
                  intent.putExtra("thisremarks",remarks.getText().toString());
                  intent.putExtra("types",kind.getText().toString());
                   // REQUESTCODE (1) is matched in onActivityResult, so only this launch refills
                   // the form.
                   startActivityForResult(intent,REQUESTCODE);
               }
           });
        Intent intent = getIntent();
        titleBar = (CommonTitleBar) findViewById(R.id.hujiao_titlebar);
        tv = (TextView) findViewById(R.id.day);
        Tname2 = (TextView) findViewById(R.id.Tname2);
        Tphone2 = (TextView) findViewById(R.id.Tphone2);
        Taddress2 = (TextView) findViewById(R.id.Taddress2);
        remarks = (EditText) findViewById(R.id.edit_text);
        // getStringExtra returns null for a missing extra, and TextView shows null as empty text,
        // so a bare launch gives a blank form.
        tv.setText(intent.getStringExtra("time"));
        Tname2.setText(intent.getStringExtra("name2"));
        Tphone2.setText(intent.getStringExtra("phone2"));
        Taddress2.setText(intent.getStringExtra("address2"));
        remarks.setText(intent.getStringExtra("remarks"));
        typeButton = (Button) findViewById(R.id.title_in);
        callButton = (Button) findViewById(R.id.hj_btn);
        // This cast holds only if the app's Application class is UserState. The value returned by
        // isLogin is not used here.
        UserState state=(UserState)getApplicationContext();
        state.isLogin();
        // Caps the remarks at 30 characters, and that same text is what gets posted as "remarks".
        remarks.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left title-bar button is handled; any other action is ignored.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    // Calls the superclass back behaviour from inside the anonymous listener.
                    Hujiao.super.onBackPressed();
                }
            }
        });
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Hujiao.this,Select_type.class);
                intent.putExtra("thisname",Tname2.getText().toString());
                intent.putExtra("thisphone",Tphone2.getText().toString());
                intent.putExtra("thisaddress",Taddress2.getText().toString());
                intent.putExtra("thistime",tv.getText().toString());
                intent.putExtra("thisremarks",remarks.getText().toString());
                intent.putExtra("types",kind.getText().toString());
                startActivityForResult(intent,REQUESTCODE);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The success screen gets the form values under its own keys ("kinds", "names",
                // …), which differ from the keys used with Select_type.
                final Intent intent = new Intent(Hujiao.this, Success_hujiao.class);
                intent.putExtra("kinds",kind.getText().toString());
                intent.putExtra("names",Tname2.getText().toString());
                intent.putExtra("phones",Tphone2.getText().toString());
                intent.putExtra("addresss",Taddress2.getText().toString());
                intent.putExtra("times",tv.getText().toString());
                intent.putExtra("remarks",remarks.getText().toString());
                // OkHttp's execute() blocks, and Android rejects network calls on the main thread,
                // so the request runs on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OkHttpClient client = new OkHttpClient();
                            final SharedPreferences sit = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                            // Returns null if no "id" has been saved in MyPrefsFile.
                            String Id = sit.getString("id", null);
                            // Both values are shown as toasts before the request is built.
                            showResponse(Id);
                            String Pnum = "aaa";
                            showResponse(Pnum);
                            // The form field names are what the servlet receives. The values are
                            // read from the views when the request is sent, not when the button
                            // was pressed.
                            RequestBody requestbody = new FormBody.Builder()
                                    .add("C_pnum", Tphone2.getText().toString())
                                    .add("C_retime", tv.getText().toString())
                                    .add("C_name", Tname2.getText().toString())
                                    .add("C_id", Id)
                                    .add("Sp_ca", kind.getText().toString())
                                    .add("C_add", Taddress2.getText().toString())
                                    .add("remarks", remarks.getText().toString())
                                    .build();
                            // The host comes from the static Brother_order.ip, so every request in
                            // this class targets whatever address that field holds.
                            Request request = new Request.Builder()
                                    .url("http://" + Brother_order.ip + "/AppService/COrdersServlet")
                                    .post(requestbody)
                                    .build();
                            //执行请求，返回response
                            Response response = client.newCall(request).execute();
                            // The body is read before the status is checked, so the server's text
                            // is toasted whether or not the order succeeded.
                            String responseData = response.body().string();
                            // Only a 2xx status opens Success_hujiao. Any other status stays on
                            // this screen, with just the response toast.
                            if (response.isSuccessful()) {
                                startActivity(intent);
                            }
                            showResponse(responseData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showResponse("下单失败");
                        }
                    }
                }).start();
            }
        });
    }
    private static final int REQUESTCODE = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for this request refreshes the form; a plain back press from
        // Select_type returns a different code and changes nothing. Remarks are not read from the
        // result, so the EditText keeps its text.
        if (requestCode == REQUESTCODE && resultCode == 2) {
            // When the result code is 2, data is expected to carry the extras; a null data would
            // throw here.
            Bundle bundle = data.getExtras();
            tv.setText(bundle.getString("thistime"));
            Tname2.setText(bundle.getString("thisname"));
            Tphone2.setText(bundle.getString("thisphone"));
            Taddress2.setText(bundle.getString("thisaddress"));
            // The chosen type arrives under "data", not under the "types" key that was sent.
            kind.setText(bundle.getString("data"));
        }
    }

    /**
     * Sends the same form as the call button but does not open Success_hujiao. The response is
     * only toasted; a failure shows nothing to the user.
     */
    private void sendRequestWithOkHttp(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    final SharedPreferences sit =getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
                    String Id = sit.getString("id", null);
                    showResponse(Id);
                    String Pnum = "aaa";
                    showResponse(Pnum);
                    RequestBody requestbody = new FormBody.Builder()
                            .add("C_pnum",Tphone2.getText().toString())
                            .add("C_retime",tv.getText().toString())
                            .add("C_name",Tname2.getText().toString())
                            .add("C_id",Id)
                            .add("Sp_ca",kind.getText().toString())
                            .add("C_add",Taddress2.getText().toString())
                            .add("remarks",remarks.getText().toString())
                            .build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/COrdersServlet")
                            .post(requestbody)
                            .build();
                    //执行请求，返回response
                    Response response = client.newCall(request).execute();
                    String responseData =response.body().string();
                    showResponse(responseData);
                }catch (Exception e){
                    e.getStackTrace();
                }
            }
        }).start();
    }
    /**
     * The text is captured as final so the Runnable can post the toast on the UI thread, which
     * lets any thread call this method.
     */
    private void showResponse(final String response){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(Hujiao.this,response,Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }
}
