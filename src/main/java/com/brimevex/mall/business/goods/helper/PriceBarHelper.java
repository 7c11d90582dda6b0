/*
 * Static helpers that turn a GoodsDetailsEntity into price-bar text: minimum price, market price,
 * sales label and price symbol, which addReactMap writes into a map under four fixed keys. Goods
 * whose first money type is 1 or 2 count as virtual and are priced in coins or diamonds, not group
 * or normal price. getTemplateId separately picks the template active at the current server time.
 */
package com.brimevex.mall.business.goods.helper;

import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.pricebar.PriceBarEntity;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;

import java.util.List;
import java.util.Map;

public class PriceBarHelper {

    public static String getMinPrice(GoodsDetailsEntity goodsDetailsEntity) {
        if (!isVirtualGoods(goodsDetailsEntity)) {
            // Group price is the fallback for any order mode not handled below.
            double price = goodsDetailsEntity.getMin_group_price();
            // order_mode is used as an OrderMode ordinal, so it must lie within the enum's range.
            OrderMode orderMode = OrderMode.values()[goodsDetailsEntity.getOrder_mode()];
            switch (orderMode) {
                case ALL:
                case COLLAGE:
                    price = goodsDetailsEntity.getMin_group_price();
                    break;
                case BUYALONE:
                    price = goodsDetailsEntity.getMin_normal_price();
                    break;
            }

            return TextFormatter.formatPriceDecimal(price);
        }

        // money type 1 is coin, 2 is diamond
        String minPrice;
        if (goodsDetailsEntity.getMoney_types() != null && goodsDetailsEntity.getMoney_types()[0] == 1) {
            // Coin and diamond prices are truncated to whole numbers, so 12.9 shows as 12.
            minPrice = (int) goodsDetailsEntity.getMin_normal_coin() + "";
        } else if (goodsDetailsEntity.getMoney_types() != null && goodsDetailsEntity.getMoney_types()[0] == 2) {
            minPrice = (int) goodsDetailsEntity.getMin_normal_diamond() + "";
        } else {
            minPrice = TextFormatter.formatPriceDecimal(goodsDetailsEntity.getMin_group_price());
        }
        return minPrice;
    }

    public static String getMarketPrice(GoodsDetailsEntity goodsDetailsEntity) {
        return TextFormatter.formatPriceDecimal(goodsDetailsEntity.getMarket_price());
    }

    /**
     * A non-empty sales_whole_text wins for both kinds of goods; otherwise real goods get a sold
     * label and virtual goods a redeemed label around the formatted count.
     */
    public static String getSalesQuantity(GoodsDetailsEntity goodsDetailsEntity) {
        if (!isVirtualGoods(goodsDetailsEntity)) {
            if (!TextUtils.isEmpty(goodsDetailsEntity.sales_whole_text))
                return goodsDetailsEntity.sales_whole_text;
            return "已售" + TextFormatter.formatCountWan(goodsDetailsEntity.getSales(), goodsDetailsEntity.getSales_text()) + "件";
        }

        if (!TextUtils.isEmpty(goodsDetailsEntity.sales_whole_text))
            return goodsDetailsEntity.sales_whole_text;

        return "已兑换" + TextFormatter.formatCountWan(goodsDetailsEntity.getSales(), goodsDetailsEntity.getSales_text()) + "件";
    }

    public static String makePriceSymbole(GoodsDetailsEntity goodsDetailsEntity) {
        if (isVirtualGoods(goodsDetailsEntity)) {
            return "{{coin}}";
        }
        return "{{rmb}}";
    }

    public static String getTemplateId(List<PriceBarEntity.TemplateEntity> templates) {
        if (CollectionUtils.isEmpty(templates)) {
            return null;
        }

        // A single template is returned whatever its timestamp.
        if (templates.size() == 1) {
            return templates.get(0).id;
        }

        PriceBarEntity.TemplateEntity result = null;
        // Stops at the first template whose time is still ahead of server time, so with times in
        // ascending order it returns the latest one already started: for t1 < now < t2 it gives
        // the first template, and if the first is still ahead it returns null.
        for (int i = 0, length = templates.size(); i < length
                && TimeUtils.getServerTime() >= TimeUtils.toMillis(templates.get(i).timestamp); i++) {
            result = templates.get(i);
        }
        return result != null ? result.id : null;
    }

    public static void addReactMap(GoodsDetailsEntity goodsDetailsEntity, Map<String, Object> reactMap) {
        if (goodsDetailsEntity == null || reactMap == null) {
            return;
        }

        String priceUnit = makePriceSymbole(goodsDetailsEntity);
        String minPrice = getMinPrice(goodsDetailsEntity);
        String sales = getSalesQuantity(goodsDetailsEntity);
        String originPrice = getMarketPrice(goodsDetailsEntity);

        reactMap.put("t_min_price_symbol", priceUnit);
        reactMap.put("t_min_price", minPrice);
        reactMap.put("t_market_price", originPrice);
        reactMap.put("t_sales_quantity", sales);
    }

    public static boolean isVirtualGoods(GoodsDetailsEntity goodsDetailsEntity) {
        final int[] money_types = goodsDetailsEntity.getMoney_types();
        // Only the first money type is read.
        return money_types != null && (money_types[0] == 1 || money_types[0] == 2);
    }

}
