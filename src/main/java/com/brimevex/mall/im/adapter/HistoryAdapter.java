/*
 * Binds browsing-history rows. Each item's stored content is parsed from JSON into a goods entity,
 * which supplies the thumbnail, name and prices. When the entity has a positive prime price, that
 * price is shown large, the normal price sits below it, and inflatePrimePrice fills the savings
 * view. Otherwise the normal price is shown large, the market price is struck through, and the
 * savings view is hidden. Rows are recycled, so each branch resets the strike flag, text sizes,
 * colors and visibility that the other branch changes.
 */
package com.brimevex.mall.im.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.PrimePriceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史商品列表
 */
public class HistoryAdapter extends BaseQuickAdapter<HistoryGoodsId, BaseViewHolder> {

    /**
     * The list may be null and is handed straight to the base adapter together with the history
     * row layout.
     */
    public HistoryAdapter(@Nullable List<HistoryGoodsId> list) {
        super(LayoutRes2.im_dialog_history_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryGoodsId item) {
        // The item keeps its goods as a JSON string; a null result is treated as a row with
        // nothing to show.
        BaseGoodsEntity linkEntity = JsonUtils.parseJson(item.getContent(), BaseGoodsEntity.class);
        // Content that does not parse into a goods entity clears this row's views.
        if (linkEntity == null){
            ((ImageView) helper.getView(IdRes2.imgGoods)).setImageDrawable(null);
            // Text is blanked rather than left alone because a recycled row would otherwise still
            // show the previous goods.
            helper.setText(IdRes2.txtGoodsName, "");
            helper.setText(IdRes2.txtNormalPrice, "");
            helper.setText(IdRes2.txtPrimePrice, "");
            // The savings view is hidden too, so no prime info from an earlier bind remains
            // visible.
            helper.getView(IdRes2.primePriceView).setVisibility(View.GONE);
            return;
        }

        TextView tvPrimePrice = (TextView) helper.getView(IdRes2.txtPrimePrice);
        // Clears any strike-through set by the non-prime branch on an earlier bind of this
        // recycled view; without it a prime price could appear crossed out.
        tvPrimePrice.getPaint().setFlags(tvPrimePrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        PrimePriceView primePriceView = (PrimePriceView) helper.getView(IdRes2.primePriceView);
        ImageView imageView = (ImageView) helper.getView(IdRes2.imgGoods);
        // The thumbnail is loaded from the entity's URL, scaled by a 1.0 ratio from a 72dp pixel
        // size.
        ImageLoader.getInstance().displayScaledByRatio(imageView, linkEntity.thumb_url, DisplayUtils.dpToPxDefault(72.0F), 1.0, 0);
        helper.setText(IdRes2.txtGoodsName, linkEntity.goods_name + "");
        TextView tvNormal = helper.getView(IdRes2.txtNormalPrice);
        // The prime layout is chosen only when prime_min_price is above zero; for example 0 or a
        // negative value falls through to the plain-price branch.
        if (linkEntity.prime_min_price > 0) { //秒省
            // The large price is built by PriceHelper from the goods' money types, prime price,
            // coin and diamond amounts.
            tvPrimePrice.setText(PriceHelper.getInstance().getSpannableString(
                    tvPrimePrice.getContext(), linkEntity.money_types, linkEntity.prime_min_price,
                    linkEntity.min_normal_coin, linkEntity.min_normal_diamond, 0, 12));
            tvPrimePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvPrimePrice.setTextColor(Color.parseColor("#FF0E48"));
            //原价
            tvNormal.setText(PriceHelper.getInstance().getSpannableString(
                    tvNormal.getContext(), linkEntity.money_types, linkEntity.min_normal_price,
                    linkEntity.min_normal_coin, linkEntity.min_normal_diamond, 0, 12));
            tvNormal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvNormal.setTextColor(Color.parseColor("#202020"));
            // It is made visible first, but inflatePrimePrice may hide it again when the entity
            // has no save or discount text.
            primePriceView.setVisibility(View.VISIBLE);
            inflatePrimePrice(helper, linkEntity);
        } else {
            //现价
            tvNormal.setText(PriceHelper.getInstance().getSpannableString(
                    tvNormal.getContext(), linkEntity.money_types, linkEntity.min_normal_price,
                    linkEntity.min_normal_coin, linkEntity.min_normal_diamond, 0, 12));
            tvNormal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvNormal.setTextColor(Color.parseColor("#FF0E48"));
            //划线价
            ArrayList<Integer> list = new ArrayList<>();
            // The market price uses a fixed money-type list holding only 0 instead of
            // linkEntity.money_types.
            list.add(0);
            CharSequence primeString = PriceHelper.getInstance().getSpannableString(
                    tvPrimePrice.getContext(), list, linkEntity.market_price,
                    linkEntity.min_normal_coin, linkEntity.min_normal_diamond, 0, 12);
            tvPrimePrice.getPaint().setFlags(tvPrimePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrimePrice.setText(primeString);
            tvPrimePrice.setVisibility(View.VISIBLE);
            tvPrimePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvPrimePrice.setTextColor(Color.parseColor("#999999"));
            // In this branch the savings view is always hidden.
            primePriceView.setVisibility(View.GONE);
        }
    }

    /**
     * 填充秒省信息
     */
    private void inflatePrimePrice(BaseViewHolder helper, BaseGoodsEntity linkEntity) {
        // Empty defaults mean the view is hidden below whenever linkEntity is null.
        String prime_text = "";
        String prime_save_text = "";
        String prime_discount_text = "";

        if (linkEntity != null) {
            prime_text = linkEntity.prime_text;
            prime_save_text = linkEntity.prime_save_text;
            prime_discount_text = linkEntity.prime_discount_text;
        }

        PrimePriceView primePriceView = (PrimePriceView) helper.getView(IdRes2.primePriceView);

        // The savings view shows only if the save or discount text is non-empty; prime_text on its
        // own is not enough. For example, save "" and discount "" gives GONE.
        if (TextUtils.isEmpty(prime_save_text) && TextUtils.isEmpty(prime_discount_text)) {
            primePriceView.setVisibility(View.GONE);
        } else {
            primePriceView.setVisibility(View.VISIBLE);
            // Both side parts are hidden, so only the three texts are shown.
            primePriceView.setRightVisible(View.GONE);
            primePriceView.setLeftVisible(View.GONE);
            primePriceView.setPrimeTexts(prime_text, prime_discount_text, prime_save_text);
        }
    }
}
