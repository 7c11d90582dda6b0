package com.brimevex.mall.webview;

import android.view.View;

import com.brimevex.mall.webview.bean.WebViewTitleItem;

import java.util.Map;

/**
 * A page that hosts an MTWebView: the web view reports its load progress here and the H5 page
 * drives the host's title bar through it.
 */
public interface WebViewPage {

    void onPageLoadStart();

    void onPageLoadProgressChanged(int progress);

    void onPageLoadFinish();

    void onPageLoadError();

    /**
     * Called before each new load, so the host drops title changes of the previous page.
     */
    void onResetPageStatus();

    /**
     * The H5 page asked to close the host.
     */
    void onClosePage();

    /**
     * @param title    the title, or the URL of a title image
     * @param subTitle text shown with it
     * @param flag     host-specific switch sent with the title
     */
    void setPageTitle(String title, CharSequence subTitle, boolean flag);

    /**
     * Restyles the title bar: background image, background colour and text colour.
     */
    void changeTitleView(String bgImage, String bgColor, String textColor);

    void addTitleLeftBtn(CharSequence title, int iconRes, View.OnClickListener listener);

    void addTitleRightBtn(WebViewTitleItem item);

    void removeTitleRightBtn(String itemId);

    /**
     * Extra values sent with the page's load timings; null stops timing.
     */
    Map<String, String> buildProcessMaps();
}
