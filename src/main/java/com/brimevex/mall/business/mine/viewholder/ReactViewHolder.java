/*
 * Creates a holder around a new ReactView that is full width, wraps its content height and has a
 * top margin.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.brimevex.mall.utils.DisplayUtils;
import com.obvelia.base.view.react.ReactView;

public class ReactViewHolder extends BaseMineViewHolder<ReactView> {
    public ReactViewHolder(@NonNull ReactView itemView) {
        super(itemView);
    }

    public static ReactViewHolder getInstance(Context context) {
        ReactView reactView = new ReactView(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 dp top margin is converted to pixels with the default display metrics.
        params.topMargin = DisplayUtils.dpToPxDefault(10.0F);
        reactView.setLayoutParams(params);
        return new ReactViewHolder(reactView);
    }
}
