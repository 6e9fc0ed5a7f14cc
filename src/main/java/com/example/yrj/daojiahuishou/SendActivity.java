/*
 * Shows text returned by a launched activity: onCreate binds the TextView, and onActivityResult
 * copies the "result" string extra into it when the result code is RESULT_OK.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class SendActivity extends AppCompatActivity {

    private TextView textView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        textView = (TextView) findViewById(R.id.wenben);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK reply is shown; any other result code,
        // including a cancel, leaves the text as it was.
        if(resultCode == RESULT_OK){
            String result = data.getStringExtra("result");
            textView.setText(result);
        }
    }
}
