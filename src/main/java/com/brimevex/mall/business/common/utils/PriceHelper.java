/*
 * Builds the price text shown for an item. A positive coupon price comes first as a "券后" label.
 * Without a Context, a plain formatted mtPrice is used. Otherwise the first pay type decides
 * between a coin icon with the score, a diamond icon with the diamond amount, or a formatted cash
 * price span. One shared instance is reached through getInstance.
 */
package com.brimevex.mall.business.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.CenteredImageSpan;

import java.util.ArrayList;

public class PriceHelper {
    private PriceHelper() {
    }

    public static PriceHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CharSequence getSpannableString(Context context, ArrayList<Integer> payTypeList, double mtPrice, double score, double dmd) {
        // Calls the full version with couponPrice 0, so the coupon label is never chosen here.
        return getSpannableString(context, payTypeList, mtPrice, score, dmd, 0.0, 0);
    }

    public CharSequence getSpannableString(Context context, ArrayList<Integer> payTypeList, double mtPrice, double score, double dmd,
                                           double couponPrice, int textSize) {
        return getSpannableString(context, payTypeList, mtPrice, score, dmd, couponPrice, textSize, "");
    }

    public CharSequence getSpannableString(Context context, ArrayList<Integer> payTypeList, double mtPrice, double score, double dmd,
                                           double couponPrice, int textSize, String prevSymbol) {
        CharSequence string;
        // A coupon price wins even when context is null.
        if (couponPrice > 0) {
            string = new SpannableString("券后" + TextFormatter.formatPriceWithSymbol(couponPrice));
        } else if (context == null) {
            string = new SpannableString(TextFormatter.formatPriceWithSymbol(mtPrice));
        } else {
            // With no pay types, the price is built without prevSymbol.
            if (CollectionUtils.isEmpty(payTypeList)) {
                string = TextFormatter.buildPriceSpan(textSize, mtPrice);
            } else {
                // Only the first pay type is read. The amount is cut to an int, so a score of
                // 120.9 shows as "120".
                if (payTypeList.get(0).intValue() == 1) { // 积分 支付
                    // The first of the two leading spaces is replaced by the icon span, and the
                    // second keeps a gap before the number.
                    String text = "  " + (int) score;
                    Drawable icon = context.getResources().getDrawable(AppResources.DrawableRes3.coin14);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    string = new SpannableString(text);
                    ((SpannableString) string).setSpan(new CenteredImageSpan(icon), 0, 1, 1);
                } else if (payTypeList.get(0).intValue() == 2) { // 钻石 支付
                    String text = "  " + (int) dmd;
                    Drawable icon = context.getResources().getDrawable(AppResources.DrawableRes3.zuanshi14);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    string = new SpannableString(text);
                    ((SpannableString) string).setSpan(new CenteredImageSpan(icon), 0, 1, 1);
                } else {
                    string = TextFormatter.buildPriceSpan(textSize, mtPrice, prevSymbol);
                }
            }
        }
        return string;
    }


    static class SingletonHolder {
        static PriceHelper INSTANCE = new PriceHelper();
    }
}
