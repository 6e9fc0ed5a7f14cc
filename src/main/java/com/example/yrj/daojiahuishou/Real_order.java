/*
 * Holds one order's time, number, state and an optional id, set through the constructors, with a
 * getter for each and a setter for the id only.
 */
package com.example.yrj.daojiahuishou;

public class Real_order {
    private String Ord_time;
    private String Ord_state;
    private String Ord_num;
    private String Sp_id;

    public Real_order(String time,String num,String state,String sp_id){
        this.Ord_time=time;
        this.Ord_state=state;
        this.Ord_num=num;
        this.Sp_id=sp_id;
    }
    /**
     * Leaves Sp_id null until setSp_id is called.
     */
    public Real_order(String time,String num,String state){
        this.Ord_time=time;
        this.Ord_state=state;
        this.Ord_num=num;
    }
    public String getOrd_time(){
        return Ord_time;
    }
    public String getOrd_num(){
        return Ord_num;
    }
    public String getOrd_state(){
        return Ord_state;
    }
    public String getSp_id(){
        return Sp_id;
    }
    public  void setSp_id(String s){
        this.Sp_id=s;
    }
}
