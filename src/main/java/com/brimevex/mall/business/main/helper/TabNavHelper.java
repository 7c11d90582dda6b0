/*
 * Builds and maintains a six-slot bottom tab bar for MainActivity. Default icons and labels come
 * from the local tables below, with slot 3 swapped to its prime-member variant, and skin bitmaps
 * are layered on when skinning is enabled. Slot 3 is then replaced by a server-configured web tab.
 * On construction the last web-tab config is restored from CacheManager and a fresh one is
 * requested. Each new config reloads the activity's web tab URL and either only retitles slot 3
 * (when the skin supplies its icon) or downloads and decodes remote icons, possibly animated GIFs,
 * on an IO thread before swapping the item. It also shows per-slot dots and bubbles,
 * auto-dismisses bubbles on a main-looper Handler and routes bubble taps. The shared state is
 * currentWebViewNavBean, used to drop repeated configs, plus notifyBeans and configDisposable.
 */
package com.brimevex.mall.business.main.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.manager.CacheManager;
import com.manager.MemberManager;
import com.solrato.base.view.TabNavView;
import com.brimevex.mall.R;
import com.brimevex.mall.host.ShareDataProvider;
import com.brimevex.mall.business.main.MainActivity;
import com.brimevex.mall.skin.SkinManager;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.bean.MissionBean;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.RxException;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * @desc: Tab栏控制
 */
public class TabNavHelper implements TabNavView.OnMsgClickListener {

    private static final String TAG = "TabNavHelper";

    /**
     * Cache key holding the last applied web-tab NavBean; reset writes null here so a cleared
     * config is not restored on the next start.
     */
    private static final String CACHE_NAVITEM_WEBVIEW = "__cache_nav_item_webview";
    /**
     * Every table here is indexed by tab slot 0 to 5 and must keep six entries, because the skin
     * loops below run i from 0 to 5.
     */
    private static final int[] icons = {
            R.mipmap.ic_tab_item_home_normal,
            R.mipmap.ic_tab_item_classify_normal,
            R.mipmap.ic_tab_item_chat_normal,
            R.mipmap.ic_tab_item_coin_normal,
            R.mipmap.ic_tab_item_car_normal,
            R.mipmap.ic_tab_item_my_normal
    };

    private static final int[] selectsIcons = {
            R.mipmap.ic_tab_item_home_selected,
            R.mipmap.ic_tab_item_classify_selected,
            R.mipmap.ic_tab_item_chat_selected,
            R.mipmap.ic_tab_item_coin_selected,
            R.mipmap.ic_tab_item_car_selected,
            R.mipmap.ic_tab_item_my_selected
    };

    /**
     * Index 3 is the default label of the slot that the web-tab config overrides.
     */
    private static final String[] txts = {"首页", "分类", "消息", "推币中心", "购物车", "我的"};

    /**
     * Prime tables differ from the standard ones only at index 3.
     */
    private static final int[] primeIcons = {
            R.mipmap.ic_tab_item_home_normal,
            R.mipmap.ic_tab_item_classify_normal,
            R.mipmap.ic_tab_item_chat_normal,
            R.mipmap.ic_tab_item_prime_normal,
            R.mipmap.ic_tab_item_car_normal,
            R.mipmap.ic_tab_item_my_normal
    };

    private static final int[] primeSelectsIcons = {
            R.mipmap.ic_tab_item_home_selected,
            R.mipmap.ic_tab_item_classify_selected,
            R.mipmap.ic_tab_item_chat_selected,
            R.mipmap.ic_tab_item_prime_selected,
            R.mipmap.ic_tab_item_car_selected,
            R.mipmap.ic_tab_item_my_selected
    };
    private static final String[] primeTxts = {"首页", "分类", "消息", "会员中心", "购物车", "我的"};

    /**
     * Rebuilds the default items for the current membership and skin state. When the skin supplies
     * a slot-3 icon, only the slot-3 label is restored and the method returns early, so the URL,
     * bean and cache are left as they were.
     */
    private void reset() {
        if (SkinManager.getInstance().isEnabled()
                && (SkinManager.getInstance().getTabIcon(3, false) != null
                || SkinManager.getInstance().getTabIcon(3, true) != null)) {
            tabNavView.setItemText(3, MemberManager.getInstance().isPrimeMember() ? primeTxts[3] : txts[3]);
            return;
        }
        boolean prime = MemberManager.getInstance().isPrimeMember();
        if (SkinManager.getInstance().isEnabled()) {
            // Skin lookups may return null bitmaps; the resource arrays are passed alongside them.
            TabNavView.BitmapSource[] normalSources = new TabNavView.BitmapSource[6];
            TabNavView.BitmapSource[] selectedSources = new TabNavView.BitmapSource[6];
            for (int i = 0; i < 6; i++) {
                normalSources[i] = new SimpleBitmapWrapper(SkinManager.getInstance().getTabIcon(i, false));
                selectedSources[i] = new SimpleBitmapWrapper(SkinManager.getInstance().getTabIcon(i, true));
            }
            tabNavView.setItemsWithSources(normalSources, selectedSources,
                    prime ? primeIcons : icons,
                    prime ? primeSelectsIcons : selectsIcons,
                    prime ? primeTxts : txts);
        } else {
            tabNavView.setItems(
                    prime ? primeIcons : icons,
                    prime ? primeSelectsIcons : selectsIcons,
                    prime ? primeTxts : txts);
        }
        // Slot 1 is disabled on every rebuild, both here and in initFromCache.
        tabNavView.setItemEnabled(1, false);
        tabNavView.setDotVisible(3, false);
        tabNavView.clearBubble(3);
        // Points the web tab back at the activity's own default URL, since the configured link is
        // being dropped.
        activity.reloadWebViewTabUrl(activity.getWebViewUrl());
        // Replacing the bean with a blank one makes updateWebViewNavBean re-apply the next
        // response even if it equals the old config. A response that is itself blank (all fields
        // null or 0) still equals this bean and is skipped.
        currentWebViewNavBean = new NavBean();
        CacheManager.getInstance().put(CACHE_NAVITEM_WEBVIEW, null);
    }

    /**
     * Fixed single-bitmap source: loop() is always false and reset does nothing.
     */
    public static class SimpleBitmapWrapper implements TabNavView.BitmapSource {

        private Bitmap bitmap;

        public SimpleBitmapWrapper(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public boolean loop() {
            return false;
        }

        @Override
        public void reset() {

        }
    }

    /**
     * Animated source that chooses the GIF frame from wall-clock time elapsed since the first
     * getBitmap call, not from how often it is called.
     */
    public static class GifBitmapWrapper implements TabNavView.BitmapSource {

        private StandardGifDecoder imageDecoder;
        private long startTime;
        private boolean loop;
        private long loopCount;
        private long totalTime;

        public GifBitmapWrapper(StandardGifDecoder imageDecoder) {
            this.imageDecoder = imageDecoder;
            // A total iteration count of 0 is mapped to Long.MAX_VALUE, so the playback-finished
            // branch in getBitmap is never taken for such a GIF.
            this.loopCount = imageDecoder.getTotalIterationCount();
            if (this.loopCount == 0) {
                this.loopCount = Long.MAX_VALUE;
            }
        }

        @Override
        public Bitmap getBitmap() {
            // loop() reports false unless this call lands inside the animating branch below.
            loop = false;
            if (imageDecoder == null) return null;
            if (imageDecoder.getFrameCount() <= 0) {
                return null;
            }
            long currentTime = System.currentTimeMillis();
            // The first call fixes the time origin; reset clears it back to 0.
            if (startTime == 0) {
                startTime = currentTime;
            }
            // The total loop duration is summed from the frame delays once, lazily, and cached
            // until reset.
            if (totalTime == 0) {
                for (int i = 0; i < imageDecoder.getFrameCount(); ++i) {
                    totalTime += imageDecoder.getDelay(i);
                }
            }
            // Loops elapsed so far. For example, delays of 100, 100 and 100 give totalTime 300;
            // 750 ms elapsed gives 2.5, whose ceiling of 3 exceeds a loopCount of 2, so playback
            // is finished.
            double timeTotal = (double)(currentTime - startTime) / (double)totalTime;
            // Once finished, the decoder is advanced only if it has not started yet, and its next
            // frame is returned with loop false.
            if ((long) Math.ceil(timeTotal) > loopCount) {
                if (imageDecoder.getCurrentFrameIndex() < 0) {
                    imageDecoder.advance();
                }
                loop = false;
                return imageDecoder.getNextFrame();
            } else {
                // Position inside the current loop: frame delays are subtracted until the
                // remainder is at most 0. For 750 ms and delays of 100 each, 750 % 300 = 150;
                // 150-100 = 50 and then 50-100 = -50, so frame 1 is picked.
                long totalDelay = (currentTime - startTime) % totalTime;
                int frameIndex = 0;
                for (int i = 0; i < imageDecoder.getFrameCount(); i++) {
                    totalDelay -= imageDecoder.getDelay(i);
                    if (totalDelay <= 0) {
                        frameIndex = i;
                        break;
                    }
                }

                int count = 0;
                // The decoder only steps forward, so it is advanced until its index matches. The
                // 1000-step cap stops this from spinning if the index never matches.
                while (imageDecoder.getCurrentFrameIndex() != frameIndex && count < 1000) {
                    imageDecoder.advance();
                    count++;
                }
                loop = true;
                return imageDecoder.getNextFrame();
            }
        }

        /**
         * Restarts timing and rewinds the decoder so the next getBitmap begins a fresh first loop.
         */
        @Override
        public void reset() {
            startTime = 0;
            totalTime = 0;
            imageDecoder.resetFrameIndex();
            loop = false;
        }

        @Override
        public boolean loop() {
            return loop;
        }
    }

    private TabNavView tabNavView;
    private MainActivity activity;
    /**
     * Subscription to the latest config request; requestConfig disposes a live one so only one
     * response can be applied.
     */
    private Disposable configDisposable;

    /**
     * Main-looper handler used for posting label changes and delayed bubble removal; the null
     * checks below recreate it lazily.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last applied web-tab config, compared with each new bean to skip repeats.
     */
    private NavBean currentWebViewNavBean;

    /**
     * Latest notification per tab slot, read back in onMsgClick. SparseArray.append falls back to
     * put for an existing key, so a newer notify replaces the older one.
     */
    private SparseArray<MissionBean.NotifyBean> notifyBeans = new SparseArray<>();


    /**
     * Restore and request both start here, so the view and activity must be usable when the helper
     * is constructed.
     */
    public TabNavHelper(TabNavView tabNavView, MainActivity activity) {
        this.tabNavView = tabNavView;
        this.activity = activity;
        init();
    }

    private void init() {

        // Starts from a blank bean so any non-blank cached or fetched config counts as a change.
        currentWebViewNavBean = new NavBean();
        initFromCache();
        requestConfig();
    }

    /**
     * Builds the tab items once the cache lookup ends, using only the last value emitted. A cache
     * error still builds the items, just without a restored web tab.
     */
    private void initFromCache() {
        tabNavView.setOnMsgClickListener(this);
        CacheManager.getInstance().get(CACHE_NAVITEM_WEBVIEW)
                .subscribe(new Observer<NavBean>() {

                    NavBean cacheBean;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NavBean navBean) {
                        cacheBean = navBean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateNavView();
                    }

                    @Override
                    public void onComplete() {
                        updateNavView();
                    }

                    // Same construction as reset, plus the skin's tab bar background and text
                    // colors.
                    public void updateNavView() {
                        boolean prime = MemberManager.getInstance().isPrimeMember();
                        int[] normalIcons = prime ? primeIcons : icons;
                        int[] selectedIcons = prime ? primeSelectsIcons : selectsIcons;
                        String[] labels = prime ? primeTxts : txts;
                        if (SkinManager.getInstance().isEnabled()) {
                            ShareDataProvider.ShareData tabbarStyle = SkinManager.getInstance().getTabbarStyle();
                            TabNavView.BitmapSource[] normalSources = new TabNavView.BitmapSource[6];
                            TabNavView.BitmapSource[] selectedSources = new TabNavView.BitmapSource[6];
                            for (int i = 0; i < 6; i++) {
                                normalSources[i] = new SimpleBitmapWrapper(SkinManager.getInstance().getTabIcon(i, false));
                                selectedSources[i] = new SimpleBitmapWrapper(SkinManager.getInstance().getTabIcon(i, true));
                            }
                            tabNavView.setItemsWithSources(normalSources, selectedSources, normalIcons, selectedIcons, labels);
                            // Channel and extra are parsed as the normal and selected text colors.
                            // A parse failure is caught and logged, and the background set just
                            // before it stays applied.
                            if (tabbarStyle != null) {
                                try {
                                    tabNavView.setBgBitmap(tabbarStyle.posterBitmap);
                                    tabNavView.setTextColors(Color.parseColor(tabbarStyle.channel), Color.parseColor(tabbarStyle.extra));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            tabNavView.setItems(normalIcons, selectedIcons, labels);
                        }
                        tabNavView.setItemEnabled(1, false);
                        // The cached bean goes through updateWebViewNavBean like a network result,
                        // which also reloads the web tab URL.
                        if (cacheBean != null) {
                            updateWebViewNavBean(cacheBean);
                        }
                    }
                });
    }


    /**
     * 更新tab配置
     */
    public void updateConfig() {
        // reset runs first so the fresh response is applied even if it equals the previous config.
        reset();
        requestConfig();
    }

    private void requestConfig() {
        if (configDisposable != null && !configDisposable.isDisposed()) {
            configDisposable.dispose();
        }
        // The request runs on an IO thread, is cut off when the activity is destroyed, and is
        // mapped to the web-tab bean before reaching the main thread.
        ConfigApi.service().bottomNavs(PageReportHelper.toHeaders(activity))
                .subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .map((Function<Response<Navs>, NavBean>) navsResponse -> {
                    // A null or unsuccessful response becomes an RxException. onError only logs
                    // it, so the tab keeps its current state.
                    if (navsResponse == null || !navsResponse.success()) {
                        throw new RxException(-1, "网络请求异常");
                    }
                    Navs data = navsResponse.getData();
                    // A missing webview entry yields a blank bean. If a configured tab is showing,
                    // this blank bean differs from it, so the tab reverts to the default URL and
                    // label.
                    if (data != null && data.webview != null) {
                        return data.webview;
                    } else {
                        return new NavBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NavBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        configDisposable = d;
                    }

                    @Override
                    public void onNext(NavBean tabNavBean) {
                        updateWebViewNavBean(tabNavBean);
                        // Cached after being applied, including blank beans, so the next start
                        // restores the same state.
                        CacheManager.getInstance().put(CACHE_NAVITEM_WEBVIEW, tabNavBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The parameter shadows the field. A null or equal bean is ignored; otherwise it becomes
     * current, the web tab URL is reloaded, and slot 3 is redrawn.
     */
    private void updateWebViewNavBean(NavBean currentWebViewNavBean) {
        if (currentWebViewNavBean == null) return;
        if (Objects.equals(currentWebViewNavBean, this.currentWebViewNavBean)) {
            return;
        }
        this.currentWebViewNavBean = currentWebViewNavBean;
        String url;
        String link = this.currentWebViewNavBean.link;
        // An empty link means the activity's default URL; otherwise the link is decorated by
        // PageUrls.withBottomTabParams.
        if (TextUtils.isEmpty(this.currentWebViewNavBean.link)) {
            url = activity.getWebViewUrl();
        } else {
            url = PageUrls.withBottomTabParams(link);
        }
        activity.reloadWebViewTabUrl(url);
        updateWebViewItemUI(this.currentWebViewNavBean);
    }

    /**
     * Returns null for an empty path or a missing file. The file is first read as a GIF, and a
     * decode with zero frames falls back to a static BitmapFactory decode. It runs on the IO
     * thread from showWebIcon.
     */
    private TabNavView.BitmapSource createBitmapWrapper(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        TabNavView.BitmapSource bitmapWrapper = null;
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                GifBitmapProvider gifBitmapProvider = new GifBitmapProvider(Glide.get(context).getBitmapPool(), Glide.get(context).getArrayPool());
                StandardGifDecoder gifDecoder = new StandardGifDecoder(gifBitmapProvider);
                gifDecoder.read(inputStream, (int) file.length());
                if (gifDecoder.getFrameCount() > 0) {
                    bitmapWrapper = new GifBitmapWrapper(gifDecoder);
                } else {
                    bitmapWrapper = new SimpleBitmapWrapper(BitmapFactory.decodeFile(path));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmapWrapper;
    }

    /**
     * Index 0 of webIconBitmaps is decoded from bean.img and index 1 from bean.selected_img, even
     * though the info objects are named the other way round.
     */
    private void showWebIcon(@NonNull NavBean bean) {
        TabNavView.BitmapSource[] webIconBitmaps = new TabNavView.BitmapSource[2];
        DownloadHelper.DownloadInfo normalIConInfo = new DownloadHelper.DownloadInfo();
        normalIConInfo.saveInCacheDir = false;
        // Icons are stored under a "config" directory outside the cache dir, so a later call finds
        // them already on disk.
        normalIConInfo.dir = "config";
        normalIConInfo.url = bean.selected_img;

        DownloadHelper.DownloadInfo selectedIconInfo = new DownloadHelper.DownloadInfo();
        selectedIconInfo.saveInCacheDir = false;
        selectedIconInfo.dir = "config";
        selectedIconInfo.url = bean.img;

        List<DownloadHelper.DownloadInfo> downloadInfos = new ArrayList<>();
        // Only icons with a URL that are not yet on disk are queued for download.
        if (!TextUtils.isEmpty(bean.img) && !selectedIconInfo.exits()) {
            downloadInfos.add(selectedIconInfo);
        }
        if (!TextUtils.isEmpty(bean.selected_img) && !normalIConInfo.exits()) {
            downloadInfos.add(normalIConInfo);
        }
        Single<NavBean> single;
        // With nothing to download, decoding runs directly inside the Single.
        if (downloadInfos.isEmpty()) {
            single = Single.create(emitter -> {
                if (TextUtils.isEmpty(bean.img)) {
                    webIconBitmaps[0] = null;
                } else {
                    webIconBitmaps[0] = createBitmapWrapper(activity, selectedIconInfo.getPath());
                }
                if (TextUtils.isEmpty(bean.selected_img)) {
                    webIconBitmaps[1] = null;
                } else {
                    webIconBitmaps[1] = createBitmapWrapper(activity, normalIConInfo.getPath());
                }
                emitter.onSuccess(bean);
            });
        } else {
            // collect with an empty accumulator simply waits until every download completes and
            // then emits the same bean, so decoding only starts after all files are present.
            single = DownloadHelper.getInstance()
                    .downloadFiles(downloadInfos)
                    .collect((Callable<NavBean>) () -> bean, (item, file) -> {
                    }).map(navBean -> {
                        if (TextUtils.isEmpty(navBean.img)) {
                            webIconBitmaps[0] = null;
                        } else {
                            webIconBitmaps[0] = createBitmapWrapper(activity, selectedIconInfo.getPath());
                        }

                        if (TextUtils.isEmpty(navBean.selected_img)) {
                            webIconBitmaps[1] = null;
                        } else {
                            webIconBitmaps[1] = createBitmapWrapper(activity, normalIConInfo.getPath());
                        }
                        return navBean;
                    });
        }
        // Decoding happens on an IO thread; the item swap happens on the main thread.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<NavBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(NavBean navBean) {

                        // The old item is read so its dot and badge can be carried over.
                        TabNavView.TabItem beforeBtnItem = tabNavView.getItem(3);
                        TabNavView.TabItem newBtnItem = new TabNavView.TabItem();
                        // When neither icon decoded, slot 3 falls back to the default resources
                        // and to the bean title or default label, with animations and sources
                        // cleared.
                        if ((webIconBitmaps[0] == null && webIconBitmaps[1] == null)) {
                            if (!TextUtils.isEmpty(navBean.title)) {
                                newBtnItem.label = navBean.title;
                            } else {
                                newBtnItem.label = (MemberManager.getInstance().isPrimeMember() ? primeTxts[3] : txts[3]);
                            }
                            if (MemberManager.getInstance().isPrimeMember()) {
                                newBtnItem.normalIconRes = primeIcons[3];
                                newBtnItem.selectedIconRes = primeSelectsIcons[3];
                            } else {
                                newBtnItem.normalIconRes = icons[3];
                                newBtnItem.selectedIconRes = selectsIcons[3];
                            }
                            newBtnItem.normalAnimation = null;
                            newBtnItem.selectedAnimation = null;
                            newBtnItem.normalSource = null;
                            newBtnItem.selectedSource = null;
                        } else {
                            // Without a title the bitmaps fill the animation fields and the label
                            // is empty; with a title they fill the source fields. An img_type or
                            // selected_img_type of 1 sets the matching state flag.
                            if (TextUtils.isEmpty(navBean.title)) {
                                newBtnItem.label = "";
                                newBtnItem.normalAnimation = webIconBitmaps[0];
                                newBtnItem.selectedAnimation = webIconBitmaps[1];
                            } else {
                                newBtnItem.label = navBean.title;
                                newBtnItem.normalSource = webIconBitmaps[0];
                                newBtnItem.selectedSource = webIconBitmaps[1];
                            }
                            newBtnItem.normalState = navBean.img_type == 1;
                            newBtnItem.selectedState = navBean.selected_img_type == 1;
                        }
                        // Keeps notification dot and badge count across the swap, since showNotify
                        // may have set them before the icons loaded.
                        if (beforeBtnItem != null) {
                            newBtnItem.showDot = beforeBtnItem.showDot;
                            newBtnItem.badgeCount = beforeBtnItem.badgeCount;
                        }
                        tabNavView.setItem(3, newBtnItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a download or decode failure only the title is applied; icons stay as
                        // they were.
                        if (!TextUtils.isEmpty(bean.title)) {
                            tabNavView.setItemText(3, bean.title);
                        }
                    }
                });
    }

    private void updateWebViewItemUI(NavBean bean) {
        if (activity == null || tabNavView == null) return;
        String title = bean.title;
        if (TextUtils.isEmpty(title)) {
            title = (MemberManager.getInstance().isPrimeMember() ? primeTxts[3] : txts[3]);
        }
        // When the skin provides a slot-3 icon, only the text changes, posted to the main looper.
        // Otherwise the remote icons are loaded.
        if (SkinManager.getInstance().isEnabled() && (SkinManager.getInstance().getTabIcon(3, false) != null || SkinManager.getInstance().getTabIcon(3, true) != null)) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            String finalTitle = title;
            handler.post(() -> tabNavView.setItemText(3, finalTitle));
        } else {
            showWebIcon(bean);
        }
    }


    /**
     * 显示气泡
     *
     * @param notify     气泡内容
     * @param tabitemPos 气泡指向 tab
     */
    public void showNotify(MissionBean.NotifyBean notify, int tabitemPos) {
        // The dot appears only when notify.getOn() is positive. The notify is stored for
        // onMsgClick even when there is no bubble.
        if (notify == null || tabNavView == null || activity == null) return;
        if (notify.getOn() > 0) {
            tabNavView.setDotVisible(tabitemPos, true);
        }
        notifyBeans.append(tabitemPos, notify);

        if (!TextUtils.isEmpty(notify.getBubble())) {
            tabNavView.setBubble(tabitemPos, notify.getBubble());
            ReportDataUtils.builder().withAction("tab_bubble.appear").withPosId(notify.getPosid()).send();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Seconds converted to milliseconds, so 5 becomes 5000. A value of 0 or less leaves
            // the bubble until it is tapped.
            long postDelay = notify.getLast_s() * 1000L;
            if (postDelay > 0) {  //自动消失

                handler.postDelayed(new RemoveMsgRunnable(tabNavView, tabitemPos, notify), postDelay);
            }
        }

        String link = notify.getLink();
        int type = notify.getType();
        // A type-1 notify on slot 3 preloads its link in the web tab, with tracking and replace
        // parameters appended as extra query parameters.
        if (tabitemPos == 3 && type == 1 && !TextUtils.isEmpty(link)) {
            //如果是链接跳转页面，是重定向URL
            Uri parse = Uri.parse(link);
            String newUrl = parse.buildUpon()
                    .appendQueryParameter("ref_pos_id", "coin_bubble.")
                    .appendQueryParameter("__disable_token_cache", "1")
                    .appendQueryParameter("__replace", "1")
                    .appendQueryParameter("ref_page_name", "bottom_tabbar").build().toString();
            activity.reloadWebViewTabUrl(newUrl);
        }
    }

    //小红点,气泡监听
    @Override
    public void onMsgClick(int pos, TabNavView tabNav) {
        // The bubble is cleared before checking the stored notify. Its boolean result decides
        // whether a disappear event is reported.
        MissionBean.NotifyBean notifyBean = notifyBeans.get(pos);

        boolean isClearMsg = false;
        isClearMsg = tabNav.clearBubble(pos);

        if (notifyBean == null) return;
        int type = notifyBean.getType();
        // Types other than 1 open the link through Router2. Type 1 selects the tab, whose web view
        // showNotify has already pointed at the link.
        if (type != 1) { //多态跳转
            if (!TextUtils.isEmpty(notifyBean.getLink())) {
                Router2.forUrl(notifyBean.getLink()).withPageReporter((PageReporter) activity).withRefPageId(notifyBean.getPosid()).navigate((Context) activity);
            }
        } else { //type 1 链接跳转
            if (activity != null) {
                activity.setItemSelect(pos);
            }
        }
        String posid = notifyBean.getPosid();
        String url = notifyBean.getLink();
        // A click is reported for every stored notify; a disappear event is reported only if a
        // bubble was actually removed.
        ReportDataUtils.reportClick("tab_bubble", "1",
                PageReportHelper.normalizeUri(url), null, posid, null);
        if (isClearMsg) {
            ReportDataUtils.builder().withAction("tab_bubble.disappear").withPosId(notifyBean.getPosid()).send();
        }
    }

    @Keep
    public static class Navs implements Serializable {
        public NavBean webview;
    }

    /**
     * Web-tab config. equals covers all six fields and matches hashCode; updateWebViewNavBean
     * relies on it to detect repeats.
     */
    @Keep
    public static class NavBean implements Serializable {

        public String title;

        public String img;

        public String selected_img;

        public String link;

        /**
         * A value of 1 sets normalState on slot 3 in showWebIcon; selected_img_type does the same
         * for selectedState.
         */
        public int img_type;

        public int selected_img_type;

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (obj instanceof NavBean == false) return false;
            NavBean other = (NavBean) obj;
            return img_type == other.img_type &&
                    selected_img_type == other.selected_img_type &&
                    Objects.equals(title, other.title) &&
                    Objects.equals(img, other.img) &&
                    Objects.equals(selected_img, other.selected_img) &&
                    Objects.equals(link, other.link);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, img, selected_img, link, img_type, selected_img_type);
        }
    }

    /**
     * Delayed bubble removal. It holds the view weakly so a pending post does not keep it alive,
     * and skips the report when the bubble was already gone, for example after a tap.
     */
    private static class RemoveMsgRunnable implements Runnable {

        WeakReference<TabNavView> tabNavViewWeakReference;
        int index;
        MissionBean.NotifyBean notifyBean;

        public RemoveMsgRunnable(TabNavView tabNav, int tabPos, MissionBean.NotifyBean notifyBean) {
            tabNavViewWeakReference = new WeakReference<>(tabNav);
            index = tabPos;
            this.notifyBean = notifyBean;
        }

        @Override
        public void run() {
            if (tabNavViewWeakReference != null) {
                TabNavView tabNav = tabNavViewWeakReference.get();
                if (tabNav != null) {
                    boolean clear = tabNav.clearBubble(index);
                    if (clear) {
                        ReportDataUtils.builder().withAction("tab_bubble.disappear").withPosId(notifyBean.getPosid()).send();
                    }
                }
            }
        }
    }
}
