/*
 * Keeps one downloaded skin (remote images plus font colours) and gives it to the host UI as local
 * file paths and decoded bitmaps through ShareDataProvider. init reads the last persisted skin via
 * SpUtils and requests a fresh one from the network at the same time. A network result is applied
 * only after all of its image files have downloaded, and is then persisted. applySkin uses the
 * forced flag to decide between the two sources, so a network skin replaces a cached one but not
 * the reverse. isEnabled computes whether the skin is shown once and freezes that result until
 * resetUseCache; while it is frozen, applySkin ignores new skins.
 */
package com.brimevex.mall.skin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.solrato.storage.StoragePaths;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.host.ShareDataProvider;
import com.brimevex.mall.model.bean.SkinBean;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.net.Response;
import com.obvelia.base.status.HashUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached through getInstance. Skin fields are written from RxJava io threads in loadCacheSkin and
 * fetchNetSkin and read by the UI getters; only applySkin and isInValidPeriod are synchronized.
 */
public class SkinManager implements ShareDataProvider {

    /**
     * The skin every getter reads; it is assigned only in applySkin.
     */
    private SkinBean currentSkin;
    /**
     * Holds the network response from the flatMap step until onComplete, where it is applied,
     * persisted and cleared.
     */
    private SkinBean pendingSkin;
    private boolean initialized;
    /**
     * Memo for isEnabled: null means not yet computed. Any non-null value also makes applySkin
     * return early.
     */
    private Boolean useSkinCache = null;
    /**
     * Set together with currentSkin in applySkin; isEnabled requires it.
     */
    private boolean skinApplied = false;

    /**
     * Stays true while currentSkin came from the cache or nothing is applied yet. A network apply
     * sets it false, after which cache applies and tryUpdateSkin refetches are skipped.
     */
    private boolean forced = true;

    /**
     * Decoded bitmaps keyed by local file path. Soft references let the GC drop them under memory
     * pressure, and loadSkinBitmap decodes the file again on a miss.
     */
    ArrayMap<String, SoftReference<Bitmap>> bitmapCache = new ArrayMap();

    private SkinManager() {

    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, when getInstance first
     * touches this class.
     */
    private static class SingletonHolder {
        private static final SkinManager instance = new SkinManager();
    }

    /**
     * start_time and end_time are in seconds, so server milliseconds are divided by 1000, and both
     * bounds are inclusive. Example: start 100, end 200, server time 150000 ms gives 150, which is
     * inside the window.
     */
    synchronized boolean isInValidPeriod() {
        if (currentSkin == null) {
            return false;
        }

        long serverTime = TimeUtils.getServerTime() / 1000;

        return serverTime >= currentSkin.start_time &&
                serverTime <= currentSkin.end_time;
    }

    /**
     * Starts the cache read and the network fetch, both asynchronous, then marks init done so
     * later calls return at once.
     */
    public void init(PageReporter pageReporter) {
        if (initialized) {
            return;
        }

        loadCacheSkin();
        fetchNetSkin(pageReporter);
        initialized = true;
    }

    /**
     * Picks the storage key by environment so dev and other builds keep separate persisted skins.
     */
    private static String getCacheKey() {
        String cacheKey;
        if (EnvironmentManager.isDevEnvironment()) {
            cacheKey = "SKIN_BEAN_CACHE_KEY";
        } else {
            cacheKey = "SKIN_BEAN_CACHE_KEY_SIT";
        }
        return cacheKey;
    }

    /**
     * Set while the matching async load runs; loadingNet is what tryUpdateSkin checks to avoid
     * overlapping fetches.
     */
    private boolean loadingCache = false;
    private boolean loadingNet = false;

    /**
     * Requests the skin config on an io thread, then downloads every referenced image. The skin is
     * applied with force false and persisted only when the download stream completes. On error
     * currentSkin stays unchanged.
     */
    private void fetchNetSkin(PageReporter pageReporter) {
        AppLogger.debug("skin_", "getNetSkin");

        loadingNet = true;

        ConfigApi.service()
                .skin(PageReportHelper.addHeaders(null, pageReporter))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Response<SkinBean>, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Response<SkinBean> response) throws Exception {
                        if (response == null || !response.success()) {
                            return null;
                        }

                        // Stored in a field because onComplete receives only files and still needs
                        // the bean.
                        pendingSkin = response.getData();

                        List<DownloadHelper.DownloadInfo> infos = collectDownloadInfos(pendingSkin);

                        // Deduplicates by URL so an image referenced by several entries downloads
                        // once. A later entry with the same URL replaces the earlier one, and both
                        // map to the same file name.
                        ArrayMap<String, DownloadHelper.DownloadInfo> map = new ArrayMap<>();
                        if (!CollectionUtils.isEmpty(infos)) {
                            for (DownloadHelper.DownloadInfo info : infos) {
                                if (info == null || TextUtils.isEmpty(info.url)) {
                                    continue;
                                }

                                map.put(info.url, info);
                            }
                        }

                        List<DownloadHelper.DownloadInfo> list = new ArrayList<>(map.values());

                        ObservableSource<File> fileObservable = DownloadHelper.getInstance().downloadFiles(list);

                        return fileObservable;
                    }
                })
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        logDownloaded(file);
                    }

                    private void logDownloaded(File file) {
                        AppLogger.debug("skin_", "文件download：" + file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets a later tryUpdateSkin try again.
                        loadingNet = false;
                        e.printStackTrace();

                        AppLogger.debug("skin_", "onError：" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        loadingNet = false;
                        AppLogger.debug("skin_", "onComplete：文件下载完成");

                        // cacheSkin checks the files on disk again before writing, so only a fully
                        // downloaded skin is persisted.
                        applySkin(pendingSkin, false);
                        cacheSkin(pendingSkin);
                        pendingSkin = null;

                    }
                });
    }

    // force 为 true 时(读取缓存)不会覆盖已应用的网络皮肤
    private synchronized void applySkin(SkinBean skin, boolean force) {
        // Once isEnabled has fixed its result, nothing changes. A cache apply (force true) takes
        // effect only while forced is true and currentSkin is null. A network apply (force false)
        // replaces currentSkin whenever its files exist, and clears forced. Example: cache applies
        // A and forced stays true; network applies B and forced becomes false; a later cache apply
        // is then skipped.
        AppLogger.debug("skin_", "setSkin");

        if (useSkinCache != null) {
            return;
        }

        if (this.forced || !force) {
            // A skin whose images are not all on disk is not applied; a null skin passes this
            // check.
            if (!areSkinFilesCached(skin)) {
                return;
            }

            if (currentSkin == null || !force) {
                this.currentSkin = skin;
                this.forced = force;
                this.skinApplied = true;
            }
        }
    }

    /**
     * Checks that the hashed file for each non-empty image URL exists under the files path's skin
     * folder, returning false at the first missing one. A null skin, or one without config, has
     * nothing to check and counts as cached.
     */
    private boolean areSkinFilesCached(SkinBean skinBean) {
        if (skinBean == null) {
            return true;
        }

        List<DownloadHelper.DownloadInfo> infos = collectDownloadInfos(skinBean);
        File dir = new File(StoragePaths.getFilesPath(MainApp.getContext()) + File.separator + "skin" + File.separator);
        for (DownloadHelper.DownloadInfo info : infos) {
            if (TextUtils.isEmpty(info.url)) {
                continue;
            }
            String fileName = fileNameFor(info.url);
            String path = dir + File.separator + fileName;
            boolean exist = new File(path).exists();
            if (!exist) {
                return false;
            }
        }

        return true;
    }

    /**
     * Skipped when a skin is already applied. Otherwise, on an io thread, it parses the persisted
     * JSON and applies it only if all its files are still on disk.
     */
    private void loadCacheSkin() {
        if (this.currentSkin != null) {
            return;
        }

        AppLogger.debug("skin_", "getCacheSkin");
        loadingCache = true;
        Observable.just("")
                .map(s -> {
                    String string = SpUtils.getString2(getCacheKey(), "");
                    SkinBean skinBean = null;
                    // Malformed or empty JSON leaves skinBean null, which is handled the same as
                    // having no cache.
                    try {
                        skinBean = JsonUtils.parseJsonSafely(string, SkinBean.class);
                    } catch (Exception e) {
                    }

                    if (skinBean != null && areSkinFilesCached(skinBean)) {
                        applySkin(skinBean, true);

                        loadingCache = false;

                        return true;
                    }

                    loadingCache = false;
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object o) {
                        // Receives the Boolean from map: true when the cached skin passed the file
                        // check and was passed to applySkin.
                        onCacheLoaded((Boolean) o);
                    }

                    protected void onCacheLoaded(Boolean loaded) {

                    }
                });
    }

    /**
     * A null skin removes the stored entry right away. Otherwise the JSON is written on an io
     * thread only if every file exists.
     */
    private void cacheSkin(SkinBean skinBean) {
        AppLogger.debug("skin_", "cacheSkin");

        if (skinBean == null) {
            SpUtils.remove(getCacheKey());
        } else {
            Observable.just(skinBean)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<SkinBean, Boolean>() {
                        @Override
                        public Boolean apply(SkinBean skinBean) throws Exception {
                            boolean cached = areSkinFilesCached(skinBean);
                            if (cached) {
                                String string = JsonUtils.toJson(skinBean);
                                SpUtils.putString(getCacheKey(), string);
                            }
                            return cached;
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * The local name is the hash of the full URL plus the extension from the last dot of the URL
     * path; getPath drops the query string. No extension gives .png. Example: .../x/bg.jpg?v=2
     * becomes hash + ".jpg", and .../x/bg becomes hash + ".png". The download, existence check and
     * lookup all call this, so their paths agree.
     */
    private static String fileNameFor(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String urlPath = Uri.parse(url).getPath();
        int dotIndex = urlPath == null ? -1 : urlPath.lastIndexOf(".");
        String suffix = dotIndex >= 0 ? urlPath.substring(dotIndex) : "";
        if (TextUtils.isEmpty(suffix)) {
            suffix = ".png";
        }

        return HashUtils.hash(url) + suffix;
    }

    /**
     * Empty URLs are skipped. The dir name "skin" is the same folder name used by
     * areSkinFilesCached and getSkinFilePath.
     */
    private static void addDownloadInfo(List<DownloadHelper.DownloadInfo> list, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadHelper.DownloadInfo info = new DownloadHelper.DownloadInfo();
        info.dir = "skin";
        info.url = url;
        info.fileName = fileNameFor(url);
        list.add(info);
    }

    /**
     * Queues the six image fields of one SkinInfo; missing ones are dropped by addDownloadInfo,
     * and font colours need no download.
     */
    private static void addSkinInfoDownloads(List<DownloadHelper.DownloadInfo> list, SkinBean.SkinInfo skinInfo) {
        if (skinInfo == null) {
            return;
        }

        addDownloadInfo(list, skinInfo.bg_v2);
        addDownloadInfo(list, skinInfo.bg);
        addDownloadInfo(list, skinInfo.icon);
        addDownloadInfo(list, skinInfo.act_icon);
        addDownloadInfo(list, skinInfo.icon_3x);
        addDownloadInfo(list, skinInfo.act_icon_3x);
    }

    /**
     * Collects images from mod, service, shortcut, tabbar with its five items, top and topnav, in
     * that order. A null skin or config yields an empty list, so nothing is downloaded.
     */
    private static List<DownloadHelper.DownloadInfo> collectDownloadInfos(SkinBean skinBean) {
        List<DownloadHelper.DownloadInfo> list = new ArrayList<>();
        if (skinBean == null || skinBean.config == null) {
            return list;
        }

        SkinBean.ConfigBean configBean = skinBean.config;

        if (!CollectionUtils.isEmpty(configBean.mod)) {
            for (SkinBean.SkinInfo skinInfo : configBean.mod) {
                addSkinInfoDownloads(list, skinInfo);
            }
        }

        if (!CollectionUtils.isEmpty(configBean.service)) {
            for (SkinBean.SkinInfo skinInfo : configBean.service) {
                addSkinInfoDownloads(list, skinInfo);
            }
        }

        if (!CollectionUtils.isEmpty(configBean.shortcut)) {
            for (SkinBean.SkinInfo skinInfo : configBean.shortcut) {
                addSkinInfoDownloads(list, skinInfo);
            }
        }

        if (configBean.tabbar != null) {
            addSkinInfoDownloads(list, configBean.tabbar);

            if (configBean.tabbar.items != null) {
                SkinBean.NavBean items = configBean.tabbar.items;
                addSkinInfoDownloads(list, items.cart);
                addSkinInfoDownloads(list, items.home);
                addSkinInfoDownloads(list, items.im);
                addSkinInfoDownloads(list, items.my);
                addSkinInfoDownloads(list, items.task);
            }
        }

        addSkinInfoDownloads(list, configBean.top);
        addSkinInfoDownloads(list, configBean.topnav);

        return list;
    }

    /**
     * 清除是否使用皮肤的判断结果，下次调用 isEnabled 时重新计算
     */
    public void resetUseCache() {
        // Clearing this also lets applySkin accept skins again.
        this.useSkinCache = null;
    }

    public void tryUpdateSkin(PageReporter pageReporter) {
        AppLogger.debug("skin_", "tryUpdateSkin");

        boolean should = true;
        // && binds tighter than ||, so a fetch starts only when no network skin is applied and
        // none is in flight. Example: currentSkin from the cache (forced true) and loadingNet
        // false gives should true.
        should &= !(currentSkin != null && !forced || loadingNet);

        if (should) {
            fetchNetSkin(pageReporter);
        }
    }

    public static SkinManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public boolean isEnabled() {
        // Computed once. If it is first called before any skin is applied, it stays false until
        // resetUseCache, even after a later download completes.
        if (useSkinCache == null) {
            useSkinCache = skinApplied && isInValidPeriod();
            AppLogger.debug("skin_", "isUseSkin 第一次初始化:" + useSkinCache);
        }

        AppLogger.debug("skin_", "isUseSkin:" + useSkinCache);

        return useSkinCache;
    }

    /**
     * A null or empty URL is returned unchanged; any other URL maps to the same
     * files/skin/<hash><ext> path used when downloading.
     */
    private String getSkinFilePath(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        return StoragePaths.getFilesPath(MainApp.getContext()) + File.separator + "skin" + File.separator + fileNameFor(url);
    }

    private Bitmap loadSkinBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String path = getSkinFilePath(url);

        SoftReference<Bitmap> cache = bitmapCache.get(path);

        if (cache != null && cache.get() != null) {
            return cache.get();
        }

        // decodeFile returns null for a missing or unreadable file. That null is cached in a
        // SoftReference whose get() is null, so the next call decodes again.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        SoftReference<Bitmap> weak = new SoftReference<>(bitmap);

        bitmapCache.put(path, weak);

        return bitmap;
    }

    /**
     * Maps each of the four main images to a ShareData path field and bitmap: bg to
     * title/posterBitmap, bg_v2 to description/qrBitmap, icon to shareUrl/coverBitmap, act_icon to
     * imageUrl/thumbBitmap. A null info gives an empty ShareData.
     */
    private ShareData buildStyle(SkinBean.SkinInfo skinInfo) {
        ShareData style = new ShareData();
        if (skinInfo == null) {
            return style;
        }

        style.description = getSkinFilePath(skinInfo.bg_v2);
        style.title = getSkinFilePath(skinInfo.bg);
        style.shareUrl = getSkinFilePath(skinInfo.icon);
        style.imageUrl = getSkinFilePath(skinInfo.act_icon);

        style.title = getSkinFilePath(skinInfo.bg);

        style.posterBitmap = loadSkinBitmap(skinInfo.bg);
        style.qrBitmap = loadSkinBitmap(skinInfo.bg_v2);
        style.coverBitmap = loadSkinBitmap(skinInfo.icon);
        style.thumbBitmap = loadSkinBitmap(skinInfo.act_icon);

        style.channel = skinInfo.fontColor;
        style.extra = skinInfo.actFontColor;//激活状态用到的字体颜色
        return style;
    }

    @Override
    public ShareData getShareData() {
        // Null when the skin is off or has no config. Otherwise it uses topnav styling, or an
        // empty ShareData when topnav is absent.
        if (!isEnabled()) {
            return null;
        }
        ShareData style;
        if (currentSkin == null || currentSkin.config == null) {
            return null;
        }

        if (currentSkin.config.topnav != null) {
            style = buildStyle(currentSkin.config.topnav);
        } else {
            style = new ShareData();
        }

        // The top section's bg_v2 bitmap replaces the qrBitmap built from topnav.
        if (currentSkin.config.top != null) {
            style.qrBitmap = loadSkinBitmap(currentSkin.config.top.bg_v2);
        }
        return style;
    }

    /**
     * Null when the skin is off or has no tabbar; otherwise the tabbar's paths, bitmaps and font
     * colours.
     */
    public ShareData getTabbarStyle() {
        if (!isEnabled()) {
            return null;
        }

        if (currentSkin == null || currentSkin.config == null) {
            return null;
        }

        if (currentSkin.config.tabbar == null) {
            return null;
        }

        return buildStyle(currentSkin.config.tabbar);
    }

    /**
     * @param id 0:home,1:无图标,2:im,3:task,4:cart,5:my
     * @return
     */
    public Bitmap getTabIcon(int id, boolean selected) {
        if (!isEnabled()) {
            return null;
        }

        if (currentSkin == null || currentSkin.config == null) {
            return null;
        }

        if (currentSkin.config.tabbar == null) {
            return null;
        }

        SkinBean.NavBean items = currentSkin.config.tabbar.items;

        if (items == null) {
            return null;
        }

        // selected picks act_icon_3x and otherwise icon_3x. Ids outside 0 to 5 fall through to
        // null.
        switch (id) {
            case 0://home
                if (items.home == null) {
                    return null;
                }
                return loadSkinBitmap(selected ? items.home.act_icon_3x : items.home.icon_3x);
            case 1:
                return null;
            case 2://im
                if (items.im == null) {
                    return null;
                }
                return loadSkinBitmap(selected ? items.im.act_icon_3x : items.im.icon_3x);
            case 3://task
                if (items.task == null) {
                    return null;
                }
                return loadSkinBitmap(selected ? items.task.act_icon_3x : items.task.icon_3x);
            case 4://cart
                if (items.cart == null) {
                    return null;
                }

                return loadSkinBitmap(selected ? items.cart.act_icon_3x : items.cart.icon_3x);
            case 5://my
                if (items.my == null) {
                    return null;
                }

                return loadSkinBitmap(selected ? items.my.act_icon_3x : items.my.icon_3x);
            default:
                break;
        }

        return null;
    }

    @Override
    public String getShareLink() {

        // Path of the first mod entry's bg, or "" when there is none. Unlike the other getters,
        // this does not check isEnabled.
        return currentSkin != null
                && currentSkin.config != null
                && !CollectionUtils.isEmpty(currentSkin.config.mod)
                && currentSkin.config.mod.get(0) != null ? getSkinFilePath(currentSkin.config.mod.get(0).bg) : "";
    }
}
