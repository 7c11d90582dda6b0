/*
 * Shows live search suggestions for the typed keyword. refreshData fetches them with Retrofit on
 * an io thread and hands the response to update on the main thread. update replaces mData, the
 * list the adapter holds, and records the keyword in input. The adapter highlights the first match
 * of input in each suggestion and fills tag chips. It also reports impressions, with position ids
 * such as "search.suggest.2". Clicks on a row or a tag call SearchActivity.search with the chosen
 * text and that id, and report the click.
 */
package com.brimevex.mall.business.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.business.search.request.SearchRequest;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.entity.SuggestWordEntity;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.view.MTFlowLayout;
import com.brimevex.mall.view.recyclerview.MTDividerItemDecoration;
import com.report.ExposureReporter;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportActivity;
import com.report.ResImp;
import com.obvelia.base.BaseFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchSuggestFragment extends BaseFragment {
    private final static String TAG = "SearchSuggestFragment";
    /**
     * Created in initView over mData. Until then it is null, and update changes the list without
     * notifying.
     */
    private CommonAdapter<SuggestWordEntity.Hit> mAdapter;
    /**
     * Shared with the adapter and never reassigned, so update edits it in place rather than
     * replacing it.
     */
    private ArrayList<SuggestWordEntity.Hit> mData = new ArrayList<>();
    @BindView(2131428496)
    RecyclerView mRecyclerView;
    /**
     * The keyword of the latest update. It is used for highlighting and in the suggestion click
     * report.
     */
    String input;
    /**
     * Shared by all rows; it is cleared and refilled for each row that has a match.
     */
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff8E8E8E);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentLayoutId(AppResources.LayoutRes2.fragment_search_suggest);
        butterKnifeBind = true;
        super.onCreate(savedInstanceState);

    }

    /**
     * Delegates to the host activity; the call does nothing under any other host.
     */
    private void search(String value, String posId) {
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).search(value, posId);
        }
    }

    public void update(SuggestWordEntity suggestWordEntity, String keyword) {
        // input is stored before the list check, so highlighting uses the new keyword. A null
        // entity or empty hits leaves an empty list.
        this.input = keyword;
        if (mData == null) {
            return;
        }
        mData.clear();
        if (suggestWordEntity != null && !CollectionUtils.isEmpty(suggestWordEntity.hits)) {
            mData.addAll(suggestWordEntity.hits);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Asks the server for the suggestions of keyword and shows them; an answer for an older
     * keyword that arrives late is dropped, and a failure keeps the current list.
     */
    public void refreshData(final String keyword) {
        // Any in-flight request is disposed before a new one starts, so only the latest keyword's
        // callback runs.
        if (hintDisposable != null && !hintDisposable.isDisposed()) {
            hintDisposable.dispose();
        }
        hintDisposable = RetrofitServiceFactory.createService(SearchRequest.class)
                .getSearchHint(PageReportHelper.addHeaders(null, this), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Responses arriving after the fragment is detached are ignored. Errors are
                    // only printed.
                    if (isAdded() && response != null) {
                        update(response.getData(), keyword);
                    }
                }, Throwable::printStackTrace);
    }

    private Disposable hintDisposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending callback from touching the fragment after it is destroyed.
        if (hintDisposable != null) {
            hintDisposable.dispose();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mAdapter = new CommonAdapter<SuggestWordEntity.Hit>(getContext(), AppResources.LayoutRes2.search_suggest_item, mData) {

            // Binds one suggestion row: text with the highlight, tag chips with click handlers,
            // and impression reports. It runs again each time a recycled holder is rebound.
            @Override
            protected void convert(ViewHolder holder, final SuggestWordEntity.Hit hit, final int position) {
                // Rows with no prod text show no text or tags and report no impression.
                if (TextUtils.isEmpty(hit.prod)) {
                    holder.setText(AppResources.IdRes2.search_sug, "");
                    ((MTFlowLayout) holder.getView(AppResources.IdRes2.sug_tag_layout)).removeAllViews();
                    return;
                }
                int index;
                // indexOf is case-sensitive and finds only the first match. For prod "red shoes"
                // and input "shoes", index is 4 and the span covers 4 to 9.
                if (TextUtils.isEmpty(input)) {
                    index = -1;
                } else {
                    index = hit.prod.indexOf(input);
                }
                if (index > -1) {
                    spannableStringBuilder.clear();
                    spannableStringBuilder.append(hit.prod);
                    spannableStringBuilder.setSpan(foregroundColorSpan, index,
                            index + input.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) holder.getView(AppResources.IdRes2.search_sug)).setText(spannableStringBuilder);
                } else {
                    holder.setText(AppResources.IdRes2.search_sug, hit.prod);
                }
                MTFlowLayout mtFlowLayout = holder.getView(AppResources.IdRes2.sug_tag_layout);
                // Holders are recycled, so old chips are removed first. Without this, tags from
                // earlier rows would pile up.
                mtFlowLayout.removeAllViews();

                if (!CollectionUtils.isEmpty(hit.tags)) {
                    for (int idx = 0; idx < hit.tags.size(); ++idx) {
                        final SuggestWordEntity.Tag tag = hit.tags.get(idx);
                        TextView textView = (TextView) View.inflate(view.getContext(), AppResources.LayoutRes2.item_sugtag, null);
                        final String tagString = tag.tag;
                        if (!TextUtils.isEmpty(tagString)) {
                            // Tags longer than 4 characters are cut to 3 plus "...", so "summer"
                            // shows "sum..." while a 4-character tag shows whole.
                            textView.setText((tagString.length() > 4) ? (tagString.substring(0, 3) + "...") : tagString);
                        }
                        // There is no dot before "tag". The first tag of the second row gets
                        // "search.suggest.2tag.1".
                        final String posid = "search.suggest." + (position + 1) + "tag." + (idx + 1);
                        // A tag impression is reported on every bind of the row.
                        if (activity != null && activity instanceof ReportActivity) {
                            ResImp resImp = new ResImp();
                            resImp.resId = tagString;
                            resImp.posId = posid;
                            ((ReportActivity) activity).reportResImp(resImp);
                        }

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tmp = hit.prod;
                                // pos 0 prefixes the tag and pos 1 appends it, with no space; any
                                // other pos searches prod alone. Tag "new" on "shoes" with pos 0
                                // searches "newshoes".
                                if (tag.pos == 0) {
                                    tmp = tag.tag + tmp;
                                } else if (tag.pos == 1) {
                                    tmp = tmp + tag.tag;
                                }
                                search(tmp, posid);
                                if (activity != null && activity instanceof PageReporter) {
                                    PageReporter pageReporter = (PageReporter) activity;
                                    // The click label joins suggestion and tag, such as
                                    // "shoes.new".
                                    ReportDataUtils.reportClick("search_suggest_tag_click", "1", hit.prod + "." + tagString, pageReporter, posid, null);
                                }
                            }
                        });
                        mtFlowLayout.addView(textView);
                    }
                }
                //上报
                String posId = "search.suggest." + (position + 1);

                // The row impression is reported on each bind. A goods id is attached when the
                // activity has one for this text.
                ResImp resImp = new ResImp(posId, hit.prod, "");
                if (getActivity() instanceof SearchActivity) {
                    String goodsIdBy = ((SearchActivity) getActivity()).getGoodsIdBy(hit.prod);
                    if (!TextUtils.isEmpty(goodsIdBy)) {
                        resImp.put("goods_id", goodsIdBy);
                    }
                }

                if (getActivity() instanceof ReportActivity) {
                    ((ReportActivity) getActivity()).reportResImp(resImp);
                }

                if (null != holder.itemView) {
                    ExposureReporter.bind(resImp, holder.itemView);//上报显现
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                // Tells the exposure reporter the row left the screen, using a reporter keyed to
                // this page's name and id.
                PageInfo pageInfo = getPageInfo();
                if (pageInfo != null) {
                    PageReporter pageReporter = PageReportHelper.createPageWithKey(pageInfo.pageName, pageInfo.pageId);
                    ExposureReporter.onViewDetached(holder.itemView, pageReporter);
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // -1 is RecyclerView.NO_POSITION, which a click can report while the holder is no
                // longer bound.
                if (position == -1) {
                    return;
                }
                String prod = mAdapter.getDatas().get(position).prod;
                String pos = "search.suggest." + (position + 1);
                PageInfo pageInfo = getPageInfo();
                // Out of 8 rows, clicking the third reports total "8" and clk "3" and searches
                // with pos "search.suggest.3".
                String total = mAdapter.getDatas().size() + "";
                String clk = (position + 1) + "";
                if (pageInfo != null) {
                    ReportDataUtils.reportSuggest(input, total, prod, clk, pageInfo.pageName, pageInfo.pageId, pageInfo.keyParam);
                }
                search(prod, pos);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MTDividerItemDecoration itemDecoration = new MTDividerItemDecoration(1, DisplayUtils.dpToPxRounded(1f), 0xFFF6F6F6);
        // Dividers are inset 15dp from both the left and right edges.
        itemDecoration.setLeftOffset(DisplayUtils.dpToPxRounded(15f));
        itemDecoration.setRightOffset(DisplayUtils.dpToPxRounded(15f));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
    }


}
