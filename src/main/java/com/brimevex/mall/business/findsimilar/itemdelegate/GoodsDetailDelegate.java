/*
 * Binds the type 1 row of the find-similar list: the goods being compared, with thumbnail, title
 * and a price block. Each bind looks up the row's views, records an impression, and wires a tap
 * that opens goods detail for the goods id. It then fills the title, prefixed with the first mark
 * if any. Last, it picks one of four price layouts: a discounted price, a plain minimum price, a
 * coin price or a diamond price, the last two drawn with an inline icon.
 */
package com.brimevex.mall.business.findsimilar.itemdelegate;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.router.Router2;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.helper.MarkImageHelper;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class GoodsDetailDelegate extends BaseSimilarDelegate<ShoppingCartResp.GoodsBean>{

    /**
     * These view fields and titleName are reassigned from the holder on every bind, so they always
     * refer to the row bound most recently.
     */
    private ImageView imageView;
    private TextView goodsName;
    private TextView discountPrice;
    private TextView minPrice;
    private TextView marketPrice;

    private String titleName;

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public void bind(final ViewHolder holder, final ShoppingCartResp.GoodsBean goodsBean, int position) {

        // A null bean returns before any view is touched, so the recycled row keeps whatever it
        // showed before.
        if (goodsBean == null) {
            return;
        }

        imageView = holder.getView(R.id.image_view);
        goodsName = holder.getView(R.id.tv_title);
        discountPrice = holder.getView(R.id.tv_coupon_price);
        minPrice = holder.getView(R.id.tv_price);
        marketPrice = holder.getView(R.id.tv_market_price);

        // Runs on every bind, including when a recycled row is bound again, with the goods URL as
        // the resource.
        reportResImp(new ResImp("similar_goods", PageReportHelper.goodsUrl(goodsBean.goods_id), null));

        // The listener captures this bean, so setting a new one on each bind keeps a recycled row
        // from opening the previous goods.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is passed as a string, and page goes along with the route path.
                Router2.getInstance().buildRoute("/app_support/goodsdetail", page)
                        .withString("goods_id", String.valueOf(goodsBean.goods_id))
                        .navigation();
            }
        });
        ImageLoader.getInstance().displayWithPlaceholderNoCache(goodsBean.thumb_url, imageView, R.mipmap.ic_default);

        // Falls back to short_name when goods_name is null or empty.
        if (TextUtils.isEmpty(goodsBean.goods_name)) {
            titleName = goodsBean.short_name;
        } else {
            titleName = goodsBean.goods_name;
        }

        if (CollectionUtils.isEmpty(goodsBean.marks)) {
            goodsName.setText(titleName);
        } else {
            // Only the first mark is drawn; any further marks are ignored.
            MarkModel markModel = goodsBean.marks.get(0);
            CharSequence groupTitle = MarkImageHelper.getInstance().buildSingleMarkText(goodsName.getContext(), titleName,
                    markModel);
            goodsName.setText(groupTitle);
        }

        // Hidden by default and shown only in the discount branch, so a row without a discount
        // never keeps a coupon view from an earlier bind.
        discountPrice.setVisibility(View.GONE);
        // setFlags replaces the whole flag set, which turns strike-through back on for a recycled
        // view whose strike-through the coin branch removed.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        marketPrice.getPaint().setAntiAlias(true);

        // With a positive discount, the discount becomes the main price beside the struck-through
        // market price, whatever money_types holds.
        if (goodsBean.discount_price > 0) {
            discountPrice.setVisibility(View.VISIBLE);
            minPrice.setText(TextFormatter.formatPriceWithSymbol(goodsBean.discount_price));
            marketPrice.setText(TextFormatter.formatPriceWithSymbol(goodsBean.market_price));
        } else {
            // With no money types, min_price is the main price and market_price is shown struck
            // through.
            if (CollectionUtils.isEmpty(goodsBean.money_types)) {
                marketPrice.setText(TextFormatter.formatPriceWithSymbol(goodsBean.market_price));
                minPrice.setText(TextFormatter.formatPriceWithSymbol(goodsBean.min_price));
            } else {
                // Only the first money type decides the format; any value other than 1 or 2 falls
                // through to the plain min_price.
                marketPrice.setText(TextFormatter.formatPriceWithSymbol(goodsBean.market_price));
                // money type 1: price in coins, 2: price in diamonds
                if (goodsBean.money_types.get(0) == 1) {
                    // The first space is covered by the icon span set below and the second leaves
                    // a gap, so a min_normal_coin of 50 shows as icon, space, 50.
                    String text = "  " + goodsBean.min_normal_coin;
                    Drawable drawable = holder.itemView.getResources().getDrawable(R.mipmap.coin14);
                    // Bounds are set to the drawable's own size so the span has a width and height
                    // to lay out.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    SpannableString span = new SpannableString(text);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                    span.setSpan(imageSpan, 0, 1, 1);
                    minPrice.setText(span);
                    // Removes only strike-through and keeps anti-aliasing, so a coin-priced market
                    // price is shown plain.
                    marketPrice.setPaintFlags(marketPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                } else if (goodsBean.money_types.get(0) == 2) {
                    // Same layout as the coin case with the diamond icon; here the market price
                    // keeps its strike-through.
                    String text = "  " + goodsBean.min_normal_diamond;
                    Drawable drawable = holder.itemView.getResources().getDrawable(R.mipmap.zuanshi14);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    SpannableString span = new SpannableString(text);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                    span.setSpan(imageSpan, 0, 1, 1);
                    minPrice.setText(span);
                } else {
                    minPrice.setText(TextFormatter.formatPriceWithSymbol(goodsBean.min_price));
                }
            }
        }
    }


}
