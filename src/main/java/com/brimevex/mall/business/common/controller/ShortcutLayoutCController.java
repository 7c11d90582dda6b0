/*
 * Binds a three-image shortcut brick: the first item fills a large main image and the next two
 * fill two smaller side images, each slot with its own size, corner radius and placeholder. bind
 * resolves the ShortcutConfModel from the brick's targetModel or from its conf map. It then walks
 * at most three items, loading each into its slot, attaching a tap handler that routes to that
 * item's link, and reporting its exposure. The model is kept in a field that the tap handlers read
 * at the time of the tap.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.ShortcutLayoutC;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ShortcutLayoutCController extends BaseBinder<ShortcutLayoutC, BrickResponse.Brick> {
    /**
     * Replaced by each bind that resolves a model, so a tap routes with the model from the latest
     * bind.
     */
    private ShortcutConfModel confModel;

    @RequiresApi(api = 16)
    @Override
    public void bind(final ShortcutLayoutC view, final BrickResponse.Brick model) {
        if(view == null) return;
        if(model == null) return;
        if (model.targetModel != null && model.targetModel instanceof ShortcutConfModel) {
            this.confModel = (ShortcutConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> jsonElement = model.conf;
            if (CollectionUtils.isEmptyMap(jsonElement)) {
                // When there is no pre-parsed model and the conf map is empty, bind returns and
                // leaves the view as it was.
                return;
            }
            try {
                // The conf map is serialised through JSONObject and read back with Gson.
                this.confModel = JsonUtils.parseJsonSafely(new JSONObject(jsonElement).toString(), ShortcutConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (confModel == null) return;
        if (CollectionUtils.isEmpty(confModel.items)) return;
        // The background is cleared only after the item list is known to be non-empty.
        view.setBackgroundColor(Color.TRANSPARENT);
        // This check applies whether confModel came from targetModel or from conf.
        if (!CollectionUtils.isEmpty(confModel.items)) {
            // One large image followed by two smaller ones
            int itemSize = Math.min(confModel.items.size(), 3);
            // itemSize caps the loop at three, so five items fill slots one to three and ignore
            // the rest, while two items leave the third image untouched.
            for (int i = 0; i < itemSize; i++) {
                // A null item skips both its image and its exposure report, and its slot keeps the
                // image and listener it had before.
                if(confModel.items.get(i) == null) continue;
                if (i == 0) {
                    // The main image is loaded at three-column width with the layout C main height
                    // and radius and the ic_default placeholder.
                    ImageLoader.getInstance().displayScaledToWidth(
                            confModel.items.get(0).image,
                            view.getImageView1(),
                            LayoutSizes.threeColumnWidth(),
                            LayoutSizes.GridImageSizes.layoutCMainSize,
                            LayoutSizes.ListImageSizes.layoutCMainSize,
                            AppResources.DrawableRes3.ic_default);

                    view.getImageView1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is checked again at tap time because the confModel field
                            // may have changed since this bind.
                            if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(0) != null) {
                                Router2.forUrl(confModel.items.get(0).link)
                                        .withPageReporter(page)
                                        .withRefPosId(confModel.items.get(0).getTdata())
                                        .withRefPageId(model.posid)
                                        .navigate(view.getContext());
                            }
                        }
                    });

                } else if (i == 1) {
                    // Both side images share one width, height and radius and use the horizontal
                    // placeholder.
                    ImageLoader.getInstance().displayScaledToWidth(
                            confModel.items.get(1).image,
                            view.getImageView2(),
                            LayoutSizes.twoColumnWithPadding(),
                            LayoutSizes.GridImageSizes.layoutCSideSize,
                            LayoutSizes.ListImageSizes.layoutCSideSize,
                            AppResources.DrawableRes3.ic_default_h);

                    view.getImageView2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The index is fixed per slot, so at tap time this handler routes to
                            // whatever item sits at index 1 of the current model.
                            if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(1) != null) {
                                Router2.forUrl(confModel.items.get(1).link)
                                        .withPageReporter(page)
                                        .withRefPosId(confModel.items.get(1).getTdata())
                                        .withRefPageId(model.posid)
                                        .navigate(view.getContext());
                            }
                        }
                    });
                } else if (i == 2) {
                    ImageLoader.getInstance().displayScaledToWidth(
                            confModel.items.get(2).image,
                            view.getImageView3(),
                            LayoutSizes.twoColumnWithPadding(),
                            LayoutSizes.GridImageSizes.layoutCSideSize,
                            LayoutSizes.ListImageSizes.layoutCSideSize,
                            AppResources.DrawableRes3.ic_default_h);
                    view.getImageView3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!CollectionUtils.isEmpty(confModel.items) && confModel.items.get(2) != null) {
                                Router2.forUrl(confModel.items.get(2).link)
                                        .withPageReporter(page)
                                        .withRefPosId(confModel.items.get(2).getTdata())
                                        .withRefPageId(model.posid)
                                        .navigate(view.getContext());
                            }
                        }
                    });
                }

                // Each non-null item among the first three is reported under the brick's posid,
                // and every one is tied to the root view for exposure tracking.
                ResImp resImp = ResImpFactory.fromBrickItem(model.posid, confModel.items.get(i));
                reportResImp(resImp);
                ExposureReporter.bind(resImp, view);
            }
        }
    }
}
