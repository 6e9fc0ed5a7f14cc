package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served by any registry reachable here): told each time a wheel turns. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
