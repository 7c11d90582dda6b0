/*
 * Spaces staggered grid cards: only StaggeredGridItemView children get offsets, px on each side
 * and twice px below, and other rows get none.
 */
package com.brimevex.mall.business.home.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimevex.mall.business.common.view.StaggeredGridItemView;

public class HomeFragmentDecoration extends RecyclerView.ItemDecoration {
    private int px;
    public HomeFragmentDecoration(int px){
        this.px=px;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(view!=null&& view instanceof StaggeredGridItemView){
            // With px 4, a card gets 8 below and 4 per side, so neighbouring columns sit 8 apart.
            outRect.bottom = px*2;
            outRect.left = px;
            outRect.right = px;
        }
    }
}
