/*
 * Confirmation screen after a recycling order is submitted: it fills three TextViews from the
 * "Jifen", "rubbishs" and "onum" extras sent by Sure_password. Both the title bar's left button
 * and the back key start XiaoGePage rather than returning to the previous screen.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.yrj.xiaogepart.XiaoGePage;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class Success_huishou extends AppCompatActivity {

    private CommonTitleBar titleBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_huishou);
        TextView getdata = (TextView) findViewById(R.id.getdata);
        TextView fenshu = (TextView) findViewById(R.id.fenshu);
        TextView danhao = (TextView) findViewById(R.id.danhao);
        titleBar = (CommonTitleBar) findViewById(R.id.success_huishou_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // Starts XiaoGePage without finishing this activity, so this screen stays on
                    // the back stack below it.
                    case CommonTitleBar.ACTION_LEFT_BUTTON: {
                        Intent intent6 = new Intent(Success_huishou.this, XiaoGePage.class);
                        startActivity(intent6);

                    }
                }
            }
        });
        Intent intent = getIntent();
        fenshu.setText(intent.getStringExtra("Jifen"));
        getdata.setText(intent.getStringExtra("rubbishs"));
        danhao.setText(intent.getStringExtra("onum"));
    }

    /**
     * Returning true consumes the back key, so the default finish never happens; every other key
     * returns false without calling the superclass handler.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent1 = new Intent(Success_huishou.this,XiaoGePage.class);
            startActivity(intent1);
            return true;
        }
        return false;
    }
}
