/*
 * A scrolling container for the search page's hot-word and history sections, inflated from the
 * search_context layout. Callers create it through one of the newInstance factories, after which
 * onFinishInflate fills the eight child fields through ButterKnife, so every getter returns null
 * until inflation has finished. The class only exposes those children and itself as its
 * ViewProvider view; it fills none of them with data, leaving the hot words, history entries and
 * their click handling to whoever holds it.
 */
package com.brimevex.mall.business.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binding.ViewProvider;
import com.solrato.base.util.LayoutUtil;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.view.QPFlowLayout;

public class SearchHotHistoryView extends ScrollView implements ViewProvider {

    @BindView(R2.id.status_bar_view)
    View mStatusBarView;
    @BindView(R2.id.hot_search_layout)
    RelativeLayout mHotSearchLayout;
    @BindView(R2.id.hot_layout)
    LinearLayout mHotLayout;
    @BindView(R2.id.history_layout)
    LinearLayout mHistoryLayout;
    @BindView(R2.id.search_refresh_tv)
    TextView mTvSearchRefresh;
    @BindView(R2.id.search_clear_context_tv)
    TextView mTvClearHistory;
    @BindView(R2.id.hot_flowlayout)
    QPFlowLayout mHotFlowLayout;
    @BindView(R2.id.history_flowlayout)
    QPFlowLayout mHistoryFlowLayout;

    public SearchHotHistoryView(Context context) {
        super(context);
    }

    public SearchHotHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates search_context against parent; the cast succeeds only while that layout's root
     * element is this class, otherwise it throws ClassCastException.
     */
    public static SearchHotHistoryView newInstance(ViewGroup parent) {
        return (SearchHotHistoryView) LayoutUtil.inflate(parent, AppResources.LayoutIds.search_context);
    }

    /**
     * Same inflation without a parent ViewGroup, for callers that hold only a Context.
     */
    public static SearchHotHistoryView newInstance(Context context) {
        return (SearchHotHistoryView) LayoutUtil.inflateFromContext(context, AppResources.LayoutIds.search_context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must follow super.onFinishInflate so the children exist; the view is both the binding
        // target and the root searched, and the lookups run in SearchHotHistoryView_ViewBinding.
        ButterKnife.bind(this, this);
    }

    @Override
    public SearchHotHistoryView getView() {
        return this;
    }

    public View getStatusBarView() {
        return mStatusBarView;
    }

    public RelativeLayout getHotSearchLayout() {
        return mHotSearchLayout;
    }

    public LinearLayout getHotLayout() {
        return mHotLayout;
    }

    /**
     * Unlike its siblings, this getter keeps the field's m prefix in its name; callers must use it
     * as spelled.
     */
    public TextView getmTvSearchRefresh() {
        return mTvSearchRefresh;
    }

    public TextView getTvClearHistory() {
        return mTvClearHistory;
    }

    public QPFlowLayout getHotFlowLayout() {
        return mHotFlowLayout;
    }

    public QPFlowLayout getHistoryFlowLayout() {
        return mHistoryFlowLayout;
    }

    public LinearLayout getHistoryLayout() {
        return mHistoryLayout;
    }
}
