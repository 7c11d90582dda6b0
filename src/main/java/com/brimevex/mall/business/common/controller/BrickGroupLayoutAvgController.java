/*
 * Binds a brick's group config to a title row and a grid of item cells. The config comes either
 * from the pre-parsed targetModel or from the raw conf map, which is turned back into JSON and
 * parsed into BrickGroupConfModel. The title row shows a "more" arrow and routes taps only when
 * the config has a link. The grid's column count depends on layoutId, and for 2006 the first item
 * becomes a full-width banner above the grid. The layout manager, decoration and adapter are
 * created once per controller and reused on every bind, so each bind must reset their state rather
 * than build new ones.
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
import com.brimevex.mall.business.common.adapter.BrickGroupLayoutAvgAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.BrickGroupConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickGroupAvgLayout;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class BrickGroupLayoutAvgController extends BaseBinder<BrickGroupAvgLayout, BrickResponse.Brick> {

    /**
     * Config of the most recent bind; the title and banner listeners read this field when tapped,
     * not when they are created.
     */
    private BrickGroupConfModel confModel;

    /**
     * Spacing decoration shared across binds; bind overwrites its span count so it always agrees
     * with the layout manager.
     */
    private GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, 1, false);

    /**
     * Variant id chosen by the caller; it picks the grid column count, turns on the banner for
     * 2006 and is handed to the adapter.
     */
    private int layoutId;

    /**
     * Starts with 3 columns; bind changes the span count only for the listed ids, so any other id
     * keeps the current count.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(MainApp.getContext(), 3);

    private BrickGroupLayoutAvgAdapter adapter = new BrickGroupLayoutAvgAdapter();

    public BrickGroupLayoutAvgController(int layoutId) {
        this.layoutId = layoutId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(BrickGroupAvgLayout layout, final BrickResponse.Brick model) {
        if (layout == null || model == null) return;
        List<BrickGroupConfModel.Item> items = new ArrayList<>();
        // A pre-parsed model wins; otherwise the map is copied into a JSONObject so it can be
        // serialized and parsed into the typed model. A JsonSyntaxException is only logged, and
        // the field keeps its current value.
        if(model.targetModel instanceof BrickGroupConfModel){
            confModel = (BrickGroupConfModel)model.targetModel;
        }else{
            LinkedHashMap<String, Object> conf = model.conf;
            if (CollectionUtils.isEmpty(conf)) return;
            try {
                JSONObject jsonObject = new JSONObject(conf);
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickGroupConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // With no config or no items, bind returns before touching any view.
        if(confModel == null) return;
        if (CollectionUtils.isEmpty(confModel.items)) return;
        layout.getItemTitle().setTitleAndSubTitle(confModel.title, confModel.sub_titles, confModel.title_background);
        // INVISIBLE keeps the arrow's space in the title row, and clearing the listener drops one
        // left by an earlier bind of a recycled view.
        if (TextUtils.isEmpty(confModel.link)) {
            layout.getItemTitle().getMore().setVisibility(View.INVISIBLE);
            layout.getItemTitle().setOnClickListener(null);
        } else {
            layout.getItemTitle().getMore().setVisibility(View.VISIBLE);
            // Title exposure is keyed by the brick posid and the normalized link, with no item
            // tracking data.
            String uri = PageReportHelper.normalizeUri(confModel.link);
            ResImp resImp = new ResImp(model.posid, uri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp,layout);
            layout.getItemTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(confModel.link)
                            .withPageReporter(page)
                            .withRefPageId(model.posid)
                            .navigate(v.getContext());
                }
            });
        }
        if (CollectionUtils.isEmpty(confModel.items)) {
            layout.getRecyclerView().setVisibility(View.GONE);
        } else {
            items = confModel.items;
            // The banner image is hidden by default; only variant 2006 shows it again below.
            layout.getImageView().setVisibility(View.GONE);
            layout.getRecyclerView().setVisibility(View.VISIBLE);
            // Columns per variant: 2001 and 2005 use 2, 2003, 2006 and 2007 use 3, and 2004 uses
            // 4. The decoration always gets the same count as the layout manager.
            if (this.layoutId == 2001) {
                layoutManager.setSpanCount(2);
                decoration.setSpanCount(2);
            } else if (this.layoutId == 2003) {
                layoutManager.setSpanCount(3);
                decoration.setSpanCount(3);
            } else if (this.layoutId == 2004) {
                layoutManager.setSpanCount(4);
                decoration.setSpanCount(4);
            } else if (this.layoutId == 2005) {
                layoutManager.setSpanCount(2);
                decoration.setSpanCount(2);
            } else if (this.layoutId == 2006) {
                layoutManager.setSpanCount(3);
                decoration.setSpanCount(3);
                // the first item is shown as a full-width image, the rest go into the grid
                if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(0) != null) {
                    layout.getImageView().setVisibility(View.VISIBLE);
                    // The banner is scaled to the full screen width in dp, with AVG_2001_HEIGHT as
                    // its height constant.
                    ImageLoader.getInstance().displayScaledToWidth(confModel.items.get(0).image,
                            layout.getImageView(),
                            DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(layout.getContext())),
                            DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(layout.getContext())),
                            LayoutSizes.ListImageSizes.AVG_2001_HEIGHT,
                            AppResources.DrawableRes3.ic_default_h);

                    layout.getImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again at tap time because the listener reads the confModel
                            // field, which a later bind may have replaced.
                            if (CollectionUtils.isEmpty(confModel.items) || confModel.items.get(0) == null) {
                                return;
                            }
                            Router2.forUrl(confModel.items.get(0).link)
                                    .withPageReporter(page)
                                    .withRefPageId(model.posid)
                                    .navigate(v.getContext());
                        }
                    });

                    // The banner item gets its own exposure report under the brick posid, bound to
                    // the whole layout.
                    ResImp resImp = ResImpFactory.fromBrickItem(model.posid, confModel.items.get(0));
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, layout);
                    // Example: with 4 items, item 0 becomes the banner and items 1 to 3 fill one
                    // row of the 3-column grid; with 1 item the grid gets an empty list.
                    if (confModel.items.size() > 1) {
                        // subList returns a view backed by confModel.items, so the adapter holds
                        // the same underlying list.
                        items = confModel.items.subList(1, confModel.items.size());
                    } else {
                        items = new ArrayList<>();
                    }
                }
            } else if (this.layoutId == 2007) {
                layoutManager.setSpanCount(3);
                decoration.setSpanCount(3);
            }
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layout.getRecyclerView().setLayoutManager(layoutManager);
            // Removing before adding means repeated binds on the same RecyclerView keep a single
            // copy of the shared decoration.
            layout.getRecyclerView().removeItemDecoration(decoration);
            layout.getRecyclerView().addItemDecoration(decoration);
            // The posid and variant are set before setData so the adapter already has them when it
            // receives the items.
            adapter.setPosIdAndLayoutId(model.posid, this.layoutId);
            adapter.setPage(page);
            adapter.setData(items);
            layout.getRecyclerView().setAdapter(adapter);
        }
    }
}
