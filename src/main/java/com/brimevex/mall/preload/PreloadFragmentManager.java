/*
 * Preloads one URL at a time by adding a WebPreloadFragment to an activity, then hands that
 * fragment to a caller that asks for the same URL. startPreload replaces any earlier preload and
 * records the URL and listener. When the fragment first resumes, an observer attaches a progress
 * listener to its web view. That listener fires the ready callback once, on enough progress or
 * after a maximum wait, and abandons a load still running after 20 s. takePreloaded succeeds only
 * while the stored URL matches and the fragment reports it is preloaded, and then clears all
 * state.
 */
package com.brimevex.mall.preload;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.manager.AbTestManager;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.router.UrlMatcher;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.webview.OnPageLoadStateChangeListener;

/**
 * 使用fragment来预加载页面
 *
 * @see WebPreloadFragment
 */
public class PreloadFragmentManager {

    /**
     * Together with readyListener and preloadUrl, this describes the single current preload; reset
     * clears all three.
     */
    private WebPreloadFragment preloadFragment;
    private OnPreloadReadyListener readyListener;
    private String preloadUrl;

    /**
     * Runs the wait and timeout callbacks. They are never removed, so each one checks its state
     * when it fires.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One observer instance serves every fragment and removes itself on the first resume.
     */
    private MyLifeCycleObserver lifecycleObserver = new MyLifeCycleObserver();

    private static class InstanceHolder {
        static PreloadFragmentManager instance = new PreloadFragmentManager();
    }

    public static PreloadFragmentManager getInstance() {
        return InstanceHolder.instance;
    }

    private PreloadFragmentManager() {

    }

    /**
     * 预加载
     */
    public void startPreload(String url, FragmentActivity activity, OnPreloadReadyListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // shouldPreload can veto the preload by URL query or by an A/B switch.
        if (!shouldPreload(url)) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ReportDataUtils.builder().withAction("android_url_preload_begin_preload").setParam(url).send();
        // Only one preload exists at a time, so a new one removes the previous fragment.
        if (preloadFragment != null) {
            removeFragment(preloadFragment);
        }
        preloadUrl = url;
        readyListener = listener;

        preloadFragment = new WebPreloadFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        preloadFragment.setArguments(args);
        preloadFragment.getLifecycle().addObserver(lifecycleObserver);
        addFragment(activity, preloadFragment);
    }

    /**
     * 获取预加载好的fragment
     */
    public WebPreloadFragment takePreloaded(String url) {
        // Nothing is handed out unless the URL matches the stored preload URL, which reset
        // empties.
        if (!UrlMatcher.matches(url, preloadUrl, true)) {
            return null;
        }

        if (preloadFragment != null && preloadFragment.isPreloaded()) {
            removeFragment(preloadFragment);
            // The fragment handed out comes from getPreloadedFragment and leaves preload mode
            // before the caller shows it.
            WebPreloadFragment o = preloadFragment.getPreloadedFragment();
            if (o != null) {
                o.setPreloadMode(false);
            }
            // reset calls removeFragment again, and any failure there is swallowed.
            reset();
            return o;
        }

        return null;
    }

    /**
     * 该url的预加载页面是否可用
     */
    public boolean isPreloading(String url) {
        try {
            return UrlMatcher.matches(url, preloadUrl, true)
                    && preloadFragment != null
                    && preloadFragment.isPreloaded();
        } catch (Exception e) {
            return false;
        }
    }

    //把该fragment添加到activity中
    private void addFragment(FragmentActivity activity, Fragment fragment) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (fragment == null || fragment.isAdded()) {
            return;
        }

        // Container id 0 adds the fragment without a view container; a FragmentContainer activity
        // supplies its own id. The fragment's toString serves as its tag.
        final int containerId = activity instanceof FragmentContainer ? ((FragmentContainer) activity).getId() : 0;
        android.support.v4.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, fragment, fragment + "");
        fragmentTransaction.commit();
        ReportDataUtils.builder().withAction("android_url_preload_addfrgt").setParam(containerId + "").send();
    }

    //移除fragment，忽略异常
    private void removeFragment(Fragment fragment) {
        // For example, if the fragment is detached, getActivity returns null and the resulting
        // NullPointerException is caught here.
        try {
            android.support.v4.app.FragmentTransaction fragmentTransaction =
                    fragment.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }

    //重置数据
    private void reset() {
        preloadUrl = "";
        removeFragment(preloadFragment);
        preloadFragment = null;
        readyListener = null;
    }

    public interface OnPreloadReadyListener {
        void onPreloadReady();
    }

    /**
     * fragment被添加到哪个containerView
     */
    public interface FragmentContainer {
        int getId();
    }

    private class MyLifeCycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if (preloadFragment == null) {
                return;
            }
            // Removing the observer attaches the progress listener only once per fragment, even if
            // it resumes again.
            preloadFragment.getLifecycle().removeObserver(this);

            MTWebView webView = preloadFragment.getWebView();
            if (webView != null) {
                preloadFragment.getWebView().addListener(new PreloadProgressListener(webView));
            }
        }
    }

    /**
     * 监听页面加载progress，判定何时可以展示
     */
    private class PreloadProgressListener implements OnPageLoadStateChangeListener {

        // 默认最大等待时间（毫秒）
        private static final long MAX_PRELOAD_WAIT_TIME_DEFAULT = 1000;

        /**
         * {@link MTWebView}的Progress达到该值即认为可以显示该WebView
         */
        private int minProgress = 80;

        private int progress;
        private MTWebView webView;
        private String url;
        private OnPreloadReadyListener listener;
        private long startTime;

        private boolean isReady = false;

        public PreloadProgressListener(MTWebView webView) {
            this.webView = webView;
            // The URL and ready listener are copied now, so a later startPreload does not redirect
            // this listener's callback.
            url = preloadUrl;
            listener = readyListener;
            parseQueryParams();
        }

        /**
         * __maxwaittime is given in seconds, so "3" gives maxWaitMs 3000; __minpreloadprogress
         * replaces 80. A non-numeric value throws, is caught, and leaves later parameters at their
         * defaults.
         */
        private void parseQueryParams() {

            try {
                Uri uri = Uri.parse(url);
                String maxWaitTimeStr = uri.getQueryParameter("__maxwaittime");
                if (!TextUtils.isEmpty(maxWaitTimeStr)) {
                    maxWaitMs = Integer.parseInt(maxWaitTimeStr) * 1000L;
                }

                String minProgressViewStr = uri.getQueryParameter("__minpreloadprogress");
                if (!TextUtils.isEmpty(minProgressViewStr)) {
                    minProgress = Integer.parseInt(minProgressViewStr);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageLoadStart() {
            reportEvent("android_url_preload_onPageLoadStart");
            startTimers();
        }

        @Override
        public void onPageLoadProgressChanged(int progress) {
            this.progress = progress;
            // With the default 80, a progress of 79 keeps waiting and 85 notifies.
            if (this.progress >= minProgress) {
                // 页面进度达到最低标准，认为页面已经可以显示
                notifyReady();
            }
        }

        @Override
        public void onPageLoadFinish() {
            removeWebViewListener();
            reportEvent("android_url_preload_onPageLoadFinish");
        }

        @Override
        public void onPageLoadError() {
            removeWebViewListener();
            reportEvent("android_url_preload_onPageLoadError");
        }


        private void notifyReady() {
            if (!isReady) {
                // After it is ready the listener is detached, so later finish and error events are
                // not reported.
                removeWebViewListener();
                isReady = true;
                if (listener != null) {
                    listener.onPreloadReady();
                }
            }
        }

        private void removeWebViewListener() {
            MTWebView webView = this.webView;
            if (webView != null) {
                webView.removeListener(this);
            }
        }

        private void startTimers() {
            startTime = System.currentTimeMillis();
            // 最大等待时间
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyReady();
                }
            }, maxWaitMs);

            // 最长预加载时间，到时间未成功则自动关闭
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resets only if the same URL is still loading after 20 s, so a newer preload
                    // of another URL is left alone.
                    if (preloadFragment != null && preloadFragment.isLoading()
                            && TextUtils.equals(url, preloadFragment.getLoadUrl())) {
                        reset();
                        removeWebViewListener();
                    }
                }
            }, 20000);
        }

        private void reportEvent(String event) {
            String realUrl = "";
            MTWebView webView = this.webView;
            if (webView != null) {
                realUrl = webView.getUrl();
            }
            ReportDataUtils.builder().withAction(event).setParam(realUrl).send();
        }

        /**
         * Field initializers run before the constructor body wherever they are declared, so
         * parseQueryParams can override this default.
         */
        private long maxWaitMs = MAX_PRELOAD_WAIT_TIME_DEFAULT;
    }

    /**
     * 判断url是否需要预加载
     */
    public boolean shouldPreload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String preload = uri.getQueryParameter("__preload");
        boolean preloadExp = TextUtils.equals(AbTestManager.getInstance().getExperimentParam("APP_android_close_urlpreload2", "0"), "1");
        // Preloading goes ahead unless __preload is "0" or the experiment param is "1". An absent
        // __preload gives null, which does not equal "0".
        return !TextUtils.equals("0", preload) && !preloadExp;
    }
}
