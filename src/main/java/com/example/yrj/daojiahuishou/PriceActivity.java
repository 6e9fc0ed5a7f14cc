/*
 * Builds one line per waste kind from the rubbish_kinds resource, pairing each kind by index with
 * Brother_order.prices(), and shows all lines in one TextView.
 */
package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Shows the points per kg of each of the nine kinds, as Brother_order prices them.
 */
public class PriceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.price_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        String[] kinds = getResources().getStringArray(R.array.rubbish_kinds);
        // Prices are matched to kinds by position, so prices() needs at least as many entries as
        // rubbish_kinds, in the same order; a shorter array throws ArrayIndexOutOfBoundsException.
        double[] prices = Brother_order.prices();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < kinds.length; i++) {
            // The double is appended in Java's default text form, so a kind 纸板 at a price of 1.5
            // gives the line "纸板：1.5 积分/kg".
            text.append(kinds[i]).append("：").append(prices[i]).append(" 积分/kg\n");
        }
        TextView priceText = (TextView) findViewById(R.id.price_text);
        // trim removes the newline left after the last line.
        priceText.setText(text.toString().trim());
    }
}
