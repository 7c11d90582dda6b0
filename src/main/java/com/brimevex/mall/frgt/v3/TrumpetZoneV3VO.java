/*
 * Drives a rotating text strip in a scroll view. It first shows and reports a built-in default
 * entry, then fetches a list of entries; on success it shows the first one and starts a 10-second
 * wheel. Each tick checks whether five minutes have passed since startTime and, if so, refetches
 * the list. It then takes the next entry from keyWords and emits a TrumpetItem, which the main
 * thread shows and reports only when its title differs from currentRes. A click routes to
 * currentRes's target and sends a click report, and destroy sets a flag that blocks a late
 * response and disposes the timer.
 */
package com.brimevex.mall.frgt.v3;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.galnobex.libs.basic.net.NetRequest;
import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.google.gson.reflect.TypeToken;
import com.brimevex.mall.app.AppR;
import com.brimevex.mall.frgt.v3.data.MainTrumpetDTO;
import com.brimevex.mall.frgt.vm.ADispatcherVO;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.ResImp;
import com.obvelia.base.view.ScrollChangeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TrumpetZoneV3VO extends ADispatcherVO {

    private static final String TAG = "HOME_Trumpet_V3";
    /**
     * 300,000 ms; with one tick every 10 seconds the refetch happens around the 30th or 31st tick
     * after the wheel starts.
     */
    private static final long REQUEST_DURATION = 5 * 60 * 1000;

    private static final String SEARCH_RECOMMEND_PREX = "top_bar_horns";
    private static final String SEARCH_RECOMMEND_RES = SEARCH_RECOMMEND_PREX + ".";
    /**
     * Single-entry fallback filled in the static block; keyWords starts as this list so the strip
     * has text before any response arrives.
     */
    private static final ArrayList<MainTrumpetDTO> DEFAULT_LIST = new ArrayList<>();
    private static final String DEFAULT_RES = "乐购,只选好货";
    private static final String DEFAULT_LINK = "x/prime.html";

    static {
        MainTrumpetDTO dto = new MainTrumpetDTO();
        dto.setTitle(DEFAULT_RES);
        dto.setUrl(DEFAULT_LINK);
        dto.setDefault(true);
        DEFAULT_LIST.add(dto);
    }

    private List<MainTrumpetDTO> keyWords = DEFAULT_LIST;
    private final ScrollChangeView<String> scrollChangeView;
    /**
     * Entry last shown and reported, set by reportImp and used both by clicks and by
     * checkResChanged, which compares titles.
     */
    private TrumpetItem currentRes;
    /**
     * Next index into keyWords, wrapped back to 0 after the last entry and reset by stopWheel.
     */
    private int wheelTimes;
    private Disposable timer;
    /**
     * Time the wheel last started or last triggered a refetch, used to measure the five-minute
     * refresh period.
     */
    private long startTime;
    /**
     * Set by destroy and checked when a response arrives, so a late list neither replaces keyWords
     * nor restarts the wheel.
     */
    private boolean destroyed;

    public TrumpetZoneV3VO(Consumer<EventTracker.NavigationBuilder> navigation,
                           BiConsumer<ResImp, Integer> checkLogin,
                           Consumer<ReportDataUtils.ClickReportData> report,
                           ScrollChangeView<String> scrollChangeView) {
        super(navigation, checkLogin, report);
        this.scrollChangeView = scrollChangeView;
        this.scrollChangeView.setItemLayout(AppR.layout.item_home_v3_info_scroll_text);
        this.scrollChangeView.setViewBinder((view, data) -> {
            View title = view.findViewById(AppR.id.id_tv_scroll_title);
            if (title instanceof TextView) {
                ((TextView) title).setText(data);
            }
        });
        this.scrollChangeView.setOnClickListener(view -> {
            // Clicks before any entry has been reported do nothing; the route and posId come from
            // currentRes's ResImp, and the click report uses the prefix without the trailing dot.
            if (currentRes != null) {
                try {
                    navigation(EventTracker.route(currentRes.getResId()).setPosId(currentRes.getPosId()));
                    clickActionReport(new ReportDataUtils.ClickReportData(SEARCH_RECOMMEND_PREX,
                            "1", currentRes.getResIdForReport(), currentRes.getPosId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initTrumpetView();
    }

    private void initTrumpetView() {
        // Order matters: the default entry is shown and becomes currentRes first, so the strip has
        // text while the request is pending and the wheel's first comparison has a title to check.
        setDefaultText();
        requestWords();
    }

    private void setDefaultText() {
        if(keyWords == null || keyWords.isEmpty()){
            return;
        }
        MainTrumpetDTO trumpetDto = keyWords.get(0);
        // The default impression carries no tdata and is built at position 0, so its identifier is
        // top_bar_horns.1 followed by its title.
        ResImp defaultImp = new ResImp(buildPosId(0, trumpetDto.getTitle()), trumpetDto.getUrl(), null);
        TrumpetItem defaultRes = new TrumpetItem(trumpetDto.getTitle(), defaultImp);
        defaultRes.isDefault = true;
        reportImp(defaultRes);
        scrollChangeView.showText(defaultRes.getTitle(), false, false);
    }

    private void requestWords(){
        NetRequest.instance().path("/v1/billboard/horns")
                .request(new TypeToken<BaseResponseDTO<List<MainTrumpetDTO>>>(){})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object o) {
                        handleKeyWords((List<MainTrumpetDTO>) o);
                    }

                    protected void handleKeyWords(List<MainTrumpetDTO> keyWordsList){
                        LogUtils.debug(TAG, "handle data:[" + keyWordsList + "]");
                        // An empty list keeps whatever keyWords held, the default or an earlier
                        // response, and any running wheel keeps going with it.
                        if(!destroyed && !keyWordsList.isEmpty()){
                            keyWords = keyWordsList;
                            MainTrumpetDTO trumpetDto = keyWords.get(0);
                            if(trumpetDto != null){
                                ResImp topRes = new ResImp(buildPosId(0, trumpetDto.getTitle()),
                                        trumpetDto.getUrl(), trumpetDto.getTdata());
                                TrumpetItem topItem = new TrumpetItem(trumpetDto.getTitle(), topRes);
                                // The first entry appears at once; beginWheel resets wheelTimes to
                                // 0, so the first tick picks this same title, finds no change and
                                // shows nothing, and the next entry appears on the second tick, 20
                                // seconds later.
                                scrollChangeView.showText(topItem.getTitle(), false, false);
                                reportImp(topItem);
                            }
                            // Restarting also resets startTime, so each successful fetch begins a
                            // new five-minute period.
                            beginWheel();
                        }
                    }

                    @Override
                    protected void handleError(String code, int statusCode) {
                        super.handleError(code, statusCode);
                        LogUtils.debug(TAG, "handle error:[" + code + "]");
                    }
                });
    }

    public void beginWheel() {
        // Disposing any earlier timer first keeps a single interval driving the strip.
        stopWheel();
        startTime = System.currentTimeMillis();
        Observable.interval(10, TimeUnit.SECONDS)
                .map(aLong -> {
                    long latestReqDuration = System.currentTimeMillis() - startTime;
                    if(latestReqDuration >= REQUEST_DURATION){
                        LogUtils.debug(TAG, "触发5分钟间隔的请求接口行为[" +
                                latestReqDuration + "," + startTime + "]");
                        // The refetch runs asynchronously; if it succeeds its handler calls
                        // beginWheel, which disposes this interval and starts a new one.
                        requestWords();
                        startTime = System.currentTimeMillis();
                    }
                    return aLong;
                })
                .flatMap(aLong -> {
                    // keyWords is read once so size and lookup use the same list even if a
                    // response replaces it between them.
                    List<MainTrumpetDTO> words = keyWords;
                    int size = words.size();
                    // Example: with three entries wheelTimes goes 0, 1, 2 and is then set back to
                    // 0 below.
                    MainTrumpetDTO trumpetDto = words.get(wheelTimes % size);
                    if(trumpetDto == null){
                        return Observable.empty();
                    }
                    String word = trumpetDto.getTitle();
                    ResImp res = null;
                    boolean result = checkResChanged(word);
                    // Without a change res stays null; the item is still emitted but showTrumpet
                    // drops it because it has no ResImp.
                    if(result){
                        // The identifier uses the position before it advances, so the entry at
                        // index 1 titled T gets top_bar_horns.2.T.
                        res = new ResImp(buildPosId(wheelTimes, trumpetDto.getTitle()),
                                trumpetDto.getUrl(), trumpetDto.getTdata());
                    }
                    LogUtils.debug(TAG, "trumpet wheel:[" + word + "," + size + ","
                            + wheelTimes + "," + currentRes + "," + result + "," + res + "]");
                    if (wheelTimes >= size - 1) {
                        wheelTimes = 0;
                    } else {
                        wheelTimes++;
                    }
                    TrumpetItem item = new TrumpetItem(word, res);
                    item.isDefault = trumpetDto.isDefault();
                    return Observable.just(item);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object recommendKey) {
                        showTrumpet((TrumpetItem) recommendKey);
                    }

                    protected void showTrumpet(TrumpetItem recommend) {
                        // Only items with a non-empty title and a ResImp are shown and reported.
                        if (recommend != null && !TextUtils.isEmpty(recommend.getTitle())
                                && recommend.imp != null) {
                            scrollChangeView.showText(recommend.getTitle(), false, false);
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
        destroyed = true;
        stopWheel();
    }

    /**
     * Joins the prefix, the one-based position and the title: position 0 with title T gives
     * top_bar_horns.1.T.
     */
    private String buildPosId(int position, String title){
        return SEARCH_RECOMMEND_RES + (position + 1) + "." + title;
    }

    public void stopWheel(){
        wheelTimes = 0;
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    private void reportImp(TrumpetItem res) {
        // currentRes is set before reporting, so later titles compare against this entry even if
        // the report throws.
        currentRes = res;
        try {
            reportResImp(res.getImp(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for a non-empty title that differs from currentRes's title, or for any non-empty title
     * when nothing has been reported; titles are compared, not ResImp ids.
     */
    private boolean checkResChanged(String resId){
        return !TextUtils.isEmpty(resId) && (currentRes != null
                && !Objects.equals(resId, currentRes.getTitle()))
                || (!TextUtils.isEmpty(resId) && currentRes == null);
    }

    /**
     * Pairs a displayed title with the ResImp used for navigation and reporting; imp may be null,
     * and then the id getters return empty strings.
     */
    static class TrumpetItem {
        ResImp imp;
        boolean isDefault;
        String title;

        public TrumpetItem(String title, ResImp imp) {
            this.imp = imp;
            this.title = title;
        }

        public String getResId(){
            return imp == null ? "" : imp.resId;
        }

        public String getPosId(){
            return imp == null ? "" : imp.posId;
        }

        /**
         * Returns the same value as getResId, the ResImp's resId or an empty string.
         */
        public String getResIdForReport(){
            return imp == null ? "" : imp.resId;
        }

        public ResImp getImp() {
            return imp;
        }

        public String getTitle() {
            return title;
        }
    }

    public interface TrumpetMarker {

    }
}
