/*
 * Rotates recommended search words in a scroll view and opens search when it is clicked.
 * Construction configures the view, then fetches a word list from the slideshow endpoint. On
 * success it starts a 3-second wheel that steps through the words. Each tick emits a ResImp only
 * when the word differs from the one last shown; the main thread then shows it and reports it as
 * an impression, storing it in currentRes. A click navigates to search with currentRes's tdata and
 * posId and hands its resId to SearchActivity, and destroy disposes both the pending request and
 * the timer.
 */
package com.brimevex.mall.frgt.v3;

import android.text.TextUtils;
import android.widget.TextView;

import com.github.galnobex.libs.basic.net.NetRequest;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.brimevex.mall.app.AppR;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.frgt.v3.data.SearchSlideDTO;
import com.brimevex.mall.frgt.vm.ADispatcherVO;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.utils.LogUtils;
import com.report.ResImp;
import com.obvelia.base.view.ScrollChangeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SearchZoneV3VO extends ADispatcherVO {

    private static final String TAG = "HOME_SEARCH_V3";

    private static final String SEARCH_RECOMMEND_RES = "search.input_recommend.";
    private static final String PATH = "/v1/search/slideshow";

    private final ScrollChangeView<String> searchScrollView;
    /**
     * Last recommendation shown and reported; null until the first wheel tick displays a word, and
     * read by clicks to decide what the navigation carries.
     */
    private ResImp currentRes;
    private String[] searchWords;
    /**
     * Next position in searchWords, kept in 0..length-1 by the wheel and reset to 0 whenever the
     * wheel is stopped or restarted.
     */
    private int searchTimes;
    /**
     * Both subscriptions are captured in onStart so stopSearchWheel and destroy can dispose them.
     */
    private Disposable timer;
    private Disposable slideRequest;

    public SearchZoneV3VO(Consumer<EventTracker.NavigationBuilder> navigation,
                          BiConsumer<ResImp, Integer> checkLogin,
                          ScrollChangeView<String> scrollChangeView) {
        super(navigation, checkLogin);
        this.searchScrollView = scrollChangeView;
        this.searchScrollView.setItemLayout(AppR.layout.item_home_search_tab_v3);
        // A row is bound only when the inflated item view is itself a TextView; any other root
        // leaves the row untouched.
        this.searchScrollView.setViewBinder((view, data) -> {
            if (view instanceof TextView) {
                ((TextView) view).setText(data);
            }
        });
        this.searchScrollView.setOnClickListener(view -> navigationSearchPage());
        initSearchView();
    }

    /**
     * Without a shown recommendation it opens plain search; otherwise it attaches that
     * recommendation's tdata and posId.
     */
    public void navigationSearchPage() {
        try {
            if (currentRes == null) {
                navigation(EventTracker.create("search"));
            } else {
                navigation(EventTracker.create("search")
                        .setTdata(currentRes.tdata).setPosId(currentRes.posId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so the hint is handed over even if navigation throws.
        if (currentRes != null) {
            SearchActivity.recommend_hint = currentRes.resId;
        }
    }

    private void initSearchView() {
        NetRequest.instance().path(PATH).request(SearchSlideDTO.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object dto) {
                        handleSlideData((SearchSlideDTO) dto);
                    }

                    protected void handleSlideData(SearchSlideDTO dto) {
                        searchWords = dto.getWords();
                        // The wheel starts only once words have arrived, so a failed request
                        // leaves the view without rotation.
                        beginSearchWheel();
                    }

                    @Override
                    protected void onStart(Disposable d) {
                        super.onStart(d);
                        slideRequest = d;
                    }
                });
    }

    public void beginSearchWheel() {
        LogUtils.debug(TAG, "begin wheel");
        // Stopping first disposes any running interval and resets searchTimes, so repeated calls
        // never stack timers and the cycle restarts at the first word.
        stopSearchWheel();
        Observable.interval(3, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    String recommendWord;
                    ResImp res = null;
                    // With no words every tick emits nothing, so the view keeps its current text.
                    if(searchWords == null || searchWords.length == 0){
                        LogUtils.debug(TAG, "find wheel seachwords is NULL[" + Arrays.toString(searchWords) + "]");
                        return Observable.empty();
                    }
                    int length = searchWords.length;
                    // Example: with three words and searchTimes 2, index is 2, searchTimes becomes
                    // 3 and is reset to 0 below, so the next tick picks the first word again.
                    int index = searchTimes % length;
                    recommendWord = searchWords[index];
                    searchTimes++;
                    LogUtils.debug(TAG, "wheel running [" + aLong + "," + recommendWord + "," +
                            length + "," + index + "," + searchTimes + "]");
                    // A word equal to the last shown one produces no item, so with a single word
                    // only the first tick changes the view; the ResImp takes the prefix plus the
                    // one-based index, so index 2 gives search.input_recommend.3.
                    if(checkResChanged(recommendWord)){
                        res = new ResImp(SEARCH_RECOMMEND_RES + (index + 1),
                                recommendWord, null);
                    }
                    if(searchTimes >= length){
                        searchTimes = 0;
                    }
                    return res == null ? Observable.<ResImp>empty() : Observable.just(res);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object recommendKey) {
                        showRecommendWord((ResImp) recommendKey);
                    }

                    protected void showRecommendWord(ResImp recommend) {
                        // Only items carrying a non-empty resId reach the view and the impression
                        // report.
                        if (recommend !=null && !TextUtils.isEmpty(recommend.resId)) {
                            searchScrollView.setData(recommend.resId, true);
                            reportImp(recommend);
                        }
                    }

                    @Override
                    protected void handleError(String code, int statusCode) {
                        super.handleError(code, statusCode);
                        LogUtils.debug(TAG, "wheel running onError:[" + code + "]");
                    }

                    @Override
                    protected void onStart(Disposable d) {
                        super.onStart(d);
                        timer = d;
                    }
                });
    }

    @Override
    public void destroy() {
        // Disposing the slideshow request keeps a late response from restarting the wheel after
        // destroy.
        if (slideRequest != null && !slideRequest.isDisposed()) {
            slideRequest.dispose();
        }
        stopSearchWheel();
    }

    public void stopSearchWheel(){
        LogUtils.debug(TAG, "search wheel stop");
        searchTimes = 0;
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    private void reportImp(ResImp res){
        // currentRes is updated before reporting, so later ticks compare against this word even if
        // the report throws.
        currentRes = res;
        try {
            reportResImp(res, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when resId is non-empty and either nothing has been shown yet or it differs from
     * currentRes.resId; empty or null words always give false.
     */
    private boolean checkResChanged(String resId){
        return !TextUtils.isEmpty(resId) && (currentRes != null && !Objects.equals(resId, currentRes.resId))
                || (!TextUtils.isEmpty(resId) && currentRes == null);
    }
}
