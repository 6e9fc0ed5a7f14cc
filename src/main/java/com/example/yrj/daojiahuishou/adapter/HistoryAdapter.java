/*
 * Shows past orders as rows with a formatted order time, the order state and the order number.
 * Tapping a row's detail view opens UserOrderDetailActivity with the order number under "onum".
 */
package com.example.yrj.daojiahuishou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.Real_order;
import com.example.yrj.daojiahuishou.UserOrderDetailActivity;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private List<Real_order> orders;

    Context context;
    public HistoryAdapter(List<Real_order> orders,Context context) {
        this.orders = orders;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brother_order_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Real_order order=orders.get(position);
        //显示订单的下单时间
        String otime=order.getOrd_time();
        // A null order time would throw here, since StringBuilder needs a non-null string.
        StringBuilder sb=new StringBuilder(otime);
        // Each offset counts the characters already inserted, so the string must start with at
        // least 12 characters or an insert throws. For example, "123456789012" becomes
        // "12年34月56日78时90分12秒", with the last insert landing exactly at the end.
        sb.insert(2,"年");
        sb.insert(5,"月");
        sb.insert(8,"日");
        sb.insert(11,"时");
        sb.insert(14,"分");
        sb.insert(17,"秒");
        String t=sb.toString();
        holder.R_time.setText("下单时间："+t);
        holder.R_state.setText("状态："+order.getOrd_state());
        holder.R_num.setText("订单号："+order.getOrd_num());

        // Reset on every bind, so a recycled row opens the order it now displays.
        holder.intent_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oid=order.getOrd_num();
                Intent intent = new Intent(context, UserOrderDetailActivity.class);
                intent.putExtra("onum",oid);

                context.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        return orders.size();
    }
    /**
     * Looks up the views once per holder; brother_order_item must contain redetail as well as the
     * BOrder ids.
     */
    static class ViewHolder extends  RecyclerView.ViewHolder{
        TextView R_time;
        TextView R_state;
        TextView R_num;
        View intent_detail;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            R_time=itemView.findViewById(R.id.BOrder_time);
            R_state=itemView.findViewById(R.id.BOrder_state);
            R_num=itemView.findViewById(R.id.BOrder_number);
            intent_detail=itemView.findViewById(R.id.redetail);

        }
    }
}
