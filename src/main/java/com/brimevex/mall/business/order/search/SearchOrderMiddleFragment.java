/*
 * Shows order-search history as tappable keyword chips in a flow layout, with a control that
 * clears the history. Records are read through DaoUtils on an IO thread and drawn on the main
 * thread. Tapping a chip passes its keyword and a 1-based position id to
 * SearchOrderActivity.search, which saves the keyword, shows results and calls loadHistoryData
 * back here. A page-view report is sent 300 ms after the view is set up.
 */
package com.brimevex.mall.business.order.search;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrato.base.AppFragment;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.business.search.view.SearchItemViewWrapper;
import com.brimevex.mall.entity.dbEntity.SearchOrderRecord;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.QPFlowLayout;
import com.report.Report;
import com.report.ReportActivity;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Report(pageName = "search_order", opportunity = 2)
@UI(R.layout.fragment_search_order_middle)
public class SearchOrderMiddleFragment extends AppFragment {
    /*
     * 展示最多20条历史记录
     * */
    private final static int SHOW_RECORD_MAX_COUNT = 20;

    @BindView(R.id.history_flowlayout)
    QPFlowLayout mHistorySearchFlowLayout;
    @BindView(R.id.history_layout)
    View mHistoryLayout;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        loadHistoryData();
        mHistorySearchFlowLayout.setSpacing(DisplayUtils.dpToPxRounded(6.0F), DisplayUtils.dpToPxRounded(10.0F));

        // 延迟上报页面加载完成
        Observable.just("")
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        reportPV(3);
                        reportProcessLoadFinish();
                    }
                });
    }

    private void updateHistoryBlock(List<SearchOrderRecord> records) {
        // The records arrive asynchronously, so the bound views may already be null after unbind;
        // then nothing is drawn.
        if (mHistoryLayout == null || mHistorySearchFlowLayout == null) return;

        // A null or empty list, which the error path also passes, hides the whole history block.
        if (CollectionUtils.isEmpty(records)) {
            mHistoryLayout.setVisibility(View.GONE);
            mHistorySearchFlowLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mHistorySearchFlowLayout.setVisibility(View.VISIBLE);
            // Rebuilds the chips from scratch on every load.
            mHistorySearchFlowLayout.removeAllViews();
            int showCount = records.size();
            // Keeps at most SHOW_RECORD_MAX_COUNT records, in the order DaoUtils returned them.
            if (showCount > SHOW_RECORD_MAX_COUNT) showCount = SHOW_RECORD_MAX_COUNT;
            for (int i = 0; i < showCount; i++) {
                // Position ids are 1-based: the third chip reports "search.history.3".
                final String posId = "search.history." + (i + 1);
                final String data = records.get(i).getKeyWord();
                View view = SearchItemViewWrapper.createView(getContext(), 0, data);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(data, posId);
                    }
                });
                mHistorySearchFlowLayout.addView(view);
            }
        }
    }

    @OnClick(R.id.search_clear_context_tv)
    public void searchClear(View view) {
        DaoUtils.clearSearchOrderRecords();
        // Reloading after the clear finds no records, which hides the block.
        loadHistoryData();
    }

    private void search(String keyWord, String refPosId) {
        // Does nothing when hosted by another activity.
        if (getActivity() instanceof SearchOrderActivity) {
            ((SearchOrderActivity) getActivity()).search(keyWord, refPosId);
        }
    }

    @Override
    public String getKeyParam() {
        // Reports the activity's keyword, so reports from this page carry the last search term;
        // returns null outside a ReportActivity.
        if (getActivity() instanceof ReportActivity) {
            return ((ReportActivity) getActivity()).getKeyParam();
        }
        return null;
    }

    /**
     * Public so SearchOrderActivity can refresh the list after each search.
     */
    public void loadHistoryData() {
        Observable.just("")
                .map(new Function<String, List<SearchOrderRecord>>() {
                    @Override
                    public List<SearchOrderRecord> apply(String s) throws Exception {
                        return DaoUtils.getSearchOrderRecords();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchOrderRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SearchOrderRecord> orderRecords) {
                        updateHistoryBlock(orderRecords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read is shown as empty history.
                        e.printStackTrace();
                        updateHistoryBlock(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
