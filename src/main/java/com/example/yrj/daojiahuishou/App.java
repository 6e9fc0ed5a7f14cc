/*
 * Holds details of a collector visit as nine strings, such as contact number, booking time,
 * collector name, merchant number, home address, order count, order time and remarks. Every setter
 * is private and there is no constructor taking values, so only code inside this class can assign
 * the fields; other classes can only read them through the getters.
 */
package com.example.yrj.daojiahuishou;

public class App {


    private String C_pnum;//上门手机号码
    private String C_retime;//预约时间
    private String C_name;//回收员姓名
    private String C_id;
    private String Sp_id;//回收商商家编号
    private String C_add;//回收员家庭住址
    private String Ord_num;//接单量
    private String Ord_time;//接单时间
    private String remarks;//备注

    public String getC_pnum() {
        return C_pnum;
    }

    private void setC_pnum(String c_pnum) {
        C_pnum = c_pnum;
    }

    public String getC_retime() {
        return C_retime;
    }

    private void setC_retime(String c_retime) {
        C_retime = c_retime;
    }

    public String getC_name() {
        return C_name;
    }

    private void setC_name(String c_name) {
        C_name = c_name;
    }

    public String getC_id() {
        return C_id;
    }

    private void setC_id(String c_id) {
        C_id = c_id;
    }

    public String getSp_id() {
        return Sp_id;
    }

    private void setSp_id(String sp_id) {
        Sp_id = sp_id;
    }

    public String getC_add() {
        return C_add;
    }

    private void setC_add(String c_add) {
        C_add = c_add;
    }

    public String getOrd_num() {
        return Ord_num;
    }

    private void setOrd_num(String ord_num) {
        Ord_num = ord_num;
    }

    public String getOrd_time() {
        return Ord_time;
    }

    private void setOrd_time(String ord_time) {
        Ord_time = ord_time;
    }

    /**
     * Callers must use this lowercase name, unlike the other getters.
     */
    public String getremarks() {
        return remarks;
    }

    private void setremarks(String remarks) {
        this.remarks = remarks;
    }
}
