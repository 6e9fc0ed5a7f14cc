/*
 * Application subclass created once per process that initialises the LitePal database and the
 * Bootstrap icon sets at start. It then acts as an in-memory store for login fields, a Bro_state
 * text and an accept-tasks flag, exposed through plain getters and setters. Nothing here is saved
 * to disk, so every value resets when the process restarts.
 */
package com.example.yrj.daojiahuishou.entity;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;

import org.litepal.LitePal;

public class UserState extends Application {

    private boolean isLogin = false;
    private String Bro_state = "离线"; //默认小哥的状态
    private boolean Bro_state_check = false;  //是否接受任务
    private String C_id;
    private String C_pass;
    private String C_points;
    private String num;
    private String C_pointspw;
    private String status;


    @Override
    public void onCreate() {
        super.onCreate();
        // 使用数据库
        LitePal.initialize(this);
        //图标初始化
        TypefaceProvider.registerDefaultIconSets();
        // Resets both fields to the same values their initialisers set, so each new process starts
        // with the default state text and the accept-tasks flag off.
        this.Bro_state = "离线";
        this.Bro_state_check = false;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getC_id() {
        return C_id;
    }

    public void setC_id(String c_id) {
        this.C_id = c_id;
    }

    public String getC_pass() {
        return C_pass;
    }

    public void setC_pass(String c_pass) {
        this.C_pass = c_pass;
    }

    public String getC_points() {
        return C_points;
    }

    public void setC_points(String c_points) {
        this.C_points = c_points;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getC_pointspw() {
        return C_pointspw;
    }

    public void setC_pointspw(String c_pointspw) {
        this.C_pointspw = c_pointspw;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getBro_state() {
        return Bro_state;
    }

    public void setBro_state(String bro_state) {
        this.Bro_state = bro_state;
    }

    public boolean isBro_state_check() {
        return Bro_state_check;
    }

    public void setBro_state_check(boolean bro_state_check) {
        this.Bro_state_check = bro_state_check;
    }
}
