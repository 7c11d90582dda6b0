/*
 * Fills a BrickLayoutA view from one brick. It resolves the brick's configuration, then draws a
 * header with an optional link, an optional coupon strip and a three-column item grid. The
 * adapter, grid manager and spacing decoration are built once and reattached on every bind.
 * confModel keeps the latest bind's configuration, and the header's click listener reads it when
 * tapped. No view is touched until a configuration with items is found.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.BrickAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutA;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutAController extends BaseBinder<BrickLayoutA,BrickResponse.Brick> {

    private BrickAdapter adapter;
    private GridLayoutManager layoutManager;
    private GridSpacingItemDecoration decoration;
    private BrickConfModel confModel;

    public BrickLayoutAController() {
        // Both the decoration and the grid manager use three columns, and the 8 dp gap is
        // converted to pixels once with the application context.
        decoration = new GridSpacingItemDecoration(3,
                DisplayUtils.dpToPx(MainApp.getContext(), 8f),false);
        adapter = new BrickAdapter();
        layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
    }

    @Override
    public void bind(BrickLayoutA item, final BrickResponse.Brick model) {
        if(item == null || model == null || model.conf == null){
            return;
        }

        // A configuration already stored on targetModel is used as it is. Otherwise the raw conf
        // map is turned into a JSON string through JSONObject and parsed into BrickConfModel.
        if(model.targetModel instanceof BrickConfModel){
            confModel = (BrickConfModel) model.targetModel;
        }else {
            LinkedHashMap<String,Object> conf = model.conf;
            if(CollectionUtils.isEmpty(conf)){
                return;
            }
            try {
                confModel = JsonUtils.parseJsonSafely(new JSONObject(conf).toString(), BrickConfModel.class);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }


        // A brick without items changes nothing in the view, even if it has a title or coupons.
        if(confModel==null || CollectionUtils.isEmpty(confModel.items)){
            return;
        }

        item.getItemTitle().setTitleAndSubTitle(confModel.title,confModel.sub_titles,confModel.title_background);
        // INVISIBLE keeps the header's layout space for the more indicator. Clearing the listener
        // stops a reused view from still opening a previous brick's link.
        if (TextUtils.isEmpty(confModel.link)) {
            item.getItemTitle().getMore().setVisibility(View.INVISIBLE);
            item.getItemTitle().setOnClickListener(null);
        }else {
            item.getItemTitle().getMore().setVisibility(View.VISIBLE);
            // The header link's exposure is keyed by the brick's posid and the normalized link,
            // and is tied to the whole item view.
            String refUri = PageReportHelper.normalizeUri(confModel.link);
            ResImp resImp = new ResImp(model.posid, refUri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, item);
            item.getItemTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router2.forUrl(confModel.link)
                            .withPageReporter(page)
                            .withRefPageId(model.posid)
                            .navigate(view.getContext());
                }
            });
        }

        if (CollectionUtils.isEmpty(confModel.coupons)) {
            item.getCouponView().setVisibility(View.GONE);
        }else {
            item.getCouponView().setVisibility(View.VISIBLE);
            // A new coupon controller is made on every bind and is given posid and page before its
            // own bind runs.
            BrickCouponController couponController = new BrickCouponController(model.posid);
            couponController.setPage(page);
            couponController.bind(item,confModel);
        }

        if(CollectionUtils.isEmpty(confModel.items)){
            item.getRecyclerView().setVisibility(View.GONE);
        }else {
            item.getRecyclerView().setVisibility(View.VISIBLE);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            item.getRecyclerView().setLayoutManager(layoutManager);
            // Removing before adding keeps the one shared decoration from being attached twice
            // when the same view is bound again, which would stack its spacing.
            item.getRecyclerView().removeItemDecoration(decoration);
            item.getRecyclerView().addItemDecoration(decoration);
            //设置适配器
            item.getRecyclerView().setAdapter(adapter);
            adapter.setRefPosId(model.posid);
            adapter.setPage(page);
            adapter.setData(confModel.items);
        }
    }
}
