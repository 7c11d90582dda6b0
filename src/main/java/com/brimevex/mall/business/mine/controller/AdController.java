/*
 * Controls the ad row of the mine list. When the bound MineItem already carries an ad list it
 * renders that list; otherwise it hides the row and loads ads, storing the result on the item so
 * later binds reuse it. The disposable field lets only one request run at a time.
 */
package com.brimevex.mall.business.mine.controller;

import android.view.View;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.AdHolder;
import com.brimevex.mall.business.my.view.AdsView;
import com.brimevex.mall.model.AdsModel;
import com.report.PageReportHelper;
import com.report.PageReporter;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 我的-广告控制器
 * </pre>
 */
public class AdController extends BaseMineController<AdHolder> {

    /**
     * Holds the running ad request; when it is null or disposed, refresh may start a new one.
     */
    private Disposable disposable;

    public AdController(PageReporter ipvPage) {
        super(ipvPage);
    }

    @Override
    public void onBindViewHolder(MineItem item) {
        super.onBindViewHolder(item);
        // A list on the item means ads were already loaded; any exception while binding it, such
        // as elements that are not AdsBean, hides the content instead.
        if (item.getData() instanceof List) {
            try {
                bind((List<AdsModel.AdsBean>) item.getData());
            } catch (Exception e) {
                viewHolder.getContentView().getContent().setVisibility(View.GONE);
            }
        } else {
            initCell();
            refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // A request still in flight is left to finish rather than started again.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        HashMap headers = PageReportHelper.addHeaders(null, ipvPage);
        // The ad query uses a fixed encoded slot string and is sent with the page's report
        // headers.
        AdsModel.AdsParam param = new AdsModel.AdsParam("Y2xpZW50LmJpbGxib2FyZC5wZXJzb25hbF92Mg==");
        disposable = AdsModel.getInstance()
                .getAds(param, headers)
                .subscribe(list -> {
                    setDataToSource(list);
                    bind(list);
                    disposable = null;
                }, e -> {
                    bind(null);
                    disposable = null;
                });

    }

    @Override
    protected void initCell() {
        super.initCell();
        // Hides the row until data arrives, so no empty ad area shows while loading.
        if (checkViewStateIsLegal()) {
            viewHolder.getContentView().getContent().setVisibility(View.GONE);
        }
    }

    private void bind(List<AdsModel.AdsBean> data) {
        if (!checkViewStateIsLegal()) {
            return;
        }

        AdsView view = viewHolder.getContentView();

        if (CollectionUtils.isEmpty(data)) {
            view.getContent().setVisibility(View.GONE);
            return;
        }

        // number each ad after the module's pos id: posId_1, posId_2, ...
        int index = 1;
        for (AdsModel.AdsBean bean : data) {
            // The numbering overwrites each bean's posId in place, so rebinding the cached list
            // simply renumbers it.
            bean.posId = getPosId() + "_" + index;
            index++;
        }

        view.setPage(ipvPage);
        view.getContent().setVisibility(View.VISIBLE);
        view.setAdsData(data);
    }
}
