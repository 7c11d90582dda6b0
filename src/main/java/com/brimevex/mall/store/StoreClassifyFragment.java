/*
 * Shows one web page in a tab. The URL and mall id arrive through the fragment arguments,
 * createSuccessView builds the web view, and loadData either reports no data when the URL is
 * missing or loads the URL into the view once. The loaded flag also serves as the cache answer and
 * is cleared with the view, so a recreated view loads the page again.
 */
package com.brimevex.mall.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.frgt.BaseFrgt;
import com.brimevex.mall.view.LoadingPager;

/**
 * "Categories" tab of the shop page: the shop's category web page, opened in the app's web view
 * so its links route inside the app.
 */
public class StoreClassifyFragment extends BaseFrgt {

    private static final String ARG_URL = "url";
    private static final String ARG_MALL_ID = "mall_id";

    private MTWebView webView;
    private boolean loaded;

    public static StoreClassifyFragment newInstance(String url, long mallId) {
        StoreClassifyFragment fragment = new StoreClassifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putLong(ARG_MALL_ID, mallId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "分类";
    }

    @Override
    protected View createSuccessView() {
        webView = new MTWebView(getActivity());
        return webView;
    }

    @Override
    public void loadData() {
        super.loadData();
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (TextUtils.isEmpty(url)) {
            notifyLoadingState(LoadingPager.STATE.NODATA);
            return;
        }
        notifyLoadingState(LoadingPager.STATE.SUCCEED);
        // loadData can run more than once, and the flag keeps the page from reloading. If the view
        // does not exist yet, the flag stays false, so a later call still loads the page.
        if (webView != null && !loaded) {
            webView.loadUrlWithState(url);
            loaded = true;
        }
    }

    @Override
    protected boolean hasCache() {
        return loaded;
    }

    @Override
    public void onDestroyView() {
        // Releasing the view, dropping it and clearing the flag keeps hasCache from reporting a
        // page that the next view has not loaded.
        if (webView != null) {
            webView.release();
            webView = null;
        }
        loaded = false;
        super.onDestroyView();
    }
}
