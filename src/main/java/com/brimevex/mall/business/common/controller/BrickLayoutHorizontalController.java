/*
 * Binds a brick entry to a BrickLayoutA row that has no entry images. Once a configuration with
 * items is resolved, either from the parsed target model or by re-parsing the raw conf map, it
 * fills the title bar, the coupon strip through BrickCouponController, and a vertical list through
 * BrickHorizontalAdapter. The title link, when present, is reported as an impression under the
 * brick's posid and opened through Router2.
 */
package com.brimevex.mall.business.common.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.BrickHorizontalAdapter;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutA;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutHorizontalController extends BaseBinder<BrickLayoutA, BrickResponse.Brick> {

    /**
     * The adapter and layout manager are created once and reused on every bind. confModel keeps
     * the last resolved configuration, and the title's click listener reads it when tapped.
     */
    private BrickHorizontalAdapter adapter;
    private BrickConfModel confModel;
    private LinearLayoutManager layoutManager;

    public BrickLayoutHorizontalController() {
        super();
        adapter = new BrickHorizontalAdapter();
        layoutManager = new LinearLayoutManager(MainApp.getContext());
    }

    @Override
    public void bind(final BrickLayoutA itemView, final BrickResponse.Brick model) {
        // A null conf stops the bind even when targetModel already holds a parsed configuration.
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
                JSONObject jsonObject = new JSONObject(map);
                // A JsonSyntaxException is only printed, and the check below decides whether
                // anything is bound.
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Without a configuration or items the row keeps whatever it showed before.
        if (confModel != null && !CollectionUtils.isEmpty(confModel.items)) {
            itemView.getItemTitle().setTitleAndSubTitle(confModel.title, confModel.sub_titles, confModel.title_background);

            if (TextUtils.isEmpty(confModel.link)) {
                // INVISIBLE hides the more marker but keeps its space, and the listener is cleared
                // so a reused row does not open an earlier link.
                itemView.getItemTitle().getMore().setVisibility(View.INVISIBLE);
                itemView.getItemTitle().setOnClickListener(null);
            } else {
                itemView.getItemTitle().getMore().setVisibility(View.VISIBLE);
                String uri = PageReportHelper.normalizeUri(confModel.link);
                // The title link is reported as an impression keyed by posid and normalized link,
                // and it is bound to the whole row for exposure tracking.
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
                // A new coupon controller is made each bind and gets the brick's posid and page
                // before it binds the configuration.
                BrickCouponController controller = new BrickCouponController(model.posid);
                controller.setPage(page);
                controller.bind(itemView, confModel);
            }

            if (CollectionUtils.isEmpty(confModel.items)) {
                itemView.getRecyclerView().setVisibility(View.GONE);
            } else {
                itemView.getRecyclerView().setVisibility(View.VISIBLE);
                // The items are listed vertically, and the adapter gets the posid and page before
                // setData so each item is tied to this brick.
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
