/*
 * Drives the home page search box: a ScrollChangeView that cycles recommended hint words every
 * three seconds, up to two icon buttons loaded from the /v1/config/search_bar request, and a tap
 * on the box that opens search carrying the current hint. Hint words arrive through the EventBus
 * event "event_recommend_search", which stores them and restarts the wheel, or through
 * updateSearchWords. Each hint shown becomes currentRes, which the wheel compares against to skip
 * repeats and which navigationSearchPage passes on. bindView must run before start and before the
 * first wheel tick, since those use binding and scrollChangeView. destroy ends the EventBus
 * subscription.
 */
package com.brimevex.mall.frgt.v2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.galnobex.libs.basic.net.NetRequest;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.solrato.base.bus.EventBus;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.R;
import com.brimevex.mall.app.databinding.SearchZoneBinding;
import com.brimevex.mall.business.home.entity.SearchBarResEntity;
import com.brimevex.mall.business.home.response.SearchBarResResponse;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.frgt.vm.ADispatcherVO;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.ReportIdUtils;
import com.report.ResImp;
import com.obvelia.base.view.ScrollChangeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/*
 * 首頁 - hint wheel VO v2
 */
public class SearchZoneV2VO extends ADispatcherVO {
    private static final String TAG = "HOME_SEARCH_V2";
    //hint轮询
    private List<SearchBarResEntity> entities;
    private ScrollChangeView<String> scrollChangeView;
    /**
     * Index of the next hint word; beginWheel advances it and wraps it at the word count, and stop
     * resets it to 0.
     */
    private int interTimes;
    /**
     * Subscription of the running wheel, stored in onStart so stop can dispose it.
     */
    private Disposable timer;
    private String[] searchWords;
    private SearchZoneBinding binding;
    /**
     * Last hint reported by the wheel; null until the first hint is shown.
     */
    private ResImp currentRes;
    /**
     * Published but left unconnected until destroy; connecting emits true to its subscribers.
     */
    private final ConnectableObservable<Boolean> lifecycle;

    public SearchZoneV2VO(Consumer<EventTracker.NavigationBuilder> navigation
            , BiConsumer<ResImp, Integer> reporter
            , Consumer<ReportDataUtils.ClickReportData> reportClick) {
        super(navigation, reporter, reportClick);
        lifecycle = Observable.just(true).publish();
        // Subscribes at construction, so words can arrive before bindView; each delivery replaces
        // searchWords and restarts the wheel.
        EventBus.getInstance().observe("event_recommend_search", String[].class)
                .takeUntil(lifecycle).subscribeOn(Schedulers.io())
                .subscribe(new ARequestObserver<String[]>() {
                    @Override
                    protected void handleData(String[] data) {
                        loadSearchWords(data);
                    }

                    protected void loadSearchWords(String[] words) {
                        LogUtils.debug(TAG, "start [" + Arrays.toString(words) + "]");
                        searchWords = words;
                        beginWheel();
                    }
                });
    }

    public View bindView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_home_dispatcher_v2_search_zone, null, false);
        scrollChangeView = binding.scrollChangeView;
        scrollChangeView.setItemLayout(R.layout.item_home_search_tab);
        // A hint is written only when the item view is a TextView.
        scrollChangeView.setViewBinder((v, hint) -> {
            if (v instanceof TextView) {
                ((TextView) v).setText(hint);
            }
        });
        binding.searchBox.setOnClickListener(v -> navigationSearchPage());
        return binding.getRoot();
    }

    /**
     * Only swaps the word array, without restarting the timer or resetting interTimes; a running
     * wheel reads searchWords on every tick, so the new words show up on the next one.
     */
    public void updateSearchWords(String[] searchWords) {
        this.searchWords = searchWords;
    }

    public void start() {
        LogUtils.debug(TAG, "start");
        /*
        右边按钮
        */
        NetRequest.getInstance().path("/v1/config/search_bar")
                .request(SearchBarResResponse.Data.class)
                .subscribe(new ARequestObserver<SearchBarResResponse.Data>() {
                    @Override
                    protected void handleData(SearchBarResResponse.Data data) {
                        handleRightNav(data);
                    }

                    protected void handleRightNav(SearchBarResResponse.Data data) {
                        LogUtils.error(TAG, "right nav handleData [" + data + "]");
                        // Null data or an empty item list leaves both buttons as the layout
                        // defines them.
                        if (data == null || CollectionUtils.isEmpty(data.getItems())) return;
                        // Only the first two items get buttons and position ids; any later items
                        // stay in entities for reReportImpRes with whatever posId they already
                        // carry.
                        entities = data.getItems();
                        SearchBarResEntity leftEntity = entities.get(0);
                        leftEntity.posId = "search_bar_res.1";
                        showSearchRightView(binding.searchRightFirst, leftEntity);
                        if (entities.size() > 1) {
                            SearchBarResEntity rightEntity = entities.get(1);
                            rightEntity.posId = "search_bar_res.2";
                            showSearchRightView(binding.searchRightSecond, rightEntity);
                        }
                    }

                    @Override
                    protected void handleError(String msg, int code) {
                        super.handleError(msg, code);
                        LogUtils.error(TAG, "right nav onError [" + msg + "," + code + "]");
                    }
                });
    }

    public void stop() {
        LogUtils.debug(TAG, "stop");
        // Resetting the index makes the next beginWheel start again from the first word.
        interTimes = 0;
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    @Override
    public void destroy() {
        // Connecting emits true, which completes the EventBus subscription through its takeUntil.
        lifecycle.connect();
    }

    /**
     * Guards reReportImpRes so the button list is reported once per instance.
     */
    private boolean hasReportSearchAllRes = false;

    public void reReportImpRes() {
        if (!hasReportSearchAllRes && !CollectionUtils.isEmpty(entities)) {
            hasReportSearchAllRes = true;
            for (SearchBarResEntity en : entities) {
                ResImp ri = new ResImp();
                ri.posId = en.posId;
                ri.resId = ReportIdUtils.getResId(en.link);
                // Passing false reports the button without replacing currentRes, so the hint state
                // is untouched.
                reportImp(ri, false);
            }
        }
    }

    public void navigationSearchPage() {
        try {
            if (currentRes == null) {
                navigation(EventTracker.create("search"));
            } else {
                // With a current hint, the navigation carries its tdata and posId.
                navigation(EventTracker.create("search").setTdata(currentRes.tdata).setPosId(currentRes.posId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current hint's resId goes to SearchActivity through a static field; without a
        // current hint the field keeps its previous value.
        if (currentRes != null) {
            SearchActivity.recommend_hint = currentRes.resId;
        }

    }

    public void beginWheel() {
        LogUtils.debug(TAG, "begin wheel");
        // Disposes any earlier wheel and resets the index first, so a repeat call replaces the
        // timer instead of adding a second one.
        stop();
        // interval fires first after three seconds, then every three seconds.
        Observable.interval(3, TimeUnit.SECONDS).flatMap(time -> {
            LogUtils.debug(TAG, "v2 wheel running [" + String.valueOf(time) + "]");
            // Local copy, so the null check, length and indexing all see the same array even if
            // searchWords is replaced meanwhile.
            final String[] words = searchWords;
            if (words == null || words.length == 0) {
                LogUtils.debug(TAG, "find wheel seachwords is NULL[" + searchWords + "]");
                return Observable.empty();
            }
            final int sum = words.length;
            // With three words and interTimes at 0, the ticks pick words[0], [1] and [2], raising
            // the index to 1, 2 and 3; the reset below then brings it back to 0.
            String word = words[interTimes++ % sum];
            ResImp resImp = null;
            if (checkResChanged(word)) { //必须hint发生变化
                // The position id uses the already incremented index, so the first word gets
                // suffix 1 and the last of three gets 3. A word equal to the current hint yields
                // nothing, so a one-word list is shown only once.
                resImp = new ResImp(SEARCH_RECOMMEND_RES + interTimes, word, null);
            }
            if (interTimes >= sum) {
                interTimes = 0;
            }
            // Empty ticks keep the interval running without touching the UI.
            return resImp == null ? Observable.<ResImp>empty() : Observable.just(resImp);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<ResImp>() {
                    @Override
                    protected void handleData(ResImp data) {
                        showNextHint(data);
                    }

                    protected void showNextHint(ResImp resImp) {
                        // An empty resId is skipped; the code shows resId as the hint text, and
                        // checkResChanged compares words against it.
                        if (resImp != null && !TextUtils.isEmpty(resImp.resId)) {
                            scrollChangeView.changeTo(resImp.resId, true);
                            reportImp(resImp);
                        }
                    }

                    @Override
                    protected void handleError(String msg, int code) {
                        super.handleError(msg, code);
                        LogUtils.debug(TAG, "wheel running onError:[" + msg + "]");
                    }

                    @Override
                    protected void onStart(Disposable d) {
                        super.onStart(d);
                        // Keeps the disposable so stop can cancel this wheel.
                        timer = d;
                    }
                });
    }

    /**
     * Prefix for wheel position ids; the word's 1-based index is appended.
     */
    private static final String SEARCH_RECOMMEND_RES = "search.input_recommend.";

    private void showSearchRightView(ImageView rightBtn, SearchBarResEntity entity) {
        if (entity != null) {
            rightBtn.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(entity.icon, rightBtn, 0);
            // Derived once from the link and shared by the click report and the impression.
            String resId = ReportIdUtils.getResId(entity.link);
            rightBtn.setOnClickListener(v -> {
                try {
                    navigation(EventTracker.route(entity.link).setPosId(entity.posId));
                    clickActionReport(new ReportDataUtils.ClickReportData(
                            "search_bar_res", "1", resId, entity.posId));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
            ResImp resImp = new ResImp();
            resImp.posId = entity.posId;
            resImp.resId = resId;
            try {
                // The impression is reported as soon as the button is shown, with null as the
                // second argument, while reportImp passes 0.
                reportResImp(resImp, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    private boolean checkResChanged(String word) {
        // True for a non-empty word when there is no current hint or the word differs from
        // currentRes.resId; e.g. current "a" with word "a" gives false.
        return !TextUtils.isEmpty(word) && currentRes != null && !Objects.equals(word, currentRes.resId)
                || !TextUtils.isEmpty(word) && currentRes == null;
    }

    private void reportImp(ResImp resImp) {
        reportImp(resImp, true);
    }

    /**
     * currentRes is set before reporting, so even if reportResImp throws, the wheel and navigation
     * already use the new hint.
     */
    private void reportImp(ResImp resImp, boolean isSearchHint) {
        if (isSearchHint) {
            currentRes = resImp;
        }
        try {
            reportResImp(resImp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
