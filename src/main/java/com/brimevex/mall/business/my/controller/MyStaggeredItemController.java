/*
 * Binds one goods entry of a two-column staggered grid to its cell view. An entry with a top or
 * tail banner shows only the entry image, sized to the column width and the banner's ratio, and a
 * tap on it follows the banner link. Otherwise the goods layout stays visible and is filled with
 * the thumbnail, up to three avatars, review count, price, market price, sales count and marks.
 * Each bind also reports an impression keyed by the item's posid and goods URL. It then makes a
 * tap on the whole cell open the goods page.
 */
package com.brimevex.mall.business.my.controller;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binding.ViewBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.utils.MarkDataHelper;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.helper.MarkBitmapHelper;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.TextFormatter;
import com.report.PageTracker;
import com.report.PageUtils;

import com.solrato.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStaggeredItemController extends ViewBinder<StaggeredGridItemView, GeneralGoodsEntity> {
    /**
     * Column width in pixels: the screen width minus 20dp, halved with integer division. For
     * example, a 1080px screen at density 3 gives (1080 - 60) / 2 = 510. It is computed once per
     * controller instance and reused for every image load and for the mark width limit.
     */
    private int imageViewWidth = ((ScreenUtil.screenWidth(MainApp.getContext()) - ScreenUtil.dpToPxDefault(20f)) / 2);

    /**
     * The tracker goes through the inherited setPage, and the click handlers below read it back as
     * page when they navigate.
     */
    public MyStaggeredItemController(PageTracker page) {
        this.setPage(page);
    }

    @Override
    public void bind(final StaggeredGridItemView view, final GeneralGoodsEntity item) {
        if (view == null || item == null) {
            return;
        }
        // Default layout is the goods view with the entry image hidden. The top and tail branches
        // below flip both views.
        view.getEntryImage().setVisibility(View.GONE);
        view.getOtherLayout().setVisibility(View.VISIBLE);

        //  入口 instances
        if (item.top != null) {
            // The ratio is parsed only when present, so an empty ratio leaves the banner visible
            // and clickable but loads no image into it. A non-numeric ratio prints a stack trace
            // and falls back to 1.0, while "1.5" gives 1.5.
            if (!TextUtils.isEmpty(item.top.ratio)) {
                double ratio = 1.0;
                try {
                    ratio = Double.valueOf(item.top.ratio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ImageLoader.getInstance().loadFitCenterImage(view.getEntryImage(), item.top.img, imageViewWidth, ratio, AppResources.DrawableIds2.ic_default);
            }
            view.getEntryImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.fromUrl(item.top.link)
                            .withPageReporter(page)
                            .navigate(v.getContext());
                }
            });
            view.getEntryImage().setVisibility(View.VISIBLE);
            view.getOtherLayout().setVisibility(View.GONE);
        }
        // When both top and tail are set, tail wins, because it writes the same image view and
        // listener after top does.
        if (item.tail != null) {
            if (!TextUtils.isEmpty(item.tail.ratio)) {
                double ratio = 1.0;
                try {
                    ratio = Double.valueOf(item.tail.ratio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ImageLoader.getInstance().loadFitCenterImage(view.getEntryImage(), item.tail.img, imageViewWidth, ratio, AppResources.DrawableIds2.ic_default);
            }
            view.getEntryImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.fromUrl(item.tail.link)
                            .withPageReporter(page)
                            .navigate(v.getContext());
                }
            });
            view.getEntryImage().setVisibility(View.VISIBLE);
            view.getOtherLayout().setVisibility(View.GONE);
        }
        //  正常 goods
        if (item.ethumb != null && !TextUtils.isEmpty(item.ethumb.ratio)) {
            double ratio = 1.0;
            try {
                ratio = Double.valueOf(item.ethumb.ratio);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ImageLoader.getInstance().loadFitCenterImage(view.getImageView(), item.ethumb.img, imageViewWidth, ratio, AppResources.DrawableIds2.ic_default);
        }

        // Number of avatars actually shown. It later decides whether the header row is visible and
        // which sold-count wording is used.
        int headLength = 0;

        if (CollectionUtil.isEmpty(item.avatars)) {
            view.getHeadPortraitLayout().setVisibility(View.GONE);
        } else {
            view.getHeadPortraitLayout().setVisibility(View.VISIBLE);
            // All three slots are hidden first, so a list of one or two avatars leaves the unused
            // slots hidden.
            view.getHeadPortrait1().setVisibility(View.GONE);
            view.getHeadPortrait2().setVisibility(View.GONE);
            view.getHeadPortrait3().setVisibility(View.GONE);

            // Capped at three: a list of five avatars gives 3 and shows items 0 to 2. The switch
            // then falls to the matching case.
            headLength = item.avatars.size() > 3 ? 3 : item.avatars.size();
            switch (headLength) {
                case 3:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadAvatar(item.avatars.get(1), view.getHeadPortrait2());
                    view.getHeadPortrait3().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadAvatar(item.avatars.get(2), view.getHeadPortrait3());
                    break;
                case 2:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadAvatar(item.avatars.get(1), view.getHeadPortrait2());
                    break;
                case 1:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    break;
            }
        }

        // A zero or negative review count hides the label.
        if (item.review_cnt <= 0) {
            view.getRecommend().setVisibility(View.GONE);
        } else {
            view.getRecommend().setVisibility(View.VISIBLE);
            view.getRecommend().setText(item.review_cnt + "人评价");
        }

        // The header row hides only when there are no avatars and no sales. The review count plays
        // no part here.
        if (headLength <= 0 && item.sales <= 0) {
            view.getHeaderLayout().setVisibility(View.GONE);
        } else {
            view.getHeaderLayout().setVisibility(View.VISIBLE);
        }

        view.getTitle().setText(item.goods_name);
        // The price text comes from PriceHelper, built from the money types and the minimum price,
        // coin and diamond amounts.
        CharSequence txt = PriceHelper
                .getInstance()
                .getSpannableString(view.getContext(),
                        item.money_types,
                        item.min_price,
                        item.min_normal_coin,
                        item.min_normal_diamond);
        view.getPrice().setText(txt);

        // With no money types, the plain market price is shown with strike-through cleared.
        // Otherwise the paint flags are replaced by strike-through plus anti-alias. A first type
        // of 1 then adds the label and clears the strike-through again. A type of 2 adds the label
        // and keeps it, and any other type keeps it with no label.
        if (CollectionUtil.isEmpty(item.money_types)) {
            view.getMarketPrice().setText(TextFormatter.formatPriceYuan(item.market_price));
            view.getMarketPrice().setPaintFlags(view.getMarketPrice().getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            view.getMarketPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            view.getMarketPrice().getPaint().setAntiAlias(true);
            if (item.money_types.get(0).intValue() == 1) {
                view.getMarketPrice().setText(TextFormatter.getStringRes(AppResources.StringIds.text_solrato_price) + TextFormatter.formatPriceYuan(item.market_price));
                view.getMarketPrice().setPaintFlags(view.getMarketPrice().getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else if (item.money_types.get(0).intValue() == 2) {
                view.getMarketPrice().setText(TextFormatter.getStringRes(AppResources.StringIds.text_solrato_price) + TextFormatter.formatPriceYuan(item.market_price));
            } else {
                view.getMarketPrice().setText(TextFormatter.formatPriceYuan(item.market_price));
            }
        }
        // Visibility depends only on market_price > 0, whatever text was set above.
        if (item.market_price > 0) {
            view.getMarketPrice().setVisibility(View.VISIBLE);
        } else {
            view.getMarketPrice().setVisibility(View.GONE);
        }

        view.getSoldNum().setVisibility(item.sales > 0 ? View.VISIBLE : View.GONE);
        // With avatars shown, the text uses the "等%s人已抢购" form, so it reads as following the
        // avatars. The text is set even when the label is hidden.
        view.getSoldNum().setText(String.format(headLength > 0 ? "等%s人已抢购" : "%s人已抢购", TextFormatter.formatCount(item.sales)));

        // Reward and coupon marks come first, then the item's own marks. The helper renders them
        // in that order, limited to the column width.
        List<MarkModel> marksList = new ArrayList<>();
        marksList.addAll(MarkDataHelper.getMarkByRewardOrCoupon(item.reward_mark, item.coupon_mark));
        if (!CollectionUtil.isEmpty(item.marks)) {
            marksList.addAll(item.marks);
        }
        if (CollectionUtil.isEmpty(marksList)) {
            view.getMark().setVisibility(View.GONE);
        } else {
            CharSequence markText = MarkBitmapHelper.getInstance().buildMarkedTextWithLimit(view.getContext(), "", marksList, imageViewWidth);
            view.getMark().setText(markText);
            view.getMark().setVisibility(View.VISIBLE);
        }

        // Runs on every bind, so rebinding the same item reports the impression again.
        reportResImp(item.posid, PageUtils.buildGoodsUrl(item.goods_id));

        // The whole-cell tap opens the goods path with goods_id as the id and posid as the
        // referring page id.
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.fromPath("goods")
                        .withRefPageId(item.posid)
                        .withId(item.goods_id)
                        .withPageReporter(page)
                        .navigate(v.getContext());
            }
        });
    }
}
