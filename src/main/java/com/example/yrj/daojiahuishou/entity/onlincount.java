/*
 * Holds one status string, read-only; nothing in this class sets it.
 */
package com.example.yrj.daojiahuishou.entity;

public class onlincount {
    private String status;

    public String getStatus() {
        return status;
    }
}
