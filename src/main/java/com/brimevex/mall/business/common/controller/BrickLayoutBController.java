/*
 * Fills a BrickLayoutB view from one brick. After resolving its configuration it draws an optional
 * full-width banner from the first entry, a header with an optional link, an optional coupon strip
 * and a three-column item grid. The adapter, grid manager and decoration are built once and shared
 * by every bind. confModel keeps the latest configuration, and the click listeners read it when
 * tapped. Nothing is drawn unless a configuration with items is found.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.BrickAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutB;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutBController extends BaseBinder<BrickLayoutB,BrickResponse.Brick> {

    /**
     * Built once in the constructor and reattached to whichever view is bound, so one controller
     * serves many views with the same instances.
     */
    private BrickAdapter adapter;
    private GridLayoutManager layoutManager;
    private GridSpacingItemDecoration decoration;

    private BrickConfModel confModel;

    public BrickLayoutBController() {
        // The grid and the decoration both use three columns, with an 8 dp gap converted to
        // pixels.
        decoration = new GridSpacingItemDecoration(3,
                DisplayUtils.dpToPx(MainApp.getContext(), 8f),false);
        adapter = new BrickAdapter();
        layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
    }


    @Override
    public void bind(BrickLayoutB item, final BrickResponse.Brick model) {
        // A missing view, brick or conf map ends the bind and leaves the view untouched.
        if(item == null || model == null || model.conf == null){
            return;
        }

        // A configuration already on targetModel is reused. Otherwise the conf map is serialized
        // through JSONObject and parsed into BrickConfModel, and a syntax error is only printed.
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


        // A brick without items stops here, before any part of the view changes.
        if(confModel==null || CollectionUtils.isEmpty(confModel.items)){
            return;
        }

        // Only the first entry feeds the banner: its image, its click target and its exposure
        // record. With no entries the banner is GONE, so it takes no space.
        if(!CollectionUtils.isEmpty(confModel.entry)){
            item.getImageView().setVisibility(View.VISIBLE);
            // The width comes from the content width, and the two height constants and the
            // ic_default_h fallback drawable are passed straight to the loader.
            ImageLoader.getInstance().displayScaledToWidth(confModel.entry.get(0).image, item.getImageView(), LayoutSizes.contentWidth(), LayoutSizes.GridImageSizes.imageHeight, LayoutSizes.ListImageSizes.imageHeight, AppResources.DrawableRes3.ic_default_h);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(confModel.entry.get(0).link)
                            .withPageReporter(page)
                            .withRefPageId(model.posid)
                            .navigate(v.getContext());
                }
            });
            String refUri = PageReportHelper.normalizeUri(confModel.entry.get(0).link);
            ResImp resImp = new ResImp(model.posid, refUri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, item);
        }else{
            item.getImageView().setVisibility(View.GONE);
        }

        item.getItemTitle().setTitleAndSubTitle(confModel.title,confModel.sub_titles,confModel.title_background);
        // Unlike the banner, the header link records no exposure here; only its click is wired.
        // With no link the more indicator is INVISIBLE and any old listener is cleared.
        if (TextUtils.isEmpty(confModel.link)) {
            item.getItemTitle().getMore().setVisibility(View.INVISIBLE);
            item.getItemTitle().setOnClickListener(null);
        }else {
            item.getItemTitle().getMore().setVisibility(View.VISIBLE);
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
            // A new coupon controller is made on every bind and is given posid and page before it
            // binds.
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
            // Removing before adding keeps the shared decoration from piling up when the same view
            // is bound again.
            item.getRecyclerView().removeItemDecoration(decoration);
            item.getRecyclerView().addItemDecoration(decoration);
            //设置适配器
            item.getRecyclerView().setAdapter(adapter);
            // The shared adapter is given posid and page again on each bind, before it receives
            // the new item list.
            adapter.setRefPosId(model.posid);
            adapter.setPage(page);
            adapter.setData(confModel.items);
        }
    }
}
