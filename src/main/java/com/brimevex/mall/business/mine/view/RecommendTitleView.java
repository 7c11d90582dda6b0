/*
 * Shows a recommendation title row inflated from item_car_recommend_title. Every constructor runs
 * the same init. setText switches the layout between a title block with spacing and a bottom
 * spacer alone.
 */
package com.brimevex.mall.business.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimevex.mall.R;

public class RecommendTitleView extends FrameLayout {

    private TextView textView;

    public RecommendTitleView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecommendTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null root, the inflated layout's own root layout attributes are not applied;
        // addView then gives it this FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_car_recommend_title, null);
        addView(view);
        textView = (TextView) view.findViewById(R.id.title);
    }

    public void setText(String text) {
        // Null or empty text hides the top space and the content row and leaves only the bottom
        // spacer, so the row shrinks to a gap.
        if (TextUtils.isEmpty(text)) {
            findViewById(R.id.title_space).setVisibility(GONE);
            findViewById(R.id.contentLayout).setVisibility(GONE);
            findViewById(R.id.title_space_bottom).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.title_space).setVisibility(VISIBLE);
            findViewById(R.id.contentLayout).setVisibility(VISIBLE);
            findViewById(R.id.title_space_bottom).setVisibility(VISIBLE);
            // textView is null if the layout has no view with id title; the visibility changes
            // above still apply.
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
