/*
 * A RecyclerView adapter that hands each view type's creation, binding and attach/detach events to
 * a delegate object. getItemViewType asks typeSupport for a type based on the item.
 * createItemViewHolder uses that type as the key to fetch a delegate from delegateManager and
 * stores it on the new ViewHolder. Later binds and attach/detach calls reach that same delegate
 * through the holder. context, data and delegateManager are read without null checks, so they must
 * be set before the RecyclerView asks for views. Subclasses can hook in through
 * onViewHolderCreated and isItemEnabled.
 */
package com.obvelia.base.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> data;

    protected ItemViewDelegateManager delegateManager;

    protected OnItemClickListener onItemClickListener;

    protected ItemViewTypeSupport<T> typeSupport;

    @Override
    public int getItemViewType(int position) {
        // Without a typeSupport, the base adapter returns 0 for every position, so every item uses
        // the delegate stored under key 0.
        if (typeSupport == null)
            return super.getItemViewType(position);
        return typeSupport.getItemViewType(data.get(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        handleViewAttached((ViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        handleViewDetached((ViewHolder) holder);
    }

    /**
     * Forwards the detach event to the holder's delegate, along with the item at the holder's
     * current adapter position. A holder reporting NO_POSITION is skipped, because data has no
     * index to read for it.
     */
    public void handleViewDetached(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ItemViewDelegate delegate = holder.getItemViewDelegate();
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        delegate.onViewDetached(holder, data.get(position), position);
    }

    /**
     * Forwards the attach event to the holder's delegate, along with the item at the holder's
     * current adapter position.
     */
    public void handleViewAttached(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ItemViewDelegate delegate = holder.getItemViewDelegate();
        int position = holder.getAdapterPosition();
        delegate.onViewAttached(holder, data.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * viewType is the value getItemViewType produced and serves as the delegate key. Tying the
     * delegate to the holder here means binds need no second lookup. onViewHolderCreated runs
     * before any listeners are attached.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate delegate = delegateManager.getItemViewDelegate(viewType);
        ViewHolder viewHolder = ViewHolder.create(context, parent, delegate);
        onViewHolderCreated(viewHolder);
        setItemListeners(parent, viewHolder, viewType);
        return viewHolder;
    }

    public void onViewHolderCreated(ViewHolder holder) {
    }

    /**
     * Passes the item and the holder's current adapter position to the delegate that created this
     * holder.
     */
    public void convert(ViewHolder holder, T item) {
        holder.getItemViewDelegate().convert(holder, item, holder.getAdapterPosition());
    }

    protected boolean isItemEnabled(int viewType) {
        return true;
    }

    /**
     * Listeners are installed once per holder, at creation. They therefore read the adapter
     * position and onItemClickListener at click time, so the listener can be set after rows exist.
     * If isItemEnabled returns false for a view type, its rows get no click handling at all.
     */
    protected void setItemListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
        if (!isItemEnabled(viewType)) {
            return;
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (onItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return onItemClickListener.onItemLongClick(v, holder, position);
                }
                // With no listener set, the long click is reported as unhandled.
                return false;
            }
        });

    }

    /**
     * Maps the adapter position to an item in data and hands it to convert.
     */
    public void bindItem(ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    public interface OnItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }
}
