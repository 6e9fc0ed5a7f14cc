/*
 * Confirmation screen after a pickup request. onCreate reads six order extras into final locals,
 * which the detail button's listener forwards to Corder_detail under different keys. The title
 * bar's left button and the back key both start MainActivity.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class Success_hujiao extends AppCompatActivity {

    private Button nextButton,detailButton;
    private CommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_hujiao);
        detailButton = (Button) findViewById(R.id.button);
        titleBar = (CommonTitleBar) findViewById(R.id.success_hujiao_titlebar);
        Intent intent1 = getIntent();
        // Held as final locals so the click listener can read them later; a missing extra yields
        // null, which is forwarded as is.
        final String kind = intent1.getStringExtra("kinds");
        final String name= intent1.getStringExtra("names");
        final String address= intent1.getStringExtra("addresss");
        final String phone = intent1.getStringExtra("phones");
        final String time = intent1.getStringExtra("times");
        final String remark = intent1.getStringExtra("remarks");


        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON: {
                        Intent intent6 = new Intent(Success_hujiao.this, MainActivity.class);
                        startActivity(intent6);
                    }
                }
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are renamed on the way out, e.g. "kinds" arrives and leaves as "rubkinds",
                // and "phones" leaves as "cphones"; Corder_detail must read these new names.
                Intent intent = new Intent(Success_hujiao.this, Corder_detail.class);
                intent.putExtra("rubkinds",kind);
                intent.putExtra("cnames",name);
                intent.putExtra("cphones",phone);
                intent.putExtra("caddress",address);
                intent.putExtra("ctimes",time);
                intent.putExtra("cremarks",remark);
                startActivity(intent);
            }
        });
    }

    /**
     * Back starts MainActivity and returns true, so this activity is not finished; other keys
     * return false without reaching the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent1 = new Intent(Success_hujiao.this,MainActivity.class);
            startActivity(intent1);
            return true;
        }
        return false;
    }
}
