/*
 * Bottom sheet that lists saved addresses so the user can pick one for MainActivity or open a form
 * to add another. onActivityCreated loads every stored AddressDetails row into details, shows them
 * through AddressAdapter, and registers an item-click handler. Picking a row starts MainActivity
 * with id set to 1 and that row's name, phone and address as extras.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

import org.litepal.LitePal;

public class AddressBottomDialog extends BaseBottomDialog {
    @Override
    public int getLayoutRes() {
        // This layout must contain the addaddress button and recy_list, which onActivityCreated
        // looks up.
        return R.layout.activity_address_home;
    }

    @Override
    public void bindView(View v) {

    }

    public interface PriorityListener{
        public void setActivityText(String str);
    }

    private PriorityListener listener;

    private List<AddressDetails> details = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Button addAddress=(Button)getView().findViewById(R.id.addaddress);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),AddressAddHomeActivity.class);
                startActivity(intent);
            }
        });
        initAddress();
        RecyclerView recyclerView=(RecyclerView) getView().findViewById(R.id.recy_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        AddressAdapter adapter=new AddressAdapter(details,getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),MainActivity.class);
                intent.putExtra("id",1);
                // position comes from the adapter's layout position, so it indexes the same
                // details list the adapter shows; a null stored name would make toString throw.
                intent.putExtra("name",details.get(position).getName().toString());
                intent.putExtra("phone",details.get(position).getPhone().toString());
                intent.putExtra("address",details.get(position).getAddress().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Copies each database row into a new AddressDetails in query order; it runs once before the
     * adapter is built.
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

    @Override
    public boolean getCancelOutside() {
        // Passed to the base dialog as its cancel-outside setting.
        return true;
    }

    @Override
    public float getDimAmount(){
        // Dims the content behind the sheet at half strength, on the 0 to 1 scale of window dim
        // amounts.
        return 0.5f;
    }

}
