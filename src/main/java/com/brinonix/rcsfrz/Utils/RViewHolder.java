/*
 * Gives RecyclerView items a holder that keeps the item view and sets bitmaps on its child
 * ImageViews by view id.
 */
package com.brinonix.rcsfrz.Utils;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * RecyclerView 通用ViewHolder
 */
public class RViewHolder extends RecyclerView.ViewHolder {

    public RViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks the view up on every call, so the id must name an ImageView inside this item; returns
     * this so calls can be chained.
     */
    public RViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) itemView.findViewById(viewId)).setImageBitmap(bitmap);
        return this;
    }
}
