/*
 * Base ViewHolder that sends a click anywhere on the row to the shared RvListener and leaves data
 * binding to subclasses through bindHolder.
 */
package com.example.yrj.daojiahuishou.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RvHolder<T> extends RecyclerView.ViewHolder {
    // 从 Adapter 中 传过来的监听
    protected RvListener mListener;

    public RvHolder(View itemView, int viewType, RvListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the clicked view's id and the holder's current adapter position, which is
                // RecyclerView.NO_POSITION (-1) if the item has left the adapter.
                mListener.onItemClick(v.getId(), getAdapterPosition());
            }
        });
    }

    // 进行数据绑定
    public abstract void bindHolder(T info, int position);
}
