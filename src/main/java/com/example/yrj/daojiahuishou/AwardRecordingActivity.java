/*
 * Displays the activity_award_recording layout and looks up its title bar; it holds no other state
 * or logic.
 */
package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AwardRecordingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_recording);
        CommonTitleBar titleBar=(CommonTitleBar) findViewById(R.id.awa_titlebar);
    }
}
