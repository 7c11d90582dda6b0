/*
 * Shows one web page in an activity and drives its title bar and loading states from the page's
 * own events. onCreate reads the "url" extra and lets HomeUrlPageInterceptor cancel the page. If
 * it is not cancelled, onCreate builds the web view, a title delegate and a status controller that
 * switches between loading, content and error views. The web view reports back through the
 * WebViewPage callbacks, which this class maps onto the title view and the status controller.
 * Lifecycle, permission and activity-result events go to the web view, and ActivityBridge lets the
 * web view start activities and request permissions through this activity.
 */
package com.brimevex.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.title.DefaultMenuDialog;
import com.brimevex.mall.view.title.MTTitleView;
import com.brimevex.mall.view.title.callback.ClickCallback;
import com.brimevex.mall.view.title.model.TitleMenuItem;
import com.brimevex.mall.view.title.model.TitleItem;
import com.brimevex.mall.webview.AndroidBug5497Workaround;
import com.brimevex.mall.webview.HomeUrlPageInterceptor;
import com.brimevex.mall.webview.WebViewPage;
import com.brimevex.mall.webview.WebViewState;
import com.brimevex.mall.webview.WebViewTitleDelegate;
import com.brimevex.mall.webview.bean.WebViewTitleItem;
import com.obvelia.base.status.MultipleStatusController;
import com.obvelia.base.MvpView;

import java.util.Map;

public class BrowserActivity extends BaseActivity implements DownloadListener, WebViewPage {

    private static final String TAG = "BrowserActivity";
    private static final boolean debug = false;
    /**
     * Default title text colour used by changeTitleView when txtColor is empty or cannot be
     * parsed.
     */
    private static int txtColorDef = 0xFF333333;

    @BindView(R.id.mtTitleView)
    public MTTitleView mtTitleView;
    @BindView(R.id.obveLiaWebViewWrapper)
    public WebViewWrapper webViewWrapper;
    /**
     * Set from the wrapper only after ButterKnife binding. It stays null when the page is
     * intercepted and is nulled in onDestroy, which is why most callbacks check it first.
     */
    public MTWebView mWebView;

    private String mUrlStr;//WebView加载的url
    /**
     * Stays null when the page is intercepted, so every status update checks it first.
     */
    MultipleStatusController multipleStatusViewController;
    public boolean preFinish = false;

    private WebViewTitleDelegate titleDelegate;

    /**
     * Holds the url under "key_param" plus a fixed action tag. The same instance goes to
     * TimeTracker in onCreate and is returned by buildProcessMaps.
     */
    private ArrayMap<String, String> timerMap = new ArrayMap<>();

    /**
     * Left empty because initTitleBar sets up mImmersionBar itself.
     */
    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUrlStr = getIntent().getStringExtra("url");
        timerMap.put("key_param", mUrlStr);
        timerMap.put("old_action2", "h5");
        {
            TimeTracker.getInstance().trackWithObject("webview", this, timerMap);
        }
        // The interceptor is asked before super.onCreate, but super still runs. On interception
        // the activity finishes before any view is set, leaving the view fields null.
        boolean intercept = HomeUrlPageInterceptor.getInstance().intercept(mUrlStr);
        super.onCreate(savedInstanceState);
        if (intercept) {
            finish();
            return;
        }
        // Order matters: the layout must exist before ButterKnife.bind fills webViewWrapper, and
        // the web view is read from that wrapper.
        setContentView(R.layout.browser);
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        mWebView = webViewWrapper.getMtWebView();
        titleDelegate = new WebViewTitleDelegate(mtTitleView, mWebView, webViewWrapper);
        mWebView.setWebViewTitleDelegate(titleDelegate);
        // Error and empty states share one layout. Its error_retry view calls back into this
        // activity, whose loadRetry reloads mUrlStr.
        multipleStatusViewController = MultipleStatusController.Builder.create((Context) this)
                .setErrorLayoutId(R.layout.view_common_error)
                .setEmptyLayoutId(R.layout.view_common_error)
                .setRetryCallback((MvpView) this)
                .setRetryViewId(R.id.error_retry)
                .build(mWebView.wrapWithRefresh());

        // Registers this activity as the WebViewPage and sets the bridge before loadUrl, so events
        // from the first load already reach it.
        mWebView.bindPage(this);

        mWebView.setMtSource(new ActivityBridge());
        mWebView.loadUrl(mUrlStr);
        // Runs last because it hands titleDelegate, created above, to the title view.
        initTitleBar();
    }

    @Override
    public void loadRetry() {
        // Reloads the url from the intent, not whatever page the web view last showed.
        super.loadRetry();
        if (mWebView != null) {
            mWebView.loadUrl(mUrlStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Passed on so results of requests started through ActivityBridge.startActivityForResult
        // reach the web view.
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passed on for permission requests made through ActivityBridge.requestPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWebView != null) {
            mWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Resets to the default title with no bottom divider. onResetPageStatus later restores the
        // same state.
        mtTitleView.resetTitleBar();
        mtTitleView.clearMenus();
        mtTitleView.setTitle("示例商城", false);

        //状态栏沉浸
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(false)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
        mtTitleView.setStatusBarDelegate(titleDelegate);
        mtTitleView.setOnXCXMenuClickListener(new DefaultMenuDialog());
        mtTitleView.setStatusBarHeightInPx(StatusBarUtils.getStatusBarHeight((Context) this));

        // The title back arrow behaves exactly like the hardware back key below.
        mtTitleView.setBackClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                BrowserActivity.this.mWebView.back(false);
            }
        });
    }

    @Override
    public void addTitleLeftBtn(CharSequence str, int titleButtonId, View.OnClickListener onClickListener) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Hands the download url to whichever app handles ACTION_VIEW; user agent, mime type and
        // length are not used.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a web view exists, the back key is always consumed and left to the web view. After
        // interception or destroy it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            mWebView.back(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingUtils.dismissToast();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // Called after the web view's own onResume so the page is notified once the view is
            // running again.
            mWebView.onPageResumeStart();
        }
    }


    @Override
    protected void onDestroy() {
        // Released and nulled before super.onDestroy, so later callbacks see null and skip the web
        // view.
        if (mWebView != null) {
            mWebView.release();
            mWebView = null;
        }

        if (timerMap != null) {
            timerMap.clear();
        }

        super.onDestroy();
    }

    @Override
    public void setPageTitle(String bgImgUrl, final CharSequence str, final boolean isShowBottomDivider) {
        // An empty title ignores the whole call, even when a background image url is given.
        if (mtTitleView == null || TextUtils.isEmpty(str)) {
            return;
        }
        if (!TextUtils.isEmpty(bgImgUrl)) {
            // The title is set asynchronously: on success as a TitleItem with the bitmap, on
            // failure as plain text with the same divider flag.
            ImageLoader.getInstance().loadBitmap(bgImgUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    TitleItem titleItem = new TitleItem(String.valueOf(str));
                    titleItem.bitmap = bitmap;
                    mtTitleView.setTitleItem(titleItem, isShowBottomDivider);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mtTitleView.setTitle(String.valueOf(str), isShowBottomDivider);
                }
            });
        } else {
            mtTitleView.setTitle(String.valueOf(str), isShowBottomDivider);
        }
    }

    @Override
    public void changeTitleView(String imgHttps, String bgColor, String txtColor) {
        // The divider shows only when both image and colour are empty. For example, imgHttps ""
        // with bgColor "#FFFFFF" hides it.
        if (TextUtils.isEmpty(imgHttps) && TextUtils.isEmpty(bgColor)) {
            mtTitleView.setShowBottomDividerLine(true); //显示底部原始分割线
        } else {
            mtTitleView.setShowBottomDividerLine(false); //隐藏底部分割线
        }

        if (!TextUtils.isEmpty(imgHttps)) {
            ImageLoader.getInstance().loadBitmap(imgHttps, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition
                        <? super Bitmap> transition) {
                    mtTitleView.setBgBmp(bitmap);
                }
            });
        } else {
            // An empty image url clears any bitmap left from an earlier call.
            mtTitleView.setBgBmp(null);
        }

        if (!TextUtils.isEmpty(bgColor)) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB", so "#FF0000" gives 0xFFFF0000.
                // An invalid string throws, is logged, and leaves the current background colour
                // unchanged.
                int bgColorRealValue = Color.parseColor(bgColor);
                mtTitleView.setBgColor(bgColorRealValue);
            } catch (Exception e) {
                AppLogger.error("changeTitleView: bg color parse exception", e);
            }
        } else {
            mtTitleView.clearBgColor();
        }

        // Starts from the default so that an empty or unparseable value, such as "abc", still
        // resets the text colour to txtColorDef.
        int txtColorRealValue = txtColorDef;
        if (!TextUtils.isEmpty(txtColor)) {
            try {
                txtColorRealValue = Color.parseColor(txtColor);
            } catch (Exception e) {
                AppLogger.error("changeTitleView: txt color parse exception", e);
            }
        }
        mtTitleView.setTitleTextColor(txtColorRealValue);
    }

    @Override
    public void addTitleRightBtn(final WebViewTitleItem item) {
        // Adds a single menu item per call. A click passes the title view to the item's listener,
        // if it has one.
        mtTitleView.addMenus(new TitleMenuItem[]{new TitleMenuItem(
                item.itemId, item.iconInLight, item.iconInDark, new ClickCallback() {
            @Override
            public void onClick() {
                if (item.onClickListener != null) {
                    item.onClickListener.onClick(mtTitleView);
                }
            }
        }
        )});
    }

    @Override
    public void removeTitleRightBtn(String id) {
        if (mtTitleView != null) {
            mtTitleView.removeMenu(id);
        }
    }

    @Override
    public void onPageLoadProgressChanged(int progress) {
        // Content is shown early once progress reaches 80, so 79 does nothing and 85 shows
        // content. In the ERROR state the retry page is kept instead.
        if (progress >= 80 && multipleStatusViewController != null) {
            if (mWebView != null && mWebView.getState() == WebViewState.ERROR) {
                return;//出错的情况去掉，即显示重新加载的页面
            }
            multipleStatusViewController.showContent();
        }
    }

    @Override
    public void onPageLoadStart() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showLoading();
        }
    }

    @Override
    public void onPageLoadFinish() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showContent();
        }
    }

    @Override
    public void onPageLoadError() {
        if (multipleStatusViewController != null) {
            // Shows the shared error layout with code 0 and an empty message.
            multipleStatusViewController.showError(0, "");
        }
    }

    @Override
    public void onResetPageStatus() {
        // Restores the title bar to its initTitleBar defaults and also drops any background bitmap
        // and colour.
        mtTitleView.clearMenus();
        mtTitleView.resetTitleBar();
        mtTitleView.setBgBmp(null);
        mtTitleView.setTitle("示例商城", false);
        mtTitleView.clearBgColor();
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showContent();
        }
    }

    /**
     * Lets the web view start activities and request permissions through this activity. Results
     * come back through onActivityResult and onRequestPermissionsResult.
     */
    private class ActivityBridge implements MTWebView.MTSource {

        @Override
        public void startActivity(Intent intent) {
            BrowserActivity.this.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            BrowserActivity.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void requestPermissions(int requestCode, String[] permissions) {
            // Below Android M nothing is requested, so no permission result is delivered for the
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BrowserActivity.this.requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(String permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return BrowserActivity.this.shouldShowRequestPermissionRationale(permission);
            }
            // Below Android M no rationale is ever needed, so this reports false.
            return false;
        }
    }

    @Override
    public Map<String, String> buildProcessMaps() {
        // Returns the live tracking map, which onDestroy later empties.
        return timerMap;
    }

    @Override
    public void onClosePage() {
        // Lets the page close the activity.
        finish();
    }
}
