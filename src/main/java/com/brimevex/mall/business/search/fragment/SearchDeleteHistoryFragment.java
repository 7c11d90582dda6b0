/*
 * Fragment for editing search history. It reads stored search records on an IO thread and shows up
 * to 20 non-empty keywords as tappable chips in a flow layout. Tapping a chip deletes that record
 * from storage. Deleting the last chip, tapping delete all, tapping the completion button, or
 * tapping the surrounding area all call close, which returns a SearchActivity host to its middle
 * fragment. The chips fill only when loadHistoryWord is called, and that call writes into
 * historyLayout, so it must come after the view is bound.
 */
package com.brimevex.mall.business.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.QPFlowLayout;
import com.obvelia.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchDeleteHistoryFragment extends BaseFragment {

    /**
     * Limit on shown chips; records beyond the first 20 stay in storage but are not displayed.
     */
    private static final int SHOW_RECORD_MAX_COUNT = 20;
    @BindView(AppResources.IdRes2.history_word_layout) QPFlowLayout historyLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentLayoutId(AppResources.LayoutRes2.fragment_search_history_delete);
        butterKnifeBind = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Uses 6 dp for both spacing values between chips.
        historyLayout.setItemSpacing(DisplayUtils.dpToPxDefault(6.0F), DisplayUtils.dpToPxDefault(6.0F));
    }

    /**
     * 加载历史搜索词
     */
    public void loadHistoryWord() {

        // just("") only starts the chain, and map ignores the emitted value. The database read in
        // map runs on the IO scheduler, and the result is delivered on the main thread.
        Observable.just("")
                .map(new Function<String, List<SearchRecord>>() {
                    @Override
                    public List<SearchRecord> apply(String s) throws Exception {
                        return DaoUtils.getSearchRecords();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<SearchRecord> list) {
                        updateHistoryBlock(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // updateHistoryBlock returns early on null, so a failed read leaves the
                        // current chips unchanged.
                        updateHistoryBlock(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    /** 更新搜索历史 **/
    private void updateHistoryBlock(final List<SearchRecord> searchRecords) {
        if (searchRecords == null){
            return;
        }
        historyLayout.removeAllViews();
        // Example: 35 records give showCount 20, and 7 records give 7. Blank records inside that
        // range are skipped but still count, so fewer chips may appear.
        int showCount = searchRecords.size() > SHOW_RECORD_MAX_COUNT ? SHOW_RECORD_MAX_COUNT : searchRecords.size();
        for (int i = 0; i < showCount; i++) {
            final SearchRecord searchRecord = searchRecords.get(i);
            // 为空不显示
            if (searchRecord == null || TextUtils.isEmpty(searchRecord.getKeyWord())) {
                continue;
            }
            // Inflated with a null parent; the chip gets its layout params when it is added to the
            // flow layout.
            View word = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.item_search_word_delete, null);
            TextView wordTextView = (TextView) word.findViewById(AppResources.IdRes2.tv_search_delete_word);
            wordTextView.setText(searchRecord.getKeyWord());
            word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip is removed before its record (the one captured by this listener) is
                    // deleted. close runs once the last chip is gone.
                    historyLayout.removeView(v);
                    DaoUtils.deleteSearchRecord(searchRecord);
                    if (historyLayout.getChildCount() == 0) {
                        close();
                    }
                }
            });
            historyLayout.addView(word);
        }

    }

    @OnClick(AppResources.IdRes2.search_delete_all)
    public void deleteAll(View view) {
        DaoUtils.clearSearchRecords();
        close();
    }

    @OnClick({AppResources.IdRes2.history_word_layout, AppResources.IdRes2.history_word_content,
            AppResources.IdRes2.history_layout})
    public void onSideClicked(View view) {
        close();
    }

    @OnClick(AppResources.IdRes2.search_clear_complete)
    public void complete(View view) {
        close();
    }

    private void close() {
        // Only a SearchActivity host is told to switch. With any other host, or when detached and
        // getActivity returns null, close does nothing.
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).openSearchMiddleFragment();
        }
    }
}
