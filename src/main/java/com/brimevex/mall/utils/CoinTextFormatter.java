/*
 * Turns server text templates into display text: every "{{rmb}}" becomes "¥", and the first
 * "{{coin}}" is covered by a centered coin image span. formatText is formatTextWithCoin with the
 * default icon size.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.CenteredImageSpan;

public class CoinTextFormatter {

    /**
     * 将{{rmb}}替换为¥，并将{{coin}}显示为金币图标
     */
    public static CharSequence formatText(Context context, String str) {
        return formatTextWithCoin(context, str, 0);
    }

    /**
     * 将{{rmb}}替换为¥，并将{{coin}}显示为金币图标，coinSize > 0 时使用指定的图标大小
     */
    public static CharSequence formatTextWithCoin(Context context, String str, int coinSize) {
        // Null or empty input is returned unchanged, so no resources are read.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String processed = str.replace("{{rmb}}", "¥");
        // Only the first placeholder gets the icon, and any later "{{coin}}" stays as plain text.
        // Example: "{{coin}}100 = {{rmb}}1" becomes "{{coin}}100 = ¥1", with the image laid over
        // characters 0 to 8.
        int index = processed.indexOf("{{coin}}");
        if (index >= 0) {
            SpannableString sb = new SpannableString(processed);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    AppResources.DrawableRes3.coin14);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // A positive coinSize gives a square of that many pixels, while zero or less keeps the
            // bitmap drawable's intrinsic size.
            if (coinSize > 0) {
                drawable.setBounds(0, 0, coinSize, coinSize);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
            }
            //创建一个 ImageSpan 并设置图片
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            // The span covers exactly the eight placeholder characters, which remain in the
            // underlying string and are only drawn as the image.
            sb.setSpan(imageSpan, index, index + "{{coin}}".length(), 1);
            return sb;
        }
        return processed;
    }
}
