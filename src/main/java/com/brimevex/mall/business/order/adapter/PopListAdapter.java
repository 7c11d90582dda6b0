/*
 * Holds its own copy of the rows, which setNewData replaces as a whole. Each row is built in code
 * as a full-width TextView of fixed height. A tap reports the holder's current position, and the
 * caller turns that back into an item with getItem.
 */
package com.brimevex.mall.business.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.business.order.entity.PopItemEntity;
import com.brimevex.mall.business.order.view.MtPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions listed in an order's "more" bubble, one centred label per row with a thin line
 * between rows; a tap tells the listener the row's position.
 */
public class PopListAdapter extends RecyclerView.Adapter<PopListAdapter.Holder> {

    /**
     * Owned by the adapter: setNewData copies the items in, so later changes to the caller's list
     * show only after it is passed again.
     */
    private final List<PopItemEntity<OrderListChildEntity>> data = new ArrayList<>();
    private MtPopupWindow.OnItemClickListener listener;

    public void setNewData(List<PopItemEntity<OrderListChildEntity>> list) {
        data.clear();
        // A null list just empties the adapter.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The row at position, or null outside the list.
     */
    public PopItemEntity<OrderListChildEntity> getItem(int position) {
        // The range check returns null for stale positions or NO_POSITION (-1) instead of
        // throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemClickListener(MtPopupWindow.OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF333333);
        // The height is 36 dp rounded, so at density 3 it is 108 px.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(36 * density)));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        PopItemEntity<OrderListChildEntity> item = data.get(position);
        // A null entry shows an empty label instead of failing.
        text.setText(item == null ? "" : item.itemName);
        // Set again on every bind, which replaces the listener a recycled row had before.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so rows that moved since binding report where they are now.
                // NO_POSITION means a data change is still waiting for layout, and the tap is then
                // dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
