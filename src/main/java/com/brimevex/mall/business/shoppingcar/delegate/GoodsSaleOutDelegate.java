/*
 * Binds a sold-out goods row: image, title, hint, sku, price and a find-same button, plus exposure
 * reporting. The row has no checkbox or quantity stepper. The find-same button carries the row's
 * CartItem as its tag, and one shared listener forwards it to fragment.findSameGoods. Price
 * display follows the same member-mode rule as purchasable rows.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrato.base.view.GoodsImageView;
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 卖完了的商品
 */
public class GoodsSaleOutDelegate extends BaseCartDelegate<ShoppingCartResp.GoodsBean> {
    public GoodsSaleOutDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    /**
     * Shared by every sold-out row; it ignores taps on views whose tag is not a CartItem.
     */
    View.OnClickListener findSameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof CartItem)) {
                return;
            }
            CartItem data = (CartItem) tag;
            if(fragment != null){
                fragment.findSameGoods(data);
            }
        }
    };

    @Override
    void cartConvert(ViewHolder holder,  CartItem data, ShoppingCartResp.GoodsBean item, int positionInAllData) {
        GoodsImageView goods_img = holder.getView(R.id.goods_img);
        ImageLoader.getInstance().display(item.sku_thumb_url, goods_img);
        TextViewPlus title = holder.getView(R.id.goods_title);
        title.setImgHeightInPx(item.getFrontTagHeight());
        title.setContent(item.goods_name,item.getImgConfigs());
        holder.setText(R.id.goods_hint, item.goods_hint)
                .setVisible(R.id.goods_hint, !TextUtils.isEmpty(item.goods_hint))
                .setText(R.id.goods_sku, item.sku_desc)
                .setVisible(R.id.goods_sku, !TextUtils.isEmpty(item.sku_desc))
                .setText(R.id.goods_price, "¥ " + TextFormatter.formatPriceDecimal(item.sku_price));
        holder.setOnClickListener(R.id.goods_find_same, findSameClick);
        // The tag is set on every bind so a recycled button reports the item it now shows.
        holder.setTag(R.id.goods_find_same, data);

        final TextView txtNormalPrice = holder.getView(R.id.txtNormalPrice);
        final TextView goods_price = holder.getView(R.id.goods_price);
        // Member mode: a sku_prime_price of 0 or less hides the member price and keeps the regular
        // price dark; a positive one greys the regular price and shows the member price.
        if (isMtVipMode()) {
            txtNormalPrice.setVisibility(View.VISIBLE);
            txtNormalPrice.setText(TextFormatter.buildPriceSpan(11, item.sku_price));
            final boolean primePrice = item.sku_prime_price <= 0;
            if (primePrice) {
                txtNormalPrice.setTextColor(0xFF202020);
            } else {
                txtNormalPrice.setTextColor(0xFF999999);
            }
            goods_price.setText(TextFormatter.buildPriceSpan(11, item.sku_prime_price, "会员价 ¥"));
            goods_price.setVisibility(primePrice ? View.GONE : View.VISIBLE);
        } else {
            txtNormalPrice.setVisibility(View.GONE);
            goods_price.setText(TextFormatter.buildPriceSpan(11, item.sku_price));
        }

        // The exposure record is built from the position id and goods URL, reported, then bound to
        // the row view.
        ResImp resImp = new ResImp(item.posId, PageReportHelper.goodsUrl(item.goods_id), null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, holder.getConvertView());

    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_GOODS_SALEOUT;
    }
}
