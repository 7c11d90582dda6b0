/*
 * Binds a gradient-price brick: it resolves a config model, hands it to a title controller for the
 * header and countdown, fills a vertical goods list and sets up an optional "view all" link with
 * exposure reporting. The title controller's sale status feeds the item adapter, first when bound
 * and then through its interval listener, which redraws the list only when the status changes. The
 * layout manager, adapter, title controller and goods list are created once in the constructor and
 * reused on every bind. startRefreshTime and cancelRefreshTime pass straight through to the title
 * controller.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.GradientPriceItemAdapter;
import com.brimevex.mall.business.common.model.GradientPriceConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.GradientPriceView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.entity.goodsentity.GradientPriceGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class GradientPriceController extends BaseBinder<GradientPriceView, BrickResponse.Brick> {
    private GradientPriceConfModel confModel;
    private GradientPriceTitleController titleController;
    private LinearLayoutManager layoutManager;
    private GradientPriceItemAdapter adapter;
    /**
     * Starts at 0, which matches no sale status, so the first listener call always redraws.
     */
    private int lastStatus;//上一个状态
    private ArrayList<GradientPriceGoodsEntity> list;

    public GradientPriceController() {
        layoutManager = new LinearLayoutManager(MainApp.getContext());
        adapter = new GradientPriceItemAdapter();
        titleController = new GradientPriceTitleController();
        list = new ArrayList<>();
    }

    @Override
    public void bind(GradientPriceView view, BrickResponse.Brick model) {
        if (view == null || model == null || model.conf == null) {
            return;
        }
        // A pre-parsed targetModel is used as is; otherwise the raw conf map is serialized to JSON
        // and parsed into the model.
        if (model.targetModel instanceof GradientPriceConfModel) {
            confModel = (GradientPriceConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> conf = model.conf;
            if (CollectionUtils.isEmpty(conf)) {
                return;
            }
            try {
                String data = new JSONObject(conf).toString();
                confModel = JsonUtils.parseJsonSafely(data, GradientPriceConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // If there are no items, the brick is not bound at all.
        if (confModel != null && !CollectionUtils.isEmpty(confModel.items)) {
            titleController.setPosId(model.posid);
            titleController.setPage(page);
            titleController.bind(view.getTitle(), confModel);
            if (CollectionUtils.isEmpty(confModel.items)) {
                view.getRecyclerView().setVisibility(View.GONE);
            } else {
                view.getRecyclerView().setVisibility(View.VISIBLE);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                view.getRecyclerView().setLayoutManager(layoutManager);
                adapter.setPosition(1);

                // Read after titleController.bind, so the adapter starts with whatever status the
                // title controller holds at that point.
                adapter.setSaleStatus(titleController.saleStatus);//设置销售状态
                titleController.setOnCountdownIntervalListener(new GradientPriceTitleController.OnCountdownIntervalListener() {
                    @Override
                    public void setOnCountdownIntervalListener(int status) {
                        // For example, the statuses 1, 1, 2 cause two redraws: the first 1 differs
                        // from the initial 0, the second 1 matches, and 2 differs.
                        if (lastStatus != status) {
                            //销售状态发生变化
                            adapter.setSaleStatus(status);
                            adapter.notifyDataSetChanged();
                        }
                        lastStatus = status;
                    }
                });

                view.getRecyclerView().setAdapter(adapter);
                adapter.setParam(page, model.posid);
                // Clearing before copying makes a rebind replace the items rather than append to
                // them.
                list.clear();
                list.addAll(confModel.items);
                adapter.setData(list);

                bindLinkAll(view, confModel, model);
            }
        }
    }

    private void bindLinkAll(GradientPriceView view, final GradientPriceConfModel model, final BrickResponse.Brick brick) {
        // Without a link_to_all block, the link view is hidden.
        if (model.link_to_all != null) {
            if (TextUtils.isEmpty(model.link_to_all.text)) {
                view.getLinkAll().setVisibility(View.GONE);
            } else {
                view.getLinkAll().setVisibility(View.VISIBLE);
                view.getLinkAll().setText(model.link_to_all.text);
            }

            // Without a link, the text may still show, but no exposure is reported and no click
            // listener is set.
            if (TextUtils.isEmpty(model.link_to_all.link)) {
                return;
            }
            // Exposure uses the normalized URL, while the click navigates with the raw link.
            String targetUrl = PageReportHelper.normalizeUri(model.link_to_all.link);
            ResImp resImp = new ResImp(brick.posid, targetUrl, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, view);

            view.getLinkAll().setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    Router2.forUrl(model.link_to_all.link).withRefPageId(brick.posid).withPageReporter(page).navigate(view.getContext());
                }
            });
        } else {
            view.getLinkAll().setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the title controller's own refresh.
     */
    public void startRefreshTime() {
        if (titleController != null) {
            titleController.refreshTime();
        }
    }

    //取消定时器
    public void cancelRefreshTime() {
        if (titleController != null) {
            titleController.cancelRefreshTime();
        }
    }
}
