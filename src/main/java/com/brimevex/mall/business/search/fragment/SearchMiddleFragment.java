/*
 * Builds the search page's starting screen: a recent-search history block, a hot-word block split
 * across two layouts, and an image banner, each filled by its own loader. initView sets up the
 * history flow layout and starts loadHotAndActivityData, loadHistoryData and loadBanner. Each
 * loader runs its request on the io scheduler and passes the result to an update method on the
 * main thread, and the retry button reruns all three. The hot words and history records are kept
 * in fields so that reportPV can report every shown item again under the same position ids. The
 * banner's click handler reads data captured when the banner was built, while its page-change
 * listener reads mSearchBannerData.
 */
package com.brimevex.mall.business.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.http.ResponseCallback;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.business.search.model.SearchHotWordsEntity;
import com.brimevex.mall.business.search.request.SearchRequest;
import com.brimevex.mall.business.search.response.SearchHotActivityResponse;
import com.brimevex.mall.business.search.view.SearchItemViewFactory;
import com.brimevex.mall.entity.SearchBannerEntity;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.entity.response.SearchBannerResponse;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.loader.BannerImageLoader;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.MTFlowLayout;
import com.brimevex.mall.view.QPFlowLayout;
import com.brimevex.mall.view.VariableQueueLayout;
import com.report.Report;
import com.report.ReportActivity;
import com.report.ResImp;
import com.report.PageReportHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.obvelia.base.BaseFragment;
import com.youth.banner.MTBanner;
import com.youth.banner.a.OnBannerClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页初始状态界面
 */
@Report(pageName = "search", opportunity = 2)
public class SearchMiddleFragment extends BaseFragment {
    private static final String TAG = "SearchMiddleFragment";
    /**
     * Caps the history entries that are loaded, drawn and reported. For example, 25 stored records
     * yield 20 chips with position ids search.history.1 to search.history.20.
     */
    private static final int SHOW_RECORD_MAX_COUNT = 20;
    private final int SHOW_RECORD_DF_LINE    = 3 ;


    @BindView(AppResources.IdRes2.history_flowlayout)
    MTFlowLayout mHistorySearchFlowLayout;  //搜索历史FlowLayout
    @BindView(AppResources.IdRes2.history_layout)
    View history_layout;                    //history_layout 做布局控制
    @BindView(AppResources.IdRes2.button_expanded)
    ImageView button_expanded;              //搜索历史展开/收起按键
    @BindView(AppResources.IdRes2.layout_history)
    FrameLayout layout_history;             //搜索历史Block的盒子View
    @BindView(AppResources.IdRes2.search_banner)
    MTBanner banner;
    @BindView(AppResources.IdRes2.hotword)
    LinearLayout hotword_layout;            //搜索热词Block
    @BindView(AppResources.IdRes2.hot_flowlayout_below)
    QPFlowLayout mHotSearchFlowLayout;      //搜索热词FlowLayout
    @BindView(AppResources.IdRes2.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(AppResources.IdRes2.online_error_btn_retry)
    Button retry_load;
    /**
     * Receives the hot words whose style is non-zero. Words with style 0 go to
     * mHotSearchFlowLayout instead.
     */
    @BindView(AppResources.IdRes2.activity_word_layout)
    VariableQueueLayout activityWordsLayout;

    /**
     * Set by updateHistoryBlock even when the records are null, and read by reportPV to repeat the
     * history impressions.
     */
    private List<SearchRecord> historyWords;                 //最近搜索历史词条
    /**
     * Set only when updateHotWordsBlock receives a non-empty list, so an empty or failed load
     * keeps the previous words for reportPV.
     */
    private List<SearchHotWordsEntity> hotWords;                   //搜索热词

    private final int PACK_UP_STATUS = 0;                  //搜索历史block收起所用标记值
    private final int EXPAND_STATUS = 1;                   //搜索历史block展开所用标记值
    /**
     * Together with last_top and last_expanded, this caches the last values passed to the expand
     * listener, so an unchanged callback skips resetting the icon and the layout params.
     */
    private int last_left = 0;                                      //搜索历史block展开按键的左边距
    private int last_top = 0;                                      //搜索历史block展开按键的上边距
    private boolean last_expanded;                           //搜索历史block当前区块展开状态
    private int indexOfExpandFirst = 0;         //搜索历史block箭位View被子View夹入的位置
    private int countOfChild = 0;                 //搜索历史block当前子View的数量
    /**
     * Holds the latest non-empty banner data for the page-change listener. An empty response hides
     * the banner but leaves this value as it was.
     */
    private SearchBannerResponse.Data mSearchBannerData;
    /**
     * Kept so that each banner rebuild can remove the previous listener before adding the new one.
     */
    private ViewPager.OnPageChangeListener mBannerPageListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentLayoutId(AppResources.LayoutRes2.fragment_search_middle);
        butterKnifeBind = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {

        // History chips use 6 dp spacing between lines and between items, a row limit of 2, and 20
        // dp as the width of the expanded view.
        mHistorySearchFlowLayout.setmLineSpace(DisplayUtils.dpToPxRounded(6.0F));
        mHistorySearchFlowLayout.setmItemSpace(DisplayUtils.dpToPxRounded(6.0F));
        mHistorySearchFlowLayout.setmMaxShowRow(2);
        mHistorySearchFlowLayout.setExpandedViewWidth(DisplayUtils.dpToPxRounded(20.0F));
        // The flow layout reports where the arrow belongs and whether the block is expanded. The
        // callback returns early when all three values match the cached ones; otherwise it swaps
        // the up or down icon and moves the button through its left and top margins.
        mHistorySearchFlowLayout.setExpandedViewLayout(new MTFlowLayout.ExpandedViewListener(){
            @Override
            public void onExpandedViewLayout(int left, int top, boolean isExpanded) {
                // The button is made visible before the early return, so it reappears even when
                // nothing else changed. updateHistoryBlock hides it again on each rebuild.
                button_expanded.setVisibility(View.VISIBLE);
                if(last_left == left && last_top == top && isExpanded == last_expanded){
                    return;
                }
                last_left = left;
                last_top = top;
                last_expanded = isExpanded;
                if(isExpanded){
                    button_expanded.setImageResource(AppResources.DrawableRes3.search_arrow_up);
                }else{
                    button_expanded.setImageResource(AppResources.DrawableRes3.search_arrow_down);
                }
                // The cast needs the button's parent to supply margin-based layout params.
                // setLayoutParams is called so that the changed margins take effect.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button_expanded.getLayoutParams();
                params.leftMargin = left;
                params.topMargin = top;
                button_expanded.setLayoutParams(params);
            }
        });
        // The three loads are independent and can finish in any order. Each touches only its own
        // block, and only a successful hot-word or banner response hides network_error_layout.
        loadHotAndActivityData();
        loadHistoryData();
        loadBanner();

        // The delayed emission is moved back to the main thread and dropped once the view is destroyed.
        // It reports whatever words have loaded within 300 ms.
        Observable.just("")
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Passes 3 as ex_type. The override below then reports the current hot
                        // words and history words again.
                        reportPV(3);
                    }
                });
        retry_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotAndActivityData();
                loadHistoryData();
                loadBanner();
            }
        });

    }

    /**
     * While visible inside a SearchActivity, registers this fragment as the activity's current
     * page. When hidden, it only does the base class's work.
     */
    @Override
    public void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (isVisible) {
            if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).updateCurrentPage(this);
            }
        }
    }

    /**
     * 更新搜索热词
     */
    private void updateHotWordsBlock(final List<SearchHotWordsEntity> hotWords, int partition) {

        // A null or empty list hides the whole hot-word block and returns before the layouts are
        // cleared, so the older chips stay inside the hidden block.
        if(CollectionUtils.isEmpty(hotWords)){
            hotword_layout.setVisibility(View.GONE);
            return;
        }else{
            hotword_layout.setVisibility(View.VISIBLE);
        }
        // Spacing is set again on every update, at 6 dp for both layouts.
        activityWordsLayout.setChildSpace(DisplayUtils.dpToPxRounded(6.0F));
        activityWordsLayout.setLineSpace(DisplayUtils.dpToPxRounded(6.0F));
        mHotSearchFlowLayout.setSpacing(DisplayUtils.dpToPxRounded(6.0F),
                                            DisplayUtils.dpToPxRounded(6.0F));
        this.hotWords = hotWords;
        mHotSearchFlowLayout.setVisibility(View.VISIBLE);
        activityWordsLayout.setVisibility(View.VISIBLE);


        // Both containers are emptied before words are added, so a retry or a second emission does
        // not duplicate the chips.
        mHotSearchFlowLayout.removeAllViews();
        activityWordsLayout.removeAllViews();
        for (int i = 0, size = hotWords.size(); i < size; i++) {
            // Position ids start at 1: the third word gets search.hot.3, the same id that reportPV
            // uses later.
            final String posid = "search.hot." + (i + 1);
            final SearchHotWordsEntity data = hotWords.get(i);
            report(posid, data.word);
            View childView = SearchItemViewFactory.getHotSearchItemView(this.getContext(), data.word, data.style, data.bg);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search(data.word, posid);
                }
            });
            // If the factory's view already has a parent, it is detached first, because
            // ViewGroup.addView throws IllegalStateException for a child that already has one.
            ViewGroup vp = (ViewGroup) childView.getParent();
            if (vp != null) {
                vp.removeView(childView);
            }

            if(data.style != 0){//style != 0 is variable queue layout
                activityWordsLayout.addView(childView);
            }else{//default style0
                mHotSearchFlowLayout.addView(childView);
            }

        }
    }

    /**
     * 更新最近搜索历史block
     */
    private void updateHistoryBlock(final List<SearchRecord> searchRecords) {
        // historyWords is updated before the view check, so reportPV sees the latest records even
        // after onDestroy has nulled the flow layout.
        this.historyWords = searchRecords;
        if (layout_history == null || mHistorySearchFlowLayout == null) return;
        // Null or empty records hide all three history containers.
        if (CollectionUtils.isEmpty(searchRecords)) {
            layout_history.setVisibility(View.GONE);
            mHistorySearchFlowLayout.setVisibility(View.GONE);
            history_layout.setVisibility(View.GONE);
            return;
        }
        // The arrow is hidden on each rebuild and is shown again only when the flow layout calls
        // the expand listener.
        if(button_expanded != null)
            button_expanded.setVisibility(View.GONE);
        history_layout.setVisibility(View.VISIBLE);
        layout_history.setVisibility(View.VISIBLE);
        mHistorySearchFlowLayout.setVisibility(View.VISIBLE);
        mHistorySearchFlowLayout.removeAllViews();

        // Applies the same SHOW_RECORD_MAX_COUNT cap as the trim in loadHistoryData and the loop
        // in reportPV.
        int length = searchRecords.size();
        if (length > SHOW_RECORD_MAX_COUNT) {
            length = SHOW_RECORD_MAX_COUNT;
        }
        for (int i = 0; i < length; i++) {
            final String posid = "search.history." + (i + 1);
            final String data = searchRecords.get(i).getKeyWord();
            report(posid, data);
            // History chips are built with style 0. Like hot words, a click runs a search for the
            // word with its position id.
            View childView = SearchItemViewFactory.getHistorySearchItemView(this.getContext(), data, 0);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search(data, posid);
                }
            });
            ViewGroup vp = (ViewGroup) childView.getParent();
            if (vp != null) {
                vp.removeView(childView);
            }
            mHistorySearchFlowLayout.addView(childView);
        }
    }

    /**
     * 搜索历史block 展开按键反应事件
     */
    @OnClick({AppResources.IdRes2.button_expanded})
    public void changeHistoryBlock(View view) {

        // The expanded state lives in the flow layout, and this handler only toggles it.
        mHistorySearchFlowLayout.toggleExpanded();
    }

    private void changeChildViewVisibility(QPFlowLayout flowLayout, int begin, int end, int opString){
        if(flowLayout == null) return;
        View temp;
        for(int i = begin; i<end+1;i++){
            temp = flowLayout.getChildAt(i);
            if(temp==null){
                return;
            }
            if(opString==0){//切换为隐藏
                temp.setVisibility(View.GONE);
            }else{
                temp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the host is not a SearchActivity.
     */
    @OnClick(AppResources.IdRes2.search_clear)
    public void searchClear(View v) {
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).openSearchWordEdit();
        }
    }

    /**
     * Passes the word and its position id to the host SearchActivity. A click under any other host
     * is ignored.
     */
    private void search(String word, String posId) {
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).search(word, posId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches and drops the flow layouts and the cached hot-word views. From here on,
        // updateHistoryBlock returns without touching views.
        if(mHotSearchFlowLayout != null) {
            mHotSearchFlowLayout.removeAllViews();
            mHotSearchFlowLayout = null;
        }
        if(mHistorySearchFlowLayout != null) {
            mHistorySearchFlowLayout.removeAllViews();
            mHistorySearchFlowLayout = null;
        }
        SearchItemViewFactory.release();
    }

    /**
     * Forwards the host activity's key parameter for reporting, or returns null when the host is
     * not a ReportActivity.
     */
    @Override
    public String getKeyParam() {
        if (getActivity() instanceof ReportActivity) {
            return ((ReportActivity) getActivity()).getKeyParam();
        }
        return null;
    }

    /**
     * Reads the records on the io scheduler and draws them on the main thread. A failure is logged
     * and treated as an empty history, which hides the block.
     */
    public void loadHistoryData() {
        Observable.just("")
                .map(new Function<String, List<SearchRecord>>() {
                    @Override
                    public List<SearchRecord> apply(String s) throws Exception {
                        return DaoUtils.getSearchRecords();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SearchRecord> searchRecords) {

                        // 最多保留 SHOW_RECORD_MAX_COUNT 条历史记录
                        if(searchRecords.size()>SHOW_RECORD_MAX_COUNT)
                            searchRecords.subList(SHOW_RECORD_MAX_COUNT,searchRecords.size()).clear();

                        updateHistoryBlock(searchRecords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        updateHistoryBlock(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps the hot-word request in RxCacheManager under the key search_hotword with
     * StrategyType.FIRST_REMOTE. Each result records whether it came from the network or the
     * cache, and the subscription ends at DESTROY_VIEW.
     */
    private void loadHotAndActivityData() {
        RxCacheManager.wrapperObservable(RetrofitServiceFactory.createService(SearchRequest.class)
                        .getSearchWords(PageReportHelper.addHeaders(null, this)),
                "search_hotword", SearchHotActivityResponse.class, StrategyType.FIRST_REMOTE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CacheResult<SearchHotActivityResponse>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<CacheResult<SearchHotActivityResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CacheResult<SearchHotActivityResponse> t) {
                        // Only a response with a non-null payload and code 0 updates anything. Any
                        // other result leaves the block and the error layout as they were.
                        if (t != null && t.data != null && t.data.data != null && t.data.getCode() == 0) {

                            // The load-finish report depends on the source: a Remote result
                            // reports a network finish, and any other source reports a cache
                            // finish.
                            if(t.from == DataFromType.Remote)
                                reportProcessNetResumeFinish(null);
                            else
                                reportProcessCacheResumeFinish(null);
                            // Non-empty activity words are passed to the host activity through
                            // setMapRule before the hot-word block is rebuilt from hot_words.
                            if(!CollectionUtils.isEmpty(t.data.data.activity_words)){
                                Log.d("CacheType", t.from.toString());
                                if(getActivity() instanceof SearchActivity)
                                    ((SearchActivity)SearchMiddleFragment.this.getActivity()).setMapRule(t.data.data.activity_words);

                            }
                            updateHotWordsBlock(t.data.data.hot_words,t.data.data.partition);
                            network_error_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the hot-word block is hidden, and network_error_layout is left
                        // unchanged.
                        Log.d("CacheType","error" + e.getMessage());
                        updateHotWordsBlock(null,0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a fixed key and a JSON data string with search_scene set to "1" to the banner
     * endpoint. The response data, or null on error, goes to updateBanner.
     */
    private void loadBanner() {
        Map<String, Object> paramsD = new HashMap<>();
        paramsD.put("key", "Y2xpZW50LnNlYXJjaF9iYW5uZXIubWlkZGxlX3BhZ2U=");
        JSONObject object = new JSONObject();
        // The catch exists only for the checked exception that JSONObject.put declares.
        try {
            object.put("search_scene", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsD.put("data", object.toString());
        RetrofitServiceFactory.createService(SearchRequest.class).getBanner(PageReportHelper.addHeaders(null, this), paramsD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SearchBannerResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ResponseCallback<SearchBannerResponse>() {
                    @Override
                    public void onSuccess(SearchBannerResponse t) {
                        // A null response is handled like an empty banner, and either way a
                        // success hides the network error layout.
                        if (t != null) {
                            updateBanner(t.data);
                        } else {
                            updateBanner(null);
                        }
                        network_error_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        updateBanner(null);
                    }
                });
    }

    private void updateBanner(final SearchBannerResponse.Data data) {//更新中部banner
        // Null data or an empty resources_info hides the banner. Otherwise the images, click
        // handler, aspect ratio, indicator and page listener are all rebuilt from resources_info.
        if (data == null || CollectionUtils.isEmpty(data.resources_info)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            mSearchBannerData  = data;
            banner.setIndicatorGravity(6);
            banner.setResId(AppResources.DrawableRes3.ic_default_h);
            // setImages gets an empty list, and the URLs are supplied later through update.
            banner
                    .setImages(new ArrayList<String>())
                    //设置图片加载器
                    .setImageLoader(new BannerImageLoader())
                    //图片点击事件
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        // The handler captures this call's data and ignores an item with an empty
                        // target_url. Otherwise it routes to the URL, passing the item's pos_Id,
                        // which onPageSelected below fills in, as the referring page id.
                        @Override
                        public void OnBannerClick(int position) {
                            if (TextUtils.isEmpty(data.resources_info.get(position).target_url)) {
                                return;
                            }
                            Router2.forUrl(data.resources_info.get(position).target_url).withPageReporter(SearchMiddleFragment.this).withRefPageId(data.resources_info.get(position).pos_Id).navigate(activity);
                        }
                    });
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0, size = data.resources_info.size(); i < size; i++) {
                imageUrls.add(data.resources_info.get(i).image);
            }
            banner.isAutoPlay(true);
            banner.update(imageUrls);

            // The aspect ratio comes from the first item's image_ratio and defaults to 3. A
            // missing or unparsable value keeps 3, so "2.5" gives 2.5 and "abc" gives 3.
            float radio = 3f;
            try {
                if (!TextUtils.isEmpty(data.resources_info.get(0).image_ratio)) {
                    radio = Float.parseFloat(data.resources_info.get(0).image_ratio);
                }
            } catch (Exception e) {
            }
            banner.getViewPager().setRatio(radio);
            banner.getViewPager().requestLayout();


            // A single image hides the indicator, and two or more show it.
            if (imageUrls.size() == 1) {//移除指示器
                banner.getLayoutIndicator().setVisibility(View.GONE);
            } else {
                banner.getLayoutIndicator().setVisibility(View.VISIBLE);
            }


            // The old listener is removed before the new one is added, so rebuilds leave one page
            // listener on the pager.
            if (mBannerPageListener != null) {
                banner.getViewPager().removeOnPageChangeListener(mBannerPageListener);
            }
            mBannerPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position must fall inside mSearchBannerData's list and the item must be
                    // non-null before anything is reported.
                    if (mSearchBannerData != null && !CollectionUtils.isEmpty(mSearchBannerData.resources_info)
                            && position < mSearchBannerData.resources_info.size()
                            && mSearchBannerData.resources_info.get(position)!=null) {

                        SearchBannerEntity entity = mSearchBannerData.resources_info.get(position);
                        // Writes the position id, starting at 1, back into the entity so that the
                        // click handler can read it as pos_Id. Page 0 becomes search.ad_banner.1.
                        entity.pos_Id = "search.ad_banner." + (position+1);
                        ResImp resImp = new ResImp();
                        resImp.posId = "search.ad_banner." + (position+1);
                        // The resource id is target_url passed through
                        // PageReportHelper.normalizeUri.
                        resImp.resId = PageReportHelper.normalizeUri(mSearchBannerData.resources_info.get(position).target_url);

                        reportResImp(resImp);
                    }
                }
            };
            banner.getViewPager().addOnPageChangeListener(mBannerPageListener);
        }
    }

    /**
     * After the base report, reports every stored hot word and up to SHOW_RECORD_MAX_COUNT history
     * words again, using the position ids they were drawn with, then calls
     * reportProcessLoadFinish.
     */
    @Override
    public void reportPV(int ex_type) {
        super.reportPV(ex_type);
        if (!CollectionUtils.isEmpty(hotWords)) {
            for (int i = 0; i < hotWords.size(); i++) {
                report("search.hot." + (i + 1), hotWords.get(i).word);
            }
        }
        if (!CollectionUtils.isEmpty(historyWords)) {

            int length = historyWords.size();
            if (length > SHOW_RECORD_MAX_COUNT) {
                length = SHOW_RECORD_MAX_COUNT;
            }
            for (int i = 0; i < length; i++) {
                report("search.history." + (i + 1), historyWords.get(i).getKeyWord());
            }
        }
        reportProcessLoadFinish();
    }

    /**
     * Builds an impression for the position id and word. It adds goods_id when the host
     * SearchActivity maps the word to a non-empty goods id.
     */
    private void report(String posId, String word) {
        ResImp resImp = new ResImp(posId, word, null);
        if (getActivity() instanceof SearchActivity) {
            String goodsId = ((SearchActivity) getActivity()).getGoodsIdBy(word);
            if (!TextUtils.isEmpty(goodsId)) {
                resImp.put("goods_id", goodsId);
            }
        }
        reportResImp(resImp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Auto-play stops when the view is destroyed, and this step is skipped if banner is
        // already null.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

}
