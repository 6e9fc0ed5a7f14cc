/*
 * Inflates the customer's 我的 tab and wires five buttons, each to start one activity. onCreateView
 * passes each button id and its target class to open, which attaches a click listener that starts
 * that activity from the hosting activity.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The customer's 我的 tab: each button opens one of the customer's own screens.
 */
public class MineFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_layout, container, false);
        open(view, R.id.mine_pocessing, User_pocessing_Order_Activity.class);
        open(view, R.id.mine_daipingjia, User_daipingjia_order_Activity.class);
        open(view, R.id.mine_address, AddressActivity.class);
        open(view, R.id.mine_safe, SafeManagerActivity.class);
        open(view, R.id.mine_award, AwardRecordingActivity.class);
        return view;
    }

    /**
     * The screen class is final so the anonymous listener can capture it. getActivity() is read
     * when the button is clicked, not when the listener is attached.
     */
    private void open(View view, int button, final Class<?> screen) {
        view.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
