/*
 * Adds one checkbox per waste kind from rubbish_kinds and, on confirm, returns the ticked kinds
 * joined into one string. The extras thistime, thisname, thisphone and thisaddress from the
 * starting intent are copied unchanged into the result, so the caller gets back what it sent. The
 * title bar's left button finishes without setting a result.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Lets the user tick waste kinds. Confirming returns result code 2 with the time, name, phone and
 * address it was given and "data", the ticked kinds joined by spaces.
 */
public class Select_type extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.select_type_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        final LinearLayout kinds = (LinearLayout) findViewById(R.id.type_list);
        // Checkboxes are added in resource order, and the confirm loop reads them back by child
        // index and casts each to CheckBox, so type_list must hold nothing but these checkboxes.
        for (String kind : getResources().getStringArray(R.array.rubbish_kinds)) {
            CheckBox box = new CheckBox(this);
            box.setText(kind);
            kinds.addView(box);
        }
        Button sure = (Button) findViewById(R.id.type_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder data = new StringBuilder();
                for (int i = 0; i < kinds.getChildCount(); i++) {
                    CheckBox box = (CheckBox) kinds.getChildAt(i);
                    if (box.isChecked()) {
                        // A space goes only before the second and later kinds: ticking 纸板 and 家电
                        // gives "纸板 家电", and ticking none gives an empty string.
                        if (data.length() > 0) {
                            data.append(" ");
                        }
                        data.append(box.getText());
                    }
                }
                Intent in = getIntent();
                Intent intent = new Intent();
                intent.putExtra("thistime", in.getStringExtra("thistime"));
                intent.putExtra("thisname", in.getStringExtra("thisname"));
                intent.putExtra("thisphone", in.getStringExtra("thisphone"));
                intent.putExtra("thisaddress", in.getStringExtra("thisaddress"));
                intent.putExtra("data", data.toString());
                // The result code is 2, not RESULT_OK, so the receiver has to check for 2.
                setResult(2, intent);
                finish();
            }
        });
    }
}
