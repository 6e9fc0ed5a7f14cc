/*
 * Lists orders in a vertical RecyclerView. onCreate fills borderList with seven identical Border
 * entries, then passes the list to an OrderListAdapter set on the view along with a
 * LinearLayoutManager.
 */
package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class History_order extends AppCompatActivity {

    private List<Border> borderList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        // The list is filled before the adapter is created, so the adapter has all seven items on
        // its first layout without any change notification.
        initorders();
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        OrderListAdapter adapter=new OrderListAdapter(borderList);
        recyclerView.setAdapter(adapter);
    }
    private void initorders() {
        // Every entry uses the same number, time and kind text, and the list is not changed after
        // onCreate.
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
        borderList.add(new Border(25845,"7:58","\u7b2c\u4e00\u7c7b\u5783\u573e"));
    }
}
