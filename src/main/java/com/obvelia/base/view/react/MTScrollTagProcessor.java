/*
 * Finishes the RecyclerView built for a scroll node; any other view, or a null bean, is returned
 * unchanged. It turns off nested scrolling so the inner list does not hand scrolls to its parent.
 * When interSpace resolves to a positive size, it adds an item decoration that offsets every item
 * after the first.
 */
package com.obvelia.base.view.react;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.reactview.TagProcessor;

import java.util.HashMap;

/**
 * Scroll nodes: the list scrolls on its own inside the page's list (no nested scrolling), and
 * interSpace becomes the gap between its items.
 */
class MTScrollTagProcessor implements TagProcessor {

    @Override
    public View process(com.base.reactview.ReactView parent, ReactBean bean, View view) {
        if (!(view instanceof RecyclerView) || bean == null) {
            return view;
        }
        RecyclerView list = (RecyclerView) view;
        list.setNestedScrollingEnabled(false);
        if (!TextUtils.isEmpty(bean.interSpace)) {
            final int space = ReactViewUtil.calcValue(bean.interSpace, new HashMap<String, Integer>());
            if (space > 0) {
                list.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView rv, @NonNull RecyclerView.State state) {
                        // Position 0 gets no offset, so the gaps fall only between items: three
                        // items with a space of 10 get offsets 0, 10 and 10. The gap goes on top
                        // for vertical layouts and on the left otherwise, including when no layout
                        // manager is set.
                        if (rv.getChildAdapterPosition(child) > 0) {
                            RecyclerView.LayoutManager lm = rv.getLayoutManager();
                            if (lm != null && lm.canScrollVertically()) {
                                outRect.top = space;
                            } else {
                                outRect.left = space;
                            }
                        }
                    }
                });
            }
        }
        return list;
    }
}
