package com.brimevex.mall.frgt.switcher;

import android.content.Context;

import com.brimevex.mall.frgt.v3.TabIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * The channel titles of a home dispatcher's channel bar; the selected channel is marked with the
 * short white bar of {@link TabIndicator} unless a dispatcher gives its own indicator.
 */
public abstract class NavAdapter extends CommonNavigatorAdapter {

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return new TabIndicator(context);
    }
}
