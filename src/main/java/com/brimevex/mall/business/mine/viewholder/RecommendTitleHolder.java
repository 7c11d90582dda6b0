/*
 * Wraps a RecommendTitleView as the holder of the recommendation title row; getInstance constructs
 * the view directly with its Context constructor rather than through a factory method.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.mine.view.RecommendTitleView;

/**
 * Holder of the title over the recommended goods.
 */
public class RecommendTitleHolder extends BaseMineViewHolder<RecommendTitleView> {

    public RecommendTitleHolder(@NonNull RecommendTitleView itemView) {
        super(itemView);
    }

    public static RecommendTitleHolder getInstance(Context context) {
        return new RecommendTitleHolder(new RecommendTitleView(context));
    }
}
