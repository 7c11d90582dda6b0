package com.brimevex.mall.view.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brimevex.mall.view.QPFlowLayout;

/**
 * A flow layout whose children are tags built by a TagAdapter. A tap on a tag goes to the
 * OnTagClickListener; the selection itself is kept by the adapter, and a selected tag's view is
 * in the selected state.
 */
public class TagFlowLayout extends QPFlowLayout {

    public interface OnTagClickListener {
        /**
         * @return true when the tap was handled
         */
        boolean onTagClick(View view, int position, QPFlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    /**
     * Most tags selected at once; 0 means no limit.
     */
    private int maxSelectCount;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        refreshTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxLinesCount(int lines) {
        this.maxLines = lines;
        requestLayout();
    }

    /**
     * Rebuilds every tag from the adapter.
     */
    void refreshTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag == null) {
                continue;
            }
            tag.setSelected(adapter.isChecked(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
