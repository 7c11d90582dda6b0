/*
 * Wraps an AdsView in the holder used for the ad row; getInstance creates the view and the holder
 * together from a Context.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.my.view.AdsView;

/**
 * Holder of the ad banner row.
 */
public class AdHolder extends BaseMineViewHolder<AdsView> {

    public AdHolder(@NonNull AdsView itemView) {
        super(itemView);
    }

    public static AdHolder getInstance(Context context) {
        return new AdHolder(AdsView.newInstance(context));
    }
}
