/*
 * Lays out a coupon section from a brick's configuration, taking a ready CouponConfModel or
 * parsing one from the conf map. With one coupon, only the long card is shown. With an odd count,
 * the first coupon goes to the long card and the rest go to a two-column grid. With an even count,
 * all coupons go to the grid. The grid's adapter, layout manager and spacing are created once per
 * controller and reused across binds, and the long card gets a fresh CouponLongController each
 * time.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.RandomUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.CouponAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.CouponConfModel;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.CouponView;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class CouponViewController extends BaseBinder<CouponView, BrickResponse.Brick> {

    /**
     * Two-column spacing of 10dp, matching the span count of layoutManager.
     */
    private GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, DisplayUtils.dpToPx(MainApp.getContext(), 10.0F),
            false);
    private CouponAdapter adapter = new CouponAdapter();
    private GridLayoutManager layoutManager = new GridLayoutManager(MainApp.getContext(), 2);
    /**
     * Kept from bind to bind; each successful bind replaces it.
     */
    private CouponConfModel confModel;

    @Override
    public void bind(CouponView view, BrickResponse.Brick data) {
        if (view == null || data == null || data.conf == null) {
            return;
        }
        // A model already attached to the brick is used directly; otherwise the conf map is turned
        // into JSON text and parsed.
        if (data.targetModel instanceof CouponConfModel) {
            confModel = (CouponConfModel) data.targetModel;
        } else {
            LinkedHashMap<String, Object> conf = data.conf;
            // An empty map returns before any visibility change, so the view keeps its previous
            // state.
            if (CollectionUtils.isEmpty(conf)) {
                return;
            }
            try {
                confModel = JsonUtils.parseJsonSafely(new JSONObject(data.conf).toString(), CouponConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // No model or no coupons hides the whole section.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            view.getView().setVisibility(View.GONE);
            return;
        }
        view.getView().setVisibility(View.VISIBLE);
        List<CouponItem> datas = confModel.items;
        int itemSize = datas.size();
        view.getRecyclerView().setVisibility(View.VISIBLE);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        view.getRecyclerView().setLayoutManager(layoutManager);
        // The decoration is removed before it is added, so binding the same RecyclerView
        // repeatedly does not stack the spacing.
        view.getRecyclerView().removeItemDecoration(decoration);
        view.getRecyclerView().addItemDecoration(decoration);
        view.getRecyclerView().setAdapter(adapter);

        // The adapter gets the brick's posid and page reporter before receiving data.
        adapter.setRefPosId(data.posid);
        adapter.setPage(page);
        view.getCouponLongItemView().setVisibility(View.GONE);
        if (itemSize == 1) {
            view.getCouponLongItemView().setVisibility(View.VISIBLE);
            CouponLongController controller = new CouponLongController(page, data.posid);
            if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(0) != null) {
                // The lone coupon gets a random position from RandomUtils.randomInt(1, 4), which
                // selects one of the long background styles through position modulo 4.
                confModel.items.get(0).position = RandomUtils.randomInt(1, 4);
            }
            controller.bind(view.getCouponLongItemView(), confModel.items.get(0));
            if (confModel.items.get(0) != null) {
                String uri = PageReportHelper.normalizeUri(confModel.items.get(0).link);
                // The exposure record is bound to the whole section view, in addition to any
                // record CouponLongController binds to the long card itself.
                ExposureReporter.bind(new ResImp(data.posid, uri, null), view);
            }
            // The grid is hidden, but the one-item list still reaches the adapter below.
            view.getRecyclerView().setVisibility(View.GONE);
        } else if (itemSize % 2 != 0) {
            // Odd count: the first coupon is shown as the long item, the rest fill the two-column grid
            view.getCouponLongItemView().setVisibility(View.VISIBLE);
            CouponLongController controller = new CouponLongController(page, data.posid);
            if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(0) != null) {
                confModel.items.get(0).position = RandomUtils.randomInt(1, 4);
            }
            controller.bind(view.getCouponLongItemView(), confModel.items.get(0));
            if (confModel.items.get(0) != null) {
                String uri = PageReportHelper.normalizeUri(confModel.items.get(0).link);
                ExposureReporter.bind(new ResImp(data.posid, uri, null), view);
            }
            // subList returns a view backed by confModel.items; for example, 5 coupons leave items
            // 1 to 4, which fill two grid rows of two.
            datas = confModel.items.subList(1, itemSize);
        }
        // For an even count the full list goes to the grid, so 4 coupons fill two rows of two.
        adapter.setData(datas);
    }
}
