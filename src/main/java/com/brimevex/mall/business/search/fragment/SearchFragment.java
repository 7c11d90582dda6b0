/*
 * Builds the search landing page: hot keywords fetched from the server and up to twenty locally
 * stored history keywords, each shown as a tappable chip in its own flow layout. loadingData, also
 * reached through refreshData, starts the network request and reads history synchronously. The
 * reply arrives on the main thread and goes into initHotSearch; history goes straight into
 * initHistorySearch. Tapping a chip passes the keyword to the parent SearchEngineFragment,
 * re-reads history and asks the parent to show results. The clear button empties stored history
 * and redraws, and onDestroy disposes the pending request and drops the views and list.
 */
package com.brimevex.mall.business.search.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrato.base.rx.ResponseObserver;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.base.fragment.BaseFragment;
import com.brimevex.mall.business.search.request.SearchRequest;
import com.brimevex.mall.business.search.response.SearchHotHintResponse;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.util.DrawableUtil;
import com.brimevex.mall.util.LocalRecordManager;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.view.QPFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchFragment extends BaseFragment {
    @BindView(AppResources.ViewIds.hot_flowlayout)
    QPFlowLayout mHotSearchFlowLayout;
    @BindView(AppResources.ViewIds.history_flowlayout)
    QPFlowLayout mHistorySearchFlowLayout;
    @BindView(AppResources.ViewIds.history_layout)
    LinearLayout mHistoryLayout;
    @BindView(AppResources.ViewIds.hot_search_layout)
    RelativeLayout mHotSearchLayout;

    /**
     * Last list read from LocalRecordManager; each history reload replaces it, and searchClear and
     * onDestroy empty it in place.
     */
    private List<SearchRecord> mSearchRecordList;
    /**
     * Caps how many history chips are drawn, not how many records are stored; for example, 25
     * records give chips for indices 0 to 19 only.
     */
    private int SHOW_RECORD_MAX_COUNT = 20;

    /**
     * Handle of the latest hot-keyword request, kept so onDestroy can cancel it; each call to
     * loadHotData overwrites it.
     */
    private Disposable mDisposable;

    public void refreshData() {
        loadingData();
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.fragment_base_search;
    }

    @Override
    protected void onInflated(View rootView, Bundle savedInstanceState) {

    }

    /**
     * The hot request is only started here, so history is normally drawn before the hot keywords
     * arrive.
     */
    @Override
    protected void loadingData() {
        super.loadingData();
        loadHotData();
        loadLocalHistoryData();
    }

    private void loadHotData() {
        ServiceCreator.createService(SearchRequest.class)
                .getSearchHot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<SearchHotHintResponse>() {
                    @Override
                    public void onSuccess(SearchHotHintResponse dataResponse) {
                        // The reply can land after the fragment is detached, when the getContext
                        // and getResources calls in initHotSearch are not usable, so the result is
                        // dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A reply with no data object leaves the hot row unchanged; a null or
                        // empty items list reaches initHotSearch, which hides the row.
                        if (null != dataResponse.data) {
                            initHotSearch(dataResponse.data.items);
                        }
                    }

                    // Failures are ignored, so the hot row keeps whatever it showed before.
                    @Override
                    public void onError(int errNo, String errMsg) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable = disposable;
                    }
                });
    }

    /**
     * Rebuilds the hot row from scratch. A null or empty list hides both the section and the flow
     * layout and returns; otherwise both are shown, old chips are removed and one chip per keyword
     * is added in list order.
     */
    private void initHotSearch(List<String> dataList) {
        if (CollectionUtil.isEmpty(dataList)) {
            mHotSearchLayout.setVisibility(View.GONE);
            mHotSearchFlowLayout.setVisibility(View.GONE);
            return;
        } else {
            mHotSearchLayout.setVisibility(View.VISIBLE);
            mHotSearchFlowLayout.setVisibility(View.VISIBLE);
        }

        mHotSearchFlowLayout.removeAllViews();
        int dataListSize = dataList.size();
        for (int position = 0; position < dataListSize; position++) {
            final String data = dataList.get(position);

            // Each chip is a 14sp centred TextView with 5dp padding and a 4dp-rounded 1dp outline.
            // Both the stroke colour and the text colour switch while it is pressed.
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            int paddingV = ScreenUtil.dpToPx(getContext(), 5);
            int paddingH = ScreenUtil.dpToPx(getContext(), 5);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);

            // setOnClickListener below turns clickability back on, so taps still reach searchData.
            textView.setClickable(false);
            int corner = ScreenUtil.dpToPx(getContext(), 4);
            int width = ScreenUtil.dpToPx(getContext(), 1);
            int backgroundNormalId = getResources().getColor(AppResources.ColorIds.translucent);
            int backgroundPressedId = getResources().getColor(AppResources.ColorIds.translucent);
            int strokeNormalId = getResources().getColor(AppResources.ColorIds.search_hot_or_history);
            int strokePressedId = getResources().getColor(AppResources.ColorIds.app_text_hint_color);
            textView.setBackgroundDrawable(DrawableUtil.createPressedSelector(
                    DrawableUtil.createGradientDrawable(Color.TRANSPARENT, corner, width, backgroundNormalId, strokeNormalId),
                    DrawableUtil.createGradientDrawable(Color.TRANSPARENT, corner, width, backgroundPressedId, strokePressedId)
            ));

            textView.setTag(position);
            int textColorNormalId = getResources().getColor(AppResources.ColorIds.app_text_color);
            int textColorPressdedId = getResources().getColor(AppResources.ColorIds.white);
            textView.setTextColor(DrawableUtil.createColorStateList(textColorNormalId, textColorPressdedId));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is a final local for each loop pass, so each chip searches its own
                    // text.
                    searchData(data);
                }
            });
            mHotSearchFlowLayout.addView(textView);
        }
    }

    /**
     * Same rebuild as initHotSearch, but each chip shows a record's keyword, and the loop takes
     * records in the store's order and stops at SHOW_RECORD_MAX_COUNT.
     */
    private void initHistorySearch(List<SearchRecord> dataList) {
        if (CollectionUtil.isEmpty(dataList)) {
            mHistoryLayout.setVisibility(View.GONE);
            mHistorySearchFlowLayout.setVisibility(View.GONE);
            return;
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mHistorySearchFlowLayout.setVisibility(View.VISIBLE);
        }
        mHistorySearchFlowLayout.removeAllViews();
        int dataListSize = dataList.size();
        // For example, a size of 25 becomes 20, while a size of 8 stays 8.
        if (dataListSize > SHOW_RECORD_MAX_COUNT) {
            dataListSize = SHOW_RECORD_MAX_COUNT;
        }

        for (int position = 0; position < dataListSize; position++) {
            final String data = dataList.get(position).getKeyWord();

            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            int paddingV = ScreenUtil.dpToPx(getContext(), 5);
            int paddingH = ScreenUtil.dpToPx(getContext(), 5);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);

            textView.setClickable(false);
            int corner = ScreenUtil.dpToPx(getContext(), 4);
            int width = ScreenUtil.dpToPx(getContext(), 1);
            int backgroundNormalId = getResources().getColor(AppResources.ColorIds.translucent);
            int backgroundPressedId = getResources().getColor(AppResources.ColorIds.translucent);
            int strokeNormalId = getResources().getColor(AppResources.ColorIds.search_hot_or_history);
            int strokePressedId = getResources().getColor(AppResources.ColorIds.app_text_hint_color);
            textView.setBackgroundDrawable(DrawableUtil.createPressedSelector(
                    DrawableUtil.createGradientDrawable(Color.TRANSPARENT, corner, width, backgroundNormalId, strokeNormalId),
                    DrawableUtil.createGradientDrawable(Color.TRANSPARENT, corner, width, backgroundPressedId, strokePressedId)
            ));

            textView.setTag(position);
            int textColorNormalId = getResources().getColor(AppResources.ColorIds.app_text_color);
            int textColorPressdedId = getResources().getColor(AppResources.ColorIds.white);
            textView.setTextColor(DrawableUtil.createColorStateList(textColorNormalId, textColorPressdedId));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchData(data);
                }
            });

            mHistorySearchFlowLayout.addView(textView);
        }
    }

    /**
     * Reads every stored record synchronously on the calling thread and redraws the history row; a
     * null or empty result hides it.
     */
    private void loadLocalHistoryData() {
        mSearchRecordList = LocalRecordManager.queryAllSearchRecords();
        initHistorySearch(mSearchRecordList);
    }

    @OnClick(AppResources.ViewIds.search_clear_context_tv)
    public void searchClear(View view) {
        // The in-memory list is emptied first, then the store. The reload replaces the field with
        // a fresh query, so the section shows whatever the store now holds and is hidden when it
        // is empty.
        if (!CollectionUtil.isEmpty(mSearchRecordList)) {
            mSearchRecordList.clear();
        }
        LocalRecordManager.clearSearchRecords();
        loadLocalHistoryData();
    }

    /**
     * Null or empty keywords are ignored, and nothing happens unless this fragment's parent is a
     * SearchEngineFragment.
     */
    private void searchData(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        if (getParentFragment() instanceof SearchEngineFragment) {
            SearchEngineFragment parent = (SearchEngineFragment) getParentFragment();
            parent.setLocalData(keyWord, false);
            // History is re-read after setLocalData and before switching pages, so any record that
            // call writes shows up in the row.
            loadLocalHistoryData();
            parent.gotoSearchListFragment();
        }

    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending hot request from delivering into a destroyed fragment.
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }

        if (null != mHotSearchFlowLayout) {
            mHotSearchFlowLayout.removeAllViews();
            mHotSearchFlowLayout = null;
        }

        if (null != mHistorySearchFlowLayout) {
            mHistorySearchFlowLayout.removeAllViews();
            mHistorySearchFlowLayout = null;
        }

        // The list is cleared and released only when it holds records; an empty list stays
        // referenced.
        if (!CollectionUtil.isEmpty(mSearchRecordList)) {
            mSearchRecordList.clear();
            mSearchRecordList = null;
        }
    }
}
