/*
 * Binds a shortcut brick to a RecyclerView grid whose column count comes from the layout id given
 * at construction. bind takes a ShortcutConfModel either straight from the brick's targetModel or
 * by parsing its conf map. It then sets up the shared layout manager, spacing decoration and
 * adapter and attaches them to the view's RecyclerView. Layout 1007 also shows the first item as a
 * full-width header image with its own tap routing and exposure report, and hands only the
 * remaining items to the adapter. The layout manager, decoration, adapter and model are fields, so
 * they are reused across binds of the same controller.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.ShortcutLayoutAvgAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.ShortcutLayoutAvg;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The page and reportResImp used below come from BaseBinder, since this class declares neither.
 */
public class ShortcutLayoutAvgController extends BaseBinder<ShortcutLayoutAvg, BrickResponse.Brick> {

    /**
     * Chooses the span count in bind and is passed on to the adapter through setLayoutId.
     */
    private int layoutId;
    /**
     * Built once with five spans and 5dp spacing; bind overwrites the span count for each layout
     * id it knows, so the spacing follows the grid's columns.
     */
    private GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, DisplayUtils.dpToPx(MainApp.getContext(), 5.0F), false);
    /**
     * Starts with three spans; a layout id that no branch in bind matches keeps whatever span
     * count was last set.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
    private ShortcutLayoutAvgAdapter adapter = new ShortcutLayoutAvgAdapter();
    /**
     * Holds the model from the latest bind; the 1007 header's tap handler reads this field when
     * tapped, not a copy taken at bind time.
     */
    private ShortcutConfModel confModel;

    public ShortcutLayoutAvgController(int layoutId) {
        this.layoutId = layoutId;
    }

    @RequiresApi(api = 16)
    @Override
    public void bind(ShortcutLayoutAvg view, final BrickResponse.Brick model) {
        if(view == null) return;
        if (model == null) return;

        // A model already parsed onto the brick is used as is, which skips turning the conf map
        // into JSON text and back.
        if (model.targetModel != null && model.targetModel instanceof ShortcutConfModel) {
            this.confModel = (ShortcutConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> jsonElement = model.conf;
            if (CollectionUtils.isEmptyMap(jsonElement)) {
                return;
            }
            try {
                // The conf map is serialised through JSONObject and read back with Gson into a
                // ShortcutConfModel.
                this.confModel = JsonUtils.parseJsonSafely(new JSONObject(jsonElement).toString(), ShortcutConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (confModel == null) return;
        // An empty item list returns before any view is touched, so the view keeps whatever state
        // an earlier bind left on it.
        if (CollectionUtils.isEmpty(confModel.items)) return;

        view.setBackgroundColor(Color.TRANSPARENT);

        List<ShortcutConfModel.Item> items;
        if (CollectionUtils.isEmpty(confModel.items)) {
            view.getRecyclerView().setVisibility(View.GONE);
            return;
        } else {
            items = confModel.items;
            // The header image is hidden by default, and only the 1007 branch below shows it
            // again.
            view.getImageView().setVisibility(View.GONE);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            view.getRecyclerView().setVisibility(View.VISIBLE);
            // Columns by layout id: 1001 gets one; 1002 and 1006 get two; 1004, 1007 and 1008 get
            // three; 1005 and 1009 get four. The decoration always gets the same count as the
            // layout manager so its spacing lines up with the grid.
            if (layoutId == 1001) {
                layoutManager.setSpanCount(1);
                decoration.setSpanCount(1);
            } else if (layoutId == 1002) {
                layoutManager.setSpanCount(2);
                decoration.setSpanCount(2);
            } else if (layoutId == 1004) {
                layoutManager.setSpanCount(3);
                decoration.setSpanCount(3);
            } else if (layoutId == 1005) {
                layoutManager.setSpanCount(4);
                decoration.setSpanCount(4);
            } else if (layoutId == 1006) {
                layoutManager.setSpanCount(2);
                decoration.setSpanCount(2);
            } else if (layoutId == 1007) {
                // The first item is shown as a header image, the rest go into the grid
                int imageHeight = LayoutSizes.GridImageSizes.layout1001Size;
                int imageWidth = LayoutSizes.contentWidth();
                int radius = LayoutSizes.ListImageSizes.defaultSize;
                if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(0) != null) {
                    view.getImageView().setVisibility(View.VISIBLE);
                    // The header is loaded at the full content width and the 1001 grid height,
                    // with the default list radius and the horizontal placeholder.
                    ImageLoader.getInstance().displayScaledToWidth(
                            confModel.items.get(0).image,
                            view.getImageView(),
                            imageWidth,
                            imageHeight,
                            radius,
                            AppResources.DrawableRes3.ic_default_h
                    );

                    view.getImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is checked again at tap time because the handler reads the
                            // confModel field, which a later bind may have replaced.
                            if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(0) != null) {
                                Router2.forUrl(confModel.items.get(0).link)
                                        .withPageReporter(page)
                                        .withRefPosId(confModel.items.get(0).getTdata())
                                        .withRefPageId(model.posid)
                                        .navigate(view.getContext());
                            }
                        }
                    });

                    // The header item is reported for exposure here under the brick's posid,
                    // because in this branch the adapter only gets the items after it.
                    ResImp resImp = ResImpFactory.fromBrickItem(model.posid, confModel.items.get(0));
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, view);

                    // subList is a view over confModel.items, so the grid gets every item after
                    // the header; five items give one header image plus four grid cells. With a
                    // single item the grid gets an empty list of its own, so confModel.items keeps
                    // the header for the next bind.
                    if (confModel.items.size() > 1) {
                        items = confModel.items.subList(1, confModel.items.size());
                    } else {
                        items = new ArrayList<>();
                    }
                }
                layoutManager.setSpanCount(3);
                decoration.setSpanCount(3);
            } else if (layoutId == 1008) {
                layoutManager.setSpanCount(3);
                decoration.setSpanCount(3);
            } else if (layoutId == 1009) {
                layoutManager.setSpanCount(4);
                decoration.setSpanCount(4);
            }
        }

        view.getRecyclerView().setLayoutManager(layoutManager);
        // Removing the decoration before adding it keeps a single copy when the same RecyclerView
        // is bound again; a second copy would apply its offsets twice.
        view.getRecyclerView().removeItemDecoration(decoration);
        view.getRecyclerView().addItemDecoration(decoration);

        // The adapter's settings are in place before the data is set and the adapter is attached.
        adapter.setLayoutId(layoutId);
        adapter.setPosId(model.posid);
        adapter.setPage(page);
        adapter.setRatio(confModel.ratio);
        adapter.setData(items);
        view.getRecyclerView().setAdapter(adapter);
    }
}
