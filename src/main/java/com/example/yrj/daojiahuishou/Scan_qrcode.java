/*
 * Forwards an order number to the scanning screen: onCreate reads the "ord_num" extra into
 * orderNum, then calls showscan, which starts CaptureActivity for a result with request code 0 and
 * passes the same extra on.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.yrj.zxing.activity.CaptureActivity;

public class Scan_qrcode extends AppCompatActivity {
    String orderNum;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        Intent intent = getIntent();
        // Must be read before showscan runs, because showscan copies orderNum into the outgoing
        // intent; a missing extra leaves it null.
        orderNum = intent.getStringExtra("ord_num");
        showscan();
    }

    public void showscan(){
        Intent intent = new Intent(Scan_qrcode.this, CaptureActivity.class);
        intent.putExtra("ord_num", orderNum);
        startActivityForResult(intent, 0);
    }
}
