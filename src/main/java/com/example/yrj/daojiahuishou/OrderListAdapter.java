/*
 * A RecyclerView adapter that puts each Border into a single TextView line: the phone value, time
 * and type, separated by spaces.
 */
package com.example.yrj.daojiahuishou;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private List<Border> mBorderList;
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView orders;
        public ViewHolder(View view){
            super(view);
            orders=(TextView)view.findViewById(R.id.order_item);
        }
    }
    /**
     * The list is kept by reference, so getItemCount reflects its current size.
     */
    public OrderListAdapter(List<Border> BorderList){
        mBorderList=BorderList;
    }
    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(OrderListAdapter.ViewHolder holder,int position){
        Border border=mBorderList.get(position);
        // setText replaces the recycled row's old text first, and the two appends then add " time"
        // and " type", giving for example "pnum time type".
        holder.orders.setText(String.valueOf(border.getO_pnum()));
        holder.orders.append(" " + border.getO_time());
        holder.orders.append(" " + border.getO_type());
    }
    @Override
    public int getItemCount(){
        return mBorderList.size();
    }
}
