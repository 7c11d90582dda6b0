/*
 * Search-results screen built from an inflated layout: a CoordinatorLayout whose bound children
 * include an AppBarLayout, a SearchTitleBar, prompt and sort rows, up and down sort arrows, a
 * back-to-top view and a RecyclerView inside a SmartRefreshLayout. After inflation it wires its
 * own clicks and the delete button's visibility, and otherwise exposes its parts through getters
 * for callers to drive. setTabColor and setArrowStatus recolor the tabs and arrows on request.
 * Leaving the screen or clearing the query hides the view and posts an event_search event through
 * EventCenter.
 */
package com.brimevex.mall.business.search.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.event.EventCenter;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.search.model.SearchEventModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchListView extends CoordinatorLayout implements View.OnClickListener, ViewProvider {
    /**
     * ButterKnife.bind in onFinishInflate fills these fields from the inflated children; a
     * SearchListView made with a constructor alone is never inflated, so every field and getter
     * stays null.
     */
    @BindView(2131427379)
    AppBarLayout mAppBarLayout;

    @BindView(2131428477)
    SearchTitleBar mTitleBar;

    @BindView(2131428493)
    LinearLayout mPromptLayout;

    @BindView(2131428494)
    TextView mTvPrompt;

    @BindView(2131428503)
    LinearLayout mSortLayout;

    @BindView(2131427583)
    TextView mTvSort;

    @BindView(2131428458)
    TextView mTvSales;

    @BindView(2131428614)
    LinearLayout mPriceLayout;

    @BindView(2131428616)
    TextView mTvPrice;

    @BindView(2131427418)
    TextView mBackTop;

    @BindView(2131428617)
    ImageView mSortUp;

    @BindView(2131428613)
    ImageView mSortDown;

    @BindView(2131428434)
    SmartRefreshLayout mRefreshLayout;

    @BindView(2131428498)
    RecyclerView mRecyclerView;

    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Casts whatever ViewInflater returns, so the root of search_list_layout must be a
     * SearchListView or a ClassCastException is thrown.
     */
    public static SearchListView newInstance(ViewGroup parent) {
        return (SearchListView) ViewInflater.inflate(parent, AppResources.LayoutRes2.search_list_layout);
    }

    public static SearchListView newInstance(Context context) {
        return (SearchListView) ViewInflater.inflate(context, AppResources.LayoutRes2.search_list_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run first, because every line below dereferences the bound title bar.
        ButterKnife.bind(this, this);
        mTitleBar.getTvSearch().setVisibility(View.GONE);
        // This view becomes the click listener for the query field, the left button and the delete
        // button, and onClick tells them apart by id. Children finish inflating before their
        // parent, so the delete listener set here replaces the one SearchTitleBar installed for
        // itself.
        mTitleBar.getEtSearch().setOnClickListener(this);
        getTitleBar().getBtnLeft().setOnClickListener(this);
        mTitleBar.getBtnDelete().setOnClickListener(this);
        // Adds a second watcher rather than replacing the title bar's own. Both toggle the delete
        // button, this one in onTextChanged and that one in afterTextChanged, so the button ends
        // GONE for empty text and VISIBLE otherwise.
        mTitleBar.getEtSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    mTitleBar.getBtnDelete().setVisibility(View.GONE);
                } else {
                    mTitleBar.getBtnDelete().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    public SearchTitleBar getTitleBar() {
        return mTitleBar;
    }

    public LinearLayout getPromptLayout() {
        return mPromptLayout;
    }

    public TextView getTvPrompt() {
        return mTvPrompt;
    }

    public LinearLayout getSortLayout() {
        return mSortLayout;
    }

    public TextView getTvSort() {
        return mTvSort;
    }

    public TextView getTvSales() {
        return mTvSales;
    }

    public LinearLayout getPriceLayout() {
        return mPriceLayout;
    }

    public TextView getTvPrice() {
        return mTvPrice;
    }

    public TextView getBackTop() {
        return mBackTop;
    }

    public ImageView getSortUp() {
        return mSortUp;
    }

    public ImageView getSortDown() {
        return mSortDown;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Highlights one tab in app_main_color and sets the other two to app_text_color: 100 is sort,
     * 200 sales, 300 price. Example: 200 colors mTvSales with the main color and the other two
     * with the text color. Any other id changes nothing.
     */
    public void setTabColor(int tabId) {
        switch (tabId) {
            case 100:
                mTvSort.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                mTvSales.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                mTvPrice.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                break;
            case 200:
                mTvSort.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                mTvSales.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                mTvPrice.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                break;
            case 300:
                mTvSort.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                mTvSales.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                mTvPrice.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                break;
        }
    }

    /**
     * At most one arrow shows its pressed drawable, and 0 resets both. Values other than 0, 1 and
     * 2 leave both icons as they are.
     */
    public void setArrowStatus(int status) {
        // status 0 default,1 up_pre,2 down_pre
        switch (status) {
            case 0:
                mSortDown.setImageResource(AppResources.DrawableRes3.ic_down);
                mSortUp.setImageResource(AppResources.DrawableRes3.ic_up);
                break;
            case 1:
                mSortDown.setImageResource(AppResources.DrawableRes3.ic_down);
                mSortUp.setImageResource(AppResources.DrawableRes3.ic_up_pre);
                break;
            case 2:
                mSortDown.setImageResource(AppResources.DrawableRes3.ic_down_pre);
                mSortUp.setImageResource(AppResources.DrawableRes3.ic_up);
                break;
        }

    }

    /**
     * ViewProvider hook; returns this view typed as SearchListView.
     */
    @Override
    public SearchListView getView() {
        return this;
    }

    /**
     * Both branches hide this whole view and post a SearchEventModel with id "0" under
     * "event_search". The left button and the query field also pass the current query as content.
     * Ids are matched against AppResources.IdRes2 constants, which must equal the ids of the views
     * registered in onFinishInflate.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes2.title_btn_left || id == AppResources.IdRes2.search_text) {
            getView().setVisibility(View.GONE);
            SearchEventModel model = new SearchEventModel();
            model.id = "0";
            model.content = mTitleBar.mEtSearch.getText().toString();
            EventCenter.getInstance().post("event_search", model);
        } else if (id == AppResources.IdRes2.search_del_btn) {
            // The delete button is shown only for non-empty text, so clearing here runs both
            // watchers and hides the button again before the view is hidden.
            getTitleBar().getEtSearch().setText("");
            getView().setVisibility(View.GONE);
            SearchEventModel model = new SearchEventModel();
            model.id = "0";
            // content is not set in this branch, so receivers get whatever a new SearchEventModel
            // holds.
            EventCenter.getInstance().post("event_search", model);

        }
    }
}
