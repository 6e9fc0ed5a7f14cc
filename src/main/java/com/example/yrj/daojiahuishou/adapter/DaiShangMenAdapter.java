/*
 * Lists pending-pickup orders, each row showing visit time, customer name and address.
 * onCreateViewHolder builds a cancel dialog and a contact dialog for each holder and wires the
 * row's contact and arrived buttons. Those handlers read the order through
 * holder.getAdapterPosition() at click time, so they follow whatever order the row currently
 * shows. onBindViewHolder fills the text and sets the detail handler, which passes the order's
 * fields to DaishangmenDetailActivity with status "待上门". Dialing requires CALL_PHONE; without it,
 * a click only requests the permission.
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
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.example.yrj.daojiahuishou.Brother_order;
import com.example.yrj.daojiahuishou.DaishangmenDetailActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.Orders;

import java.util.List;

public class DaiShangMenAdapter extends RecyclerView.Adapter<DaiShangMenAdapter.ViewHolder>{
    /**
     * Shared with the caller; getItemCount and every click handler index into it, so positions
     * must stay valid while rows are on screen.
     */
    private List<Orders> orders;


    /**
     * Used for dialogs, toasts and starting activities; the dial handler casts it to Activity, so
     * it must be one when that button is pressed.
     */
    Context context;
    public DaiShangMenAdapter(List<Orders> orders,Context context) {
        this.orders = orders;
        this.context=context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the RecyclerView's layout params without being
        // added to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daishangmen_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        //新建两个对话框
        // Each row has its own dialogs, so their buttons act on this row's order.
        final Dialog cancelDialog = new Dialog(context);
        cancelDialog.setContentView(R.layout.daishangmen_cancel);
        final Dialog contactDialog = new Dialog(context);
        contactDialog.setContentView(R.layout.daishangmen_connect);
        //获得对话框的4个按钮
        Button back_cancel = cancelDialog.findViewById(R.id.return_cancel);
        Button sure_cancel = cancelDialog.findViewById(R.id.cancel_verified);
        Button back_contact = contactDialog.findViewById(R.id.contact_cancel);
        Button sure_contact = contactDialog.findViewById(R.id.contact_verified);
        back_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "aaa", Toast.LENGTH_SHORT).show();
                cancelDialog.cancel();
            }
        });
        sure_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                cancelDialog.cancel();
                Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
            }
        });
        // Fills the reused dialog with the name and phone of the order at the row's current
        // position, overwriting what a previous click wrote, then shows it.
        holder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView name=contactDialog.findViewById(R.id.name_contact);
                TextView phone=contactDialog.findViewById(R.id.phone_contact);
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
                // If CALL_PHONE is missing, only the request (code 1) is made and the dialog stays
                // open, so the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    int position=holder.getAdapterPosition();
                    String phoneNumber=orders.get(position).getC_pnum();
                    contactDialog.dismiss();
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call; Uri.fromParts puts the number in as the scheme-specific part.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel",phoneNumber,null));
                    context.startActivity(intent);
                }
            }
        });

        holder.arrived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"开始回收",Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, Brother_order.class);
                //传订单号值
                intent.putExtra("ord_num", orders.get(holder.getAdapterPosition()).getOrd_num());
                context.startActivity(intent);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Final so the listener below can capture this bind's order; the listener is replaced on
        // every bind, so a recycled row opens the order it now displays.
        final Orders order=orders.get(position);
        holder.O_time.setText("上门时间："+order.getC_retime());
        holder.O_name.setText("姓名："+order.getC_name());
        holder.O_address.setText("地址："+order.getC_add());
        holder.intent_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String times=order.getC_retime();
                String pnum=order.getC_pnum();
                String ord_time=order.getOrd_time();
                String cname=order.getC_name();
                String cadd=order.getC_add();
                String ordnum=order.getOrd_num();
                String remark=order.getRemarks();
                String spca=order.getSp_ca();
                Intent intent = new Intent(context, DaishangmenDetailActivity.class);
                // All extras are strings from the order; the receiving activity must use these
                // exact keys, including the "Sp_ca" casing.
                intent.putExtra("c_retime",times).putExtra("c_pnum",pnum).putExtra("ord_time",ord_time)
                .putExtra("c_name",cname).putExtra("c_add",cadd).putExtra("ord_num",ordnum)
                        .putExtra("remarks",remark).putExtra("Sp_ca",spca).putExtra("status","待上门");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    static class ViewHolder extends  RecyclerView.ViewHolder{
        TextView O_time;
        View intent_detail;
        TextView O_name;
        TextView O_address;
        Button contact;
        Button arrived;
        BootstrapButton cancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            O_time=itemView.findViewById(R.id.shangmen_time);
            intent_detail=itemView.findViewById(R.id.intent_detail);
            O_name=itemView.findViewById(R.id.daishangmen_name);
            O_address=itemView.findViewById(R.id.daishangmen_address);
            contact=itemView.findViewById(R.id.daishangmen_contact);
            arrived=itemView.findViewById(R.id.daishangmen_arrived);
        }
    }
}
