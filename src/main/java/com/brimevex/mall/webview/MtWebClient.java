/*
 * Steers navigation inside a WebView and reports the outcome of each page load to MTWebView.
 * Telephone, sms and mail links, apk links and one channel url are handed to the system. After the
 * first page finishes, any different url goes through Router2 rather than replacing the current
 * page, unless it sets __replace=1 on a host MTWebView accepts. During a load the loadError flag
 * collects failures: onPageStarted clears it, the error callbacks set it, and onPageFinished reads
 * it to choose between onPageLoadError and onPageLoadFinished. Network images are blocked for the
 * length of each load.
 */
package com.brimevex.mall.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppLogger;

public class MtWebClient extends WebViewClient {

    private static final String TAG = "MtWebClient";
    /**
     * Set when the first page finishes and never cleared, so from then on navigation to other urls
     * leaves this WebView.
     */
    private boolean pageLoaded = false;
    /**
     * Tracks whether the current load failed: cleared in onPageStarted, set by the error callbacks
     * and read in onPageFinished.
     */
    private boolean loadError = false;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = view.getContext();
        Uri uri = Uri.parse(url);
        // The first three are prefix checks, while the last two match anywhere in the url, so
        // ".apk" inside a query string also qualifies.
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
                || url.contains(".apk") || url.contains("channel=mt_guanwang_default")) {
            //let system to call
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Clearing the component and selector leaves only the action and data for the
                // system to resolve.
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
            } catch (Exception e) {
                //do nothing
            }
            // The url counts as handled even when no app can open it, because the exception is
            // swallowed.
            return true;
        }
        // once a page has loaded, other urls open through the router,
        // unless __replace=1 is set on a safe host
        if (pageLoaded && !TextUtils.equals(view.getUrl(), url)) {
            if ("1".equals(uri.getQueryParameter("__replace"))
                    && MTWebView.safeHost(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Router2 decides where the url opens, and returning true stops this WebView from
            // loading it. Reloading the current url still loads in place.
            Router2.forUrl(url).navigate(context);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadError = false;
        // Network images are held back while the document loads and released in onPageFinished.
        view.getSettings().setBlockNetworkImage(true);
        AppLogger.debug(TAG, "onPageStarted _ ");
        if (view instanceof MTWebView) {
            AppLogger.debug(TAG, "onPageStarted _ setLoading(true)");
            ((MTWebView)view).onPageLoadStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageLoaded = true;
        view.getSettings().setBlockNetworkImage(false);
        AppLogger.debug(TAG, "onPageFinished _ " + " loadError=" + loadError);
        if (view instanceof MTWebView) {
            AppLogger.debug(TAG, "onPageFinished _ setLoading(false)");
            if (loadError) {
                ((MTWebView)view).onPageLoadError();
            } else {
                ((MTWebView)view).onPageLoadFinished();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // From M on, the request-based overload sets the flag with its own main-frame check, so
        // this legacy callback sets it only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //do nothing
        } else {
            loadError = true;
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (error != null && request != null) {
            AppLogger.error(TAG, "onReceivedError error="+error.getDescription()+" url="+request.getUrl());
        }
        if (request.isForMainFrame()) {
            loadError = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }


    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        String path = "";
        if (null != request && null != request.getUrl()) {
            path = request.getUrl().getPath();
        }


        // Only .htm and .html documents count. For example, /shop/index.html returning 404 marks
        // the load failed, while a failing /img/a.png or any 304 does not.
        if (null != errorResponse && !TextUtils.isEmpty(path) && (path.endsWith(".htm")
                || path.endsWith(".html"))&& errorResponse.getStatusCode()!= 200 && errorResponse.getStatusCode()!= 304) {
            AppLogger.debug(TAG, "onReceivedHttpError html页面加载失败");
            loadError = true;

        }

    }
}
