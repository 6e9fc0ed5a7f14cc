/*
 * Plain data holder that Gson fills from the sign-in reply in LoginnActivity.parseLoginJson,
 * matching each field name to a JSON key. Every value, status included, stays a String, and the
 * getters and setters only read and write fields without checks.
 */
package com.example.yrj.daojiahuishou.entity;

public class LoginResponse {
    private String C_id;
    private String C_pnum;
    private String C_pass;
    private String C_pointspw;
    private String C_points;
    private String C_num;
    private String Sp_weight;
    /**
     * LoginnActivity compares this against "0" and "1"; any other value goes to its last branch.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getC_id() {
        return C_id;
    }

    public void setC_id(String C_id) {
        this.C_id = C_id;
    }

    public String getC_pass() {
        return C_pass;
    }

    public void setC_pass(String C_pass) {
        this.C_pass = C_pass;
    }

    public String getC_points() {
        return C_points;
    }

    public void setC_points(String C_points) {
        this.C_points = C_points;
    }

    public String getC_num() {
        return C_num;
    }

    public void setC_num(String c_num) {
        C_num = c_num;
    }

    public String getC_pointspw() {
        return C_pointspw;
    }

    public void setC_pointspw(String C_pointspw) {
        this.C_pointspw = C_pointspw;
    }

    public String getSp_weight() {
        return Sp_weight;
    }

    public void setSp_weight(String sp_weight) {
        this.Sp_weight = sp_weight;
    }

    public String getC_pnum() {
        return C_pnum;
    }

    public void setC_pnum(String c_pnum) {
        C_pnum = c_pnum;
    }
}
