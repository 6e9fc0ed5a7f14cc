/*
 * Holds one order record as String fields with plain getters and setters, plus a toString that
 * prints every field. Values are kept exactly as set, with no parsing of times, numbers or state.
 */
package com.example.yrj.daojiahuishou.entity;

public class Orders {
    private String C_name;
    private String C_pnum;
    private String C_add;
    private String C_retime;
    private String Ord_time;
    private String Ord_num;
    private String remarks;
    /**
     * Ord_state has no getter or setter in this class, so toString is the only place it is read
     * here.
     */
    private String Ord_state;
    private String Sp_ca;

    public String getC_name() {
        return C_name;
    }

    public void setC_name(String c_name) {
        this.C_name = c_name;
    }

    public String getC_add() {
        return C_add;
    }

    public void setC_add(String c_add) {
        this.C_add = c_add;
    }

    public String getC_retime() {
        return C_retime;
    }

    public void setC_retime(String c_retime) {
        this.C_retime = c_retime;
    }

    public String getC_pnum() {
        return C_pnum;
    }

    public void setC_pnum(String c_pnum) {
        this.C_pnum = c_pnum;
    }

    public String getOrd_num() {
        return Ord_num;
    }

    public void setOrd_num(String ord_num) {
        this.Ord_num = ord_num;
    }

    public String getOrd_time() {
        return Ord_time;
    }

    public void setOrd_time(String ord_time) {
        this.Ord_time = ord_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSp_ca() {
        return Sp_ca;
    }

    public void setSp_ca(String sp_ca) {
        Sp_ca = sp_ca;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, starting with C_retime, and a
        // null field prints as null inside the quotes.
        return "Orders{" +
                "C_retime='" + C_retime + '\'' +
                ", C_pnum='" + C_pnum + '\'' +
                ", Ord_time='" + Ord_time + '\'' +
                ", C_name='" + C_name + '\'' +
                ", C_add='" + C_add + '\'' +
                ", Ord_num='" + Ord_num + '\'' +
                ", remarks='" + remarks + '\'' +
                ", Ord_state='" + Ord_state + '\'' +
                ", Sp_ca='" + Sp_ca + '\'' +
                '}';
    }
}
