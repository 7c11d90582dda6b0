/*
 * Extends the MVP presenter with a cached map of page tracking fields. The fields come from
 * whichever of the view or the context implements PageTracker. The map is created on the first
 * getPageDataHeader call and filled with page_id and page_name when the tracker supplies them. It
 * is reused by later calls until onDestroy clears it.
 */
package com.solrato.base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.report.PageInfo;
import com.report.PageTracker;
import com.obvelia.base.mvp.BaseModel;
import com.obvelia.base.mvp.BaseView;
import com.obvelia.base.mvp.MvpPresenter;

import java.util.HashMap;

/**
 * 包含页面埋点信息
 */
public class PagePresenter<T extends BaseView,K extends BaseModel> extends MvpPresenter<T,K>{
    HashMap<String,String> pageDataHeader;
    PageTracker iPage;
    public PagePresenter(Context context, @NonNull T view) {
        super(context, view);
        // The view is preferred over the context; if neither is a PageTracker, iPage stays null
        // and the map never gets page fields.
        if (view instanceof PageTracker){
            iPage = (PageTracker) view;
        }else if (context instanceof PageTracker){
            iPage = (PageTracker) context;
        }
    }


    /**
     * @return 页面基本请求数据
     */
    public HashMap<String, String> getPageDataHeader() {
        return getPageDataHeader(false);
    }

    /**
     * @return 页面基本请求数据
     */
    public HashMap<String, String> getPageDataHeader(boolean ignorePage) {
        if (null == pageDataHeader) {
            pageDataHeader = new HashMap<>();
            // A newly created map is always filled once, so the no-argument overload, which passes
            // false, reads page info only on its first call.
            ignorePage = true;
        }
        if (ignorePage && null != iPage) {
            PageInfo pageInfo = iPage.getPageInfo();
            if (pageInfo != null) {
                addMapNoNullVal(pageDataHeader, "page_id", pageInfo.pageId);
                addMapNoNullVal(pageDataHeader, "page_name", pageInfo.pageName);
            }
        }
        return pageDataHeader;
    }

    /**
     * 向map中添加非空数据
     */
    public static void addMapNoNullVal(HashMap<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pageDataHeader) {
            pageDataHeader.clear();
            pageDataHeader = null;
        }
    }
}
