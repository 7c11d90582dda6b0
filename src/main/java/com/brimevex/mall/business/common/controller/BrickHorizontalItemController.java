/*
 * Binds a product card from a BrickConfModel item. It loads the thumbnail, up to three stacked
 * avatars, a title with an inline mark, an optional recommendation line, prices, the sold-out
 * state of the sale button and a sales count. A tap opens the goods detail URL, and exposure is
 * reported with the goods URL and the item's tdata. The recommendation decides how many lines the
 * title may take.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.BrickHorizontalItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.helper.MarkImageHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

public class BrickHorizontalItemController extends BaseBinder<BrickHorizontalItemView, BrickConfModel.Item> {

    /**
     * Title chosen during bind; it is set before it is used for the title span.
     */
    private String titleName;

    /**
     * Title max lines: 2 without a recommendation, 1 with one.
     */
    private int lines;

    /**
     * Passed as the referring page id for both routing and exposure.
     */
    private String refPosId;

    public BrickHorizontalItemController(String posId) {
        this.refPosId = posId;
    }

    @Override
    public void bind(BrickHorizontalItemView view, final BrickConfModel.Item model) {
        if (view == null || model == null) return;
        // The thumbnail is loaded with a placeholder through the no-cache loader call.
        ImageLoader.getInstance().displayWithPlaceholderNoCache(model.thumb_url, view.getImageView(), AppResources.DrawableRes3.ic_default);
        if (CollectionUtils.isEmpty(model.avatars)) {
            view.getStackingLayout().setVisibility(View.GONE);
        } else {
            view.getStackingLayout().setVisibility(View.VISIBLE);
            // All three avatars are hidden first so a recycled view shows only the ones this item
            // has.
            view.getHeadPortrait1().setVisibility(View.GONE);
            view.getHeadPortrait2().setVisibility(View.GONE);
            view.getHeadPortrait3().setVisibility(View.GONE);
            // The cases fall through on purpose. For example, 2 avatars enter at case 2, show slot
            // 2, then fall into case 1 and show slot 1. Five avatars are capped at 3.
            switch (Math.min(model.avatars.size(), 3)) {
                case 3:
                    view.getHeadPortrait3().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(model.avatars.get(2), view.getHeadPortrait3());
                case 2:
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(model.avatars.get(1), view.getHeadPortrait2());
                case 1:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(model.avatars.get(0), view.getHeadPortrait1());
                    break;
            }
        }
        // The full goods name is preferred, and the short name is the fallback.
        if (TextUtils.isEmpty(model.goods_name)) {
            titleName = model.short_name;
        } else {
            titleName = model.goods_name;
        }
        if (model.recommend == null) {
            view.getRecommendLayout().setVisibility(View.GONE);
            lines = 2;
        } else {
            lines = 1;
            view.getRecommendLayout().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayDefault(model.recommend.avatar, view.getRecommendImg());
            if (!TextUtils.isEmpty(model.recommend.content)) {
                view.getRecommendText().setText(model.recommend.content);
            } else {
                // The text is cleared so a recycled view does not keep the previous item's
                // recommendation.
                view.getRecommendText().setText("");
            }
        }
        // Applied after the branch above so the line count matches whether this item has a
        // recommendation.
        view.getTvTitle().setMaxLines(lines);
        if (TextUtils.isEmpty(model.reward_mark)) {
            view.getCoinPrice().setVisibility(View.GONE);
        } else {
            view.getCoinPrice().setVisibility(View.VISIBLE);
            view.getCoinPrice().setText(model.reward_mark);
        }
        // The market price text is always set but is shown only when the price is above 0.
        view.getTvMarketPrice().setText(TextFormatter.formatPriceWithSymbol(model.market_price));
        CharSequence priceStr = PriceHelper.getInstance().getSpannableString(view.getContext(),
                model.money_types, model.min_price, model.min_normal_coin, model.min_normal_diamond, model.discount_price, 10);
        view.getTvPrice().setText(priceStr);

        if (model.market_price > 0) {
            view.getTvMarketPrice().setVisibility(View.VISIBLE);
        } else {
            view.getTvMarketPrice().setVisibility(View.GONE);
        }

        // The separate mark views are always hidden here; the mark is drawn inside the title span
        // instead.
        view.getMarkImage().setVisibility(View.GONE);
        view.getMarkText().setVisibility(View.GONE);
        MarkModel markModel = new MarkModel();
        markModel.style = model.mark_style;
        // With mark_style 0 the MarkModel carries no text, only its style.
        if (model.mark_style != 0) {
            markModel.text = model.mark;
        }
        CharSequence spannable = MarkImageHelper.getInstance().buildSingleMarkText(view.getContext(), titleName, markModel);
        view.getTvTitle().setText(spannable);

        // The sold-out state swaps both the button background and its label.
        if (model.sold_out) {
            view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.gone_sale_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_gone_sale));
        } else {
            view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_go_sale));
        }
        // The sales count is cast to long and formatted together with the item's sales_text.
        view.getSaleNum().setText(TextFormatter.getFormattedStringRes(AppResources.StringRes2.text_person_gone_sale,
                TextFormatter.formatCountWan((long) model.sales, model.sales_text)));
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
        String uri = PageReportHelper.goodsUrl(model.goods_id);
        // Exposure uses refPosId, the goods URL and the item's tdata.
        ResImp resImp = new ResImp(refPosId, uri, model.tdata);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }
}
