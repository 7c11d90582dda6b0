/*
 * Binds one flash-sale goods entity into a horizontal item view. It fills in the picture, an
 * avatar stack, a promotion or recommendation line, a coupon or reward mark, a marked title,
 * prices, a stock progress bar and the sale button. bind keeps the view and entity in fields so
 * that updateStatus can restyle the sale button, progress bar and count text from sold_out and
 * saleStatus; bind calls it itself, and updateStatus does nothing until a bind with non-null
 * arguments has run. Clicks go either to the overlay button's link or to the goods detail page,
 * and exposure records are reported and bound to the view.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.FlashSaleHorizontalItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.helper.MarkImageHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.report.ResImpFactory;

/**
 * Flash sale horizontal item controller
 */
public class FlashSaleHorizontalItemController extends BaseBinder<FlashSaleHorizontalItemView, FlashSaleGoodsEntity> {

    /**
     * Title shown for the item: goods_name, or short_name when goods_name is empty; set and used
     * only inside bind.
     */
    private String titleName;
    /**
     * Last view and entity bound, read later by updateStatus; both stay null until bind gets
     * non-null arguments.
     */
    private FlashSaleHorizontalItemView view;
    private FlashSaleGoodsEntity item;

    @Override
    public void bind(FlashSaleHorizontalItemView view, final FlashSaleGoodsEntity model) {
        // A null argument returns before the fields change, so updateStatus keeps working on the
        // previous pair.
        if (view == null || model == null) {
            return;
        }
        this.view = view;
        this.item = model;
        // posid captured once and reused by both click handlers and the overlay exposure record.
        final String refPosId = item.posid;

        // product picture
        ImageLoader.getInstance().displayWithPlaceholderNoCache(model.thumb_url, view.getImageView(), AppResources.DrawableRes3.ic_default);

        final int saleStatus = item.saleStatus;
        // The avatar stack is hidden when there are no avatars or when saleStatus is 1, the
        // not-started state in updateStatus.
        if (CollectionUtils.isEmpty(item.avatars) || saleStatus == 1) {
            view.getStackingLayout().setVisibility(View.GONE);
        } else {
            view.getStackingLayout().setVisibility(View.VISIBLE);
            // All three portraits are hidden first so a reused view drops portraits from an
            // earlier bind; the switch then shows only as many as there are avatars.
            view.getHeadPortrait1().setVisibility(View.GONE);
            view.getHeadPortrait2().setVisibility(View.GONE);
            view.getHeadPortrait3().setVisibility(View.GONE);
            // The count is capped at three: five avatars reach case 3 and show the first three.
            // Zero cannot get here because an empty list was handled above.
            switch (Math.min(item.avatars.size(), 3)) {
                case 1:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    break;
                case 2:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(1), view.getHeadPortrait2());
                    break;
                case 3:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(1), view.getHeadPortrait2());
                    view.getHeadPortrait3().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(2), view.getHeadPortrait3());
                    break;
            }
        }

        // Highlight + collocation recommendation
        if (TextUtils.isEmpty(model.promotion)) {
            // The recommendation is considered only when promotion is empty; a non-empty promotion
            // hides it and shows the promotion text instead.
            if (model.recommend == null) {
                view.getRecommendLayout().setVisibility(View.GONE);
            } else {
                view.getRecommendLayout().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(model.recommend.avatar, view.getRecommendImg());
                // Empty content clears the text, so a reused view shows none of its earlier text.
                if (!TextUtils.isEmpty(model.recommend.content)) {
                    view.getRecommendText().setText(TextFormatter.normalizeText(model.recommend.content));
                } else {
                    view.getRecommendText().setText("");
                }
            }
            view.getPromotionText().setVisibility(View.GONE);
        } else {
            view.getRecommendLayout().setVisibility(View.GONE);
            view.getPromotionText().setVisibility(View.VISIBLE);
            view.getPromotionText().setText(model.promotion);
        }

        // Coupon / reward
        view.getCouponMark().setVisibility(View.GONE);
        // Both marks start hidden so at most one shows: reward_mark wins over coupon_mark, and
        // neither shows when both are empty.
        view.getCoinPrice().setVisibility(View.GONE);

        if (TextUtils.isEmpty(model.reward_mark)) {
            if (!TextUtils.isEmpty(model.coupon_mark)) {
                view.getCouponMark().setVisibility(View.VISIBLE);
                view.getCouponMark().setText(model.coupon_mark);
            }
        } else {
            view.getCoinPrice().setVisibility(View.VISIBLE);
            view.getCoinPrice().setText(model.reward_mark);
        }

        // product name
        if (TextUtils.isEmpty(model.goods_name)) {
            titleName = model.short_name;
        } else {
            titleName = model.goods_name;
        }

        // Mark text is copied only for a non-zero mark_style; with style 0 the text keeps the
        // MarkModel default.
        MarkModel markModel = new MarkModel();
        markModel.style = model.mark_style;
        if (model.mark_style != 0) {
            markModel.text = model.mark;
        }

        CharSequence charSequence = MarkImageHelper.getInstance().buildSingleMarkText(view.getContext(), titleName, markModel);
        view.getTitle().setText(charSequence);

        // sell Price
        view.getMarketPrice().setText(TextFormatter.formatPriceWithSymbol(model.market_price));

        // PriceHelper picks the rendering from money_types and the min price, coin and diamond
        // values of the entity.
        CharSequence priceTextSpans = PriceHelper.getInstance().getSpannableString(view.getContext(), model.money_types,
                model.min_price, model.min_normal_coin, model.min_normal_diamond, 0.0d, 10);
        view.getPrice().setText(priceTextSpans);

        // The market price text is always set, but it is shown only when positive.
        if (item.market_price > 0) {
            view.getMarketPrice().setVisibility(View.VISIBLE);
        } else {
            view.getMarketPrice().setVisibility(View.GONE);
        }

        // item status
        updateStatus();

        // sold count and sold percentage
        int surplusStocks = Math.max(item.init_stocks - item.stocks, 0);

        // Sold count is init_stocks minus stocks, clamped at 0, and progress is its truncated
        // percentage of init_stocks. For example, init 200 and stocks 9 give 191 sold, 95.5, then
        // 95. With init_stocks 0 progress stays 0, which avoids a division by zero.
        int progress = 0;
        if (item.init_stocks > 0) {
            progress = (int) (((double) surplusStocks / (double) item.init_stocks) * 100);
        }

        String price;
        // Progress of 100 or more picks the first label and 95 or more the second; anything lower
        // shows the sold count, so the 95 example above gets the second label.
        if (progress >= 100) {
            price = "已售罄";
        } else if (progress >= 95) {
            price = "即将售罄";
        } else {
            price = String.format("已抢%s件", surplusStocks);
        }

        view.getTextProgressBar().setProgressDrawable(view.getResources().getDrawable(AppResources.DrawableRes2.progress_shape));
        view.getTextProgressBar().setProgress(progress);
        view.getTextProgressBar().setMax(100);
        // The bar shows the label together with the percentage, e.g. "95%".
        view.getTextProgressBar().setText(price, progress + "%");

        // A separate exposure record for the overlay button, keyed by posid and the normalized
        // link. It is sent whenever the button has text, whatever the sale status.
        if (item.overlap_button != null && item.overlap_button.text != null) {
            String profileName = PageReportHelper.normalizeUri(item.overlap_button.link);
            ResImp resImp = new ResImp(refPosId, profileName, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, view);
        }

        // to snap up
        view.getSaleBtn().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(final View v) {
                // With an overlay button shown (not sold out, status 1 or 2) the sale button
                // follows its link. Otherwise it opens the goods detail like the item click does.
                if (!item.sold_out && (item.saleStatus == 1 || item.saleStatus == 2)
                        && item.overlap_button != null && item.overlap_button.text != null) {
                    Router2.forUrl(item.overlap_button.link)
                            .withPageReporter(page)
                            .withRefPageId(refPosId)
                            .navigate(v.getContext());
                } else {
                    // Same destination and referral ids as the whole-item click below.
                    Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(model))
                            .withRefPosId(model.tdata)
                            .withRefPageId(refPosId)
                            .withPageReporter(page)
                            .navigate(v.getContext());
                }
            }
        });

        // open goods detail
        view.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(final View v) {
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(model))
                        .withRefPosId(model.tdata)
                        .withRefPageId(refPosId)
                        .withPageReporter(page)
                        .navigate(v.getContext());
            }
        });

        // Exposure record for the goods itself, reported and bound on every successful bind.
        ResImp resImp = ResImpFactory.fromGoodsEntity(model);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }

    /**
     * Restyles the sale button, progress bar and count text. sold_out is checked before
     * saleStatus, so a sold-out item gets the sold-out style whatever its status. Statuses other
     * than 1, 2 and 3 change nothing and keep the styling from an earlier bind.
     */
    public void updateStatus() {
        if (view == null || item == null) {
            return;
        }
        final int saleStatus = item.saleStatus;
        if (item.sold_out) {
            // Sold out
            view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.gone_sale_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_gone_sale));
            view.getTextProgressBar().setVisibility(View.VISIBLE);
            view.getSaleNum().setVisibility(View.GONE);
        } else if (saleStatus == 1) {
            // Not started yet
            if (item.overlap_button != null && item.overlap_button.text != null) {
                // Overlay button text replaces the default label only in statuses 1 and 2,
                // matching the cases where the sale button follows the overlay link.
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
                view.getSaleBtn().setText(item.overlap_button.text);
            } else {
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.going_sale_bg);
                view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_going_sale));
            }
            // A positive limit adds the per-user limit to the stock count text; otherwise only the
            // initial stock is shown.
            if (item.limit > 0) {
                view.getSaleNum().setText(
                        TextFormatter.getFormattedStringRes(
                                AppResources.StringRes2.flash_sale_num_s_limit,
                                new Object[]{TextFormatter.formatCount(item.init_stocks),
                                        TextFormatter.formatCount(item.limit)}));
            } else {
                view.getSaleNum().setText(
                        TextFormatter.getFormattedStringRes(
                                AppResources.StringRes2.flash_sale_num_s,
                                new Object[]{TextFormatter.formatCount(item.init_stocks)}));
            }
            // Before the sale starts, the count text takes the progress bar's place; every other
            // handled state shows the bar and hides the count.
            view.getTextProgressBar().setVisibility(View.GONE);
            view.getSaleNum().setVisibility(View.VISIBLE);
        } else if (saleStatus == 2) {
            // On sale
            if (item.overlap_button != null && item.overlap_button.text != null) {
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
                view.getSaleBtn().setText(item.overlap_button.text);
            } else {
                // Both branches use the same background; only the label differs.
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
                view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_go_sale));
            }
            view.getTextProgressBar().setVisibility(View.VISIBLE);
            view.getSaleNum().setVisibility(View.GONE);
        } else if (saleStatus == 3) {
            // Sale ended
            view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.over_sale_bg);
            // The ended state never shows overlay text, even when an overlay button exists.
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_over));
            view.getTextProgressBar().setVisibility(View.VISIBLE);
            view.getSaleNum().setVisibility(View.GONE);
        }
    }
}
