/*
 * Shows a list of goods specification rows in a RecyclerView, each row a key text next to a value
 * text taken from one GoodsDescSpec. setSpecs swaps in a new list and redraws everything, while
 * getItemCount and onBindViewHolder both treat a null list as zero rows, so the adapter is safe to
 * attach before any data arrives. Each row holder binds its views through ButterKnife once, when
 * it is created.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppR;
import com.brimevex.mall.business.goods.entity.GoodsDescSpec;
import com.brimevex.mall.utils.ViewUtils;
import com.report.IpvPage;

import java.util.List;

public class GoodsParamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context          context;
    private List<GoodsDescSpec> specs;
    private IpvPage             reporter;

    public GoodsParamsAdapter(Context context) {
        this.context = context;
    }

    public void setSpecs(List<GoodsDescSpec> specs) {
        this.specs = specs;
        // With no diffing, every visible row is rebound even if only one spec changed.
        notifyDataSetChanged();
    }

    public void setReporter(IpvPage reporter) {
        this.reporter = reporter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(AppR.layout.goods_params_item, parent);
        return new GoodsParamsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderOrigin, int position) {
        // Not reached in practice while specs is null, since getItemCount then reports zero rows;
        // the check only guards a list cleared between count and bind.
        if (specs != null) {
            GoodsParamsHolder viewHolder = (GoodsParamsHolder) viewHolderOrigin;
            // position always lies below specs.size() because RecyclerView asks only for positions
            // under getItemCount.
            GoodsDescSpec paramInfo = specs.get(position);
            viewHolder.paramsKeyView.setText(paramInfo.getKey());
            viewHolder.paramsValueView.setText(paramInfo.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return specs == null ? 0 : specs.size();
    }

    class GoodsParamsHolder extends RecyclerView.ViewHolder {
        @BindView(AppR.id.goods_params_item_key) TextView paramsKeyView;
        @BindView(AppR.id.goods_params_item_value) TextView paramsValueView;
        @BindView(AppR.id.goods_params_item_line) View     lineView;

        public GoodsParamsHolder(View itemView) {
            super(itemView);
            // ButterKnife looks up each annotated id inside itemView, so the goods_params_item
            // layout must contain all three ids or binding fails when the holder is built.
            ButterKnife.bind(this, itemView);
        }
    }
}
