/*
 * Connects an MTWebView to its MTTitleView. It passes the page's layout, color and alpha requests
 * through to the title. It keeps the web content wrapper's top margin in step with the layout
 * mode: the title's height in NORMAL, and zero in IMMERSION so content sits under the title. In
 * IMMERSION mode, scrolling sets the title's transparency from the scroll offset. When the web
 * view allows it, scrolling also flips the title's color and the status bar text once the scroll
 * passes a threshold. Status bar changes skip repeats of the last applied mode and can be turned
 * off.
 */
package com.brimevex.mall.webview;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.view.title.ColorMode;
import com.brimevex.mall.view.title.LayoutMode;
import com.brimevex.mall.view.title.MTTitleView;
import com.brimevex.mall.view.title.callback.StatusBarDelegate;

public class WebViewTitleDelegate implements MTWebView.ITitleDelegate,
        MTWebView.OnWebViewScrollChangedListener, StatusBarDelegate {

    private static final String TAG = "DefaultTitleDelegate";
    private static final boolean debug = false;
    private MTTitleView mtTitleView;
    private MTWebView mtWebView;
    private View webViewWrapper;

    /**
     * Lets callers turn status bar text changes off entirely. The check runs after the duplicate
     * test.
     */
    private boolean canChangeStatusBarTextColor = true;
    /**
     * invoked and tempIsLight remember the last applied status bar mode, so after the first call,
     * a repeated call with the same mode does nothing.
     */
    private boolean invoked = false;
    private boolean tempIsLight = true;
    /**
     * The scroll distance, in pixels converted from 42dp, at which the immersive title flips its
     * color.
     */
    private int scrollYOfChangeColor = DisplayUtils.dpToPxDefault(42.0f);
    public WebViewTitleDelegate(MTTitleView mtTitleView, MTWebView mtWebView, View webViewWrapper){
        this.mtTitleView = mtTitleView;
        this.mtWebView = mtWebView;
        this.webViewWrapper = webViewWrapper;
        init();
    }

    /**
     * Applies the title's current layout mode to the wrapper margin at construction.
     */
    private void init(){
        if (mtTitleView!=null){
            //init webview container layout mode
            setLayoutMode(mtTitleView.getLayoutMode());
        }
    }

    public void setCanChangeStatusBarTextColor(boolean canChangeStatusBarTextColor) {
        this.canChangeStatusBarTextColor = canChangeStatusBarTextColor;
    }

    @Override
    public void changeModelStyle(LayoutMode style) {
        // The title view and the wrapper margin change together, which keeps content below the
        // title in NORMAL and under it in IMMERSION.
        if (mtTitleView != null) {
            mtTitleView.setLayoutMode(style);
        }
        setLayoutMode(style);
    }

    @Override
    public LayoutMode getModelStyle() {
        if (mtTitleView != null) {
            return mtTitleView.getLayoutMode();
        }
        return null;
    }

    @Override
    public void changeModelState(ColorMode state) {
        if (mtTitleView != null) {
            mtTitleView.setColorMode(state);
        }
    }

    @Override
    public ColorMode getModelState() {
        if (mtTitleView != null) {
            return mtTitleView.getColorMode();
        }
        return null;
    }

    @Override
    public void changeTitleAlpha(int alpha) {
        if (mtTitleView != null) {
            mtTitleView.setTransparency(alpha);
        }
    }

    @Override
    public int getTitleAlpha() {
        return mtTitleView.getTransparency();
    }

    @Override
    public void changeStatusTextMode(boolean isLightMode) {
        if (invoked && ((tempIsLight && isLightMode) || (!tempIsLight && !isLightMode))) {
            return ;
        }
        if (!canChangeStatusBarTextColor){
            return ;
        }
        if (mtWebView != null && mtWebView.getRealContext() instanceof Activity) {
            Activity activity = (Activity) mtWebView.getRealContext();
            if (isLightMode){
                // The status bar text color changes only on M and later, but the remembered mode
                // is updated on any version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setLightStatusBar(activity);
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setDarkStatusBar(activity);
                }
            }
            tempIsLight = isLightMode;
            invoked = true;
        }
    }

    public void setLayoutMode(final LayoutMode layoutMode) {
        if (mtTitleView == null || webViewWrapper == null) {
            return;
        }
        // The update is posted to the title view's queue, so getMeasuredHeight is read later
        // rather than during construction.
        mtTitleView.post(new Runnable() {
            @Override
            public void run() {
                if (!(webViewWrapper.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    return;
                }
                //if change title layout mode, margin top value need update
                int marginTop = 0;
                switch (layoutMode) {
                    case NORMAL:
                        // Example: NORMAL with a 144px title gives topMargin 144, while IMMERSION
                        // or any other mode gives 0.
                        marginTop = mtTitleView.getMeasuredHeight();
                        break;
                    case IMMERSION:
                        marginTop = 0;
                        break;
                    default:
                        break;
                }
                ((ViewGroup.MarginLayoutParams) webViewWrapper.getLayoutParams()).topMargin = marginTop;
                webViewWrapper.requestLayout();
            }
        });

    }

    @Override
    public void onScrollChanged(MTWebView webView, int scrollX, int t, int oldx, int oldy) {
        //webview should be attached title view
        //just title view while alpha is change by scrollY, change color mode
        //only in LayoutMode.IMMERSION
        if (webView.canChangeTitleAlphaByScroll()) {
            if (mtTitleView != null && mtTitleView.getLayoutMode() == LayoutMode.IMMERSION) {
                if (webView.canChangeTitleColorModeByScroll()){//change color mode by scrollYChanged
                    // t is the new vertical scroll. With a threshold of 126px, t=100 gives about
                    // 0.79 and keeps the dark title, while t=120 gives about 0.952 and switches to
                    // light.
                    float scrollYPercent = 1.0f * t / scrollYOfChangeColor;
                    if (scrollYPercent < 0.95) {
                        mtTitleView.setColorMode(ColorMode.DARK);
                        changeStatusTextMode(false);
                    } else {
                        mtTitleView.setColorMode(ColorMode.LIGHT);
                        changeStatusTextMode(true);
                    }
                }
                // Alpha follows the raw scroll offset on every immersive scroll, whether or not
                // color changes by scroll are enabled.
                mtTitleView.setTransparency(t);
            }
        }
    }

}
