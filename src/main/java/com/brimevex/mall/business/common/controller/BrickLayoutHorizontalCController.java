/*
 * Binds a brick entry to a BrickLayoutC row whose top shows up to two side-by-side entry images.
 * The configuration comes from the brick's parsed target model or from its raw conf map through a
 * JSON round trip, and binding stops unless it has items. Then these parts are filled in order:
 * the image row, the title bar with an optional more link, the coupon strip through
 * BrickCouponController, and a vertical item list through BrickHorizontalAdapter. Each link shown
 * is reported as an impression under the brick's posid and opened through Router2 when tapped.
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
import com.brimevex.mall.business.common.view.BrickLayoutC;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutHorizontalCController extends BaseBinder<BrickLayoutC, BrickResponse.Brick> {

    /**
     * The adapter and layout manager are created once and reused across binds. confModel holds the
     * last resolved configuration, which the click listeners read when tapped.
     */
    private BrickHorizontalAdapter adapter;
    private BrickConfModel confModel;
    private LinearLayoutManager layoutManager;

    public BrickLayoutHorizontalCController() {
        super();
        adapter = new BrickHorizontalAdapter();
        layoutManager = new LinearLayoutManager(MainApp.getContext());
    }

    @Override
    public void bind(final BrickLayoutC itemView, final BrickResponse.Brick model) {
        // A null conf ends the bind even if targetModel is already a parsed configuration.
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
                // A JsonSyntaxException from parsing is only printed, and the null check below
                // decides whether binding goes on.
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Both early exits come before any view is touched, so a missing configuration or an empty
        // item list leaves the row as it was last bound.
        if(confModel == null){
            return;
        }
        if (CollectionUtils.isEmpty(confModel.items)){
            return;
        }

        // Only the first two entries are shown, one per image view
        if (!CollectionUtils.isEmpty(confModel.entry)) {
            // Every entry is visited, but only indices 0 and 1 are drawn. A null first entry leaves
            // its image view untouched, the second image shows only when its entry is drawn, and an
            // index of 2 or more does nothing.
            int size = confModel.entry.size();
            // Resetting the second slot before the loop clears whatever a previous bind left
            // there. For example, entries [A, null, C] put A in the first image, keep the second
            // invisible with no listener, and ignore C.
            itemView.getLinearLayout().setVisibility(View.VISIBLE);
            itemView.getImageView2().setVisibility(View.INVISIBLE);
            itemView.getImageView2().setOnClickListener(null);
            for (int i = 0; i < size; i++) {
                if(confModel.entry.get(i)==null){
                    continue;
                }
                if(i== 0){
                    // Each image takes a two-column width with the double-entry aspect ratio and
                    // ic_default as placeholder.
                    ImageLoader.getInstance().displayScaledToWidth(confModel.entry.get(0).image,
                            itemView.getImageView1(),
                            LayoutSizes.twoColumnWidth(),
                            LayoutSizes.ScaleWidth.DOUBLE_ENTRY,
                            LayoutSizes.ScaleHeight.DOUBLE_ENTRY,
                            AppResources.DrawableRes3.ic_default);
                    itemView.getImageView1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The listener reads confModel at click time, so it follows the
                            // configuration from this controller's latest bind.
                            Router2.forUrl(confModel.entry.get(0).link)
                                    .withPageReporter(page)
                                    .withRefPageId(model.posid)
                                    .navigate(view.getContext());
                        }
                    });

                    // Each drawn entry is reported as its own impression keyed by posid and
                    // normalized link, so two drawn entries give two reports.
                    String uri = PageReportHelper.normalizeUri(confModel.entry.get(0).link);
                    ResImp resImp = new ResImp(model.posid, uri, null);
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, itemView);
                }else if(i==1){
                    itemView.getImageView2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayScaledToWidth(confModel.entry.get(1).image,
                            itemView.getImageView2(),
                            LayoutSizes.twoColumnWidth(),
                            LayoutSizes.ScaleWidth.DOUBLE_ENTRY,
                            LayoutSizes.ScaleHeight.DOUBLE_ENTRY,
                            AppResources.DrawableRes3.ic_default);
                    itemView.getImageView2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            Router2.forUrl(confModel.entry.get(1).link)
                                    .withPageReporter(page)
                                    .withRefPageId(model.posid)
                                    .navigate(view.getContext());
                        }
                    });

                    // The second entry gets the same routing and reporting as the first, reading
                    // index 1 from confModel when tapped.
                    String uri = PageReportHelper.normalizeUri(confModel.entry.get(1).link);
                    ResImp resImp = new ResImp(model.posid, uri, null);
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, itemView);
                }
            }
        } else {
            // GONE removes the whole image row, including the space it takes.
            itemView.getLinearLayout().setVisibility(View.GONE);
        }

        itemView.getItemTitle().setTitleAndSubTitle(confModel.title, confModel.sub_titles, confModel.title_background);

        if (TextUtils.isEmpty(confModel.link)) {
            // INVISIBLE keeps the title layout stable, and clearing the listener stops a reused
            // row from opening an earlier bind's link.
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
            // A fresh coupon controller is made on each bind and gets the brick's posid and page
            // before binding the configuration.
            BrickCouponController controller = new BrickCouponController(model.posid);
            controller.setPage(page);
            controller.bind(itemView, confModel);
        }

        if (CollectionUtils.isEmpty(confModel.items)) {
            itemView.getRecyclerView().setVisibility(View.GONE);
        } else {
            itemView.getRecyclerView().setVisibility(View.VISIBLE);
            // The list is vertical. The posid and page reach the adapter before setData, so the
            // items are tied to this brick.
            layoutManager.setOrientation((LinearLayoutManager.VERTICAL));
            itemView.getRecyclerView().setLayoutManager(layoutManager);
            itemView.getRecyclerView().setAdapter(adapter);
            adapter.setRefPosId(model.posid);
            adapter.setPage(page);
            adapter.setData(confModel.items);
        }
    }
}
