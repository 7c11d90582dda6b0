/*
 * Binds a brick that shows up to three config items in three fixed image slots below a title row.
 * The config comes from targetModel or from the raw conf map parsed into BrickGroupConfModel, in
 * the same way as the averaged group controller. The first slot uses a larger height constant and
 * a different placeholder than slots two and three. Each item that is drawn gets its own routing
 * listener and an exposure report, and all of those reports are bound to the whole brick view.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.BrickGroupConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickGroupLayoutB;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickGroupLayoutBController extends BaseBinder<BrickGroupLayoutB, BrickResponse.Brick> {

    /**
     * Replaced on each bind; listeners use the final local copy taken after parsing instead of
     * this field.
     */
    private BrickGroupConfModel confModel;

    @SuppressWarnings("unchecked")
    @Override
    public void bind(BrickGroupLayoutB view, final BrickResponse.Brick model) {
        if (view == null || model == null) return;
        if(model.targetModel instanceof BrickGroupConfModel){
            confModel = (BrickGroupConfModel)model.targetModel;
        }else{
            LinkedHashMap<String, Object> conf = model.conf;
            if (CollectionUtils.isEmpty(conf)) return;
            try {
                JSONObject jsonObject = new JSONObject(conf);
                // A JsonSyntaxException is only logged, and the previously parsed config stays in
                // the field.
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickGroupConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        if(confModel == null) return;
        // The anonymous listeners need a final local to capture, while the field can change on the
        // next bind.
        final BrickGroupConfModel boundConf = confModel;

        if (CollectionUtils.isEmpty(confModel.items)) return;
        view.getItemTitle().setTitleAndSubTitle(confModel.title, confModel.sub_titles, confModel.title_background);
        // Without a link, the arrow stays in the layout as INVISIBLE and any title listener from
        // an earlier bind is removed.
        if (TextUtils.isEmpty(confModel.link)) {
            view.getItemTitle().getMore().setVisibility(View.INVISIBLE);
            view.getItemTitle().setOnClickListener(null);
        } else {
            view.getItemTitle().getMore().setVisibility(View.VISIBLE);
            String uri = PageReportHelper.normalizeUri(confModel.link);
            // Title exposure is keyed by posid and the normalized link.
            ResImp resImp = new ResImp(model.posid, uri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, view);
            view.getItemTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(boundConf.link)
                            .withPageReporter(page)
                            .withRefPageId(model.posid)
                            .navigate(v.getContext());
                }
            });
        }
        if (!CollectionUtils.isEmpty(confModel.items)) {
            // Only the first three items are used; for example, 5 items draw slots 1 to 3 and
            // ignore items 3 and 4.
            int count = Math.min(confModel.items.size(), 3);
            for (int i = 0; i < count; i++) {
                // A null item skips both its image and its exposure report, so the remaining items
                // keep their own slots.
                if (confModel.items.get(i) == null) continue;
                if (i == 0) {
                    // Slot one uses GROUP_B_FIRST_HEIGHT with the ic_default placeholder; the
                    // other slots use GROUP_B_OTHER_HEIGHT with ic_default_h.
                    ImageLoader.getInstance().displayScaledToWidth(confModel.items.get(0).image,
                            view.getImageView1(),
                            LayoutSizes.halfWidthDivider(),
                            LayoutSizes.GridImageSizes.GROUP_B_WIDTH,
                            LayoutSizes.ListImageSizes.GROUP_B_FIRST_HEIGHT,
                            AppResources.DrawableRes3.ic_default);
                    view.getImageView1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the item from the config captured at bind time,
                            // so it follows the config bound to this view.
                            Router2.forUrl(boundConf.items.get(0).link)
                                    .withPageReporter(page)
                                    .withRefPosId(boundConf.items.get(0).getTdata())
                                    .withRefPageId(model.posid)
                                    .navigate(v.getContext());
                        }
                    });
                } else if (i == 1) {
                    ImageLoader.getInstance().displayScaledToWidth(confModel.items.get(1).image,
                            view.getImageView2(),
                            LayoutSizes.halfWidthDivider(),
                            LayoutSizes.GridImageSizes.GROUP_B_WIDTH,
                            LayoutSizes.ListImageSizes.GROUP_B_OTHER_HEIGHT,
                            AppResources.DrawableRes3.ic_default_h);
                    view.getImageView2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(boundConf.items.get(1).link)
                                    .withPageReporter(page)
                                    .withRefPosId(boundConf.items.get(1).getTdata())
                                    .withRefPageId(model.posid)
                                    .navigate(v.getContext());
                        }
                    });
                } else if (i == 2) {
                    ImageLoader.getInstance().displayScaledToWidth(confModel.items.get(2).image,
                            view.getImageView3(),
                            LayoutSizes.halfWidthDivider(),
                            LayoutSizes.GridImageSizes.GROUP_B_WIDTH,
                            LayoutSizes.ListImageSizes.GROUP_B_OTHER_HEIGHT,
                            AppResources.DrawableRes3.ic_default_h);
                    view.getImageView3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(boundConf.items.get(2).link)
                                    .withPageReporter(page)
                                    .withRefPosId(boundConf.items.get(2).getTdata())
                                    .withRefPageId(model.posid)
                                    .navigate(v.getContext());
                        }
                    });
                }

                // The exposure for each drawn item is bound to the whole brick view rather than to
                // the item's slot.
                ResImp resImp = ResImpFactory.fromBrickItem(model.posid, confModel.items.get(i));
                reportResImp(resImp);
                ExposureReporter.bind(resImp, view);
            }
        }
    }
}
