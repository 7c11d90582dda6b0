/*
 * Hosts a pooled web view inside a frame layout: it takes one from WebViewPoolManager by type and
 * returns it to the pool 300 ms after onDetach. For the card type, a white background and a
 * centered placeholder image sit beneath the web view and show through while it is invisible.
 * setDataFromNative hands a JSON string to the page once the load state allows it, waiting for a
 * load to finish or reloading after an error first. The owner must call onAttach and onDetach,
 * because the recycle timer and getting a new web view depend on them.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.pool.WebViewPoolManager;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.webview.OnPageLoadStateChangeListener;
import com.brimevex.mall.webview.WebViewState;

/**
 * webView惰性加载封装类
 */
public class WebViewWrapper extends FrameLayout {
    /**
     * When true, data delivery and release write debug log lines.
     */
    private static boolean debug;

    private final String tag = WebViewWrapper.class.getSimpleName();

    /**
     * One dp in pixels, the tolerance below which setViewSize and setViewSizeRatio ignore a height
     * change.
     */
    private int oneDpInPx = DisplayUtils.dpToPxDefault(1.0F);

    private MTWebView mtWebView;
    private String typeOfWebView;

    /**
     * Message code for the delayed recycle, picked at random for each instance; only this
     * instance's handler posts and removes it.
     */
    private final int webViewRecycleMsg = (int) (Math.random() * 10909);
    /**
     * Bound to the main looper, so removing the web view and returning it to the pool happen on
     * the UI thread. Clearing mtWebView lets onAttach or setDataFromNative take a new one later.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == webViewRecycleMsg) {
                if (mtWebView != null) {
                    removeView(mtWebView);
                    WebViewPoolManager.getInstance().recycleView(mtWebView);
                    mtWebView = null;
                }
            }
        }
    };

    /**
     * The type must be set before init, because init uses it to choose the background and the
     * pooled web view.
     */
    public WebViewWrapper(@NonNull Context context,String typeOfWebView){
        super(context);
        this.typeOfWebView = typeOfWebView;
        init(null);
    }

    public WebViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the un-namespaced type attribute; if it is absent the type stays null and no
            // card placeholder is added.
            typeOfWebView = attrs.getAttributeValue(null, "type");
        }
        //添加子viwe
        addImgBg();
        addWebView();
    }

    private void addImgBg() {
        if (TextUtils.equals(typeOfWebView, WebViewPoolManager.WebViewType.CARD.getType())) {
            setBackgroundColor(Color.WHITE);
            ImageView imgBg = new ImageView(getContext());
            imgBg.setImageResource(AppResources.DrawableRes3.ic_default);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(imgBg, params);
        }
    }

    private void addWebView() {
        // The pool is keyed by typeOfWebView; a view that is already in ERROR state starts hidden,
        // so the placeholder or background shows instead.
        mtWebView = WebViewPoolManager.getInstance().obtainView(getContext(), typeOfWebView);
        if (mtWebView.getState() == WebViewState.ERROR) {
            mtWebView.setVisibility(View.INVISIBLE);
        }
        addView(mtWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //卡片类型不需要在登录状态改变时刷新，所以设置false
        if (TextUtils.equals(typeOfWebView, WebViewPoolManager.WebViewType.CARD.getType())) {
            mtWebView.setNeedReloadAfterLoginStateChange(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null) {
                //添加的是图片，需要居中布局
                if (child instanceof ImageView) {
                    // Centers the placeholder: a 1080 px wide wrapper and a 200 px wide image give
                    // childLeft = (1080 - 200) / 2 = 440.
                    int childLeft = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
                    int childTop = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                } else {
                    //添加的是webview，不需要居中布局
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public MTWebView getMtWebView() {
        return mtWebView;
    }

    public void setDataFromNative(String jsonString){
        setDataFromNative("",jsonString);
    }

    /**
     * An empty jsonString or a missing web view only hides the view. A non-empty preLoadUrl that
     * differs from the pool's preload URL for this type is loaded before the state is checked.
     */
    public void setDataFromNative(String preLoadUrl,final String jsonString) {
        if (debug) {
            AppLogger.debug(tag, "setDataFromNative");
        }
        if (mtWebView == null) {
            addWebView();
        }
        if (mtWebView == null || TextUtils.isEmpty(jsonString)) {
            onPageLoadError();
            return;
        }
        //重新加载新的url
        String presalveUrl = WebViewPoolManager.getInstance().getPreloadUrl(typeOfWebView);
        if (!TextUtils.isEmpty(preLoadUrl) && !TextUtils.equals(preLoadUrl,presalveUrl)) {
            if (debug) {
                AppLogger.debug(tag, "重新加载新url");
            }
            mtWebView.loadUrlWithState(preLoadUrl);
        }

        if (debug) {
            AppLogger.debug(tag, "mtWebView state=" + mtWebView.getState());
        }
        // Any state other than SUCCESS hides the web view until a load finishes, and the
        // listener's onPageLoadFinish shows it again.
        if (mtWebView.getState() != WebViewState.SUCCESS) {
            onPageLoadError();
        } else {
            mtWebView.setVisibility(View.VISIBLE);
        }

        if (mtWebView.getState() == WebViewState.LOADING) {
            if (debug) {
                AppLogger.debug(tag, "setDataFromNative mtWebView is Loading");
            }
            // The base listener removes itself in onPageLoadFinish, so the data is pushed once for
            // this load.
            mtWebView.addListener(new MyPageLoadStateChangeListener() {
                @Override
                public void onPageLoadFinish() {
                    super.onPageLoadFinish();
                    if (mtWebView != null) {
                        if (debug) {
                            AppLogger.debug(tag, "setDataFromNative from callback");
                        }
                        mtWebView.setDataFromNative(jsonString);
                    }
                }
            });
        } else if (mtWebView.getState() == WebViewState.SUCCESS) {
            if (debug) {
                AppLogger.debug(tag, "setDataFromNative directly");
            }
            mtWebView.setDataFromNative(jsonString);
        } else if (mtWebView.getState() == WebViewState.ERROR) {
            //初始化失败，重新加载处理
            mtWebView.addListener(new MyPageLoadStateChangeListener() {
                @Override
                public void onPageLoadFinish() {
                    super.onPageLoadFinish();
                    if (debug) {
                        AppLogger.debug(tag, "WebView尝试重新加载成功，给H5传值");
                    }
                    // Runs the whole delivery again after the reload, so the state checks above
                    // decide once more; if the reload fails, the base listener's onPageLoadError
                    // hides the view.
                    setDataFromNative(preLoadUrl,jsonString);
                }
            });
            if (debug) {
                AppLogger.debug(tag, "WebView初始化失败，尝试重新加载");
            }
            // The listener is registered before reload so that the finish of this reload reaches
            // it.
            mtWebView.reload();
        }
    }

    public void release() {
        if (debug) {
            AppLogger.debug(tag, "release");
        }
        if (mtWebView != null) {
            mtWebView.release();
        }
    }

    /**
     * Cancels a pending recycle if the wrapper returns within 300 ms; if the web view was already
     * returned, a new one is taken from the pool.
     */
    public void onAttach() {
        handler.removeMessages(webViewRecycleMsg);
        if (mtWebView == null) {
            addWebView();
        }
    }

    /**
     * The delay lets an onDetach followed quickly by onAttach keep the same web view and its
     * loaded page.
     */
    public void onDetach() {
        //300毫秒后回收缓存webview
        handler.sendEmptyMessageDelayed(webViewRecycleMsg, 300);
    }

    /**
     * With fixHeight, the wrapper takes w by h as given. Otherwise w and h act as an aspect ratio
     * on the current width: a width of 1080 px (or the laid-out width when the params hold
     * MATCH_PARENT or WRAP_CONTENT) with w 750 and h 400 gives height 1080 * 400 / 750 = 576.
     */
    public void setViewSize(int w, int h, boolean fixHeight) {
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(w, h));
        } else {
            ViewGroup.LayoutParams param = getLayoutParams();
            if (fixHeight) {
                param.width = w;
                param.height = h;
            } else {
                int width = param.width >= 0 ? param.width : getWidth();
                param.height = (int) ((width * 1f * h) / w);
            }
            requestLayout();
        }
        if (mtWebView == null) {
            return;
        }
        //非固定高度，如果新高度与之前的差值小于1dp，不进行调整
        if (!fixHeight && Math.abs(h - mtWebView.getMeasuredHeight()) <= oneDpInPx) {
            return;
        }
        mtWebView.setViewSize(w, h, fixHeight);
    }

    /**
     * Keeps the web view's measured width and sets the height to width / ratio, so 1080 px at
     * ratio 1.5 gives 720. Ratios of zero or below are ignored, and so are changes within 1 dp.
     */
    public void setViewSizeRatio(float ratio) {
        if (mtWebView != null && !(ratio <= 0)) {
            int w = mtWebView.getMeasuredWidth();
            int h = (int) (w / ratio);
            if (Math.abs(h - mtWebView.getMeasuredHeight()) <= oneDpInPx) {
                return;
            }
            mtWebView.setViewSize(w, h, false);
        }
    }

    private void onPageLoadSuccess() {
        if (mtWebView != null && mtWebView.getVisibility() != View.VISIBLE) {
            mtWebView.setVisibility(View.VISIBLE);
        }
    }

    private void onPageLoadError() {
        if (mtWebView != null) {
            mtWebView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Base for one-shot waits: on finish or error it unregisters itself and then shows or hides
     * the web view. Subclasses call super first and then act.
     */
    private class MyPageLoadStateChangeListener implements OnPageLoadStateChangeListener {
        @Override
        public void onPageLoadStart() {

        }

        @Override
        public void onPageLoadFinish() {
            if (mtWebView != null) {
                mtWebView.removeListener(this);
            }
            if (mtWebView != null) {
                mtWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageLoadProgressChanged(int progress) {

        }

        @Override
        public void onPageLoadError() {
            if (mtWebView != null) {
                mtWebView.removeListener(this);
            }
            // Calls the outer method, which hides the web view, rather than this listener's own
            // method.
            WebViewWrapper.this.onPageLoadError();
        }
    }
}
