/*
 * Binds a flash-sale brick into a FlashSaleView. It uses the brick's pre-parsed FlashSaleConfModel
 * or parses one from the raw conf map, fills a three-column grid with the main items, binds the
 * title through a FlashSaleTitleController and sets up the "link all" label. When the config has
 * series, a tab callback from the title controller refills the shared item list with the main
 * items or one series, and rebinds the label for that tab. Callers start and stop the title's
 * countdown through startRefreshTime and cancelRefreshTime.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.FlashSaleItemAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.itementity.LinkAllEntity;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.FlashSaleView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class FlashSaleController extends BaseBinder<FlashSaleView, BrickResponse.Brick> {
    /**
     * Static, so every instance shares one decoration object: three columns, with the 8dp gap
     * converted to pixels once at class load.
     */
    private static GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(MainApp.getContext(), 8.0F), true);
    private GridLayoutManager layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
    private FlashSaleItemAdapter adapter = new FlashSaleItemAdapter();
    private FlashSaleTitleController titleController = new FlashSaleTitleController();
    /**
     * The list handed to the adapter; bind and the tab callback clear and refill this same object
     * instead of making a new one.
     */
    private ArrayList<FlashSaleGoodsEntity> list = new ArrayList<>();
    /**
     * Assigned in bind before the first handleLinkAll call; handleLinkAll does nothing while it is
     * null.
     */
    private TextView linkAllView;
    /**
     * Kept as a field, so the tab callback, which runs later, reads the config from the latest
     * bind.
     */
    private FlashSaleConfModel confModel;

    @Override
    public void bind(FlashSaleView view, BrickResponse.Brick model) {
        // A missing conf map stops binding even when targetModel already holds a parsed config.
        if (view == null || model == null || model.conf == null) {
            return;
        }
        // Without a pre-parsed model, the conf map is wrapped in a JSONObject, serialized and
        // parsed back into FlashSaleConfModel.
        if (model.targetModel instanceof FlashSaleConfModel) {
            confModel = (FlashSaleConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> conf = model.conf;
            if (CollectionUtils.isEmpty(conf)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(conf);
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), FlashSaleConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // With no main items nothing is bound, so the grid, title and label keep what they showed
        // before.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            return;
        }
        linkAllView = view.getLinkAll();
        // The main tab's position id is posid plus ".1", so "B7" gives "B7.1"; with no posid it
        // stays empty.
        String posId = "";
        if (model.posid != null) {
            posId = model.posid + ".1";
        }
        // Must run after linkAllView is assigned, or handleLinkAll returns without touching the
        // label.
        handleLinkAll(view, confModel.link_to_all, posId);
        titleController.setPosId(model.posid);
        titleController.setPage(page);
        titleController.bind(view.getSaleTitle(), confModel);

        if (CollectionUtils.isEmpty(confModel.items)) {
            view.getRecyclerView().setVisibility(View.GONE);
            return;
        }
        view.getRecyclerView().setVisibility(View.VISIBLE);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.getRecyclerView().setLayoutManager(layoutManager);
        // Removing before adding keeps the shared decoration from stacking when the same
        // RecyclerView is bound again.
        view.getRecyclerView().removeItemDecoration(decoration);
        view.getRecyclerView().addItemDecoration(decoration);
        view.getRecyclerView().setAdapter(adapter);
        adapter.setParams(page, model.posid);
        // Index 1 is the main-items tab, matching case 1 below.
        adapter.setIndex(1);
        list.clear();
        list.addAll(confModel.items);
        adapter.setData(list);
        // Without series no tab callback is registered here.
        if (CollectionUtils.isEmpty(confModel.series)) {
            return;
        }
        titleController.setOnCheckedChanged(new FlashSaleTitleController.OnCheckedChanged() {
            @Override
            public void onCheckedChanged(int id) {
                int size = confModel.series.size();
                list.clear();
                adapter.setIndex(id);
                String posId1 = "";
                if (model.posid != null) {
                    posId1 = model.posid + "." + id;
                }
                // Tab 1 shows the main items, tabs 2 to 4 show the matching series.
                switch (id) {
                    case 1:
                        list.addAll(confModel.items);
                        handleLinkAll(view, confModel.link_to_all, posId1);
                        break;
                    // Tab id N reads series entry N-2 and needs at least N-1 entries, so tab 3
                    // needs size >= 2 and reads series.get(1). If that entry is missing, the list
                    // stays empty and the label keeps the previous tab's state.
                    case 2:
                        if (size >= 1 && confModel.series.get(0) != null) {
                            list.addAll(confModel.series.get(0).items);
                            handleLinkAll(view, confModel.series.get(0).link_to_all, posId1);
                        }
                        break;
                    case 3:
                        if (size >= 2 && confModel.series.get(1) != null) {
                            list.addAll(confModel.series.get(1).items);
                            handleLinkAll(view, confModel.series.get(1).link_to_all, posId1);
                        }
                        break;
                    case 4:
                        if (size >= 3 && confModel.series.get(2) != null) {
                            list.addAll(confModel.series.get(2).items);
                            handleLinkAll(view, confModel.series.get(2).link_to_all, posId1);
                        }
                        break;
                    // Any other id leaves the list empty before the refresh.
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Delegates to the title controller, which owns the countdown.
     */
    public void startRefreshTime() {
        if (titleController != null) {
            titleController.refreshTime();
        }
    }

    public void cancelRefreshTime() {
        if (titleController != null) {
            titleController.cancelRefreshTime();
        }
    }

    /**
     * Shows, hides and wires the "link all" label for one tab. The label text and click go to
     * linkAllView, while view, the whole brick view, is only used for exposure binding.
     */
    private void handleLinkAll(View view, LinkAllEntity linkToAll, String posId) {
        if (linkAllView == null) {
            return;
        }
        if (linkToAll != null) {
            // Hiding on empty text does not skip the link handling below.
            if (TextUtils.isEmpty(linkToAll.text)) {
                linkAllView.setVisibility(View.GONE);
            } else {
                linkAllView.setVisibility(View.VISIBLE);
                // Drop a trailing ">" from the label text.
                String text = linkToAll.text;
                if (!TextUtils.isEmpty(text)) {
                    if (text.endsWith(">")) {
                        // Only the shown label is trimmed; the entity keeps its text, so "All>>"
                        // always shows "All>".
                        text = text.substring(0, text.length() - 1);
                    }
                }
                linkAllView.setText(text);
            }
            if (!TextUtils.isEmpty(linkToAll.link)) {
                // The normalized link is used only for reporting; the click navigates with the raw
                // link.
                String link = PageReportHelper.normalizeUri(linkToAll.link);
                ResImp resImp = new ResImp(posId, link, null);
                reportResImp(resImp);
                ExposureReporter.bind(resImp, view);
                linkAllView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // posId goes along as the referring page id, so a click on tab 2 of posid
                        // "B7" carries "B7.2".
                        Router2.forUrl(linkToAll.link)
                                .withPageReporter(page)
                                .withRefPageId(posId)
                                .navigate(v.getContext());
                    }
                });
            } else {
                // Clears a listener left by an earlier tab, so the label stops navigating when
                // this tab has no link.
                linkAllView.setOnClickListener(null);
            }
        } else {
            linkAllView.setVisibility(View.GONE);
        }

    }
}
