/*
 * Read-only holder of a points total and a weight, both strings, with no setters or constructor.
 */
package com.example.yrj.daojiahuishou.entity;

public class Point {
    private String points;
    private String Sp_weight;

    public String getPoints() {
        return points;
    }

    public String getSp_weight() {
        return Sp_weight;
    }
}
