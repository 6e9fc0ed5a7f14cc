/*
 * Plain data holder for one order record, with nine String fields and a getter and setter pair for
 * each one. It does no validation or conversion, so every field stays null until its setter is
 * called.
 */
package com.example.yrj.daojiahuishou;

public class Detial {

    /**
     * The accessor names keep the field capitalization, for example getC_retime and setC_retime,
     * so anything matching on property names must use that exact form.
     */
    private String C_retime;//要求上门时间


    private String Ord_time;//下单时间


    private String Sp_ca;//废品种类


    private String Ord_state;//订单状态


    private String C_add;

    private String Ord_num;

    private String C_name;
    private String C_pnum;


    public String getC_retime() {
        return C_retime;
    }

    public void setC_retime(String C_retime) {
        this.C_retime = C_retime;
    }

    public String getOrd_time() {
        return Ord_time;
    }

    public void setOrd_time(String Ord_time) {
        this.Ord_time = Ord_time;
    }

    public String getSp_ca() {
        return Sp_ca;
    }

    public void setSp_ca(String Sp_ca) {
        this.Sp_ca = Sp_ca;
    }

    public String getOrd_state() {
        return Ord_state;
    }

    public void setOrd_state(String Ord_state) {
        this.Ord_state = Ord_state;
    }

    public String getC_add() {
        return C_add;
    }

    public void setC_add(String C_add) {
        this.C_add = C_add;
    }


    public String getOrd_num() {
        return Ord_num;
    }

    public void setOrd_num(String Ord_num) {
        this.Ord_num = Ord_num;
    }
    public String getC_name() {
        return C_name;
    }

    public void setC_name(String C_name) {
        this.C_name = C_name;
    }
    public String getC_pnum() {
        return C_pnum;
    }

    public void setC_pnum(String C_pnum) {
        this.C_pnum = C_pnum;
    }
    /**
     * remarks is declared beside its accessors instead of with the other fields, but it behaves
     * the same way and defaults to null.
     */
    private String remarks;
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }




}
