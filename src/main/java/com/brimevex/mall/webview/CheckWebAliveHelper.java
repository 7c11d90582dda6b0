/*
 * Detects an unresponsive page and reloads it if the page does not answer a ping within one
 * second. checkAlive has the page call window.mt_ping with this object's alive(), exposed as
 * mt_android_alive_callback; alive cancels the pending reload. The checking flag allows one ping
 * at a time.
 */
package com.brimevex.mall.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.brimevex.mall.business.home.view.MTWebView;

public class CheckWebAliveHelper {

    private MTWebView webView;
    private Runnable runnable;
    private Handler handler = new Handler();
    private volatile boolean checking = false;

    public CheckWebAliveHelper(final MTWebView webView) {
        this.webView = webView;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is cleared either way so the next checkAlive can ping again.
                if (webView != null && !webView.isLoading()) {
                    webView.reload();
                }
                checking = false;
            }
        };
        webView.addJavascriptInterface(this, "mt_android_alive_callback");
    }

    public synchronized void checkAlive() {
        if (webView == null || webView.isLoading()) {
            return;
        }
        if (checking) return;
        checking = true;
        webView.loadUrl("javascript:window.mt_ping(window.mt_android_alive_callback.alive())");
        // Runs on the looper of the thread that created this helper.
        handler.postDelayed(runnable, 1000);
    }

    @JavascriptInterface
    public void alive() {
        // WebView calls JavaScript interface methods off the main thread, which is why checking is
        // volatile.
        checking = false;
        handler.removeCallbacks(runnable);
    }
}
