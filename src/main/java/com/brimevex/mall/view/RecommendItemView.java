package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-width row of the result list that carries a recommendation: a bold first line (the
 * title) and a lighter second line (the message), centred.
 */
public class RecommendItemView extends LinearLayout {

    private final TextView recommentOneDataTv;
    private final TextView recommentTwoDataTv;

    public RecommendItemView(Context context) {
        this(context, null);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recommentOneDataTv = new TextView(context);
        recommentOneDataTv.setTextColor(Color.parseColor("#333333"));
        recommentOneDataTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        recommentOneDataTv.getPaint().setFakeBoldText(true);
        recommentOneDataTv.setGravity(Gravity.CENTER);
        addView(recommentOneDataTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        recommentTwoDataTv = new TextView(context);
        recommentTwoDataTv.setTextColor(Color.parseColor("#999999"));
        recommentTwoDataTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        recommentTwoDataTv.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 3;
        addView(recommentTwoDataTv, lp);
    }

    public TextView getRecomment_one_data_tv() {
        return recommentOneDataTv;
    }

    public TextView getRecomment_two_data_tv() {
        return recommentTwoDataTv;
    }
}
