/*
 * Generic RecyclerView adapter: every row inflates the same layoutId and wraps it in an
 * RViewHolder, and subclasses fill it in convert with the item at that position. The list passed
 * in is stored as given, so changes to it appear after the usual notify calls.
 */
package com.brinonix.rcsfrz.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器
 */
public abstract class RBaseAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public RBaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // applies the layout's params.
        return new RViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // data must not be null, because the count and binding both read it directly.
        return data.size();
    }

    public abstract void convert(RViewHolder holder, T item);
}
