package com.brimevex.mall.business.mine.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Holder of a row of an unknown type: an empty view.
 */
public class DefaultHolder extends BaseMineViewHolder<View> {

    public DefaultHolder(@NonNull View itemView) {
        super(itemView);
    }
}
