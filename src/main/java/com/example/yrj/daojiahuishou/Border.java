/*
 * Read-only record of an int number, a time string and a type string, fixed in the constructor and
 * exposed through getters only.
 */
package com.example.yrj.daojiahuishou;

public class Border {
    private int O_pnum;
    private String O_time;
    private String O_type;

    public Border(int pnum, String time, String type){
        O_pnum=pnum;
        O_time=time;
        O_type=type;
    }

    public int getO_pnum() {
        return O_pnum;
    }

    public String getO_time() {
        return O_time;
    }

    public String getO_type() {
        return O_type;
    }
}
