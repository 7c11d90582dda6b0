/*
 * Shows search entries as single-text rows, one row per SearchInfoEntity, displaying each entry's
 * title. setItems swaps in the whole list and triggers a full refresh.
 */
package com.brimevex.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.SearchInfoEntity;
import com.brimevex.mall.utils.LoadingUtils;

import java.util.List;

public class SearchHistoryAndResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchInfoEntity> items;

    /**
     * Replaces the list reference and redraws every row; passing null empties the view because the
     * count becomes 0.
     */
    public void setItems(List<SearchInfoEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LoadingUtils.inflate2(AppResources.LayoutRes2.search_history_and_result, parent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing while no list has been set.
        if (items == null) {
            return;
        }

        // The cast below holds because onCreateViewHolder creates only this adapter's ViewHolder
        // type.
        SearchInfoEntity entity = items.get(position);
        ((ViewHolder) holder).search_msg.setText(entity.getTitle());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Finds the single text view once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.search_msg)
        TextView search_msg;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
