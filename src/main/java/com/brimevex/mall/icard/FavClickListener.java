/*
 * Runs a wrapped click listener first, then reads a FavCardInserter and an item from the view's
 * tags and starts loading a card for that item.
 */
package com.brimevex.mall.icard;

import android.view.View;

import com.brimevex.mall.app.AppResources;

/**
 * 点击后触发猜你喜欢卡片的加载
 */
public class FavClickListener implements View.OnClickListener {
    private View.OnClickListener clickListener;
    public FavClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onClick(View v) {
        if (clickListener != null){
            clickListener.onClick(v);
        }
        // Both tags must be set when the view is bound; if either is missing, the click only runs
        // the wrapped listener.
        Object helper = v.getTag(AppResources.IdRes2.tag_fav_helper);
        Object data = v.getTag(AppResources.IdRes2.tag_icard_data);
        if (helper instanceof FavCardInserter && data != null){
            ((FavCardInserter)helper).onFavItemClick(data, v);
        }
    }
}
