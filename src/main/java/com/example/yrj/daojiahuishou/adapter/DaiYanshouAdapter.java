/*
 * Lists orders awaiting acceptance, each row showing visit time, customer name and order number.
 * All wiring happens in onBindViewHolder. The contact button opens the dialer on a number fixed in
 * the code. The detail view starts DaishangmenDetailActivity with the order's fields as string
 * extras. Both listeners are replaced on every bind and capture that bind's order.
 */
package com.example.yrj.daojiahuishou.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.DaishangmenDetailActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.Orders;

import java.util.List;

public class DaiYanshouAdapter extends RecyclerView.Adapter<DaiYanshouAdapter.ViewHolder> {
    private List<Orders> orders;

    Context context;
    public DaiYanshouAdapter(List<Orders> orders,Context context) {
        this.orders = orders;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yanshou_item,parent,false);
        // Nothing is wired here; listeners are attached per bind instead, which creates new
        // listener objects each time a row is bound.
        ViewHolder holder=new ViewHolder(view);

            return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
           // Captured by the listeners below; since they are reset on each bind, a recycled row
           // always acts on the order it currently displays.
           final Orders order=orders.get(position);
            holder.R_time.setText("上门时间："+order.getC_retime());
            holder.R_name.setText("客户姓名："+order.getC_name());
            holder.R_id.setText("订单号："+order.getOrd_num());

            holder.contect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String cusphone="05550100000";
                    // ACTION_DIAL only opens the dialer with the number filled in, so no
                    // CALL_PHONE check is needed here.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel",cusphone,null));
                    context.startActivity(intent);
                }

            });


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
                    // Uses the same keys as the pending-pickup list but adds no "status" extra, so
                    // the detail activity gets none from this list.
                    intent.putExtra("c_retime",times).putExtra("c_pnum",pnum).putExtra("ord_time",ord_time)
                            .putExtra("c_name",cname).putExtra("c_add",cadd).putExtra("ord_num",ordnum)
                            .putExtra("Sp_ca",spca).putExtra("remarks",remark);
                    context.startActivity(intent);
                }
            });

    }
    @Override
    public int getItemCount() {
        return orders.size();
    }
    /**
     * Caches the row's views once per holder; findViewById returns null for ids missing from
     * yanshou_item, and binding would then throw.
     */
    static class ViewHolder extends  RecyclerView.ViewHolder{
        TextView R_time;
        TextView R_name;
        TextView R_id;
        View intent_detail;
        Button contect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            R_time=itemView.findViewById(R.id.retime);
            R_name=itemView.findViewById(R.id.rename);
            R_id=itemView.findViewById(R.id.reid);
            intent_detail=itemView.findViewById(R.id.redetail);
            contect=itemView.findViewById(R.id.recontact);
        }
    }
}
