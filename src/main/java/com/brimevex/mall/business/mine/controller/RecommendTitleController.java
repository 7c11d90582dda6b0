/*
 * Shows a section title: when the item's data is a String it becomes the text of the content view.
 */
package com.brimevex.mall.business.mine.controller;

import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.RecommendTitleHolder;
import com.report.IPvPage;

public class RecommendTitleController extends BaseMineController<RecommendTitleHolder> {

    public RecommendTitleController(IPvPage pv) {
        super(pv);
    }

    @Override
    public void onBindViewHolder(MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        Object data = mineItem.getData();
        // Non-string data, null included, leaves the previous text in place.
        if (data instanceof String) {
            viewHolder.getContentView().setText(String.valueOf(mineItem.getData()));
        }
    }
}
