/*
 * Fills a gradient-price goods card from a BaseGoodsEntity: picture, up to three buyer avatars,
 * sales count, an optional recommendation line, a marked title, the price-range strip and a sale
 * button. It then wires clicks and exposure reports. bind stores the view and item so that
 * updateStatus can later restyle the button from sold_out and saleStatus without a full rebind.
 * Every navigation and report uses a referrer id built as posid.position.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.view.GradientPriceItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.helper.MarkImageHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

/**
 * Binds a gradient-price goods (its picture, buyers, sales, price steps and sale button) to a
 * GradientPriceItemView; any goods with those fields will do (home bricks, the new-goods channel).
 */
public class GradientPriceItemController extends BaseBinder<GradientPriceItemView, BaseGoodsEntity> {

    private GradientPriceItemView view;
    private BaseGoodsEntity item;
    private String titleName;
    private int lines;

    @Override
    public void bind(GradientPriceItemView view, BaseGoodsEntity item) {
        if (view == null || item == null) {
            return;
        }

        // Joins position id and position, so "home" and 3 give "home.3"; each navigation and
        // ResImp from this card uses it.
        final String posid = item.posid + "." + item.position;

        this.view = view;
        this.item = item;

        ImageLoader.getInstance().displayWithPlaceholderNoCache(item.thumb_url, view.getImageView(), AppResources.DrawableRes3.ic_default);

        if (CollectionUtils.isEmpty(item.avatars)) {
            view.getStackingLayout().setVisibility(View.GONE);
        } else {
            view.getStackingLayout().setVisibility(View.VISIBLE);
            // All three avatars are hidden first so a reused view shows only the current buyers. A
            // list longer than three is capped at three, so five avatars show the first three.
            view.getHeadPortrait1().setVisibility(View.GONE);
            view.getHeadPortrait2().setVisibility(View.GONE);
            view.getHeadPortrait3().setVisibility(View.GONE);
            int avatarSize = item.avatars.size() <= 3 ? item.avatars.size() : 3;
            switch (avatarSize) {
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

        // Zero or negative sales hide the count. Otherwise the count is shortened by
        // formatCountWan, which also receives sales_text.
        if (item.sales <= 0) {
            view.getSaleNum().setVisibility(View.GONE);
        } else {
            view.getSaleNum().setText(TextFormatter.getFormattedStringRes(AppResources.StringRes2.text_person_gone_sale, TextFormatter.formatCountWan(item.sales, item.sales_text)));
            view.getSaleNum().setVisibility(View.VISIBLE);
        }

        // The recommendation line takes vertical space, so the title is limited to one line with
        // it and two lines without it.
        if (item.recommend == null) {
            view.getRecommendLayout().setVisibility(View.GONE);
            lines = 2;
        } else {
            lines = 1;
            view.getRecommendLayout().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayDefault(item.recommend.avatar, view.getRecommendImg());
            if (!TextUtils.isEmpty(item.recommend.content)) {
                view.getRecommendText().setText(TextFormatter.formatText(item.recommend.content));
            } else {
                view.getRecommendText().setText("");
            }
        }

        view.getTitle().setMaxLines(lines);
        // goods_name is preferred, and short_name is used only when goods_name is null or empty.
        if (TextUtils.isEmpty(item.goods_name)) {
            titleName = item.short_name;
        } else {
            titleName = item.goods_name;
        }

        // Mark text is set only for a non-zero style, so style 0 builds the title with no mark
        // text.
        MarkModel markModel = new MarkModel();
        markModel.style = item.mark_style;
        if (item.mark_style != 0) {
            markModel.text = item.mark;
        }

        CharSequence charSequence = MarkImageHelper.getInstance().buildSingleMarkText(view.getContext(), titleName, markModel);
        view.getTitle().setText(charSequence);

        // Runs after the sales count and avatars are set, because phase 1 in updateStatus hides
        // them again.
        updateStatus();

        if (CollectionUtils.isEmpty(item.ranges)) {
            view.getPriceGradient().setVisibility(View.GONE);
        } else {
            view.getPriceGradient().setVisibility(View.VISIBLE);
            view.getPriceGradient().setItems(item.ranges);
            view.getPriceGradient().invalidate();
        }

        // The overlap button gets its own exposure report for its link, in addition to the goods
        // exposure below.
        if (item.overlap_button != null && item.overlap_button.text != null) {
            final String overlapUri = PageReportHelper.normalizeUri(item.overlap_button.link);
            ResImp impOverlap = new ResImp(posid, overlapUri, item.tdata);
            reportResImp(impOverlap);
            ExposureReporter.bind(impOverlap, view);
        }

        // The button opens the overlap link when overlap text exists and otherwise opens the goods
        // page, while the card itself always opens the goods page.
        view.getSaleBtn().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (item.overlap_button != null && item.overlap_button.text != null) {
                    Router2.forUrl(item.overlap_button.link)
                            .withPageReporter(page)
                            .withRefPosId(item.tdata)
                            .withRefPageId(posid)
                            .navigate(v.getContext());
                } else {
                    Router2.forPath("goods")
                            .withId(item.goods_id)
                            .withRefPosId(item.tdata)
                            .withPageReporter(page)
                            .withRefPageId(posid)
                            .navigate(v.getContext());
                }
            }
        });

        view.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forPath("goods")
                        .withId(item.goods_id)
                        .withRefPosId(item.tdata)
                        .withPageReporter(page)
                        .withRefPageId(posid)
                        .navigate(v.getContext());
            }
        });

        final String goodsUri = PageReportHelper.goodsUrl(item.goods_id);
        ResImp impGoods = new ResImp(posid, goodsUri, item.tdata);
        reportResImp(impGoods);
        ExposureReporter.bind(impGoods, view);
    }

    /**
     * Does nothing before the first bind. sold_out overrides the phase. Phase 1 and 3 use the grey
     * background, and phase 2 uses the buy background with the overlap text when it exists. Any
     * other value leaves the button as it was. Phases 2 and 3 don't show again the sales count and
     * avatars hidden by phase 1; only bind does.
     */
    public void updateStatus() {
        if (view == null || item == null) {
            return;
        }

        int saleStatus = item.saleStatus;
        if (item.sold_out) {
            view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.over_sale_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_gone_sale));
        } else if (saleStatus == 1) {
            if (item.overlap_button != null && item.overlap_button.text != null) {
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.over_sale_bg);
                view.getSaleBtn().setText(item.overlap_button.text);
            } else {
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.over_sale_bg);
                view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_not_beginning_sale));
            }
            view.getSaleNum().setVisibility(View.GONE);
            view.getStackingLayout().setVisibility(View.GONE);
        } else if (saleStatus == 2) {
            if (item.overlap_button != null && item.overlap_button.text != null) {
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
                view.getSaleBtn().setText(item.overlap_button.text);
            } else {
                view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
                view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_go_sale));
            }

        } else if (saleStatus == 3) {
            view.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.over_sale_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_over));
        }
    }
}
