/*
 * Binds one flash-sale goods entity into an item view, keeping no state between calls. bind fills
 * in the picture, a sold-out tag or up to two tags, the name, a price rendered by the first money
 * type, the market price and a mark. A click opens the goods detail page, and each bind reports an
 * exposure record and binds it to the view.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.FlashSaleItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

/**
 * Flash sale item controller
 */
public class FlashSaleItemController extends BaseBinder<FlashSaleItemView, FlashSaleGoodsEntity> {
    @Override
    public void bind(FlashSaleItemView view, final FlashSaleGoodsEntity model) {
        if (view == null || model == null) {
            return;
        }

        // product picture
        ImageLoader.getInstance().display(model.thumb_url, view.getImageView());

        // Both tags are reset to INVISIBLE, which keeps their layout space, before being chosen
        // again. The sold-out tag takes precedence over any tags.
        view.getTvTag1().setVisibility(View.INVISIBLE);
        view.getTvTag2().setVisibility(View.INVISIBLE);
        if (model.sold_out) {
            view.getTvTag1().setVisibility(View.VISIBLE);
            view.getTvTag1().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_sold_out));
            // Sold out restyles tag 1 with white text and a fixed background color; a later bind
            // with tags restores its look by copying from tag 2.
            view.getTvTag1().setTextColor(view.getResources().getColor(AppResources.ColorRes.white));
            view.getTvTag1().setBackgroundColor(view.getResources().getColor(AppResources.ColorRes.app_titlebar_centertitle_press_color));
        } else if (!CollectionUtils.isEmpty(model.tags)) {
            if (model.tags.size() > 0) {
                view.getTvTag1().setVisibility(View.VISIBLE);
                view.getTvTag1().setText(model.tags.get(0));
                // Tag 2 is never restyled, so its colors restore the normal tag style on tag 1.
                view.getTvTag1().setTextColor(view.getTvTag2().getTextColors());
                Drawable tagBg = view.getTvTag2().getBackground();
                view.getTvTag1().setBackgroundDrawable(tagBg == null || tagBg.getConstantState() == null
                        ? tagBg : tagBg.getConstantState().newDrawable());
            }
            if (model.tags.size() > 1) {
                view.getTvTag2().setVisibility(View.VISIBLE);
                view.getTvTag2().setText(model.tags.get(1));
            }
        }

        // product name
        if (TextUtils.isEmpty(model.short_name)) {
            // Here short_name is preferred and goods_name is the fallback, the reverse of the
            // horizontal controller.
            view.getTvName().setText(TextFormatter.normalizeText(model.goods_name));
        } else {
            view.getTvName().setText(TextFormatter.normalizeText(model.short_name));
        }

        view.getTvMarketPrice().setText(TextFormatter.formatPriceWithSymbol(model.market_price));

        // The first money type chooses the price form: empty or any value other than 1 or 2 shows
        // the plain price, 1 a coin icon and 2 a diamond icon.
        if (CollectionUtils.isEmpty(model.money_types)) {
            TextFormatter.setPriceText(view.getTvPrice(), 10, model.min_price);
        } else if (model.money_types.get(0).intValue() == 1) {
            // The leading two spaces leave room for the icon: the span covers index 0 to 1,
            // replacing the first space, and the second space separates it from the amount.
            String priceText = "  " + model.min_normal_coin;
            Drawable drawable = view.getResources().getDrawable(AppResources.DrawableRes3.coin14);
            // Bounds are set to the intrinsic size because the image span draws the drawable using
            // its bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(priceText);
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 1, 1);
            view.getTvPrice().setText(spannableString);
        } else if (model.money_types.get(0).intValue() == 2) {
            String priceText = "  " + model.min_normal_diamond;
            Drawable drawable = view.getResources().getDrawable(AppResources.DrawableRes3.zuanshi14);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(priceText);
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 1, 1);
            view.getTvPrice().setText(spannableString);
        } else {
            TextFormatter.setPriceText(view.getTvPrice(), 10, model.min_price);
        }

        // Whichever currency form was built, the price is shown only when min_price is positive.
        if (model.min_price > 0) {
            view.getTvPrice().setVisibility(View.VISIBLE);
        } else {
            view.getTvPrice().setVisibility(View.GONE);
        }

        if (model.market_price > 0) {
            view.getTvMarketPrice().setVisibility(View.VISIBLE);
        } else {
            view.getTvMarketPrice().setVisibility(View.GONE);
        }

        // An empty mark is INVISIBLE, keeping its space. mark_style 1 picks one background and any
        // other style the other.
        if (TextUtils.isEmpty(model.mark)) {
            view.getTvMark().setVisibility(View.INVISIBLE);
        } else {
            view.getTvMark().setVisibility(View.VISIBLE);
            view.getTvMark().setText(model.mark);
            if (model.mark_style == 1) {
                view.getTvMark().setBackgroundResource(AppResources.DrawableRes2.goods_tag_2_bg);
            } else {
                view.getTvMark().setBackgroundResource(AppResources.DrawableRes2.goods_tag_1_bg);
            }
        }

        view.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(final View v) {
                // Here posid is read straight from the model as the referring page id, along with
                // tdata as the referring position id.
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(model))
                        .withRefPosId(model.tdata)
                        .withRefPageId(model.posid)
                        .withPageReporter(page)
                        .navigate(v.getContext());
            }
        });

        // Exposure record for the goods, reported and bound on every bind with non-null arguments.
        ResImp resImp = ResImpFactory.fromGoodsEntity(model);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }

}
