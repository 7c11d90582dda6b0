/*
 * Binds a brick entry to a BrickLayoutB row. The configuration is taken from the brick's already
 * parsed target model or, failing that, rebuilt from its raw conf map through a JSON round trip,
 * and nothing is drawn unless it has items. When it has items, these parts are filled in order: an
 * optional banner from the first entry, the title bar with an optional more link, a coupon strip
 * handed to BrickCouponController, and a vertical item list fed to BrickHorizontalAdapter. Each
 * link shown is reported as an impression under the brick's posid and opened through Router2 when
 * tapped.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.BrickHorizontalAdapter;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutB;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutHorizontalBController extends BaseBinder<BrickLayoutB, BrickResponse.Brick> {

    /**
     * The adapter and layout manager are built once in the constructor and reused on every bind.
     * confModel keeps the last resolved configuration, and the click listeners read it when
     * tapped, not when bound.
     */
    private BrickHorizontalAdapter adapter;
    private BrickConfModel confModel;
    private LinearLayoutManager layoutManager;

    public BrickLayoutHorizontalBController() {
        super();
        adapter = new BrickHorizontalAdapter();
        layoutManager = new LinearLayoutManager(MainApp.getContext());
    }

    @Override
    public void bind(BrickLayoutB itemView, BrickResponse.Brick model) {
        // A null conf ends the bind even when targetModel already holds a parsed configuration.
        if (itemView == null || model == null || model.conf == null) {
            return;
        }
        if (model.targetModel instanceof BrickConfModel) {
            confModel = (BrickConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> map = model.conf;
            if (CollectionUtils.isEmpty(map)) {
                return;
            }
            try {
                // The map becomes a JSONObject so its text can be parsed into BrickConfModel. A
                // JsonSyntaxException is only printed, and the bind carries on to the null check
                // below.
                JSONObject jsonObject = new JSONObject(map);
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Without items the row is left exactly as it was, and nothing is hidden or reset.
        if (confModel != null && !CollectionUtils.isEmpty(confModel.items)) {
            if (!CollectionUtils.isEmpty(confModel.entry)) {
                itemView.getImageView().setVisibility(View.VISIBLE);
                // Only the first entry is drawn, at full content width with the single-entry
                // aspect ratio and ic_default_h as placeholder.
                ImageLoader.getInstance().displayScaledToWidth(confModel.entry.get(0).image,
                        itemView.getImageView(),
                        LayoutSizes.contentWidth(),
                        LayoutSizes.ScaleWidth.SINGLE_ENTRY,
                        LayoutSizes.ScaleHeight.SINGLE_ENTRY,
                        AppResources.DrawableRes3.ic_default_h);
                itemView.getImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Router2.forUrl(confModel.entry.get(0).link)
                                .withPageReporter(page)
                                .withRefPageId(model.posid)
                                .navigate(view.getContext());
                    }
                });

                // The impression is keyed by the brick's posid and the normalized link, reported
                // at once and bound to the whole row for exposure tracking.
                String uri = PageReportHelper.normalizeUri(confModel.entry.get(0).link);
                ResImp resImp = new ResImp(model.posid, uri, null);
                reportResImp(resImp);
                ExposureReporter.bind(resImp, itemView);
            } else {
                itemView.getImageView().setVisibility(View.GONE);
            }

            itemView.getItemTitle().setTitleAndSubTitle(confModel.title, confModel.sub_titles, confModel.title_background);
            if (TextUtils.isEmpty(confModel.link)) {
                // INVISIBLE keeps the title's layout in place, and clearing the listener stops a
                // reused row from still opening a link from an earlier bind.
                itemView.getItemTitle().getMore().setVisibility(View.INVISIBLE);
                itemView.getItemTitle().setOnClickListener(null);
            } else {
                itemView.getItemTitle().getMore().setVisibility(View.VISIBLE);
                String uri = PageReportHelper.normalizeUri(confModel.link);
                ResImp resImp = new ResImp(model.posid, uri, null);
                reportResImp(resImp);
                ExposureReporter.bind(resImp, itemView);

                itemView.getItemTitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Router2.forUrl(confModel.link)
                                .withPageReporter(page)
                                .withRefPageId(model.posid)
                                .navigate(view.getContext());
                    }
                });
            }

            if (CollectionUtils.isEmpty(confModel.coupons)) {
                itemView.getCouponView().setVisibility(View.GONE);
            } else {
                itemView.getCouponView().setVisibility(View.VISIBLE);
                // A new coupon controller is made on each bind and gets this brick's posid and the
                // current page before it binds the whole configuration.
                BrickCouponController controller = new BrickCouponController(model.posid);
                controller.setPage(page);
                controller.bind(itemView, confModel);
            }

            if (CollectionUtils.isEmpty(confModel.items)) {
                itemView.getRecyclerView().setVisibility(View.GONE);
            } else {
                itemView.getRecyclerView().setVisibility(View.VISIBLE);
                // The list is laid out vertically. The adapter receives the posid and page before
                // setData, so its items are tied to this brick.
                layoutManager.setOrientation((LinearLayoutManager.VERTICAL));
                itemView.getRecyclerView().setLayoutManager(layoutManager);
                itemView.getRecyclerView().setAdapter(adapter);
                adapter.setRefPosId(model.posid);
                adapter.setPage(page);
                adapter.setData(confModel.items);
            }
        }
    }
}
