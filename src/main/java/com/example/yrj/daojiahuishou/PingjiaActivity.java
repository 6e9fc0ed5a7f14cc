/*
 * Shows the activity_pingjia layout under a title bar whose left button closes the screen; nothing
 * else is wired here.
 */
package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class PingjiaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.pingjia_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button finishes the activity; every other title bar action is
                // ignored.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }
}
