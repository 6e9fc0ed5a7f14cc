/*
 * Generic RecyclerView adapter that inflates the layout a subclass picks for each view type, asks
 * the subclass for the matching RvHolder, and passes each list element and its position to that
 * holder's bindHolder. The listener given to the constructor is stored for subclasses to pass into
 * the holders they build.
 */
package com.example.yrj.daojiahuishou.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> list;
    protected RvListener listener;

    public RvAdapter(Context context, List<T> mlist, RvListener listener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = mlist;
        this.listener = listener;
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the parent while
        // leaving attachment to RecyclerView.
        return getHolder(mInflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bindHolder(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Uses the list kept by reference in the constructor, so it must not be null and later
        // changes to it show up here.
        return list.size();
    }

    // 获取 ViewHolder
    protected abstract RvHolder getHolder(View view, int viewType);
    // 获取布局id
    protected abstract int getLayoutId(int viewType);



    // 获取多布局和 ViewType
    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so getLayoutId and getHolder always receive 0 unless a
        // subclass overrides this.
        return 0;
    }

}
