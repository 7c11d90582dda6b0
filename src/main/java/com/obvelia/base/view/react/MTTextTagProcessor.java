package com.obvelia.base.view.react;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.reactview.TagProcessor;

import java.util.HashMap;

/**
 * Text nodes: applies what the text builder leaves out, the weight ("bold", "medium" or a number
 * of 600 and up makes the text bold) and interSpace, the extra space between lines.
 */
class MTTextTagProcessor implements TagProcessor {

    @Override
    public View process(com.base.reactview.ReactView parent, ReactBean bean, View view) {
        if (!(view instanceof TextView) || bean == null) {
            return view;
        }
        TextView textView = (TextView) view;
        if (isBold(bean.fontWeight)) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (!TextUtils.isEmpty(bean.interSpace)) {
            int space = ReactViewUtil.calcValue(bean.interSpace, new HashMap<String, Integer>());
            if (space > 0) {
                textView.setLineSpacing(space, 1f);
            }
        }
        return textView;
    }

    private static boolean isBold(String weight) {
        if (TextUtils.isEmpty(weight)) {
            return false;
        }
        if ("bold".equalsIgnoreCase(weight) || "medium".equalsIgnoreCase(weight)) {
            return true;
        }
        try {
            return Integer.parseInt(weight.trim()) >= 600;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
