/*
 * Binds a goods row that cannot be bought: image, title, hint and a find-same button, plus
 * exposure reporting. The row shows no price, sku line, checkbox or stepper. The button's tag
 * holds the row's CartItem, and the shared listener passes it to fragment.findSameGoods when the
 * fragment is present.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.text.TextUtils;
import android.view.View;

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
 * 不能购买的商品
 */
public class GoodsUnableDelegate extends BaseCartDelegate<ShoppingCartResp.GoodsBean> {
    public GoodsUnableDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    /**
     * One listener serves every row of this type; taps whose tag is not a CartItem are ignored.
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
    void cartConvert(ViewHolder holder, CartItem data, ShoppingCartResp.GoodsBean item, int positionInAllData) {
        GoodsImageView goods_img = holder.getView(R.id.goods_img);
        ImageLoader.getInstance().display(item.sku_thumb_url, goods_img);
        TextViewPlus title = holder.getView(R.id.goods_title);
        title.setImgHeightInPx(item.getFrontTagHeight());
        title.setContent(item.goods_name,item.getImgConfigs());
        holder.setText(R.id.goods_hint, item.goods_hint).setVisible(R.id.goods_hint, !TextUtils.isEmpty(item.goods_hint));
        holder.setOnClickListener(R.id.goods_find_same, findSameClick);
        // The tag is refreshed on each bind so a recycled button refers to the item now shown.
        holder.setTag(R.id.goods_find_same, data);
        // The exposure record uses the position id and goods URL and is bound to the row view.
        ResImp resImp = new ResImp(item.posId, PageReportHelper.goodsUrl(item.goods_id), null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, holder.getConvertView());
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_GOODS_UNABLE;
    }
}
