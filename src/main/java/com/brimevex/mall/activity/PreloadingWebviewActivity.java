/*
 * Opens a fullscreen, title-less activity that loads index.html from the configured base URL into
 * a WebView, then closes itself. It finishes when the page reports 100% progress, after recording
 * the completion time through PreloadingWebviewModel, or when a 6-second fallback delay ends,
 * whichever comes first. onDestroy cancels the pending delay and destroys the WebView.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weblib.config.ApiConfig;
import com.agentlib.config.UserAgentInfo;
import com.brimevex.mall.R;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.model.PreloadingWebviewModel;

/**
 * 预加载网页界面
 */
public class PreloadingWebviewActivity extends Activity {

    @BindView(R.id.preloading_webview)
    WebView preloading_webview;

    /**
     * Created on the activity's construction thread, so its delayed task runs on that looper. It
     * holds only the fallback finish.
     */
    private final Handler finishHandler = new Handler();

    private void initWebView() {
        preloading_webview.setWebChromeClient(new ProgressChromeClient());
        preloading_webview.setVerticalScrollBarEnabled(false);
        WebSettings settings = preloading_webview.getSettings();
        // Keeps the WebView's default user agent and appends the suffix after a space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + UserAgentInfo.userAgentSuffix);
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportMultipleWindows(true);
        // The base URL is concatenated directly, so it must end with a slash for index.html to
        // resolve under it.
        String url = ApiConfig.getBaseUrl() + "index.html";
        preloading_webview.loadUrl(url);
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The completion time, in epoch milliseconds, is saved only on this path and not when
            // the 6-second timer closes the activity.
            if (newProgress == 100) {
                LogUtils.log("dev", "预加载PreloadingWebviewActivity完成 ："+ newProgress);
                PreloadingWebviewModel.getInstance().saveTimeStamp(System.currentTimeMillis());
                finish();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true reports file chooser requests as handled by this client.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    @Override
    protected void
    onCreate(@Nullable Bundle savedInstanceState)
    {
        //隐藏标题栏，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // This follows requestWindowFeature, which must come before any content, and precedes
        // ButterKnife.bind, which looks the WebView up in this content.
        setContentView(R.layout.preloading_webview);
        ButterKnife.bind(this);
        initWebView();

        //延迟finish
        finishHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the main looper 6 seconds after onCreate, unless the activity has
                // already been destroyed.
                PreloadingWebviewActivity.this.finish();
            }

        }, 6000L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so the fallback finish cannot
        // fire after destruction.
        finishHandler.removeCallbacksAndMessages(null);
        if (preloading_webview != null) {
            preloading_webview.stopLoading();
            preloading_webview.destroy();
        }
        super.onDestroy();
    }
}
