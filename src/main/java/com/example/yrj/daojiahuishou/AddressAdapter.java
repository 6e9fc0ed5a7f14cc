/*
 * Binds a list of AddressDetails to rows inflated from address_item, each showing name, phone and
 * address with delete and edit actions. The list is the caller's own object, so removeData changes
 * it for the caller too. Delete asks for confirmation, then drops the item from the list and
 * deletes matching database rows; edit opens AddressChangeActivity with the item's three values as
 * extras. Callers can register an item-click listener, which receives the row's layout position.
 */
package com.example.yrj.daojiahuishou;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.litepal.LitePal;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder>{

    /**
     * Held by reference, not copied; getItemCount and binding always read its current size and
     * contents.
     */
    private List<AddressDetails> mdetails;
    /**
     * Used to build the confirmation AlertDialog and to start the edit screen, so it has to be an
     * Activity context for the dialog to show.
     */
    private Context mcontext;
    //创建接口用于监听事件
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public interface OnItemLongClickListener{
        void onItemLongClick(View view,int position);
    }
    //声明变量
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnLongItemClickListener;
    //方法用于调用
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onLongItemClickListener){
        mOnLongItemClickListener=onLongItemClickListener;
    }

    public AddressAdapter(List<AddressDetails> addressDetailsList,Context context){
        mdetails=addressDetailsList;
        mcontext=context;
    }

    //用于创建viewholder实例
    public class ViewHolder extends RecyclerView.ViewHolder{
        View addressView;
        TextView name;
        TextView phone;
        TextView address;
        TextView dele;
        TextView change;
        /**
         * Looks up the row's views once per holder, so binding only sets text and listeners.
         */
        public ViewHolder(View view){
            super(view);
            addressView=view;
            name=(TextView) view.findViewById(R.id.address_name);
            phone=(TextView) view.findViewById(R.id.address_phone);
            address=(TextView) view.findViewById(R.id.address_address);
            dele=(TextView) view.findViewById(R.id.dele);
            change=(TextView) view.findViewById(R.id.change);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so it reflects the row's current
                    // place after removals rather than its position at bind time.
                    if(mOnItemClickListener!=null){
                        int position=getLayoutPosition();
                        mOnItemClickListener.onItemClick(v,position);
                    }
                }
            });
            // onBindViewHolder sets a new listener on dele, and setOnClickListener keeps only the
            // latest one, so this one never runs once the holder is bound.
            dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
    //创建viewholder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }
    //循环渲染
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position){
        // position must lie between zero and size minus one, or get throws.
        final AddressDetails detail=mdetails.get(position);
        holder.name.setText(detail.getName());
        holder.phone.setText(detail.getPhone());
        holder.address.setText(detail.getAddress());
        holder.dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog=new AlertDialog.Builder(mcontext).setTitle("删除地址").setMessage("是否确认删除地址？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The captured position is the one from binding; removing it
                                // shifts every later item down by one index.
                                removeData(position);
                                String str=detail.getAddress();
                                String str1=detail.getName();
                                // Deletes every row whose address, name and phone all equal this
                                // entry's, so two identical saved entries are both removed from
                                // the database while only one list item goes.
                                LitePal.deleteAll(AddressDetails.class,"address=? and Name=? and phone=?",str,str1,detail.getPhone());
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("MyTag","Click NO");
                            }
                        }).create();
                dialog.show();

            }
        });
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the old values so the edit screen can find the database rows to update by
                // matching all three.
                Intent intent=new Intent(mcontext,AddressChangeActivity.class);
                intent.putExtra("name",detail.getName());
                intent.putExtra("phone",detail.getPhone());
                intent.putExtra("address",detail.getAddress());
                mcontext.startActivity(intent);
            }
        });
    }

    //告知有多少子项
    @Override
    public int getItemCount(){
        // Zero for an empty list, which shows no rows.
        return mdetails.size();
    }
    /**
     * 刷新
     */
    public void removeData(int position) {
        // List.remove(int) throws IndexOutOfBoundsException when position is not below the current
        // size.
        mdetails.remove(position);//删除数据源,移除集合中当前下标的数据
        notifyItemRemoved(position);//刷新被删除的地方
        // Rebinds every visible row, so each holder's delete listener captures its new position in
        // the shrunken list.
        notifyDataSetChanged();
    }
}
