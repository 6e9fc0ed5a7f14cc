/*
 * Data holder that Gson fills from the JSON reply to BrotherLogin's sign-in request, with all
 * fields as Strings. BrotherLogin reads status to choose the outcome and, on "1", stores B_id,
 * B_pointspw and B_points; B_pass and B_rpl are not read there.
 */
package com.example.yrj.daojiahuishou.entity;

public class Xiaoge {
    private String B_rpl;
    private String B_id;
    private String B_pass;
    private String B_points;
    private String B_pointspw;
    private String status;

    public String getB_pass() {
        return B_pass;
    }

    public void setB_pass(String b_pass) {
        B_pass = b_pass;
    }

    public String getB_id() {
        return B_id;
    }

    public void setB_id(String b_id) {
        B_id = b_id;
    }

    public String getB_points() {
        return B_points;
    }

    public void setB_points(String b_points) {
        B_points = b_points;
    }

    public String getB_pointspw() {
        return B_pointspw;
    }

    public void setB_pointspw(String b_pointspw) {
        B_pointspw = b_pointspw;
    }

    public String getB_rpl() {
        return B_rpl;
    }

    public void setB_rpl(String b_rpl) {
        B_rpl = b_rpl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
