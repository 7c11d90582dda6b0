/*
 * Keeps one app skin: a SkinBean whose config lists background and icon image URLs, stored as
 * files in a skin directory and served to the UI as local paths and bitmaps through the
 * ShareProvider methods. The lazily created instance first restores a bean saved as JSON in shared
 * preferences, then fetches a bean from the config API and downloads each distinct image before
 * adopting and saving it. A bean is adopted only when all its image files exist, and isAvailable
 * decides once whether the skin shows.
 */
package com.brimevex.mall.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solrato.base.env.AppEnvironment;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.callback.ShareProvider;
import com.brimevex.mall.callback.ShareProvider.ShareContent;
import com.brimevex.mall.model.bean.SkinBean;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.model.helper.DownloadHelper.DownloadInfo;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.util.DateUtil;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.Logger;
import com.obvelia.base.net.Response;
import com.obvelia.base.status.HashUtil;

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
 * 皮肤管理
 */
public class SkinManager implements ShareProvider {

    /**
     * Bean whose images every getter serves; only setSkin replaces it.
     */
    private SkinBean skinBean;
    /**
     * Bean from the latest successful fetch, held while its images download and cleared once
     * onComplete has adopted and saved it.
     */
    private SkinBean pendingSkinBean;

    /**
     * Null means undecided. While it is non-null setSkin ignores every call; isAvailable sets it
     * and resetUseState clears it.
     */
    private Boolean useSkinFlag = null;

    /**
     * Set when setSkin adopts any bean, a null one included, and not reset anywhere in this class.
     */
    private boolean skinApplied = false;
    /**
     * Starts true and takes setSkin's second argument; once false it blocks setSkin calls passing
     * true and stops tryUpdateSkin from refetching while a bean is set.
     */
    private boolean networkSkin = true;
    /**
     * Keyed by local file path; soft references let the runtime reclaim decoded bitmaps, and a
     * cleared entry is decoded again on next lookup.
     */
    ArrayMap<String, SoftReference<Bitmap>> bitmapCache = new ArrayMap<>();

    /**
     * The cached bean is applied first, synchronously, so getters work before the fetch ends; the
     * fetched bean then replaces it because setSkin accepts networkSkin=false over it.
     */
    public SkinManager() {
        loadCachedSkin();
        fetchNetSkin();
    }

    /**
     * Server milliseconds are divided down to seconds, and both bounds are inclusive. Example:
     * start 1000 and end 2000 give true at 2000000 ms and false at 2001000 ms.
     */
    public boolean isInSkinPeriod() {
        if(skinBean == null) {
            return false;
        }

        long serverTime = DateUtil.getServerTime() / 1000;
        if(serverTime < skinBean.start_time || serverTime > skinBean.end_time) {
            return false;
        }
        return true;
    }

    /**
     * Production and other environments use separate keys, so a bean saved in one is not restored
     * in the other.
     */
    public static String getCacheKey() {
        if (AppEnvironment.isProduction()) {
            return "SKIN_BEAN_CACHE_KEY";
        } else {
            return "SKIN_BEAN_CACHE_KEY_SIT";
        }
    }

    /**
     * fetching is true from the start of a fetch until onComplete or onError, and keeps
     * tryUpdateSkin from starting a second request.
     */
    private boolean loadingCache = false;
    private boolean fetching = false;

    private void fetchNetSkin() {
        Logger.log("skin_", "getNetSkin");
        fetching = true;
        // Request and mapping run on an IO thread. A response that is not successful makes the
        // mapper return null, which RxJava reports to onError, so fetching is cleared and the
        // current skin stays.
        ConfigApi.service().skin()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Response<SkinBean>, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Response<SkinBean> skinBeanResponse) throws Exception {
                        if (skinBeanResponse != null && skinBeanResponse.success()) {
                            pendingSkinBean = skinBeanResponse.getData();
                            List<DownloadInfo> downloads = collectDownloads(pendingSkinBean);
                            // Keying by URL drops duplicates, so an image used by several entries
                            // is downloaded only once; null infos and empty URLs are skipped.
                            ArrayMap<String, DownloadInfo> downloadInfos = new ArrayMap<String, DownloadInfo>();
                            if (!CollectionUtil.isEmpty(downloads)) {
                                for (DownloadInfo info : downloads) {
                                    if (info == null || TextUtils.isEmpty(info.url)) {
                                        continue;
                                    }
                                    downloadInfos.put(info.url, info);
                                }
                            }
                            ArrayList<DownloadInfo> finalDownloads = new ArrayList<>();
                            finalDownloads.addAll(downloadInfos.values());
                            return DownloadHelper.getInstance().downloadFiles(finalDownloads);
                        }
                        return null;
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

                    public void logDownloaded(File file) {
                        Logger.log("skin_", "文件download：" + file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        fetching = false;
                        e.printStackTrace();
                        Logger.log("skin_", "onError：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        fetching = false;
                        Logger.log("skin_", "onComplete：文件下载完成");
                        // Adopts the bean as networkSkin=false, then saves it; cacheSkin captures
                        // the bean before the field is cleared. If any image is missing on disk,
                        // both calls leave things unchanged, while null data in a successful
                        // response clears the skin and deletes the saved entry.
                        setSkin(pendingSkinBean, false);
                        cacheSkin(pendingSkinBean);
                        pendingSkinBean = null;
                    }
                });
    }

    /**
     * Checks in order: a decided availability freezes the skin, a true bean cannot replace one set
     * with false, and a bean with missing files is rejected. Then a true bean is adopted only when
     * no skin is set, and a false bean always replaces it. Example: cached A (true) is set at
     * startup, fetched B (false) replaces it, and a later call with A is ignored.
     */
    public synchronized void setSkin(SkinBean skinBean, boolean networkSkin) {
        Logger.log("skin_", "setSkin");
        if (useSkinFlag != null) {
            return;
        }
        if (!this.networkSkin && networkSkin) {
            return;
        }
        if (!isSkinDownloaded(skinBean)) {
            return;
        }
        if (this.skinBean == null || !networkSkin) {
            this.skinBean = skinBean;
            this.networkSkin = networkSkin;
            skinApplied = true;
        }
    }

    /**
     * Checks the same paths getLocalPath builds; a null bean or one without image URLs counts as
     * downloaded, and the first missing file ends the scan with false.
     */
    public boolean isSkinDownloaded(SkinBean skinBean) {
        if (skinBean == null) {
            return true;
        }
        List<DownloadInfo> downloads = collectDownloads(skinBean);
        boolean downloaded = true;
        String path = DownloadHelper.getDiskDataDir(MainApp.getContext()) + File.separator + "skin" + File.separator;
        for (DownloadInfo info : downloads) {
            if (TextUtils.isEmpty(info.url)) {
                continue;
            }
            String filePath = path + SkinManager.fileNameFromUrl(info.url);
            if (!new File(filePath).exists()) {
                downloaded = false;
                break;
            }
        }
        return downloaded;
    }

    /**
     * No scheduler is given, so the restore runs synchronously on the calling thread; parse
     * exceptions are swallowed, leaving bean null.
     */
    public void loadCachedSkin() {
        if (skinBean != null) {
            return;
        }
        Logger.log("skin_", "getCacheSkin");
        loadingCache = true;
        Observable.just("")
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        String cache = SharedPrefs.getString2(getCacheKey(), "");
                        SkinBean bean = null;
                        try {
                            bean = JsonUtils.parseJson(cache, SkinBean.class);
                        } catch (Exception e) {
                        }
                        if (bean != null && isSkinDownloaded(bean)) {
                            // Restored beans use networkSkin=true so a fetched bean can later
                            // replace them.
                            setSkin(bean, true);
                            loadingCache = false;
                            return true;
                        }
                        loadingCache = false;
                        return false;
                    }
                }).subscribe();
    }

    /**
     * A null bean deletes the entry at once; a non-null bean is written on an IO thread only if
     * all its files exist, so an incomplete bean keeps the previous entry.
     */
    public void cacheSkin(SkinBean skinBean) {
        Logger.log("skin_", "cacheSkin");
        if (skinBean == null) {
            SharedPrefs.remove(getCacheKey());
        } else {
            Observable.just(skinBean)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<SkinBean, Boolean>() {
                        @Override
                        public Boolean apply(SkinBean skinBean) throws Exception {
                            boolean usable = isSkinDownloaded(skinBean);
                            if (usable) {
                                String json = JsonUtils.toJson(skinBean);
                                SharedPrefs.putString(getCacheKey(), json);
                            }
                            return usable;
                        }
                    })
                    .subscribe();
        }
    }


    /**
     * Hashes the whole URL, query included, and keeps the path's extension from its last dot.
     * Example: path /img/a.jpg gives hash plus .jpg, path /img/a gives hash plus .png; empty URLs
     * give null.
     */
    public static String fileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String suffix = Uri.parse(url).getPath();
        // 没有扩展名时使用 .png
        int dotIndex = suffix == null ? -1 : suffix.lastIndexOf(".");
        suffix = dotIndex < 0 ? "" : suffix.substring(dotIndex);
        suffix = TextUtils.isEmpty(suffix) ? ".png" : suffix;
        return HashUtil.hash(url) + suffix;
    }

    /**
     * Uses dir skin and the fileNameFromUrl name, the same directory and name isSkinDownloaded and
     * getLocalPath look up; empty URLs add nothing.
     */
    public static void addDownload(List<DownloadInfo> downloads, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.dir = "skin";
        info.url = url;
        info.fileName = fileNameFromUrl(url);
        downloads.add(info);
    }

    /**
     * Adds up to five files per entry: background, icon, active icon and the 3x icon pair.
     */
    public static void addSkinInfoDownloads(List<DownloadInfo> downloads, SkinBean.SkinInfo info) {
        if (info == null) {
            return;
        }
        addDownload(downloads, info.bg);
        addDownload(downloads, info.icon);
        addDownload(downloads, info.act_icon);
        addDownload(downloads, info.icon_3x);
        addDownload(downloads, info.act_icon_3x);
    }

    /**
     * Collects from mod, service, shortcut, tabbar with its items, top and topnav. Returns an empty list
     * when the bean or its config is null.
     */
    public static List<DownloadInfo> collectDownloads(SkinBean skinBean) {
        List<DownloadInfo> downloads = new ArrayList<>();
        if (skinBean == null || skinBean.config == null) {
            return downloads;
        }
        SkinBean.ConfigBean config = skinBean.config;
        if (!CollectionUtil.isEmpty(config.mod)) {
            for (SkinBean.SkinInfo info : config.mod) {
                addSkinInfoDownloads(downloads, info);
            }
        }
        if (!CollectionUtil.isEmpty(config.service)) {
            for (SkinBean.SkinInfo info : config.service) {
                addSkinInfoDownloads(downloads, info);
            }
        }
        if (!CollectionUtil.isEmpty(config.shortcut)) {
            for (SkinBean.SkinInfo info : config.shortcut) {
                addSkinInfoDownloads(downloads, info);
            }
        }
        // The tabbar is itself a SkinInfo as well as holding the five per-tab entries.
        if (config.tabbar != null) {
            addSkinInfoDownloads(downloads, config.tabbar);
            if (config.tabbar.items != null) {
                SkinBean.NavBean navBean = config.tabbar.items;
                addSkinInfoDownloads(downloads, navBean.cart);
                addSkinInfoDownloads(downloads, navBean.home);
                addSkinInfoDownloads(downloads, navBean.im);
                addSkinInfoDownloads(downloads, navBean.my);
                addSkinInfoDownloads(downloads, navBean.task);
            }

        }
        addSkinInfoDownloads(downloads, config.top);
        addSkinInfoDownloads(downloads, config.topnav);
        return downloads;
    }

    /**
     * Lets isAvailable decide again and lets setSkin change the skin again.
     */
    public void resetUseState() {
        useSkinFlag = null;
    }

    public void tryUpdateSkin() {
        Logger.log("skin_", "tryUpdateSkin");
        // Fetches when no skin is set or the current one came with networkSkin=true, and never
        // while a fetch runs.
        boolean refresh = (skinBean == null || networkSkin) && !fetching;
        if (refresh) {
            fetchNetSkin();
        }
    }

    @Override
    public boolean isAvailable() {
        // Decided on the first call only, so a skin that becomes valid later stays hidden until
        // resetUseState, and setSkin stays blocked meanwhile.
        if (useSkinFlag == null) {
            useSkinFlag = skinApplied && isInSkinPeriod();
            Logger.log("skin_", "isUseSkin 第一次初始化:" + useSkinFlag);
        }
        Logger.log("skin_", "isUseSkin:" + useSkinFlag);
        return useSkinFlag;
    }

    /**
     * Null or empty URLs are returned unchanged.
     */
    public String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return DownloadHelper.getDiskDataDir(MainApp.getContext()) + File.separator + "skin" + File.separator + fileNameFromUrl(url);
    }

    /**
     * A first call decodes the file and caches it; later calls reuse it until the soft reference
     * is cleared. A missing file decodes to null and is retried on each call.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String localPath = getLocalPath(url);
        SoftReference<Bitmap> reference = bitmapCache.get(localPath);
        if (reference != null && reference.get() != null) {
            return reference.get();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(bitmap);
        bitmapCache.put(localPath, bitmapSoftReference);
        return bitmap;
    }

    /**
     * A null entry gives an empty ShareContent rather than null; empty URLs give null bitmaps and
     * pass through getLocalPath unchanged.
     */
    public ShareContent toSkinStyle(SkinBean.SkinInfo info) {
        ShareContent shareContent = new ShareContent();
        if (info == null) {
            return shareContent;
        }
        shareContent.macroBgPath = getLocalPath(info.bg);
        shareContent.iconPath = getLocalPath(info.icon);
        shareContent.iconActicePath = getLocalPath(info.act_icon);

        shareContent.macroBgPath = getLocalPath(info.bg);
        shareContent.macroBgBitmap = getBitmap(info.bg);
        shareContent.iconBitmap = getBitmap(info.icon);
        shareContent.iconAcitceBitmap = getBitmap(info.act_icon);
        shareContent.iconFontColor = info.fontColor;
        shareContent.iconActiceFontColor = info.actFontColor;
        return shareContent;
    }

    @Override
    public ShareContent getDefaultContent() {
        // Each ShareProvider getter checks isAvailable first, which may fix the availability flag
        // on its first use.
        if (!isAvailable()) {
            return null;
        }

        if (skinBean == null || skinBean.config == null) {
            return null;
        }
        ShareContent shareContent;
        // Starts from the topnav style, then takes the background bitmap from top when present,
        // while macroBgPath still points at the topnav background.
        if (skinBean.config.topnav != null) {
            shareContent = toSkinStyle(skinBean.config.topnav);
        } else {
            shareContent = new ShareContent();
        }
        if (skinBean.config.top != null) {
            shareContent.macroBgBitmap = getBitmap(skinBean.config.top.bg);
        }
        return shareContent;
    }

    @Override
    public ShareContent getContent(int index) {
        if (!isAvailable()) {
            return null;
        }

        if (skinBean == null || skinBean.config == null) {
            return null;
        }

        List<SkinBean.SkinInfo> serviceList = skinBean.config.service;
        if (CollectionUtil.isEmpty(serviceList)) {
            return null;
        }
        // Negative or out-of-range indexes return null.
        if (index >= 0 && index < serviceList.size()) {
            return toSkinStyle(serviceList.get(index));
        } else {
            return null;
        }

    }

    public ShareContent getTabbarStyle() {
        if (!isAvailable()) {
            return null;
        }
        if (skinBean == null || skinBean.config == null) {
            return null;
        }
        SkinBean.TabbarBean tabbar = skinBean.config.tabbar;
        if (tabbar == null) {
            return null;
        }
        return toSkinStyle(tabbar);
    }

    /**
     * Index mapping: 0 home, 2 im, 3 task, 4 cart, 5 my; 1 and any other value give null. Only the
     * 3x images are used. Example: getTabIcon(4, true) decodes cart.act_icon_3x.
     */
    public Bitmap getTabIcon(int index, boolean active) {
        if (!isAvailable()) {
            return null;
        }
        if (skinBean == null || skinBean.config == null) {
            return null;
        }
        SkinBean.TabbarBean tabbar = skinBean.config.tabbar;
        if (tabbar == null) {
            return null;
        }
        SkinBean.NavBean items = tabbar.items;
        if (items == null) {
            return null;
        }
        SkinBean.SkinInfo icon;
        switch (index) {
            case 0:
                icon = items.home;
                if (icon == null) {
                    return null;
                } else {
                    return getBitmap(active ? icon.act_icon_3x : icon.icon_3x);
                }
            case 1:
                break;
            case 2:
                icon = items.im;
                if (icon == null) {
                    return null;
                } else {
                    return getBitmap(active ? icon.act_icon_3x : icon.icon_3x);
                }
            case 3:
                icon = items.task;
                if (icon == null) {
                    return null;
                } else {
                    return getBitmap(active ? icon.act_icon_3x : icon.icon_3x);
                }
            case 4:
                icon = items.cart;
                if (icon == null) {
                    return null;
                } else {
                    return getBitmap(active ? icon.act_icon_3x : icon.icon_3x);
                }
            case 5:
                icon = items.my;
                if (icon == null) {
                    return null;
                } else {
                    return getBitmap(active ? icon.act_icon_3x : icon.icon_3x);
                }
        }

        return null;
    }

    @Override
    public ShareContent getContentAt(int index) {
        if (!isAvailable()) {
            return null;
        }

        if (skinBean == null || skinBean.config == null) {
            return null;
        }

        List<SkinBean.SkinInfo> shortcutList = skinBean.config.shortcut;
        if (CollectionUtil.isEmpty(shortcutList)) {
            return null;
        }
        // Reads the shortcut list, with the same bounds check as getContent.
        if (index >= 0 && index < shortcutList.size()) {
            return toSkinStyle(shortcutList.get(index));
        }
        return null;
    }

    @Override
    public Bitmap getBitmap(int index) {
        if (!isAvailable()) {
            return null;
        }
        if (skinBean == null || skinBean.config == null) {
            return null;
        }

        // Only the background image of the mod entry at index is used.
        List<SkinBean.SkinInfo> mod = skinBean.config.mod;
        if (CollectionUtil.isEmpty(mod)) {
            return null;
        }
        if (index >= 0 && index < mod.size()) {
            SkinBean.SkinInfo skinInfo = mod.get(index);
            if (skinInfo == null) {
                return null;
            }
            return getBitmap(skinInfo.bg);
        }
        return null;
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, which also
     * starts the cache restore and the network fetch.
     */
    private static class SkinManagerHolder {
        private static final SkinManager instance = new SkinManager();
    }

    public static SkinManager getInstance() {
        return SkinManagerHolder.instance;
    }
}
