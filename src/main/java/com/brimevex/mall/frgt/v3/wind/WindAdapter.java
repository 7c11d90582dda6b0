/*
 * Creates and binds the ReactView holders of dynamic cards. Inside IV3WindAdapterWrapper only
 * onCreateViewHolder and bind are called. Used on its own, it takes positions from its own items
 * list. Each bound card is tied to the page reporter given at construction and reports its
 * impression.
 */
package com.brimevex.mall.frgt.v3.wind;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.business.common.model.ItemModel;
import com.report.PageReporter;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactReportUtil;
import com.obvelia.base.view.react.ReactView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the dynamic cards ({@link V3WindReactViewModel}) of a page's list, each in a ReactView
 * reporting for the page; other items of the list are left to the adapter it is wrapped with
 * ({@link IV3WindAdapterWrapper}).
 */
public class WindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView recyclerView;
    private final PageReporter page;
    private final List<ItemModel> items;

    public WindAdapter(RecyclerView recyclerView, PageReporter page, List<ItemModel> items) {
        this.recyclerView = recyclerView;
        this.page = page;
        // A null list becomes an empty one, so getItemCount and getItems never meet null.
        this.items = items == null ? new ArrayList<ItemModel>() : items;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<ItemModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemModel item = items.get(position);
        return item instanceof V3WindReactViewModel ? V3WindReactViewModel.VIEW_TYPE : item.getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets a ReactView, full width and as tall as its content. An item that is
        // not a card is therefore given one too and stays unbound.
        ReactView view = new ReactView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WindHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemModel item = items.get(position);
        if (item instanceof V3WindReactViewModel) {
            bind(holder, (V3WindReactViewModel) item);
        }
    }

    /**
     * Lays the card out from its template (a card without one is hidden) and reports it shown.
     */
    public void bind(RecyclerView.ViewHolder holder, V3WindReactViewModel model) {
        // Holders whose view is not a ReactView are skipped.
        if (!(holder.itemView instanceof ReactView)) {
            return;
        }
        ReactView view = (ReactView) holder.itemView;
        // Page, position id and report data are set before the template check, so a hidden card
        // still carries them.
        view.setPage(page);
        view.setPosid(model.posid);
        view.setTdata(model.tdata);
        ReactBean bean = model.reactBean;
        if (bean == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // Holders are recycled, so a view hidden for an earlier card without a template has to be
        // shown again.
        view.setVisibility(View.VISIBLE);
        view.update(bean);
        // reportReactImp is called on every bind, including rebinds of a holder scrolled back into
        // view.
        ReactReportUtil.reportReactImp(model.posid, page, view, bean);
    }

    static class WindHolder extends RecyclerView.ViewHolder {
        WindHolder(View itemView) {
            super(itemView);
        }
    }
}
