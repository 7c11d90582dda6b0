/*
 * Shows a keyword's search results in a two-column staggered grid, with sort buttons (default,
 * sales, and a price toggle) and a grid of category tags that narrow the same query.
 * loadSearchData sends the keyword, offset, size, sort and category to SearchModel. On success it
 * does one of three things: appends a page of goods, shows the server's corrected-query prompt
 * with its goods, or, when the keyword is blocked or has zero total, adds a header entry and
 * switches to loadRecommendDatas. The click handlers and the two loaders share the fields offset,
 * sort, mCatId, isRecommend and items. Sort-button clicks and category picks reset offset to "0",
 * so the next successful search clears items before appending. Paging follows the offset returned
 * by the server, and an empty returned offset appends a NoDataEntity footer.
 */
package com.brimevex.mall.business.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.adapter.TwoColumnAdapter;
import com.brimevex.mall.app.AppResources.ColorIds;
import com.brimevex.mall.app.AppResources.DrawableIds2;
import com.brimevex.mall.app.AppResources.LayoutIds;
import com.brimevex.mall.app.AppResources.StringIds;
import com.brimevex.mall.app.AppResources.ViewIds;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.base.fragment.BaseFragment;
import com.brimevex.mall.business.home.decoration.HomeFragmentDecoration;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.business.search.adapter.SearchSortClassifyAdapter;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.RecommendDataEntity;
import com.brimevex.mall.entity.RecommendParameters;
import com.brimevex.mall.entity.SearchParameters;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.entity.response.SearchResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.model.SearchModel;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.NetworkTypeUtil;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.StatReporter;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.UiUtils;
import com.report.ReportPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this page for reporting, listens for clicks on the title-bar views, and receives
 * SmartRefreshLayout's refresh and load-more callbacks.
 */
@ReportPage(pageName = "search_result", pageTypes = 3)
public class SearchListFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    @BindView(R2.id.btn_left)
    ImageButton mBtnLeft;
    @BindView(R2.id.btn_delete)
    Button mBtnDelete;
    @BindView(R2.id.et_search)
    TextView mEtSearch;
    @BindView(R2.id.title_bar_layout)
    LinearLayout mTitleBarLayout;
    @BindView(R2.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.search_layout)
    RelativeLayout mSearchLayout;
    @BindView(R2.id.sort_layout)
    LinearLayout mSortLayout;
    @BindView(R2.id.tv_sort)
    TextView mTvSort;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.price_layout)
    LinearLayout mPriceLayout;
    /**
     * Arrow icons beside the price label; textColorChange picks their drawables from
     * sortPriceType.
     */
    @BindView(R2.id.sort)
    ImageView sort_down;
    @BindView(R2.id.sort_up)
    ImageView sort_up;
    @BindView(R2.id.tv_sales)
    TextView mTvSales;
    @BindView(R2.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R2.id.prompt_layout)
    LinearLayout mPromptLayout;
    /**
     * Container of the category tag grid; the classify label toggles it, and
     * setmClassifyTagRviewGone hides it after every search response or failure.
     */
    @BindView(R2.id.classifyTag_parent_layout)
    FrameLayout mSortTagParentLayout;
    @BindView(R2.id.classify_rview)
    RecyclerView mClassifyTagRview;
    /**
     * 分类
     */
    @BindView(R2.id.tv_classify)
    TextView mClassifyView;
    /**
     * 回到顶部
     */
    @BindView(R2.id.backtop_view)
    TextView mBackTop;


    /**
     * Backing list handed to the adapter: an optional RecommendDataEntity header,
     * GeneralGoodsEntity goods and an optional NoDataEntity footer; onDestroy sets it to null when
     * it is non-empty.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Page size, sent as a string; set back to 20 whenever results switch to recommendations.
     */
    private int mSize = 20;
    /**
     * Paging cursor from the server, kept as a string. "0" marks a first page, which makes
     * loadSearchData clear items; an empty value means no further pages.
     */
    private String offset = "0";
    private String mKeyWord;
    /**
     * Sort key sent with each search. The click handlers set it to "_default", "_sales", "price"
     * or "_price".
     */
    private String sort = "default";
    /**
     * Price-toggle state: 0 when price sort is not selected, 1 after a tap that sets sort "price",
     * 2 after a tap that sets "_price"; it drives the arrow icons.
     */
    private int sortPriceType = 0;
    /**
     * Set to true once a search comes back blocked or with zero total, and to false when real
     * results arrive; onLoadMore uses it to choose which loader pages next.
     */
    private boolean isRecommend = false;
    /**
     * True while the corrected-query prompt is shown for the current results.
     */
    private boolean isSearchPrompt = false;
    private TwoColumnAdapter mAdapter;
    private StaggeredGridLayoutManager mManager;
    /**
     * Selected category id sent as cat; an empty string means the "All" entry.
     */
    private String mCatId = "";

    private SearchSortClassifyAdapter searchSortClassifyAdapter;
    /**
     * The "全部" (All) entry with an empty id that setClassifyTagCats keeps at index 0 of tagCats.
     */
    private SearchResponse.ClassifyTagCat tagCat;

    /**
     * Reads the search keyword from the "keyword" argument; it stays null when the key is absent.
     */
    @Override
    protected void onParseArgs(@NonNull Bundle arg) {
        super.onParseArgs(arg);
        if (arg != null) {
            mKeyWord = arg.getString("keyword");
        }
    }

    /**
     * When nested in a SearchEngineFragment, hides the parent's search title bar, then wires the
     * views.
     */
    @Override
    protected void onInflated(View root, Bundle savedInstanceState) {
        if (getParentFragment() instanceof SearchEngineFragment) {
            ((SearchEngineFragment) getParentFragment()).hideSearchTitleBar();
        }
        initData();
    }

    /**
     * Sets up listeners, the result grid, the refresh header and the category panel. It must run
     * before loadingData because the loaders use mAdapter, mRefreshLayout and
     * searchSortClassifyAdapter.
     */
    private void initData() {
        mSearchLayout.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        // The text-change subscription is made before setText below, so the delete button's
        // visibility follows the initial keyword as well as later edits.
        RxTextView.textChanges(mEtSearch).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                if (TextUtils.isEmpty(charSequence)) {
                    mBtnDelete.setVisibility(View.GONE);
                } else {
                    mBtnDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtSearch.setText(mKeyWord);
        mAdapter = new TwoColumnAdapter(getContext());
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        AnimationHeadLayout animationHeadLayout = new AnimationHeadLayout(getContext());
        animationHeadLayout.setlineColor(getResources().getColor(ColorIds.register_color));
        mRefreshLayout.setRefreshHeader(animationHeadLayout);
        mRecyclerView.setAdapter(mAdapter);
        // Two vertical spans; GAP_HANDLING_NONE stops the layout manager from moving items between
        // spans to close gaps.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mManager);
        // Half of 10dp in pixels; for example, if 10dp converts to 30px, the decoration receives
        // 15.
        int spacing = ScreenUtil.dpToPxDefault(10.0F) / 2;
        HomeFragmentDecoration homeFragmentDecoration = new HomeFragmentDecoration(spacing);
        mRecyclerView.addItemDecoration(homeFragmentDecoration);
        mRefreshLayout.b(false);

        // Re-checks the back-to-top button on every scroll event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
                setBackTopViewVisibility(manager);
            }
        });
        initClassifyRecycleview();
    }

    /**
     * Finds the first visible adapter position and shows the back-to-top button once it reaches 5.
     */
    private void setBackTopViewVisibility(RecyclerView.LayoutManager manager) {
        int pos = 0;
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            pos = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            //通过LayoutManager找到当前显示的第一个条目的position
            pos = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            //StaggeredGridLayoutManager每一列都有自己的首个可见条目，这里取第一列的position
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            // The staggered layout returns one first-visible position per span, and only span 0 is
            // used. For example, {6, 7} gives 6 and shows the button, while {3, 4} gives 3 and
            // hides it.
            int[] lastPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            pos = lastPositions[0];
        }
        if (pos >= 5) {
            mBackTop.setVisibility(View.VISIBLE);
        } else {
            mBackTop.setVisibility(View.GONE);
        }
    }

    /**
     * First load: fetches page one and highlights the default-sort label.
     */
    @Override
    protected void loadingData() {
        super.loadingData();
        loadSearchData();
        textColorChange(100);
    }

    @Override
    public String getKeyParam() {
        return mKeyWord;
    }


    /**
     * Does nothing when the keyword is empty; otherwise shows a loading dialog and requests one
     * page with the current offset, size, sort and category.
     */
    private void loadSearchData() {
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }
        UiUtils.showLoadingOnUi(getActivity(), "");
        SearchParameters parameters = new SearchParameters();
        parameters.setQ(mKeyWord);
        parameters.setOffset(offset);
        parameters.setSize(mSize + "");
        parameters.setSort(sort);
        parameters.setCat(mCatId);
        // Start time for the elapsed milliseconds sent with the search report.
        final long loadStartTime = System.currentTimeMillis();
        SearchModel.getInstance().laodSearchDatas(new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                UiUtils.dismissLoading();
                // The loading dialog is dismissed before this check, so it closes even when the
                // fragment is no longer attached, while views are left untouched.
                if (!isAdded()) {
                    return;
                }
                // An offset of "0" means a fresh query (first load, new sort or new category), so
                // old entries are dropped and a page view is reported. The null check covers the
                // list having been released in onDestroy.
                if ("0".equals(offset) && items != null) {
                    items.clear();
                    reportPV(1);
                }
                mRefreshLayout.h();
                Logger.debug("搜索结果" + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    SearchResponse searchResponse = JsonUtils.fromJson(responseString, SearchResponse.class);
                    if (searchResponse != null && searchResponse.getCode() == 0) {
                        // Rebuilds the tag list from the server's categories. For example, cats
                        // [A, B] become [All, A, B], because setClassifyTagCats prepends the All
                        // entry after the clear.
                        if (searchResponse.getData() != null && !CollectionUtil.isEmpty(searchResponse.getData().getCats())) {
                            tagCats.clear();
                            tagCats.addAll(searchResponse.getData().getCats());
                            setClassifyTagCats();
                            searchSortClassifyAdapter.setNewData(tagCats);
                            setmClassifyTagRviewGone();
                        } else {
                            setmClassifyTagRviewGone();
                        }
                        if (searchResponse.getData() != null) {
                            // This local list shadows the items field, which is reached as
                            // SearchListFragment.this.items below.
                            List<GeneralGoodsEntity> items = searchResponse.getData().getItems();
                            if (items != null) {
                                if (mAdapter != null) {
                                    Logger.debug("关键词是否禁止：" + searchResponse.getData().isIs_black());
                                    // Blocked keyword: hides the prompt and sort bar, appends a
                                    // header titled with the keyword and the message "we recommend
                                    // these popular goods for you", resets offset to "0" and size
                                    // to 20, and loads recommendations.
                                    if (searchResponse.getData().isIs_black()) {
                                        isSearchPrompt = false;
                                        mPromptLayout.setVisibility(View.GONE);
                                        if (mRefreshLayout != null) {
                                            isRecommend = true;
                                            mSortLayout.setVisibility(View.GONE);
                                            mRefreshLayout.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mRefreshLayout.a(false);
                                                }
                                            }, 100);
                                            RecommendDataEntity r = new RecommendDataEntity();
                                            r.setTitle(TextFormatter.getStringWithArgs(
                                                    StringIds.search_no_data, mKeyWord));
                                            r.setMsg("我们为您推荐了以下热门商品");
                                            SearchListFragment.this.items.add(r);
                                            offset = "0";
                                            mSize = 20;
                                            loadRecommendDatas();
                                        }
                                    } else {
                                        // Zero total: switches to recommendations the same way as
                                        // the blocked case; the two branches differ only in the
                                        // call they make on mRefreshLayout.
                                        if (searchResponse.getData().getTotal() == 0) {
                                            isSearchPrompt = false;
                                            mPromptLayout.setVisibility(View.GONE);
                                            if (mRefreshLayout != null) {
                                                isRecommend = true;
                                                mSortLayout.setVisibility(View.GONE);
                                                mRefreshLayout.a(true);
                                                RecommendDataEntity r = new RecommendDataEntity();
                                                r.setTitle(TextFormatter.getStringWithArgs(
                                                        StringIds.search_no_data, mKeyWord));
                                                r.setMsg("我们为您推荐了以下热门商品");
                                                SearchListFragment.this.items.add(r);
                                                offset = "0";
                                                mSize = 20;
                                                loadRecommendDatas();
                                            }
                                        } else {
                                            isRecommend = false;
                                            // A non-empty qc means the server searched a corrected
                                            // query instead. The prompt shows that query and its
                                            // goods are appended.
                                            if (!TextUtils.isEmpty(searchResponse.getData().getQc())) {
                                                isSearchPrompt = true;
                                                mPromptLayout.setVisibility(View.VISIBLE);
                                                mRefreshLayout.a(true);
                                                SearchListFragment.this.items.addAll(searchResponse.getData().getItems());
                                                offset = searchResponse.getData().getOffset();
                                                mTvPrompt.setText("没有找到相关商品，已为您搜索\"" + searchResponse.getData().getQc() + "\"");
                                                // An empty next offset means the last page; a
                                                // NoDataEntity footer is appended.
                                                if (TextUtils.isEmpty(searchResponse.getData().getOffset()) && mRefreshLayout != null) {
                                                    mRefreshLayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mRefreshLayout.a(false);
                                                        }
                                                    }, 100);
                                                    SearchListFragment.this.items.add(new NoDataEntity());
                                                }
                                            } else {
                                                isSearchPrompt = false;
                                                mPromptLayout.setVisibility(View.GONE);
                                                mRefreshLayout.a(true);
                                                // Numbers each new goods entry from the current size
                                                // of the full list. For example, a cleared list with
                                                // 20 results gives s_1 to s_20, and the next page
                                                // then starts at s_21.
                                                int prevSize = SearchListFragment.this.items == null ? 0
                                                        : SearchListFragment.this.items.size();
                                                for (int i = 0; i < items.size(); i++) {
                                                    GeneralGoodsEntity entity = items.get(i);
                                                    entity.posid = "s_" + (prevSize + 1 + i);
                                                }
                                                SearchListFragment.this.items.addAll(items);
                                                // Stores the server's cursor for the next load-more;
                                                // an empty value ends paging below.
                                                offset = searchResponse.getData().getOffset();
                                                if (TextUtils.isEmpty(searchResponse.getData().getOffset()) &&
                                                        mRefreshLayout != null) {
                                                    mRefreshLayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mRefreshLayout.a(false);
                                                        }
                                                    }, 100);
                                                    SearchListFragment.this.items.add(new NoDataEntity());
                                                }
                                            }
                                        }
                                    }
                                }
                                // Runs after any of the branches above and hands the whole field
                                // list to the adapter with sort type 1 (recommendations use 3).
                                mAdapter.setItems(SearchListFragment.this.items);
                                mAdapter.setSortType(1);
                                mAdapter.setReportPage(SearchListFragment.this);

                                // Reports the keyword, sort, adapter item count, server total,
                                // page index, corrected query, blocked flag and elapsed
                                // milliseconds.
                                long loadEndTime = System.currentTimeMillis();
                                StatReporter.reportSearch(mKeyWord, sort,Integer.toString(mAdapter.getItemCount()),
                                        Integer.toString(searchResponse.getData().getTotal()), Integer.toString(index),
                                        searchResponse.getData().getQc(), Boolean.toString(searchResponse.getData().isIs_black()),
                                        Long.toString(loadEndTime - loadStartTime));
                            }
                        }

                    } else {
                        // A non-zero code shows the server's message as a toast when one is
                        // present.
                        if (searchResponse != null) {
                            if (searchResponse.getMessage() != null) {
                                ToastUtils.showToast(searchResponse.getMessage());
                            }
                        }
                    }
                }
            }

            // On failure, items and offset stay as they were, so the next load-more requests the
            // same offset again.
            @Override
            public void onFailure(Throwable error) {
                UiUtils.dismissLoading();
                setmClassifyTagRviewGone();
                mRefreshLayout.h();
            }
        }, parameters);
    }

    /**
     * Page counter sent with each search report; onRefresh sets it to 1 and each online onLoadMore
     * increments it.
     */
    private int index = 1;

    /**
     * Requests recommended goods using the shared offset and mSize, with the keyword as the clue,
     * and appends them to items without clearing. Callers reset offset to "0" first when starting
     * recommendations.
     */
    public void loadRecommendDatas() {
        RecommendParameters recommendParameters = new RecommendParameters();
        recommendParameters.setOffset(offset);
        recommendParameters.setSize(mSize + "");
        recommendParameters.setClue(mKeyWord);
        recommendParameters.setReferer(0);
        RecommendModel.getInstance().laodDatas(new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                if (!isAdded()) {
                    return;
                }
                mRefreshLayout.h();
                Logger.debug("加载搜索首页数据：" + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    SearchResponse sr = JsonUtils.fromJson(responseString, SearchResponse.class);
                    if (sr != null && sr.getCode() == 0) {
                        // Whenever the response carries data with an empty offset, a NoDataEntity
                        // footer is appended, whether or not goods came back.
                        if (sr.getData() != null && sr.getData().getItems() != null) {
                            items.addAll(sr.getData().getItems());
                            offset = sr.getData().getOffset();

                            if (TextUtils.isEmpty(sr.getData().getOffset()) && mRefreshLayout != null) {
                                mRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.a(false);
                                    }
                                }, 100);
                                items.add(new NoDataEntity());
                            }
                            mAdapter.setItems(items);
                            // Sort type 3 is used for recommended goods, unlike the 1 set for
                            // search results.
                            mAdapter.setSortType(3);
                        } else if (sr.getData() != null && TextUtils.isEmpty(sr.getData().getOffset())
                                && mRefreshLayout != null) {
                            mRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.a(false);
                                }
                            }, 100);
                            items.add(new NoDataEntity());
                        }
                    } else if (sr != null && sr.getData() != null && TextUtils.isEmpty(sr.getData().getOffset())
                            && mRefreshLayout != null) {
                        mRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.a(false);
                            }
                        }, 100);
                        items.add(new NoDataEntity());
                    }
                }
            }

            // On failure the offset is kept, so a later load-more retries the same page.
            @Override
            public void onFailure(Throwable error) {
                mRefreshLayout.h();
            }
        }, recommendParameters);
    }

    /**
     * Jumps the result grid back to the first item; reloads and the back-to-top button use it.
     */
    private void scrollToPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        } else {
            return;
        }
    }

    /**
     * 100, 200 and 300 highlight the default, sales or price label respectively, and any other
     * value leaves the label colors unchanged. The arrows then follow sortPriceType: 1 highlights
     * the up arrow, 2 the down arrow, and 0 resets both.
     */
    private void textColorChange(int type) {
        switch (type) {
            case 100:
                mTvSort.setTextColor(getResources().getColor(ColorIds.app_main_color));
                mTvSales.setTextColor(getResources().getColor(ColorIds.app_text_color));
                mTvPrice.setTextColor(getResources().getColor(ColorIds.app_text_color));
                break;
            case 200:
                mTvSort.setTextColor(getResources().getColor(ColorIds.app_text_color));
                mTvSales.setTextColor(getResources().getColor(ColorIds.app_main_color));
                mTvPrice.setTextColor(getResources().getColor(ColorIds.app_text_color));
                break;
            case 300:
                mTvSort.setTextColor(getResources().getColor(ColorIds.app_text_color));
                mTvSales.setTextColor(getResources().getColor(ColorIds.app_text_color));
                mTvPrice.setTextColor(getResources().getColor(ColorIds.app_main_color));
                break;
        }
        switch (sortPriceType) {
            case 0:
                sort_down.setImageResource(DrawableIds2.ic_down);
                sort_up.setImageResource(DrawableIds2.ic_up);
                break;
            case 1:
                sort_down.setImageResource(DrawableIds2.ic_down);
                sort_up.setImageResource(DrawableIds2.ic_up_pre);
                break;
            case 2:
                sort_down.setImageResource(DrawableIds2.ic_down_pre);
                sort_up.setImageResource(DrawableIds2.ic_up);
                break;
        }
    }

    /**
     * Returns early when not attached, because getResources needs a context. The label uses the
     * main color while a category is selected and the normal text color otherwise.
     */
    private void setmClassifyViewColor() {
        if (!isAdded()) return;
        if (!TextUtils.isEmpty(mCatId)) {
            mClassifyView.setTextColor(getResources().getColor(ColorIds.app_main_color));
        } else {
            mClassifyView.setTextColor(getResources().getColor(ColorIds.app_text_color));
        }
    }

    /**
     * Hides the category panel and restores the label color for the current mCatId.
     */
    public void setmClassifyTagRviewGone() {
        if (mSortTagParentLayout.getVisibility() == View.VISIBLE) {
            mSortTagParentLayout.setVisibility(View.GONE);
        }
        setmClassifyViewColor();
    }

    /**
     * 综合
     *
     * @param view
     */
    @OnClick(R2.id.tv_sort)
    protected void clickComprehensive(View view) {
        // Clearing sortPriceType makes textColorChange reset both price arrows. The fields are set
        // before loadSearchData because it reads them for the request and for the clearing check.
        sortPriceType = 0;
        sort = "_default";
        offset = "0";
        textColorChange(100);
        scrollToPosition();
        loadSearchData();
        setmClassifyTagRviewGone();
    }

    /**
     * 销量
     *
     * @param view
     */
    @OnClick(R2.id.tv_sales)
    protected void clicksalesVolume(View view) {
        // Same reset-and-reload sequence as the default sort, using the sales key.
        sort = "_sales";
        offset = "0";
        sortPriceType = 0;
        textColorChange(200);
        scrollToPosition();
        loadSearchData();
        setmClassifyTagRviewGone();
    }

    @OnClick(R2.id.backtop_view)
    public void clickBackTop(View view) {
        mBackTop.setVisibility(View.GONE);
        scrollToPosition();
    }

    /**
     * Each tap switches the price order: from state 0 or 2 to 1 with "price", and from 1 to 2 with
     * "_price". For example, three taps give "price", "_price", "price".
     */
    @OnClick(R2.id.price_layout)
    protected void clickSortLayout(View view) {
        if (sortPriceType == 0 || sortPriceType == 2) {
            sortPriceType = 1;
            sort = "price";
        } else if (sortPriceType == 1) {
            sortPriceType = 2;
            sort = "_price";
        }
        offset = "0";
        textColorChange(300);
        scrollToPosition();
        loadSearchData();
        setmClassifyTagRviewGone();
    }

    /**
     * Opening the panel forces the label to the main color; closing it restores the color for the
     * current selection.
     */
    @OnClick(R2.id.tv_classify)
    protected void clickSalesClassify(View view) {
        if (mSortTagParentLayout.getVisibility() == View.VISIBLE) {
            mSortTagParentLayout.setVisibility(View.GONE);
            setmClassifyViewColor();
        } else {
            mClassifyView.setTextColor(getResources().getColor(ColorIds.app_main_color));
            mSortTagParentLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A tap on the panel's parent frame closes the panel without recoloring the label.
     */
    @OnClick(R2.id.classifyTag_parent_layout)
    protected void clickSalesTagParentLayout(View view) {
        if (mSortTagParentLayout.getVisibility() == View.VISIBLE) {
            mSortTagParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_search_list;
    }

    /**
     * Releases the list and empties the adapter. Loader callbacks that arrive later stop at their
     * isAdded check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CollectionUtil.isEmpty(items)) {
            items.clear();
            items = null;
        }
        if (mAdapter != null) {
            mAdapter.setItems(null);
        }
    }


    /**
     * When the network type is 0, it calls the layout's n() and m(), shows a network-error toast
     * and returns. Otherwise it resets the page counter index to 1.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (NetworkTypeUtil.getNetworkType(getContext()) == 0) {
            refreshLayout.n();
            refreshLayout.m();
            ToastUtils.showLongToast(StringIds.net_error);
            return;
        }
        index = 1;
    }

    /**
     * Offline handling matches onRefresh. Otherwise it counts the page and continues from the
     * current offset with whichever loader produced the list.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (NetworkTypeUtil.getNetworkType(getContext()) == 0) {
            refreshLayout.n();
            refreshLayout.m();
            ToastUtils.showLongToast(StringIds.net_error);
            return;
        }
        index++;
        if (isRecommend) {
            loadRecommendDatas();
        } else {
            loadSearchData();
        }
    }

    /**
     * Dispatches clicks by view id: the delete id clears the keyword before reopening search
     * input, the current-layout id reopens it with the keyword, and the left-button id calls
     * SearchActivity.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.search_del_btn) {
            mKeyWord = "";
            goSearch();
        } else if (viewId == ViewIds.current_layout) {
            goSearch();
        } else if (viewId == ViewIds.title_btn_left) {
            ((SearchActivity) getActivity()).setExitSwichLayout();
        }
    }

    /**
     * Hides this fragment's title bar and passes the keyword and getPageInfo() to the parent's
     * gotoSearchFragment when nested in a SearchEngineFragment.
     */
    private void goSearch() {
        mTitleBarLayout.setVisibility(View.GONE);
        if (getParentFragment() instanceof SearchEngineFragment) {
            ((SearchEngineFragment) getParentFragment()).gotoSearchFragment(mKeyWord, getPageInfo());
        }
    }


    /**
     * Shows the category label, puts the All entry at index 0 of tagCats, and binds that same list
     * to a four-column grid adapter.
     */
    private void initClassifyRecycleview() {
        mClassifyView.setVisibility(View.VISIBLE);
        tagCat = new SearchResponse.ClassifyTagCat();
        tagCat.id = "";
        tagCat.title = "全部";
        setClassifyTagCats();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mClassifyTagRview.setLayoutManager(gridLayoutManager);
        searchSortClassifyAdapter = new SearchSortClassifyAdapter(LayoutIds.search_sort_classify_recycle_item, tagCats);
        mClassifyTagRview.setAdapter(searchSortClassifyAdapter);
        searchSortClassifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping All while no category is selected only closes the panel; no reload
                // happens.
                if (TextUtils.isEmpty(mCatId) && position == 0) {
                    mCatId = "";
                    setmClassifyTagRviewGone();
                    return;
                }
                // A real category puts its title on the label. Choosing All after a category puts
                // the default "分类" back.
                if (position != 0) {
                    mClassifyView.setText(tagCats.get(position).title);
                }
                if (!TextUtils.isEmpty(mCatId) && position == 0) {
                    mClassifyView.setText("分类");
                }
                searchSortClassifyAdapter.setInitSelectSpars(position);
                setmClassifyViewColor();
                scrollToPosition();
                // Resets paging and takes the id at the tapped position. For example, a tap on
                // position 2 of [All, A, B] sets mCatId to B's id and reloads from offset "0".
                offset = "0";
                mCatId = tagCats.get(position).id;
                loadSearchData();
            }

        });

    }

    /**
     * Creates the All entry if needed and inserts it at index 0. The list must not already hold
     * it, or it appears twice; loadSearchData clears tagCats before calling this.
     */
    private void setClassifyTagCats() {
        if (tagCat == null) {
            tagCat = new SearchResponse.ClassifyTagCat();
            tagCat.id = "";
            tagCat.title = "全部";
        }

        tagCats.add(0, tagCat);
    }

    /**
     * Shared by reference with searchSortClassifyAdapter through both its constructor and
     * setNewData. Although declared last, it is initialized at construction, before initData uses
     * it.
     */
    private List<SearchResponse.ClassifyTagCat> tagCats = new ArrayList<>();

    /**
     * Reports whether the category panel is open.
     */
    public boolean getTagParentVisiable() {
        return mSortTagParentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reports whether this fragment's title bar is shown; goSearch hides it.
     */
    public boolean getTitleBarLayoutVisiable() {
        return mTitleBarLayout.getVisibility() == View.VISIBLE;
    }
}
