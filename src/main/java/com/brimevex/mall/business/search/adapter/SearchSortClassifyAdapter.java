/*
 * Recycler adapter for classification tags. It draws each tag title and marks at most one position
 * as selected through a position-to-boolean map. setInitSelectSpars rewrites the map for the
 * current list and redraws. convert reads the map by adapter position to choose the checked or
 * normal background and text color, and registers the tag row as a child click target for
 * listeners set on the adapter.
 */
package com.brimevex.mall.business.search.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.response.SearchResponse;

import java.util.List;

public class SearchSortClassifyAdapter extends BaseQuickAdapter<SearchResponse.ClassifyTagCat, BaseViewHolder> {
    /**
     * Keyed by adapter position; a position missing from the map reads as false, meaning
     * unselected.
     */
    private SparseBooleanArray selectSpars = new SparseBooleanArray();
    private List<SearchSortClassifyAdapter> mTags;
    public SearchSortClassifyAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.mTags = data;
        // The first tag is selected at construction. With a null or empty list nothing is put, but
        // the adapter is still redrawn.
        setInitSelectSpars(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResponse.ClassifyTagCat item) {
        TextView tagTitleTv = helper.getView(AppResources.IdRes2.classify_tag_name_tv);
        RelativeLayout tagLlTv = helper.getView(AppResources.IdRes2.classify_tag_name_ll);
        tagTitleTv.setText(item.title);
        helper.addOnClickListener(AppResources.IdRes2.classify_tag_name_ll);
        // A stale holder can report NO_POSITION (-1); that key is never put, so such a holder
        // draws as unselected.
        if (selectSpars.get(helper.getAdapterPosition())) {
            tagLlTv.setBackgroundResource(AppResources.DrawableRes.sort_classify_checked_bg);
            tagTitleTv.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.white));
        } else {
            tagLlTv.setBackgroundResource(AppResources.DrawableRes.sort_classify_normal_bg);
            tagTitleTv.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_202020));
        }

    }

    /**
     * Example: with 3 tags and selectMain 1, the map becomes {0:false, 1:true, 2:false}. A
     * selectMain outside 0..size-1 leaves every tag unselected.
     */
    public void setInitSelectSpars(int selectMain){
        if (!CollectionUtils.isEmpty(mTags)) {
            int size = mTags.size();
            for(int i = 0; i < size; i++){
                if (i == selectMain) {
                    selectSpars.put(i, true);
                } else {
                    selectSpars.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }
}
