/*
 * Displays one order passed in by the launching Intent. onCreate inflates the layout and binds six
 * TextViews and the title bar. It wires the title bar's left button to back navigation, then
 * copies six string extras into the views.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class Corder_detail extends AppCompatActivity {

    private TextView cname,cphone,ctime,ckind,caddress,cremark;
    private CommonTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corder_detail);
        titleBar=(CommonTitleBar)findViewById(R.id.Corser_detail_titlebar);
        cname=(TextView)findViewById(R.id.cname);
        cphone=(TextView)findViewById(R.id.cphone);
        caddress=(TextView)findViewById(R.id.caddress);
        // The cremark field is bound to the view with id remark, which the cremarks extra fills,
        // and ckind is bound to crubbish, which the rubkinds extra fills.
        cremark=(TextView)findViewById(R.id.remark);
        ctime=(TextView)findViewById(R.id.ctime);
        ckind=(TextView)findViewById(R.id.crubbish);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    // Calls the superclass back handling directly, so any override of
                    // onBackPressed in this class is bypassed.
                    Corder_detail.super.onBackPressed();
                }
            }
        });
        // Each extra is read by key; a key the sender did not set yields null, and setText(null)
        // leaves that view empty.
        Intent intent=getIntent();
        cname.setText(intent.getStringExtra("cnames"));
        cphone.setText(intent.getStringExtra("cphones"));
        caddress.setText(intent.getStringExtra("caddress"));
        cremark.setText(intent.getStringExtra("cremarks"));
        ctime.setText(intent.getStringExtra("ctimes"));
        ckind.setText(intent.getStringExtra("rubkinds"));
    }
}
