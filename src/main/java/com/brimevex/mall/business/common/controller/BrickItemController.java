/*
 * Binds a compact product cell from a BrickConfModel item: image, mark-based tags, name, a single
 * mark label, price and goods-detail routing. The width used to fit the tags is computed once in
 * the constructor from the screen width. Exposure is reported per item with the goods URL and
 * tdata.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.utils.BrickItemTagsHelper;
import com.brimevex.mall.business.common.utils.MarkDataHelper;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.BrickItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.List;

public class BrickItemController extends BaseBinder<BrickItemView, BrickConfModel.Item> {

    /**
     * Tag area width in px, fixed when the controller is built.
     */
    private int width;
    /**
     * Used as the referring page id in both routing and exposure.
     */
    private String refPosId;

    public BrickItemController(String refPosId) {
        this.refPosId = refPosId;
        // Screen width minus four 8dp gaps, split into three columns. For example, a 1080px screen
        // where 8dp is 24px gives (1080 − 96) / 3 = 328px.
        this.width = (DisplayUtils.getScreenWidth(MainApp.getContext()) -
                DisplayUtils.dpToPx(MainApp.getContext(), 8.0F) * 4) / 3;
    }

    @Override
    public void bind(BrickItemView view, final BrickConfModel.Item model) {
        if (view == null || model == null) return;
        ImageLoader.getInstance().displayScaledToWidth(model.thumb_url,
                view.getImageView(),
                LayoutSizes.threeColumnWidth(),
                100,
                LayoutSizes.ListImageSizes.BRICK_ITEM_HEIGHT,
                AppResources.DrawableRes3.ic_default);

        // Tags are built from the item's marks; a null span hides the tag view entirely.
        List<MarkModel> markModels = MarkDataHelper.getMarkListFor3(model);
        CharSequence charSequence = BrickItemTagsHelper.getInstance().getSpannableString(view.getContext(), markModels, width);
        if(charSequence != null){
            view.getTags().setVisibility(View.VISIBLE);
            view.getTags().setText(charSequence);
        } else {
            view.getTags().setVisibility(View.GONE);
        }

        // The short name is preferred here, and the full goods name is the fallback.
        if (TextUtils.isEmpty(model.short_name)) {
            view.getTvName().setText(TextFormatter.normalizeText(model.goods_name));
        } else {
            view.getTvName().setText(TextFormatter.normalizeText(model.short_name));
        }

        if (TextUtils.isEmpty(model.mark)) {
            view.getTvMark().setVisibility(View.GONE);
        } else {
            view.getTvMark().setVisibility(View.VISIBLE);
            view.getTvMark().setText(model.mark);
            // Mark style 1 gets the goods_tag_2 background; every other style gets goods_tag_1.
            if (model.mark_style == 1) {
                view.getTvMark().setBackgroundResource(AppResources.DrawableRes2.goods_tag_2_bg);
            } else {
                view.getTvMark().setBackgroundResource(AppResources.DrawableRes2.goods_tag_1_bg);
            }
        }
        CharSequence priceStr = PriceHelper.getInstance().getSpannableString(view.getContext(),
                model.money_types, model.min_price, model.min_normal_coin, model.min_normal_diamond, model.discount_price, 10);
        // The price is made visible on each bind, and the same PriceHelper inputs are used as in
        // the horizontal card.
        view.getTvPrice().setVisibility(View.VISIBLE);
        view.getTvPrice().setText(priceStr);
        view.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(model))
                        .withRefPageId(refPosId)
                        .withRefPosId(model.tdata)
                        .withPageReporter(page)
                        .navigate(v.getContext());
            }
        });

        // Exposure uses refPosId, the goods URL and the item's tdata, and is bound to the cell
        // view.
        String uri = PageReportHelper.goodsUrl(model.goods_id);
        ResImp resImp = new ResImp(refPosId, uri, model.tdata);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }
}
