package com.brimevex.mall.preload;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.webview.OnPageLoadStateChangeListener;

/**
 * Loads the "url" argument in an MTWebView while hidden (preload mode), so the page is ready when
 * the user opens it. {@link #getPreloadedFragment()} hands the loaded web view over to a fresh
 * fragment that can be shown in another screen; a fragment that is dropped without handing over
 * releases its web view.
 *
 * @see PreloadFragmentManager
 */
public class WebPreloadFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final int DEFAULT_MIN_PROGRESS = 80;

    private MTWebView webView;
    private String loadUrl;
    private boolean preloadMode = true;
    private boolean ready;
    private boolean failed;
    private int minProgress = DEFAULT_MIN_PROGRESS;

    /**
     * Ready once progress reaches __minpreloadprogress (80 by default) or the page finishes; an
     * error makes the page unusable.
     */
    private final OnPageLoadStateChangeListener stateListener = new OnPageLoadStateChangeListener() {
        @Override
        public void onPageLoadStart() {
            failed = false;
        }

        @Override
        public void onPageLoadProgressChanged(int progress) {
            if (progress >= minProgress) {
                ready = true;
            }
        }

        @Override
        public void onPageLoadFinish() {
            ready = true;
        }

        @Override
        public void onPageLoadError() {
            failed = true;
            ready = false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && loadUrl == null) {
            loadUrl = args.getString(ARG_URL);
        }
        try {
            String min = TextUtils.isEmpty(loadUrl) ? null : Uri.parse(loadUrl).getQueryParameter("__minpreloadprogress");
            if (!TextUtils.isEmpty(min)) {
                minProgress = Integer.parseInt(min);
            }
        } catch (Exception e) {
            minProgress = DEFAULT_MIN_PROGRESS;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (webView == null) {
            webView = new MTWebView(getActivity());
            webView.addListener(stateListener);
            webView.setVisibilityChange(false);
            if (!TextUtils.isEmpty(loadUrl)) {
                webView.loadUrlWithState(loadUrl);
            }
        }
        detachFromParent(webView);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null && !preloadMode) {
            webView.onResume();
            webView.setVisibilityChange(true);
        }
    }

    @Override
    public void onPause() {
        if (webView != null && !preloadMode) {
            webView.setVisibilityChange(false);
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            detachFromParent(webView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.release();
            webView = null;
        }
        ready = false;
        super.onDestroy();
    }

    /**
     * True once the page has loaded far enough to be shown.
     */
    public boolean isPreloaded() {
        return webView != null && !webView.isReleased() && ready && !failed;
    }

    /**
     * A new fragment that takes over this one's loaded web view (this one keeps none), or null
     * when nothing was loaded.
     */
    @Nullable
    public WebPreloadFragment getPreloadedFragment() {
        if (webView == null || webView.isReleased()) {
            return null;
        }
        WebPreloadFragment fragment = new WebPreloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, loadUrl);
        fragment.setArguments(args);
        fragment.loadUrl = loadUrl;
        fragment.minProgress = minProgress;
        fragment.ready = ready;
        fragment.failed = failed;
        webView.removeListener(stateListener);
        webView.addListener(fragment.stateListener);
        detachFromParent(webView);
        fragment.webView = webView;
        webView = null;
        ready = false;
        return fragment;
    }

    /**
     * In preload mode the page stays hidden; out of it the page is told when it shows.
     */
    public void setPreloadMode(boolean preloadMode) {
        this.preloadMode = preloadMode;
    }

    public boolean isPreloadMode() {
        return preloadMode;
    }

    @Nullable
    public MTWebView getWebView() {
        return webView;
    }

    public boolean isLoading() {
        return webView != null && webView.isLoading();
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    private static void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
