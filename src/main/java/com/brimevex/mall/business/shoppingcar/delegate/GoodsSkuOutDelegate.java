/*
 * Binds a goods row whose chosen spec is no longer offered: image, title, hint and a sku line
 * asking the user to choose again, followed by the old spec key. It overrides the three-argument
 * cartConvert because it needs only the goods payload, not the CartItem. The row has no checkbox,
 * stepper or price, and it reports its exposure like the other goods rows.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.text.TextUtils;

import com.solrato.base.view.GoodsImageView;
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 规格已经下线的商品
 */
public class GoodsSkuOutDelegate extends BaseCartDelegate<ShoppingCartResp.GoodsBean> {
    public GoodsSkuOutDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    @Override
    void cartConvert(ViewHolder holder, ShoppingCartResp.GoodsBean item, int positionInAllData) {
        GoodsImageView goods_img = holder.getView(R.id.goods_img);
        ImageLoader.getInstance().display(item.sku_thumb_url, goods_img);
        TextViewPlus title = holder.getView(R.id.goods_title);
        title.setImgHeightInPx(item.getFrontTagHeight());
        title.setContent(item.goods_name,item.getImgConfigs());
        holder.setText(R.id.goods_hint, item.goods_hint)
                .setVisible(R.id.goods_hint, !TextUtils.isEmpty(item.goods_hint))
                .setText(R.id.goods_sku, "请重新选择 " + (item.sku_spec_key == null ? "" : item.sku_spec_key));
        // The exposure record uses the position id and goods URL and is bound to the row view.
        ResImp resImp = new ResImp(item.posId, PageReportHelper.goodsUrl(item.goods_id), null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, holder.getConvertView());
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_GOODS_SKU_OUT;
    }
}
