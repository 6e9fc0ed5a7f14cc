/*
 * Backs a list of delivery_item rows, one per order. Each holder gets its own contact dialog in
 * onCreateViewHolder. The row's call button fills that dialog with the name and phone of the order
 * at the holder's current position and shows it. The dialog's confirm button opens the dialer for
 * that number once CALL_PHONE is granted. onBindViewHolder writes nothing, so per-order data
 * reaches a row only through these click handlers.
 */
package com.example.yrj.daojiahuishou.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.Orders;

import java.util.List;

public class YanShouAdapter extends RecyclerView.Adapter<YanShouAdapter.ViewHolder> {
    private List<Orders> orders;

    /**
     * Must be an Activity when the confirm button is pressed, because it is cast for the
     * permission request.
     */
    Context context;
    public YanShouAdapter(List<Orders> orders, Context context) {
        this.orders = orders;
        this.context=context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, using the parent only for
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        // Each row has its own dialog, so its call button dials this row's customer.
        final Dialog contactDialog = new Dialog(context);
        contactDialog.setContentView(R.layout.daishangmen_connect);
        Button back_contact = contactDialog.findViewById(R.id.contact_cancel);
        Button sure_contact = contactDialog.findViewById(R.id.contact_verified);
        // The position is read at click time, so the dialog shows the order the row holds at that
        // moment rather than when the holder was created.
        holder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView name=contactDialog.findViewById(R.id.name_contact);
                TextView phone=contactDialog.findViewById(R.id.phone_contact);
                // The same dialog is reused, so each click overwrites the previous name and phone.
                phone.setText(orders.get(holder.getAdapterPosition()).getC_pnum());
                name.setText(orders.get(holder.getAdapterPosition()).getC_name());
                contactDialog.show();
            }
        });
        //取消联系的对话框
        back_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDialog.dismiss();
            }
        });
        //确定联系的按钮

        sure_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE, only the request (code 1) is made; the user must press
                // confirm again after granting.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    int position=holder.getAdapterPosition();
                    String phoneNumber=orders.get(position).getC_pnum();
                    // ACTION_DIAL opens the dialer with the number filled in; the dialog stays
                    // open behind it.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel",phoneNumber,null));
                    context.startActivity(intent);
                }
            }
        });

        return holder;
    }

    /**
     * Every handler is set once per holder in onCreateViewHolder and looks up its order by adapter
     * position, so nothing is rebound here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
    /**
     * An inner class, so each holder keeps a reference to its adapter; the views are looked up
     * once per holder.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{
        TextView D_time;
        View D_detail;
        Button contact;
        Button state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            D_time=itemView.findViewById(R.id.delivery_time);
            D_detail=itemView.findViewById(R.id.delivery_body);
            contact=itemView.findViewById(R.id.call_delivery);
        }
    }
}
