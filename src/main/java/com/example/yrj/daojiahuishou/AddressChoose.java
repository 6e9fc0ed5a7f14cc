/*
 * Screen for choosing how to set an area; its only wired action opens SimpleSearchViewActivity for
 * manual search, leaving this screen on the back stack underneath.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class AddressChoose extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        // The manual-entry button opens the manual area search.
        Button button=(Button) findViewById(R.id.choose_shoudong);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed and no result is requested back.
                Intent intent=new Intent(AddressChoose.this,SimpleSearchViewActivity.class);
                startActivity(intent);
            }
        });
    }
}
