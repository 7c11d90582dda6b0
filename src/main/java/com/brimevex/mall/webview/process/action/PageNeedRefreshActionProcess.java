/*
 * Handles "pageNeedRefresh": stores an extra query for a named page in the PageQueryParam
 * singleton, then posts a PageNeedRefreshEvent on the default EventBus for subscribers of that
 * page. Because the store is written before the post, a subscriber reacting to the event can
 * already read the stored query.
 */
package com.brimevex.mall.webview.process.action;

import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.webview.PageQueryParam;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前页面需要刷新
 */
public class PageNeedRefreshActionProcess implements ActionProcess {
    private static final String TAG = "PageNeedRefreshActionPr";

    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        if (param == null) {
            return;
        }
        String page_name = param.get("page_name");
        // Without a page name nothing is stored or posted.
        if (TextUtils.isEmpty(page_name)) {
            return;
        }

        // addition_query may be null; it is stored and posted unchanged.
        String addition_query = param.get("addition_query");
        PageQueryParam.getInstance().addParam(page_name, addition_query);
        PageNeedRefreshEvent event = new PageNeedRefreshEvent(page_name, addition_query);

        EventBus.getDefault().post(event);
    }

    @Override
    public String action() {
        return "pageNeedRefresh";
    }


    public static class PageNeedRefreshEvent{
        public String pageName;
        public String queryParam;

        public PageNeedRefreshEvent(String pageName, String queryParam) {
            this.pageName = pageName;
            this.queryParam = queryParam;
        }
    }
}
