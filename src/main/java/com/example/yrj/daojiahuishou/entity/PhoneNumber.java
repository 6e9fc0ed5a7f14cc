/*
 * Wraps a single phone number string, Pnum, behind a getter and setter.
 */
package com.example.yrj.daojiahuishou.entity;

public class PhoneNumber {
    private String Pnum;

    public String getPnum() {
        return Pnum;
    }

    public void setPnum(String pnum) {
        this.Pnum = pnum;
    }
}
