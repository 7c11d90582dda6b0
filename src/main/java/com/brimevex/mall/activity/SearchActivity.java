/*
 * Drives the goods search screen: a keyword typed into search_text, picked from a hint, a hot word
 * or a history entry goes through search(), which saves it to local history, resets paging and
 * sort state, clears the result list and requests the first page. Results land in resultItems, one
 * list shared by the two-column adapter, the divider decoration and the span lookup, so all three
 * read the same positions. Paging runs on a string offset returned by the server, and an empty
 * offset ends paging by switching the pull mode and appending a NoDataEntity footer. A blacklisted
 * or zero-total search switches to recommend mode, where a header entity is followed by pages from
 * loadRecommendData instead of search pages. The text watcher swaps between the history and hint
 * views and fetches hints on edits, while the sort tabs and the pull listener restart or continue
 * the same loads.
 */
package com.brimevex.mall.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.SearchHindAdapter;
import com.brimevex.mall.adapter.TwoColumnAdapter;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.RecommendDataEntity;
import com.brimevex.mall.entity.RecommendParameters;
import com.brimevex.mall.entity.SearchParameters;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.entity.response.GoodsBaseResponse;
import com.brimevex.mall.entity.response.SearchHintsResponse;
import com.brimevex.mall.entity.response.SearchHotResponse;
import com.brimevex.mall.entity.response.SearchResponse;
import com.brimevex.mall.utils.DensityUtil;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.KeyboardUtils;
import com.brimevex.mall.utils.DatabaseHelper;
import com.brimevex.mall.utils.DrawableUtils;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.NetworkUtils;
import com.brimevex.mall.utils.ColumnUtils;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.model.SearchModel;
import com.brimevex.mall.view.QPFlowLayout;
import com.brimevex.mall.view.LoadingDialog;
import com.brimevex.mall.view.decoration.ItemDividerDecoration;
import com.brimevex.mall.view.decoration.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索页
 */

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_text)
    EditText search_text;//搜索框


    /**
     * Shown only while isShowingPrompt is true, which happens after a search whose response
     * carried a corrected keyword; the scroll listener hides and restores it together with the
     * sort bar.
     */
    @BindView(R.id.search_prompt_layout)
    LinearLayout search_prompt_layout;
    @BindView(R.id.search_prompt_tv)
    TextView search_prompt_tv;//搜索的关键词

    @BindView(R.id.search_del_btn)
    Button search_del_btn;//清空搜索

    @BindView(R.id.search_hind_recycerView)
    RecyclerView search_hind_recycerView;
    /**
     * Created in initViews and filled by loadHintWords; tapping a hint runs search() with that
     * text.
     */
    private SearchHindAdapter hintAdapter;

    @BindView(R.id.search_result_recycerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Inner RecyclerView taken from mPullToRefreshRecyclerView in initViews; the grid layout
     * manager, the divider decoration and the scroll listener attach to it rather than to the
     * wrapper.
     */
    private RecyclerView resultRecyclerView;
    private TwoColumnAdapter resultAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Running sum of the dy values passed to onScrolled.
     */
    private float scrollOffset = 0f;
    /**
     * Adapter position of the first goods item seen by the divider decoration; -1 means not found
     * yet. It fixes which position parity gets which divider sides, and is reset only when the
     * results are cleared.
     */
    private int anchorPosition = -1;

    @BindView(R.id.history_flowlayout)
    QPFlowLayout history_flowlayout;
    @BindView(R.id.hot_flowlayout)
    QPFlowLayout hot_flowlayout;


    @BindView(R.id.hot_search_layout)
    RelativeLayout hot_search_layout;
    @BindView(R.id.history_layout)
    LinearLayout history_layout;

    @BindView(R.id.back_top)
    TextView back_top;//返回顶部

    //变量
    private boolean hasNoResult = false;//是否搜索无结果
    /**
     * Set once a search comes back blacklisted or with a zero total; the pull listener then pages
     * loadRecommendData instead of loadSearchResults, and the scroll listener leaves the sort bar
     * alone.
     */
    private boolean isRecommendMode = false;//是否在全推荐模式下
    /**
     * Set only in the qc branch of loadSearchResults and cleared by its other branches.
     */
    private boolean isShowingPrompt = false;//是否在搜索提示模式下
    /**
     * Sent as a string with each search and recommend request; set back to 20 when switching to
     * recommend mode.
     */
    private int pageSize = 20;
    /**
     * Paging cursor shared by search and recommend requests: "0" asks for the first page, each
     * successful response replaces it with the server's next offset, and an empty value marks the
     * last page. Each path that starts a new list (search, tab clicks, switching to recommend
     * mode) resets it to "0".
     */
    private String offset = "0";
    /**
     * Values written by the code are "_default" (search and the comprehensive tab), "_sales", and
     * "_price" or "price" alternating on the price tab; search() sets it before the first request.
     */
    private String sortType = "default";//全部，销量，价格
    /**
     * Single list behind resultAdapter, holding GoodsBaseEntity items, an optional
     * RecommendDataEntity header at the front and a NoDataEntity footer at the end. The divider
     * decoration and the span lookup index it by adapter position, and it is passed to
     * resultAdapter.setItems after appends so the adapter and these lookups see the same
     * positions.
     */
    private List<Object> resultItems = new ArrayList<>();


    @BindView(R.id.search_tv)
    TextView search_tv;
    @BindView(R.id.search_history_layout)
    ScrollView search_history_layout;
    @BindView(R.id.search_result_layout)
    RelativeLayout search_result_layout;
    @BindView(R.id.online_error_layout)
    LinearLayout online_error_layout; // 网络状态
    @BindView(R.id.online_error_btn_retry)
    Button online_error_btn_retry;  // 刷新按钮

    @BindView(R.id.search_clear_context_tv)
    TextView search_clear_context_tv;

    @BindView(R.id.search_refresh_tv)
    TextView search_refresh_tv;

    @BindView(R.id.search_sort_layout)
    LinearLayout search_sort_layout;

    @BindView(R.id.comprehensive)
    TextView comprehensive;//综合

    @BindView(R.id.sales_volume)
    TextView sales_volume;//销量

    @BindView(R.id.sort_layout)
    LinearLayout sort_layout;//价格排序
    @BindView(R.id.sort_title)
    TextView sort_title;
    @BindView(R.id.sort_up)
    ImageView sort_up;
    @BindView(R.id.sort_down)
    ImageView sort_down;
    /**
     * Price sort state: 0 means price is not selected, 1 goes with sortType "_price" and the
     * highlighted up arrow, 2 with "price" and the highlighted down arrow; the other two tabs and
     * a new search reset it to 0.
     */
    private int sortState = 0;
    /**
     * Records last read by loadHistory; searchClear empties this list and the stored records, then
     * reloads.
     */
    List<SearchRecord>searchRecords;
    @BindView(R.id.search_titlebar_layout)
    LinearLayout search_titlebar_layout;

    /**
     * Runs setExitSwichLayout when the view with this numeric id is clicked.
     */
    @OnClick(2131297072)
    protected void clickBtnLeft(View view) {
        setExitSwichLayout();
    }


    /**
     * 更新标签状态
     */
    private void updateSortTabs(int type) {
        // The type code picks which tab text gets app_main_color: 100 comprehensive, 200 sales
        // volume, 300 price title, and the other two get app_text_color. Any other value leaves
        // the colors as they are.
        switch (type) {
            case 100:
                comprehensive.setTextColor(getResources().getColor(R.color.app_main_color));
                sales_volume.setTextColor(getResources().getColor(R.color.app_text_color));
                sort_title.setTextColor(getResources().getColor(R.color.app_text_color));
                break;
            case 200:
                comprehensive.setTextColor(getResources().getColor(R.color.app_text_color));
                sales_volume.setTextColor(getResources().getColor(R.color.app_main_color));
                sort_title.setTextColor(getResources().getColor(R.color.app_text_color));
                break;
            case 300:
                comprehensive.setTextColor(getResources().getColor(R.color.app_text_color));
                sales_volume.setTextColor(getResources().getColor(R.color.app_text_color));
                sort_title.setTextColor(getResources().getColor(R.color.app_main_color));
                break;
        }

        // The arrow icons follow the sortState field, not the type argument, so callers set
        // sortState first. Example: the price tab going from state 1 to 2 shows ic_down_pre with a
        // plain ic_up.
        switch (sortState) {
            case 0:
                sort_down.setImageResource(R.mipmap.ic_down);
                sort_up.setImageResource(R.mipmap.ic_up);
                break;
            case 1:
                sort_down.setImageResource(R.mipmap.ic_down);
                sort_up.setImageResource(R.mipmap.ic_up_pre);
                break;
            case 2:
                sort_down.setImageResource(R.mipmap.ic_down_pre);
                sort_up.setImageResource(R.mipmap.ic_up);
                break;
        }

    }

    /**
     * 搜索
     */
    private void search(String searchStr) {
        //搜索关键词不为空才执行搜索
        if (!TextUtils.isEmpty(searchStr)) {
            // Setting the text fires the TextWatcher, which hides the result layout, shows the
            // hint list and requests hints; the visibility changes below run after it and switch
            // back to the result layout, so this line has to stay before them. The cursor is then
            // moved to the end of the keyword.
            search_text.setText(searchStr);
            search_text.setSelection(searchStr.length());
            // The keyword is saved before loadHistory below, so the history flow layout rebuilt by
            // that call already includes it.
            saveSearchRecord(searchStr);
            KeyboardUtils.getInstance().hideKeyboard(SearchActivity.this, search_text);//隐藏软键盘
            search_result_layout.setVisibility(View.VISIBLE);
            search_tv.setVisibility(View.GONE);
            // A fresh search goes back to the comprehensive order with sortState 0 and offset "0",
            // matching updateSortTabs(100) further down.
            sortState = 0;
            sortType = "_default";
            offset = "0";
            // clearResults also resets anchorPosition, so the divider parity is worked out again
            // for the new list.
            clearResults();
            loadHistory();
            scrollToTop();
            // Dismissed in both callbacks of loadSearchResults.
            LoadingDialog.show(SearchActivity.this, "加载中");
            updateSortTabs(100);
            loadSearchResults();
        } else {
            ToastUtils.showText(R.string.search_titlebar_ev_hide);
        }
    }
    /**
     * 加载热词
     */
    private void showHotWords(final List<String>hotWords) {
        // Hides both containers when the list is empty; loadHotWords only calls this with a
        // non-null list.
        if(hotWords != null && hotWords.size() > 0) {
            hot_search_layout.setVisibility(View.VISIBLE);
            hot_flowlayout.setVisibility(View.VISIBLE);
        }else {
            hot_flowlayout.setVisibility(View.GONE);
            hot_search_layout.setVisibility(View.GONE);
        }

            // The tags are rebuilt from scratch on each call, so repeated loads do not stack
            // duplicate tags.
            hot_flowlayout.removeAllViews();
            for (int i = 0; i < hotWords.size(); i++) {
                String context = hotWords.get(i);
                final TextView view = new TextView(SearchActivity.this);
                view.setText(context);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setGravity(Gravity.CENTER);
                int topBottomPadding = DensityUtil.dip2px(SearchActivity.this, 5);
                int leftRightPadding = DensityUtil.dip2px(SearchActivity.this, 5);
                view.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
                view.setClickable(false);


                // Each tag gets a selector of two rounded shapes (4dp radius, 1dp stroke) with
                // translucent fill that differ only in stroke color, search_hot_or_history versus
                // app_text_hint_color; DrawableUtils decides which shape serves which state.
                int radius = DensityUtil.dip2px(SearchActivity.this, 4);
                int strokeWidth = DensityUtil.dip2px(SearchActivity.this, 1);
                int fillColorPressed = getResources().getColor(R.color.translucent);
                int fillColorNormal = getResources().getColor(R.color.translucent);
                int strokeColorPressed = getResources().getColor(R.color.search_hot_or_history);
                int strokeColorNormal = getResources().getColor(R.color.app_text_hint_color);
                Drawable drawablePressed = DrawableUtils.createSelector(DrawableUtils.createShape(0, radius, strokeWidth, fillColorNormal, strokeColorPressed), DrawableUtils.createShape(0, radius, strokeWidth, fillColorPressed, strokeColorNormal));
                view.setBackgroundDrawable(drawablePressed);


                // The click listener reads this index back and looks the word up in the same
                // hotWords list, then runs a full search with it.
                view.setTag(i);
                int normal = getResources().getColor(R.color.app_text_color);
                int press = getResources().getColor(R.color.white);
                view.setTextColor(DrawableUtils.createColorStateList(normal, press));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(hotWords.get((int) v.getTag()));//点击热词搜索
                    }
                });
                hot_flowlayout.addView(view);
            }
    }

    /**
     * Builds a SearchRecord holding only the keyword and hands it to DatabaseHelper; empty
     * keywords are skipped.
     */
    private void saveSearchRecord(String searchStr) {
        if (!TextUtils.isEmpty(searchStr)) {
            SearchRecord record = new SearchRecord();
            record.setKeyWord(searchStr);
            DatabaseHelper.saveSearchRecord(record);
        }
    }


    /**
     * 搜索记录
     */
    private void showHistory(final List<SearchRecord>records) {
        // Same tag construction as showHotWords, but each tag shows a SearchRecord keyword and
        // clicking it searches that keyword again.
        if(records != null && records.size() > 0) {
            history_layout.setVisibility(View.VISIBLE);
            history_flowlayout.setVisibility(View.VISIBLE);
        }else{
            history_flowlayout.setVisibility(View.GONE);
            history_layout.setVisibility(View.GONE);
        }

            history_flowlayout.removeAllViews();
            for (int i = 0; i < records.size(); i++) {
                String context = records.get(i).getKeyWord();
                final TextView view = new TextView(SearchActivity.this);
                view.setText(context);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setGravity(Gravity.CENTER);
                int topBottomPadding = DensityUtil.dip2px(SearchActivity.this, 5);
                int leftRightPadding = DensityUtil.dip2px(SearchActivity.this, 5);
                view.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
                view.setClickable(false);


                int radius = DensityUtil.dip2px(SearchActivity.this, 4);
                int strokeWidth = DensityUtil.dip2px(SearchActivity.this, 1);
                int fillColorPressed = getResources().getColor(R.color.translucent);
                int fillColorNormal = getResources().getColor(R.color.translucent);
                int strokeColorPressed = getResources().getColor(R.color.search_hot_or_history);
                int strokeColorNormal = getResources().getColor(R.color.app_text_hint_color);
                Drawable drawablePressed = DrawableUtils.createSelector(DrawableUtils.createShape(0, radius, strokeWidth, fillColorNormal, strokeColorPressed), DrawableUtils.createShape(0, radius, strokeWidth, fillColorPressed, strokeColorNormal));
                view.setBackgroundDrawable(drawablePressed);


                view.setTag(i);
                int normal = getResources().getColor(R.color.app_text_color);
                int press = getResources().getColor(R.color.white);
                view.setTextColor(DrawableUtils.createColorStateList(normal, press));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's tag is the index into the records list given to this call.
                        search(records.get((int) v.getTag()).getKeyWord());//点击历史记录搜索
                    }
                });
                history_flowlayout.addView(view);
            }
    }

    @OnClick(R.id.search_clear_context_tv)
    public void searchClear(View view){
        // Clears the in-memory list and the stored records, then loadHistory reads from
        // DatabaseHelper again and showHistory hides the history section when the list comes back
        // empty.
        searchRecords.clear();
        DatabaseHelper.clearSearchRecords();
        loadHistory();
    }
    /**
     * 加载热词数据
     */
    private void loadHotWords(){
        // Fetches hot words once, from onCreate; a non-zero code, an empty body or a failure
        // leaves the hot-word section as laid out, and only a zero code with missing data hides it
        // explicitly.
        SearchModel.getInstance().laodhotDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("热词数据：" + result);
                if (!TextUtils.isEmpty(result)) {
                    // The body is parsed with Gson into SearchHotResponse; a code of 0 counts as
                    // success here and in the other loaders of this class.
                    SearchHotResponse response = new Gson().fromJson(result, SearchHotResponse.class);
                    if (response != null && response.getCode() == 0) {
                        if(response.getData() != null && response.getData().getItems() != null) {
                            showHotWords(response.getData().getItems());
                        }else {
                            if(null != hot_flowlayout){
                                hot_flowlayout.setVisibility(View.GONE);
                            }
                            if(null != hot_search_layout){
                                hot_search_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception) {

            }
        });
    }


    /**
     * 加载联系词补全
     */
    private void loadHintWords() {
        // Called from the TextWatcher on each edit that leaves non-blank text, passing the current
        // text; each successful response replaces the hints shown in hintAdapter.
        SearchModel.getInstance().laodHindDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("联系词搜索结果" + result);
                if (!TextUtils.isEmpty(result)) {
                    SearchHintsResponse response = new Gson().fromJson(result, SearchHintsResponse.class);
                    if (response != null && response.getCode() == 0) {
                        if (response.getData() != null && response.getData().getHints() != null) {
                            if (hintAdapter != null) {
                                hintAdapter.setHints(response.getData().getHints());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception) {

            }
        }, search_text.getText().toString());
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults() {
        // The request reads the live search box text, not the string passed to search(); search()
        // writes that string into the box first, so both match.
        SearchParameters parameters = new SearchParameters();
        parameters.setQ(search_text.getText().toString());
        parameters.setOffset(offset);
        // Numeric fields go out as strings, for example size "20".
        parameters.setSize(pageSize + "");
        parameters.setSort(sortType);
        SearchModel.getInstance().laodSearchDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // The callback calls c() on the pull-to-refresh view and dismisses the loading
                // dialog before parsing, so both happen even for an empty body.
                mPullToRefreshRecyclerView.c();
                LogUtils.debug("搜索结果" + result);
                LoadingDialog.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    SearchResponse response = new Gson().fromJson(result, SearchResponse.class);
                    if (response != null && response.getCode() == 0) {
                        if (response.getData() != null && response.getData().getItems() != null) {
                            if (resultAdapter != null) {
                                LogUtils.debug("关键词是否禁止："+response.getData().isIs_black());
                                // Branch order: a blacklisted keyword wins over everything, then a
                                // zero total, and only then are items appended. Both early
                                // branches switch to recommend mode, add a RecommendDataEntity
                                // header naming the keyword, reset paging and call
                                // loadRecommendData, whose items are appended after the header.
                                if(response.getData().isIs_black()){
                                    isShowingPrompt = false;
                                    search_prompt_layout.setVisibility(View.GONE);
                                    if (mPullToRefreshRecyclerView != null) {
                                        //切换为全推荐模式
                                        isRecommendMode = true;
                                        search_sort_layout.setVisibility(View.GONE);
                                        // Unlike the zero-total branch, the blacklisted case sets
                                        // MANUAL_REFRESH_ONLY instead of PULL_FROM_END.
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                        RecommendDataEntity haHa = new RecommendDataEntity();
                                        haHa.setTitle("抱歉，\"" + search_text.getText() + "\"暂无搜索结果");
                                        haHa.setMsg("我们为您推荐了以下热门商品");
                                        // The header goes into resultItems now and is shown by
                                        // setItems at the end of this callback, before the
                                        // recommend items arrive; the span lookup gives it a full
                                        // row because it is not a GoodsBaseEntity.
                                        resultItems.add(haHa);
                                        offset = "0";
                                        pageSize = 20;
                                        loadRecommendData();
                                    }

                                }else if(response.getData().getTotal()==0) {
                                    // Zero total: the same switch to recommend mode, but
                                    // pull-from-end stays on, so the pull listener keeps paging
                                    // loadRecommendData.
                                    isShowingPrompt = false;
                                    search_prompt_layout.setVisibility(View.GONE);
                                    if (mPullToRefreshRecyclerView != null) {
                                        //切换为全推荐模式
                                        isRecommendMode = true;
                                        search_sort_layout.setVisibility(View.GONE);
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                        RecommendDataEntity haHa = new RecommendDataEntity();
                                        haHa.setTitle("抱歉，\"" + search_text.getText() + "\"暂无搜索结果");
                                        haHa.setMsg("我们为您推荐了以下热门商品");
                                        resultItems.add(haHa);
                                        offset = "0";
                                        pageSize = 20;
                                        loadRecommendData();
                                    }
                                }else {
                                    // Normal results leave recommend mode and append this page,
                                    // whether or not a corrected keyword qc came back.
                                    isRecommendMode = false;

                                    // A non-empty qc is shown in the prompt bar, and
                                    // isShowingPrompt lets the scroll listener hide and restore
                                    // that bar.
                                    if (!TextUtils.isEmpty(response.getData().getQc())) {
                                        isShowingPrompt = true;
                                        search_prompt_layout.setVisibility(View.VISIBLE);
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                        resultItems.addAll(response.getData().getItems());
                                        // The next cursor comes from the response; when it is
                                        // empty this was the last page, so pull-from-end is turned
                                        // off and a NoDataEntity footer closes the list. Example:
                                        // a first page returning offset "20" keeps paging, and a
                                        // later page returning "" ends it.
                                        offset = response.getData().getOffset();
                                        search_prompt_tv.setText("没有找到相关商品，已为您搜索\"" + response.getData().getQc() + "\"");
                                        if (TextUtils.isEmpty(response.getData().getOffset())) {
                                            if (mPullToRefreshRecyclerView != null) {
                                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                                resultItems.add(new NoDataEntity());
                                            }
                                        }
                                    } else {
                                        isShowingPrompt = false;
                                        search_prompt_layout.setVisibility(View.GONE);
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                        resultItems.addAll(response.getData().getItems());
                                        offset = response.getData().getOffset();
                                        if (TextUtils.isEmpty(response.getData().getOffset())) {
                                            if (mPullToRefreshRecyclerView != null) {
                                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                                resultItems.add(new NoDataEntity());
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs for each success with a non-null item list, including the two
                            // recommend branches, so the header appears right away.
                            resultAdapter.setItems(resultItems);
                        }
                    } else {
                        // A non-zero code shows the server's message as a toast.
                        ToastUtils.showMessage(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                // On failure only the dialog and c() are handled; resultItems and offset stay as
                // they were, so the next pull continues from the same cursor.
                LoadingDialog.dismiss();
                mPullToRefreshRecyclerView.c();
            }
        }, parameters);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_search);
        setEnterSwichLayout();
        // ButterKnife binds the @BindView fields here, so the calls that touch views (the
        // loadHotWords callback, loadHistory, initViews) come after this line.
        ButterKnife.bind(this);
        loadHotWords();//加载热词
        loadHistory();
        initViews();
    }

    private void loadHistory() {
        // The stored records replace searchRecords on each call, and showHistory is handed the
        // same list to rebuild the flow layout.
        searchRecords = DatabaseHelper.getSearchRecords();
        if(searchRecords != null && searchRecords.size() >= 0){
            showHistory(searchRecords);
        }
    }


    protected void initViews() {
        // Opens the keyboard on entry and sizes the status bar view to the measured status bar
        // height.
        KeyboardUtils.getInstance().showKeyboard(SearchActivity.this, search_text);
        StatusBarUtils.setHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setupStatusBar(findViewById(R.id.status_bar_view));
        hintAdapter = new SearchHindAdapter();
        hintAdapter.setOnHintClickListener(new SearchHindAdapter.OnHintClickListener() {
            @Override
            public void onHintClick(String searchStr) {
                search(searchStr);//热词补全搜索
            }
        });
        search_hind_recycerView.setAdapter(hintAdapter);
        search_hind_recycerView.addItemDecoration(new ItemDividerDecoration(this, 1, 1));
        search_hind_recycerView.setItemAnimator(null);
        search_hind_recycerView.setLayoutManager(new LinearLayoutManager(this));

        // Result grid with two spans: goods items take one span each, everything else takes the
        // full row through the span lookup set below.
        resultAdapter = new TwoColumnAdapter(this);
        resultRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        resultRecyclerView.setAdapter(resultAdapter);
        gridLayoutManager = new GridLayoutManager(this, 2);
        resultRecyclerView.setLayoutManager(gridLayoutManager);

        // Per-item divider flags at indexes 0, 2 and 3 of a four-element array. Goods items always
        // get index 3 plus index 0 or 2 depending on their parity relative to anchorPosition,
        // other items except NoDataEntity get only index 3, and NoDataEntity gets none.
        resultRecyclerView.addItemDecoration(new GridDividerDecoration(this, 4, getResources().getColor(R.color.setting_bg_color)) {
            @Override
            public boolean[] getDividerSides(int position) {
                boolean[] bool = {false, false, false, false};
                // Reads resultItems by adapter position, so it relies on the adapter showing
                // exactly this list; an empty list yields all false.
                if (resultItems != null && resultItems.size() > 0) {
                    Object object = resultItems.get(position);
                    if (object instanceof GoodsBaseEntity) {
                        // The first goods position seen becomes the anchor, so a header at
                        // position 0 shifts the parity. With anchor 1, position 1 gets flags 0 and
                        // 3 and position 2 gets 2 and 3; when ColumnUtils.isEven accepts anchor 0,
                        // position 0 gets 0 and 3 and position 1 gets 2 and 3. Either way the
                        // first goods item and every second one after it share a flag set.
                        if (anchorPosition < 0) {
                            anchorPosition = position;
                        }
                        if (ColumnUtils.isEven(anchorPosition)) {
                            switch (position % 2) {
                                case 0:
                                    bool[0] = true;
                                    bool[3] = true;
                                    break;
                                case 1:
                                    bool[2] = true;
                                    bool[3] = true;
                                    break;
                            }
                        } else {
                            switch (position % 2) {
                                case 0:
                                    bool[2] = true;
                                    bool[3] = true;
                                    break;
                                case 1:
                                    bool[0] = true;
                                    bool[3] = true;
                                    break;
                            }
                        }
                    } else if (!(object instanceof NoDataEntity)) {
                        bool[3] = true;
                    }
                }
                return bool;
            }
        });
        // Only pull-from-end is enabled at first; the load callbacks switch to MANUAL_REFRESH_ONLY
        // once paging ends and back to PULL_FROM_END on new results.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void a(PullToRefreshBase<RecyclerView> qpPtrRefreshRecyclerViewPullToRefreshRecyclerView) {
                // This handler acts only when NetworkUtils.getNetworkType returns 0: it calls c()
                // and shows the net_error toast, and otherwise does nothing.
                if (NetworkUtils.getNetworkType(SearchActivity.this) == 0) {
                    mPullToRefreshRecyclerView.c();
                    ToastUtils.showError(R.string.net_error);
                }
            }

            @Override
            public void b(PullToRefreshBase<RecyclerView> qpPtrRefreshRecyclerViewPullToRefreshRecyclerView) {
                // Same network check; otherwise loads the next page for the current mode, using
                // the offset left by the previous response.
                if (NetworkUtils.getNetworkType(SearchActivity.this) == 0) {
                    mPullToRefreshRecyclerView.c();
                    ToastUtils.showError(R.string.net_error);
                } else {
                    if (isRecommendMode) {//推荐商品
                        loadRecommendData();
                    } else {//全搜索
                        // Re-highlights the tab matching the saved sort: any non-zero price state
                        // picks 300, "_sales" picks 200, and everything else 100. Example:
                        // sortState 2 with sortType "price" gives 300.
                        updateSortTabs(sortState != 0 ? 300 : ("_sales".equals(sortType) ? 200 : 100));
                        loadSearchResults();

                    }

                }

            }
        });
        // Goods items take one of the two spans; the header and the footer span the whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((resultItems != null && resultItems.size() > 0)) {
                    Object object = resultItems.get(position);
                    if (object instanceof GoodsBaseEntity) {
                        return 1;
                    } else {
                        // Non-goods items return the span count, 2 here, so the
                        // RecommendDataEntity header and the NoDataEntity footer each take a full
                        // row.
                        return gridLayoutManager.getSpanCount();
                    }

                }
                return -1;
            }
        });
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//编辑变化
                // Blank or whitespace-only text shows the history panel and hides the results and
                // the clear button.
                if (search_text.getText().toString().trim().length() <= 0) {
                    search_tv.setVisibility(View.VISIBLE);
                    search_del_btn.setVisibility(View.GONE);
                    search_result_layout.setVisibility(View.GONE);
                    search_history_layout.setVisibility(View.VISIBLE);
                } else {
                    // Any non-blank edit, including the one made by search() itself, hides history
                    // and results, shows the hint list and sends a hint request with the current
                    // text.
                    search_tv.setVisibility(View.VISIBLE);
                    search_history_layout.setVisibility(View.GONE);
                    search_del_btn.setVisibility(View.VISIBLE);
                    search_result_layout.setVisibility(View.GONE);
                    search_hind_recycerView.setVisibility(View.VISIBLE);
                    loadHintWords();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //软键盘搜索键
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                boolean isConsume = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH://搜索键
                        search(search_text.getText().toString());
                        isConsume = true;
                        break;
                }
                return isConsume;
            }
        });

        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The bars below are toggled by the first visible adapter position, not by this
                // running distance.
                scrollOffset += dy;
                float percentage = scrollOffset / 800f;
                int adapterNowPos = gridLayoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("adapterNowPos-----------" + adapterNowPos);

                // Positions 0 or 1 bring back the title bar, the sort bar outside recommend mode
                // and the prompt bar while a qc prompt is active; positions 4 or 5 hide the same
                // set. Other positions leave the current state.
                if ( adapterNowPos == 0 || adapterNowPos == 1) {
                    if(isShowingPrompt){
                        search_prompt_layout.setVisibility(View.VISIBLE);
                    }
                    if(!isRecommendMode){
                        search_sort_layout.setVisibility(View.VISIBLE);
                    }
                    search_titlebar_layout.setVisibility(View.VISIBLE);
                }
                if (adapterNowPos == 4 || adapterNowPos == 5) {
                    if(isShowingPrompt){
                        search_prompt_layout.setVisibility(View.GONE);
                    }
                    if(!isRecommendMode){
                        search_sort_layout.setVisibility(View.GONE);
                    }
                    search_titlebar_layout.setVisibility(View.GONE);
                }

                // The back-to-top button is hidden at positions 4 or 5 and shown at 10 or 11;
                // other positions keep its current visibility.
                if (adapterNowPos == 4 || adapterNowPos == 5) {
                    if (8 != back_top.getVisibility()) {
                        back_top.setVisibility(View.GONE);
                    }
                } else if (adapterNowPos == 10 || adapterNowPos == 11) {
                    //显示返回顶部按钮
                    if (View.VISIBLE != back_top.getVisibility()) {
                        back_top.setVisibility(View.VISIBLE);
                    }
                }



            }
        });
    }

    /**
     * 加载推荐商品
     */
    public void loadRecommendData() {
        // Uses the shared offset and pageSize, and passes the search box text as the clue with
        // referer 0.
        RecommendParameters parameters = new RecommendParameters();
        parameters.setOffset(offset);
        parameters.setSize(pageSize + "");
        parameters.setClue(search_text.getText().toString());//搜索词

        parameters.setReferer(0);
        RecommendModel.getInstance().laodDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // c() is called first in both callbacks, as in loadSearchResults.
                mPullToRefreshRecyclerView.c();
                LogUtils.debug("加载搜索推荐数据：" + result);
                if (!TextUtils.isEmpty(result)) {
                    GoodsBaseResponse response = new Gson().fromJson(result, GoodsBaseResponse.class);
                    if (response != null && response.getCode() == 0) {
                        if (response.getData() != null && response.getData().getItems() != null) {
                            // Recommend items are appended after the header and any earlier
                            // recommend pages, then the whole list goes back to the adapter.
                            resultItems.addAll(response.getData().getItems());
                            offset = response.getData().getOffset();
                            // An empty next offset ends paging: pull-from-end is turned off and a
                            // NoDataEntity footer is appended.
                            if (TextUtils.isEmpty(response.getData().getOffset())) {//本次加载结束
                                if (mPullToRefreshRecyclerView != null) {
                                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                    resultItems.add(new NoDataEntity());
                                }
                            }
                            resultAdapter.setItems(resultItems);
                        } else if (response.getData() != null && TextUtils.isEmpty(response.getData().getOffset())) {
                            // No items but a response with an empty offset: the pull mode and
                            // footer are set the same way.
                            if (mPullToRefreshRecyclerView != null) {
                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                resultItems.add(new NoDataEntity());
                            }
                        }
                    } else {
                        // A non-zero code whose data carries an empty offset also closes paging.
                        if (response.getData() != null && TextUtils.isEmpty(response.getData().getOffset())) {
                            if (mPullToRefreshRecyclerView != null) {
                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                resultItems.add(new NoDataEntity());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                mPullToRefreshRecyclerView.c();
            }
        }, parameters);
    }


    /**
     * Comprehensive tab: resets the price state, uses "_default", clears the list and reloads from
     * offset "0" behind the loading dialog.
     */
    @OnClick(R.id.comprehensive)
    protected void clickComprehensive(View view) {
        sortState = 0;
        sortType = "_default";
        offset = "0";
        clearResults();
        updateSortTabs(100);
        LoadingDialog.show(SearchActivity.this, "加载中");
        scrollToTop();
        loadSearchResults();
    }


    /**
     * Sales tab: the same reset path as the comprehensive tab, with sortType "_sales" and tab code
     * 200.
     */
    @OnClick(R.id.sales_volume)
    protected void clicksalesVolume(View view) {
        sortType = "_sales";
        offset = "0";
        sortState = 0;
        clearResults();
        updateSortTabs(200);
        LoadingDialog.show(SearchActivity.this, "加载中");
        scrollToTop();
        loadSearchResults();
    }

    @OnClick(R.id.sort_layout)
    protected void clickSortLayout(View view) {
        // The price tab cycles between two states: from 0 or 2 to 1 with "_price", from 1 to 2
        // with "price". Example: the first click gives 1, the second 2, the third 1 again, and
        // each click reloads from offset "0".
        if (sortState == 0 || sortState == 2) {
            sortState = 1;
            sortType = "_price";
        } else if (sortState == 1) {
            sortState = 2;
            sortType = "price";
        }
        offset = "0";
        clearResults();
        updateSortTabs(300);
        LoadingDialog.show(SearchActivity.this, "加载中");
        scrollToTop();
        loadSearchResults();
    }
    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        // Hides the button right away; the scroll listener shows it again only when the first
        // visible position is 10 or 11.
        back_top.setVisibility(View.GONE);
        scrollToTop();
    }


    /**
     * 清空显示数据
     */
    private void clearResults() {

        // Empties the shared list in place rather than replacing it, keeping the same object that
        // later setItems calls pass on, and then notifies the adapter.
        if (resultItems != null) {
            resultItems.clear();
        }
        // Resetting the anchor lets the divider decoration take its parity from the first goods
        // item of the next list, which may sit at position 0 or after a header.
        anchorPosition = -1;
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滑动到顶部
     */
    private void scrollToTop() {
        // Used after each new search, tab change or back-to-top tap so the list starts at its
        // first item.
        if (resultRecyclerView != null) {
            resultRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * 点击搜索按钮
     *
     * @param view
     */
    @OnClick(R.id.search_tv)
    public void clickSearch(View view) {
        // Same entry as the keyboard search action; search() shows a toast for empty text.
        search(search_text.getText().toString());
    }


    @OnClick(R.id.search_del_btn)
    public void searchDel(View view) {
        if (search_text != null) {
            search_text.clearFocus();
            // Clearing the text fires the TextWatcher's blank branch, which brings back the
            // history panel and hides the results.
            search_text.setText("");
        }
    }
}
