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
public class MineFragment extends Fragment implements View.OnClickListener {
    private static final int[] BUTTONS = {R.id.mine_pocessing, R.id.mine_daipingjia, R.id.mine_address,
            R.id.mine_safe, R.id.mine_award};
    private static final Class<?>[] SCREENS = {User_pocessing_Order_Activity.class,
            User_daipingjia_order_Activity.class, AddressActivity.class, SafeManagerActivity.class,
            AwardRecordingActivity.class};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_layout, container, false);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (v.getId() == BUTTONS[i]) {
                startActivity(new Intent(getActivity(), SCREENS[i]));
            }
        }
    }
}
