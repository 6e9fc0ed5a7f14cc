/*
 * Shows every saved address in a scrolling list and lets the user add, delete or edit entries.
 * onCreate copies all stored AddressDetails rows into the details list, hands that same list to an
 * AddressAdapter, and wires the add button to AddressAddActivity. The list is read from the
 * database only in onCreate, so later changes appear only once a new instance of this screen is
 * created.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AddressActivity extends AppCompatActivity {

    /**
     * Shared with the adapter by reference, so rows the adapter removes also leave this list.
     */
    private List<AddressDetails> details = new ArrayList<>();

    /**
     * System back opens MainActivity on top instead of closing this screen; only the title bar's
     * back button finishes it.
     */
    @Override
    public void onBackPressed(){
        Intent intent=new Intent(AddressActivity.this,MainActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        CommonTitleBar titleBar=(CommonTitleBar) findViewById(R.id.add_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Calling super.onBackPressed skips the override above and finishes this activity
                // normally.
                switch (action){
                    //点击了返回按钮
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        AddressActivity.super.onBackPressed();
                        break;
                    default:
                        break;
                }
            }
        });
        initAddress();
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.recy_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        AddressAdapter adapter=new AddressAdapter(details,this);
        recyclerView.setAdapter(adapter);

        Button addAddress=(Button)findViewById(R.id.addaddress);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddressActivity.this,AddressAddActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a fresh AddressDetails for each stored row from its name, phone and address, in the
     * order the query returns them; an empty table leaves the list empty and the screen blank.
     */
    private void initAddress(){
        List<AddressDetails> AddressDetails1= LitePal.findAll(AddressDetails.class);
        for(AddressDetails addressDetails:AddressDetails1){
            String string1=addressDetails.getName();
            String string2=addressDetails.getAddress();
            String string3=addressDetails.getPhone();
            AddressDetails details1=new AddressDetails(string1,string3,string2);
            details.add(details1);
        }
    }
}
