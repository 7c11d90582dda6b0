package com.brinotia.im.util;

import android.text.TextUtils;

import com.brimevex.mall.utils.TextFormatter;

/**
 * Price text for goods and order cards. price is in cents for cash (money type 0 or empty) and
 * a whole amount for points (1) and diamonds (2).
 */
public class PriceConverter {

    public static String convert(String price, String moneyType) {
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (Exception e) {
            return price;
        }
        if (TextUtils.equals("1", moneyType)) {
            return (long) value + "积分";
        }
        if (TextUtils.equals("2", moneyType)) {
            return (long) value + "钻石";
        }
        return TextFormatter.formatPriceTight(value);
    }
}
