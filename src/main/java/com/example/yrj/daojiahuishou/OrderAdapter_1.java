/*
 * A RecyclerView adapter for a read-only order list with no cancel or urge buttons. Each row shows
 * the order number, the order time reformatted with date and time units, and the state text. The
 * state text is coloured by its exact value. Tapping the row opens UserOrderDetailActivity with
 * the order number.
 */
package com.example.yrj.daojiahuishou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class OrderAdapter_1 extends RecyclerView.Adapter<OrderAdapter_1.ViewHolder> {
    private List<Real_order> order_items;
    Dialog urgeDialog;
    Dialog cancelDialog;
    String mord_num;
    Context mcontext;
    static class ViewHolder extends RecyclerView.ViewHolder {
        View intent_detail;
        TextView Order_number;
        TextView Order_time;
        TextView Order_state;
        TextView Order_class;
        public ViewHolder(View view) {
            super(view);
            Order_number = (TextView) view.findViewById(R.id.Order_number);
            Order_time = (TextView) view.findViewById(R.id.Order_time);
            Order_state = (TextView) view.findViewById(R.id.Order_state);
            intent_detail = itemView.findViewById(R.id.redetail);

        }
    }//构造函数传入数据
    /**
     * mcontext is used to start the detail activity, and the list is kept by reference.
     */
    public OrderAdapter_1(List<Real_order> order_items, Context mcontext, String mord_num) {
        this.order_items = order_items;
        this.mcontext=mcontext;
        this.mord_num=mord_num;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates user_order_item2, the row layout without cancel and urge buttons.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_order_item2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Real_order o = order_items.get(position);
        holder.Order_number.setText("订单号："+o.getOrd_num());
        String time = o.getOrd_time();
        // Expects at least 12 characters; for example "190312153045" becomes "19年03月12日15时30分45秒".
        // A shorter string makes an insert throw.
        StringBuilder stringBuilder = new StringBuilder(time);
        stringBuilder.insert(2,"年");
        stringBuilder.insert(5,"月");
        stringBuilder.insert(8,"日");
        stringBuilder.insert(11,"时");
        stringBuilder.insert(14,"分");
        stringBuilder.insert(17,"秒");
        String newtime = stringBuilder.toString();
        holder.Order_time.setText("下单时间:"+newtime);
        String state = o.getOrd_state();
        holder.Order_state.setText(state);
        // Compares the full text, including its "状态：" prefix, so any other wording falls through
        // to grey. A null state would throw here.
        if(state.equals("状态：待上门")){
            holder.Order_state.setTextColor(Color.RED);
        }else{
            if (state.equals("状态：待交付")){
                holder.Order_state.setTextColor(Color.GREEN);
            }
            else {
                // The light-grey colour for every state that matches neither case above.
                holder.Order_state.setTextColor(Color.rgb(192,192,192));
            }
        }
        holder.intent_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext,UserOrderDetailActivity.class);
                // The detail screen receives the order number under the key "onum".
                intent.putExtra("onum",o.getOrd_num());
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return order_items.size();
    }}
