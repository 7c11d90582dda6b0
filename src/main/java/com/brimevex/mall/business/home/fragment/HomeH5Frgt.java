/*
 * Shows a web page in a fragment, either as a channel inside the home page or as a bottom-tab
 * page, as chosen by the inHomePage argument. The url argument is loaded into an MTWebView once
 * createSuccessView has bound the views and loadData runs. Lifecycle, visibility, activity
 * results, permission results and back presses are passed on to the web view. Page callbacks from
 * the web view drive the loading state and restyle the title bar: its title, icon, menus,
 * background and text colour. Inside the home page the title bar is hidden and status-bar changes
 * are skipped.
 */
package com.brimevex.mall.business.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brimevex.mall.host.BackPressable;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.home.view.WebViewRefreshWrapper;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.frgt.BaseHomeFragment;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.title.MTTitleView;
import com.brimevex.mall.view.title.model.TitleMenuItem;
import com.brimevex.mall.view.title.model.TitleItem;
import com.brimevex.mall.view.title.callback.ClickCallback;
import com.brimevex.mall.webview.WebViewPage;
import com.brimevex.mall.webview.WebViewTitleDelegate;
import com.brimevex.mall.webview.bean.WebViewTitleItem;
import com.obvelia.base.status.MultipleStatusController;

import java.util.Map;

public class HomeH5Frgt extends BaseHomeFragment implements BackPressable, WebViewPage {
    /**
     * Argument keys read in onCreate.
     */
    public static final String IN_HOME_PAGE = "inHomePage";
    public static final String URL = "url";

    /**
     * Set from the arguments. It chooses the page name, the refresh header style, whether the
     * title bar is visible and whether status-bar text colour may change.
     */
    private boolean inHomePage;
    /**
     * Created only when url is non-empty, so buildProcessMaps returns null otherwise.
     */
    private ArrayMap<String, String> processMap;
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag and the argument fields are set before super.onCreate runs.
        statusBarVisible = false;
        if (getArguments() != null) {
            inHomePage = getArguments().getBoolean(IN_HOME_PAGE);
            url = getArguments().getString(URL);
            AppLogger.debug("HomeH5Frgt", "onCreate: url：" + url);
            if (!TextUtils.isEmpty(url)) {
                processMap = new ArrayMap<>();
                processMap.put("key_param", url);
                processMap.put("old_action2", "h5-inner");
                // Starts a webview time-tracking entry for this fragment, with the url as
                // key_param.
                TimeTracker.getInstance().trackWithObject("webview", this, processMap);
            }
        }
        super.onCreate(savedInstanceState);
        // The page name is "channel" inside the home page and "bottom_tab_html" otherwise.
        setPageName(inHomePage ? "channel" : "bottom_tab_html");
    }

    @Override
    public String getKeyParam() {
        // Returns the argument url. provideKeyParam instead returns the web view's current url,
        // which can differ after navigation.
        return url;
    }

    @Override
    public void controllerStatusBar(boolean firstPage) {
        // Inside the home page the status bar is left as it is.
        if (inHomePage) {
            return;
        }
        super.controllerStatusBar(firstPage);
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    /**
     * Not bound by ButterKnife: it is taken from webViewWrapper in createSuccessView, so it is
     * null until then.
     */
    MTWebView webView;
    @BindView(R.id.web_view_wrapper)
    WebViewWrapper webViewWrapper;
    @BindView(R.id.titleView)
    MTTitleView mtTitleView;
    MultipleStatusController multipleStatusViewController;

    /**
     * Created in createSuccessView. It links the title view, web view and wrapper so that the page
     * can restyle the title and the status bar.
     */
    private WebViewTitleDelegate titleDelegate;


    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_h5_frgt, null);
        // Must come before the next line, since webViewWrapper and mtTitleView are null until
        // binding.
        ButterKnife.bind(this, view);
        webView = webViewWrapper.getMtWebView();
        // Starts hidden; onVisibleChange later passes in the fragment's actual visibility.
        webView.setVisibilityChange(false);
        webView.bindPage(this);
        // MySource lets the web view start activities and request permissions through this
        // fragment, so their results return through onActivityResult and
        // onRequestPermissionsResult.
        webView.setMtSource(new MySource());

        webView.wrapWithRefresh(inHomePage ? WebViewRefreshWrapper.RefreshHeaderStyle.BEAR_PLANE : WebViewRefreshWrapper.RefreshHeaderStyle.DEFAULT);
        if (inHomePage) {
            mtTitleView.setVisibility(View.GONE);
        } else {
            // Outside the home page the title view is given the status bar height in pixels.
            mtTitleView.setStatusBarHeightInPx(StatusBarUtils.getStatusBarHeight(getContext()));
        }
        titleDelegate = new WebViewTitleDelegate(mtTitleView, webView, webViewWrapper);
        titleDelegate.setCanChangeStatusBarTextColor(!inHomePage);
        webView.setWebViewTitleDelegate(titleDelegate);
        mtTitleView.setStatusBarDelegate(titleDelegate);

        // Default title with no back button; onResetPageStatus restores the same text.
        mtTitleView.setTitle("示例商城", false);
        mtTitleView.setShowBackBtn(false);
        return view;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void loadRetry() {
        // Retry reloads the same argument url.
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Before createSuccessView has run there is no web view, so only the base load happens.
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Title text colour used when changeTitleView gets no txtColor, or one that fails to parse.
     */
    private static int txtColorDef = 0xff333333;

    public void tryUpdate() {

    }

    public String provideKeyParam() {
        return webView.getUrl();
    }

    @Override
    public boolean backPressed() {
        // Without a web view the press is not consumed; otherwise the web view's back result
        // decides.
        if (webView == null) {
            return false;
        }
        return webView.back(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the web view after the base teardown; onVisibleChange checks isReleased
            // before touching it.
            webView.release();
        }
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        AppLogger.debug("HomeH5Frgt", this + " onVisibleChange: " + visible);
        // Calls reportPV(2) when the fragment becomes visible and reported() returns false.
        if (visible && !reported()) {
            reportPV(2);
        }
        // A released web view is skipped, so a visibility change after onDestroy does nothing to
        // it.
        if (webView != null && !webView.isReleased()) {
            webView.setVisibilityChange(visible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so that results of activities started through MySource reach the web view.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webView != null) {
            webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void addTitleLeftBtn(CharSequence title, int image, final View.OnClickListener listener) {
    }

    @Override
    public void onClosePage() {
    }

    @Override
    public void setPageTitle(final String imgUrl, final CharSequence title, final boolean scroll) {
        // An empty title ends the call even when an image url is given.
        if (mtTitleView == null || TextUtils.isEmpty(title)) {
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            // The icon loads asynchronously. On success the title shows the text with the bitmap;
            // on failure it shows plain text.
            ImageLoader.getInstance().loadBitmap(imgUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    TitleItem titleItem = new TitleItem(String.valueOf(title));
                    titleItem.icon = resource;
                    mtTitleView.setTitleItem(titleItem, scroll);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mtTitleView.setTitle(String.valueOf(title), scroll);

                }
            });
        } else {
            mtTitleView.setTitle(String.valueOf(title), scroll);
        }
    }

    @Override
    public void changeTitleView(String bgImgUrl, String bgColor, String txtColor) {
        // The bottom divider shows only when neither a background image nor a background colour is
        // given.
        if (TextUtils.isEmpty(bgImgUrl) && TextUtils.isEmpty(bgColor)) {
            mtTitleView.setShowBottomDividerLine(true);
        } else {
            mtTitleView.setShowBottomDividerLine(false);
        }

        if (!TextUtils.isEmpty(bgImgUrl)) {
            ImageLoader.getInstance().loadBitmap(bgImgUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                    mtTitleView.setBgBmp(resource);
                }
            });
        } else {
            // No image url clears any background bitmap.
            mtTitleView.setBgBmp(null);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on
                // others. On failure the old background colour stays, since clearBgColor is not
                // called.
                int color = Color.parseColor(bgColor);
                mtTitleView.setBgColor(color);
            } catch (Exception e) {
                AppLogger.e("changeTitleView: bg color parse exception", e);
            }
        } else {
            mtTitleView.clearBgColor();
        }

        // Starts at the default, so an empty or unparsable txtColor still applies a known colour.
        // For example, txtColor "oops" is logged and txtColorDef is applied.
        int txtColor2 = txtColorDef;
        if (!TextUtils.isEmpty(txtColor)) {
            try {
                int tg_color = Color.parseColor(txtColor);
                txtColor2 = tg_color;
            } catch (Exception e) {
                AppLogger.e("changeTitleView: txt color parse exception", e);
            }
        }
        mtTitleView.setTitleTextColor(txtColor2);
    }

    @Override
    public void addTitleRightBtn(final WebViewTitleItem titleItem) {
        // Adds one menu item built from the web item's id and its light and dark icons. A click is
        // passed to the item's listener with the title view as the clicked view, if a listener is
        // set.
        mtTitleView.addMenus(new TitleMenuItem[]{new TitleMenuItem(titleItem.itemId, titleItem.iconInLight, titleItem.iconInDark, new ClickCallback() {
            @Override
            public void onClick() {
                if (titleItem.onClickListener != null) {
                    titleItem.onClickListener.onClick(mtTitleView);
                }
            }
        })});
    }

    @Override
    public void removeTitleRightBtn(String itemId) {
        if (mtTitleView != null) {
            mtTitleView.removeMenu(itemId);
        }
    }


    @Override
    public void onPageLoadStart() {
        // The loading state is shown on the status controller when one is present, and is also
        // reported to the base class.
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showLoading();
        }
        notifyLoadingState(LoadingPager.STATE.LOADING);

    }

    @Override
    public void onPageLoadProgressChanged(int progress) {
    }

    @Override
    public void onPageLoadFinish() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showContent();
        }
        notifyLoadingState(LoadingPager.STATE.SUCCEED);
    }

    @Override
    public void onPageLoadError() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showError(0,"");
        }
        notifyLoadingState(LoadingPager.STATE.ERROR);
    }

    @Override
    protected void notifyLoadingState(LoadingPager.STATE state) {
        super.notifyLoadingState(state);
    }

    @Override
    public void onResetPageStatus() {
        // Returns the title bar to the defaults set in createSuccessView: no menus, default style,
        // default title, no background image or colour. It then marks loading as succeeded.
        if(multipleStatusViewController != null){
            multipleStatusViewController.showContent();
        }
        mtTitleView.clearMenus();
        mtTitleView.resetTitleStyle();
        mtTitleView.setTitle("示例商城", false);
        mtTitleView.setBgBmp(null);
        mtTitleView.clearBgColor();
        notifyLoadingState(LoadingPager.STATE.SUCCEED);

    }

    /**
     * Passes web view requests on to the fragment's own activity and permission calls.
     */
    private class MySource implements MTWebView.MTSource {
        @Override
        public void startActivity(Intent intent) {
            HomeH5Frgt.this.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int id) {
            HomeH5Frgt.this.startActivityForResult(intent, id);
        }

        @Override
        public void requestPermissions(int requestId, String[] permissions) {
            // Runtime permission requests exist from API 23. On older versions nothing is
            // requested here, so this call leads to no permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HomeH5Frgt.this.requestPermissions(permissions, requestId);
            }
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(String permission) {
            return HomeH5Frgt.this.shouldShowRequestPermissionRationale(permission);
        }

    }

    @Override
    public Map<String, String> buildProcessMaps() {
        // Returns the map given to the time tracker in onCreate, or null when no url was passed.
        return processMap;
    }
}
