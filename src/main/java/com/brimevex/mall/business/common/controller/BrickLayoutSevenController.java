/*
 * Binds a brick entry to a BrickLayoutSeven row that shows its items in a horizontal list through
 * TopSalesAdapter. The configuration comes from the parsed target model or from the raw conf map
 * re-parsed as JSON, and nothing happens without items. Before the data reaches the adapter, each
 * non-null item is given a position id derived from the brick's posid. An optional background
 * image and an optional header carrying vertical_title complete the row, and the header's link, if
 * any, is reported and opened through Router2.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.adapter.TopSalesAdapter;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutSeven;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutSevenController extends BaseBinder<BrickLayoutSeven, BrickResponse.Brick> {
    /**
     * The adapter is created once and reused. confModel holds the last resolved configuration and
     * is read again by the header's click listener.
     */
    private TopSalesAdapter adapter;
    private BrickConfModel confModel;

    public BrickLayoutSevenController() {
        adapter = new TopSalesAdapter();
    }

    @Override
    public void bind(BrickLayoutSeven itemView, final BrickResponse.Brick itemData) {
        // Only a null view or brick stops the bind here. An empty conf map stops it below when no
        // target model is set.
        if (itemView == null || itemData == null) {
            return;
        }
        if (itemData.targetModel instanceof BrickConfModel) {
            confModel = (BrickConfModel) itemData.targetModel;
        } else {
            LinkedHashMap<String, Object> map = itemData.conf;
            if (CollectionUtils.isEmpty(map)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(map);
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // With no configuration or no items the row is left as last bound.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            return;
        }
        if (confModel.background != null && !TextUtils.isEmpty(confModel.background.url)) {
            ImageLoader.getInstance().loadIntoBrickLayout(confModel.background.url, itemView);
        }
        RecyclerView recyclerView = itemView.getRecyclerView();
        recyclerView.setVisibility(View.VISIBLE);
        // A new horizontal layout manager is made on every bind, using the row's own context.
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        itemView.getRecyclerView().setLayoutManager(manager);
        itemView.getRecyclerView().setAdapter(adapter);

        // Each item gets the brick's posid with its 1-based index appended
        for (int i = 0; i < confModel.items.size(); i++) {
            BrickConfModel.Item item = confModel.items.get(i);
            if (item != null) {
                // For example, posid "7" gives items "7.1", "7.2" and so on, while an empty posid
                // gives each item an empty posid. The items inside confModel are changed in place.
                item.posid = TextUtils.isEmpty(itemData.posid) ? "" : itemData.posid + "." + (i + 1);
            }
        }
        adapter.setPage(page);
        adapter.setData(confModel.items);
        adapter.setShowTopAngle(confModel.show_top_angle);
        if (!TextUtils.isEmpty(confModel.vertical_title)) {
            // A header is inflated afresh on each bind to carry vertical_title. Without a title,
            // any previous header is removed, so a reused row never keeps an old one.
            View headView = LoadingUtils.inflate2(AppResources.LayoutRes.item_new_goods_top_title, itemView.getRecyclerView());
            TextView name = (TextView) headView.findViewById(AppResources.IdRes.top_title_name);
            name.setText(confModel.vertical_title);
            adapter.setHeaderView(headView);

            // The header is reported and made clickable only when a link exists. The click checks
            // the link again because a later bind may have replaced confModel by the time it is
            // tapped.
            if(!TextUtils.isEmpty(confModel.link)){
                String uri = PageReportHelper.normalizeUri(confModel.link);
                ResImp resImp = new ResImp(itemData.posid, uri, null);
                reportResImp(resImp);
                ExposureReporter.bind(resImp, itemView);
                headView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        if (TextUtils.isEmpty(confModel.link)) {
                            return;
                        }
                        Router2.forUrl(confModel.link)
                                .withPageReporter(page)
                                .withRefPageId(itemData.posid)
                                .navigate(view.getContext());
                    }
                });
            }
        } else {
            adapter.removeHeaderView();
        }
    }
}
