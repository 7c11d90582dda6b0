/*
 * Row holder that keeps the inflated item view and the delegate that produced it; create inflates
 * the delegate's layout for a given parent.
 */
package com.obvelia.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder {
    private ItemViewDelegate itemDelegate;
    private SparseArray<View> views;
    private Context context;
    private View itemView;

    public ItemViewDelegate getItemDelegate() {
        return itemDelegate;
    }

    public ViewHolder(Context context, View itemView, ItemViewDelegate itemDelegate) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
        this.itemDelegate = itemDelegate;
    }

    public static ViewHolder create(Context context, ViewGroup parent, ItemViewDelegate delegate) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout's own LayoutParams are applied.
        View itemView = inflater.inflate(delegate.getLayoutId(), parent, false);

        return new ViewHolder(context, itemView, delegate);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Returns the same view as getItemView.
     */
    public View getConvertView() {
        return itemView;
    }

    public ItemViewDelegate getItemViewDelegate() {
        return itemDelegate;
    }
}
