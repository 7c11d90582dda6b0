/*
 * Binds a brand wall brick made of up to three fixed slots, each with an image, a caption and a
 * container. bind resolves the ShortcutConfModel from the brick, hides the whole view when there
 * is nothing to show, and uses the item count to decide how many slots to show. setBrandItemView
 * then fills one slot and registers its exposure and tap routing. It reads the brick's posid from
 * tempmodel, so tempmodel has to be set before any slot is filled.
 */
package com.brimevex.mall.business.common.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrandWallLayout;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ShortcutLayoutBrandWallController extends BaseBinder<BrandWallLayout, BrickResponse.Brick> {
    private ShortcutConfModel confModel;
    private BrickResponse.Brick tempmodel;

    @Override
    public void bind(final BrandWallLayout view, final BrickResponse.Brick model) {
        // Set before the null checks so that setBrandItemView works with the brick of this bind.
        this.tempmodel = model;
        if (view == null) return;
        if (model == null) return;


        if (model.targetModel != null && model.targetModel instanceof ShortcutConfModel) {
            this.confModel = (ShortcutConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> jsonElement = model.conf;
            if (CollectionUtils.isEmptyMap(jsonElement)) {
                // When there is no pre-parsed model and the conf map is empty, the whole view is
                // hidden instead of being left as it was.
                view.getView().setVisibility(View.GONE);
                return;
            }
            try {
                // The conf map is turned into JSON text and read back with Gson into a
                // ShortcutConfModel.
                this.confModel = JsonUtils.parseJsonSafely(new JSONObject(jsonElement).toString(), ShortcutConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            view.getView().setVisibility(View.GONE);
            return;
        } else {
            // Shown again because an earlier bind of the same view may have hidden it.
            view.getView().setVisibility(View.VISIBLE);
        }

        int brandWallItemCount = confModel.items.size();
        // Unused slots are made INVISIBLE, not GONE, so they keep their space and the filled slots
        // stay where they are; two items, for example, fill slots one and two and leave slot three
        // blank. A count above three matches no branch, so no slot is filled.
        if (brandWallItemCount == 1) {
            view.getBrandWallOneCl().setVisibility(View.VISIBLE);
            view.getBrandWallTwoCl().setVisibility(View.INVISIBLE);
            view.getBrandWallThreeCl().setVisibility(View.INVISIBLE);
            setBrandItemView(view, confModel, 0, view.getBrandWallOneImg(), view.getBrandWallOnetxt());
        } else if (brandWallItemCount == 2) {
            view.getBrandWallOneCl().setVisibility(View.VISIBLE);
            view.getBrandWallTwoCl().setVisibility(View.VISIBLE);
            view.getBrandWallThreeCl().setVisibility(View.INVISIBLE);
            setBrandItemView(view, confModel, 0, view.getBrandWallOneImg(), view.getBrandWallOnetxt());
            setBrandItemView(view, confModel, 1, view.getBrandWallTwoImg(), view.getBrandWallTwotxt());
        } else if (brandWallItemCount == 3) {
            view.getBrandWallOneCl().setVisibility(View.VISIBLE);
            view.getBrandWallTwoCl().setVisibility(View.VISIBLE);
            view.getBrandWallThreeCl().setVisibility(View.VISIBLE);
            setBrandItemView(view, confModel, 0, view.getBrandWallOneImg(), view.getBrandWallOnetxt());
            setBrandItemView(view, confModel, 1, view.getBrandWallTwoImg(), view.getBrandWallTwotxt());
            setBrandItemView(view, confModel, 2, view.getBrandWallThreeImg(), view.getBrandWallThreetxt());
        }
    }

    /**
     * Reports exposure for one item and makes only its image clickable. The listener captures uri
     * and the item at bind time, and the brick whose posid it reads when tapped.
     */
    private void setBrandItemView(final BrandWallLayout view,final ShortcutConfModel model,int item,final ImageView image,TextView textView){
        // The index goes straight into model.items; bind only passes indexes below the count it
        // checked.
        final ShortcutConfModel.Item brandWallItem = model.items.get(item);
        ImageLoader.getInstance().display(brandWallItem.image, image);
        textView.setText(brandWallItem.text);
        final String uri = brandWallItem.link;
        final BrickResponse.Brick boundBrick = tempmodel;
        // tempmodel is the same brick as boundBrick, since it is set at the start of bind.
        ResImp resImp = ResImpFactory.fromBrickItem(tempmodel.posid, brandWallItem);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2.forUrl(uri)
                        .withPageReporter(page)
                        .withRefPosId(brandWallItem.getTdata())
                        .withRefPageId(boundBrick.posid)
                        .navigate(v.getContext());
            }
        });
    }
}
