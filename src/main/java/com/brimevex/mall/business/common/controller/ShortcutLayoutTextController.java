/*
 * Binds one page of shortcut items into a ShortcutLayoutAvg as a five-column vertical RecyclerView
 * grid. The config model comes from the brick's targetModel, or from its conf map parsed as JSON.
 * Side margins are then zeroed, the view's image is hidden, and the shared adapter receives the
 * posid, page reporter and items. The layout manager, decoration and adapter are created once per
 * controller and reused on each bind.
 */
package com.brimevex.mall.business.common.controller;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.ShortcutTextViewAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.ShortcutLayoutAvg;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ShortcutLayoutTextController extends BaseBinder<ShortcutLayoutAvg, BrickResponse.Brick> {

    private ShortcutConfModel confModel;
    /**
     * Spacing decoration for five columns with 5dp gaps; it is kept as one instance so that it can
     * be removed and re-added without stacking.
     */
    private GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, DisplayUtils.dpToPx(MainApp.getContext(), 5f), false);
    private ShortcutTextViewAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * The five-column grid manager and the adapter are built once; bind only attaches them to the
     * RecyclerView.
     */
    public ShortcutLayoutTextController() {
        layoutManager = new GridLayoutManager(MainApp.getContext(), 5);
        adapter = new ShortcutTextViewAdapter();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bind(ShortcutLayoutAvg view, BrickResponse.Brick model) {
        if (view == null || model == null) return;
        if (model.targetModel instanceof ShortcutConfModel) {
            confModel = (ShortcutConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> conf = model.conf;
            if (CollectionUtils.isEmpty(conf)) return;
            try {
                confModel = JsonUtils.parseJsonSafely(new JSONObject(conf).toString(), ShortcutConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Binding stops here without items, leaving the view as it was.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            return;
        }
        //清除全部间距
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).leftMargin = 0;
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).rightMargin = 0;
        } else {
            // Inside a staggered grid the existing params are kept and only their side margins are
            // zeroed; any other parent gets new full-width, wrap-height RelativeLayout params with
            // no side margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            view.setLayoutParams(params);
        }
        if (CollectionUtils.isEmpty(confModel.items)) {
            view.getRecyclerView().setVisibility(View.GONE);
        } else {
            view.getImageView().setVisibility(View.GONE);
            layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
            view.getRecyclerView().setVisibility(View.VISIBLE);
            // A RecyclerView that already has a layout manager keeps it, so this controller's
            // manager is attached only on first use.
            if (view.getRecyclerView().getLayoutManager() == null) {
                view.getRecyclerView().setLayoutManager(layoutManager);
            }
            // Removing before adding keeps exactly one copy of the decoration when the same
            // RecyclerView is bound again.
            view.getRecyclerView().removeItemDecoration(decoration);
            view.getRecyclerView().addItemDecoration(decoration);
            // When called from the ten-item paging controller, this posid has the form posId.N for
            // the page being shown.
            adapter.setPosId(model.posid);
            adapter.setPage(page);
            adapter.setData(confModel.items);
            view.getRecyclerView().setAdapter(adapter);
        }
    }
}
