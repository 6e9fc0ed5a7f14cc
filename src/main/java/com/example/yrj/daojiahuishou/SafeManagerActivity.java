/*
 * Security settings screen: its two buttons open the login-password and pay-password change
 * screens, and the title bar's left button goes back.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SafeManagerActivity extends AppCompatActivity {

    private CommonTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_manager);
        Button loginbutton=(Button)findViewById(R.id.editeloginpass);
        Button paybutton=(Button)findViewById(R.id.editepaypass);
        titleBar=(CommonTitleBar)findViewById(R.id.anquan_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action==CommonTitleBar.ACTION_LEFT_BUTTON){
                    // The left title-bar button acts like the system back key and closes this
                    // screen.
                    SafeManagerActivity.super.onBackPressed();
                }
            }
        });
        loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button starts a new screen on top of this one; this screen stays on the
                // stack, so going back returns here.
                Intent intent=new Intent(SafeManagerActivity.this,ReLoginPassActivity.class);
                startActivity(intent);
            }
        });
        paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SafeManagerActivity.this,RePayPassActivity.class);
                startActivity(intent);
            }
        });
    }
}
