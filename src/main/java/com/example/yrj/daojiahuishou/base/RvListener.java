/*
 * Callback for row clicks, receiving the clicked view id and adapter position.
 */
package com.example.yrj.daojiahuishou.base;

public interface RvListener {
    void onItemClick(int id, int pos);
}
