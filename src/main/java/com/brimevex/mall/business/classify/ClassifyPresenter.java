/*
 * Fetches the tabs through RxCacheManager with CACHE_AND_REMOTE, so onNext can fire for the cached
 * copy and again for the network copy. A per-request flag keeps a later empty or failed result
 * from replacing tabs already shown. Tab content is fetched with FIRST_REMOTE under a cache key
 * per tab id. It is flattened by toRows into banner, title and cell rows with position ids, then
 * sent to the view as data or as an empty state. Errors are reported along with the tab id.
 */
package com.brimevex.mall.business.classify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.strategy.StrategyType;
import com.brimevex.mall.business.classify.entity.ClassifyBannerEntity;
import com.brimevex.mall.business.classify.entity.ClassifyGoodsInfoEntity;
import com.brimevex.mall.business.classify.entity.ClassifyInfoEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTabEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTitleEntity;
import com.brimevex.mall.model.net.BusinessApi;
import com.obvelia.base.net.Response;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the classify page: the tabs (cached copy first, then the network) and the content of one
 * tab, turned into rows (banner, then each group's title and its goods categories).
 */
public class ClassifyPresenter extends ClassifyContract.Presenter {

    /**
     * Cache key of the tab list. Only one copy is kept, since the key has no tab-specific part.
     */
    private static final String CACHE_TABS = "classify_tabs";
    /**
     * Prefix of the per-tab cache key; tab id 12 is stored under "classify_info_12".
     */
    private static final String CACHE_INFO = "classify_info_";

    public ClassifyPresenter(Context context, @NonNull ClassifyContract.View view) {
        super(context, view);
    }

    @Override
    void getClassifyTabData() {
        subscribe2(RxCacheManager.wrapperObservable(BusinessApi.service().getClassifyType(getPageDataHeader()), CACHE_TABS,
                new TypeToken<Response<ClassifyTabEntity>>() {
                }.getType(), StrategyType.CACHE_AND_REMOTE),
                new Observer<CacheResult<Response<ClassifyTabEntity>>>() {
                    // Set once any result carried tabs. After that, empty results and errors from
                    // this request are ignored.
                    private boolean shown;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CacheResult<Response<ClassifyTabEntity>> result) {
                        // A result without data is treated the same as an empty tab list.
                        ClassifyTabEntity data = result.data == null ? null : result.data.getData();
                        if (data == null || data.list == null || data.list.isEmpty()) {
                            // An empty network reply after cached tabs were shown leaves those
                            // tabs in place.
                            if (!shown) {
                                getView().requestTabsEmpty();
                            }
                            return;
                        }
                        for (int i = 0; i < data.list.size(); i++) {
                            ClassifyTabEntity.ClassifyTabItem item = data.list.get(i);
                            // Each tab gets a 1-based position id, so the first tab is
                            // "left_tab.1", and its id is copied as the resource id.
                            item.resId = item.id;
                            item.posId = "left_tab." + (i + 1);
                        }
                        shown = true;
                        getView().showContent();
                        // result.from tells the view whether these tabs came from the cache or the
                        // network.
                        getView().showClassifyTabData(data.list, result.from);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure after cached tabs were shown is dropped, so the page
                        // keeps working from the cache.
                        if (!shown) {
                            getView().requestTabsError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }, getLoadingHandler());
    }

    @Override
    void getClassifyInfoData(final String tabId, final int selectIndex) {
        subscribe2(RxCacheManager.wrapperObservable(BusinessApi.service().getClassifyInfo(getPageDataHeader(), tabId), CACHE_INFO + tabId,
                new TypeToken<Response<ClassifyInfoEntity>>() {
                }.getType(), StrategyType.FIRST_REMOTE),
                new Observer<CacheResult<Response<ClassifyInfoEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CacheResult<Response<ClassifyInfoEntity>> result) {
                        // A null response, or content with neither a banner url nor any group,
                        // gives no rows and so the empty state.
                        List<MultiItemEntity> rows = toRows(result.data == null ? null : result.data.getData(), selectIndex);
                        if (rows.isEmpty()) {
                            getView().requestClassifyInfoEmpty(tabId);
                        } else {
                            getView().showClassifyInfoData(tabId, rows, result.from);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The tab id lets the view ignore an error for a tab that is no longer
                        // selected.
                        getView().requestClassifyInsError(tabId, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }, getLoadingHandler());
    }

    /**
     * The index of the tab with tabId, or 0 (the first tab) when there is none.
     */
    public int getTabIdlocationIndex(String tabId, List<ClassifyTabEntity.ClassifyTabItem> tabs) {
        // An empty id or a null list falls back to the first tab.
        if (!TextUtils.isEmpty(tabId) && tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                // Null entries are skipped; if ids repeat, the first match is used.
                if (tabs.get(i) != null && tabId.equals(tabs.get(i).id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Rows of a tab; position ids are "classify.<tab>.banner", "classify.<tab>.<group>" and
     * "classify.<tab>.<group>.<cell>", counted from 1.
     */
    private static List<MultiItemEntity> toRows(ClassifyInfoEntity info, int selectIndex) {
        List<MultiItemEntity> rows = new ArrayList<>();
        if (info == null) {
            return rows;
        }
        // selectIndex is 0-based, so index 0 gives "classify.1".
        String tab = "classify." + (selectIndex + 1);
        // The banner row is added only when there is a url to show.
        if (!TextUtils.isEmpty(info.banner_url)) {
            rows.add(new ClassifyBannerEntity(info, tab + ".banner"));
        }
        if (info.list != null) {
            for (int g = 0; g < info.list.size(); g++) {
                ClassifyInfoEntity.ClassifyItem group = info.list.get(g);
                // A null group is skipped but still counted, so numbering keeps the gap: after a
                // null second group, the third is "classify.1.3".
                if (group == null) {
                    continue;
                }
                String groupPos = tab + "." + (g + 1);
                // The title row is added even when the group has no cells.
                rows.add(new ClassifyTitleEntity(group, groupPos));
                if (group.list != null) {
                    for (int c = 0; c < group.list.size(); c++) {
                        if (group.list.get(c) != null) {
                            // Null cells are skipped the same way; the third cell of group 2 in
                            // tab 1 is "classify.1.2.3".
                            rows.add(new ClassifyGoodsInfoEntity(group.list.get(c), groupPos + "." + (c + 1)));
                        }
                    }
                }
            }
        }
        return rows;
    }
}
