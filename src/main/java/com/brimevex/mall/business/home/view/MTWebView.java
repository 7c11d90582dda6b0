/*
 * Hosts an H5 page for the app: a WebView that loads urls, adds the app's common query parameters,
 * exposes the JS bridge, and forwards page events to a bound page and to listeners. Each loadUrl
 * first decides from the url's host whether the bridge objects stay attached, then loads a
 * snapshot or local copy when one exists. The web clients call onPageLoadStarted,
 * onPageLoadProgressChanged, onPageLoadFinished and onPageLoadError, which update the load state,
 * report timing, notify listeners and start the first-screen check. Native-to-JS calls go through
 * javascript: urls or evaluateJavascript, and are posted to the main thread when needed. Login and
 * feature events refresh the user agent and reload the page, deferred until the page is visible.
 * release() tears all of this down once.
 */
package com.brimevex.mall.business.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrotia.imagepicker.util.EmptyUtils;
import com.sylelix.innosdk.pb.InnoMain;
import com.manager.FeatureManager;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.SpUtils;
import com.solrato.middle.cpc.CpcManager;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.http.UserAgent;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.cpc.CpcSwitch;
import com.brimevex.mall.view.title.ColorMode;
import com.brimevex.mall.view.title.LayoutMode;
import com.brimevex.mall.webview.CheckWebAliveHelper;
import com.brimevex.mall.webview.H5BindEventHelper;
import com.brimevex.mall.webview.H5PreRequestHelper;
import com.brimevex.mall.webview.H5SnapShotHelper;
import com.brimevex.mall.webview.JsToNative;
import com.brimevex.mall.webview.MtWebChromeClient;
import com.brimevex.mall.webview.MtWebClient;
import com.brimevex.mall.webview.OnPageLoadStateChangeListener;
import com.brimevex.mall.webview.URLMapper;
import com.brimevex.mall.webview.WebViewPage;
import com.brimevex.mall.webview.WebViewState;
import com.brimevex.mall.webview.WebViewTitleDelegate;
import com.brimevex.mall.webview.bean.UrlResourceBean;
import com.brimevex.mall.webview.bean.WebViewTitleItem;
import com.brimevex.mall.webview.checker.Hook;
import com.brimevex.mall.webview.checker.InflateChecker;
import com.brimevex.mall.webview.process.action.ActionProcess;
import com.report.ExpIdsManager;
import com.report.PageReporter;
import com.obvelia.base.LogHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTWebView extends WebView {
    private static final String TAG = "MTWebView";
    private static final boolean debug = false;
    /**
     * Compared only with lowercased schemes, or with equalsIgnoreCase.
     */
    private final static String JS_SCHEME = "javascript";

    /**
     * Handed the result of an activity started for a request code; registered with
     * registerActivityResult and looked up in onActivityResult.
     */
    public interface ActivityResultCallBack {
        void onActivityResult(MTWebView mtWebView, Intent data, int resultCode);
    }

    /**
     * Handed the outcome of a permission request; registered with registerPermissionCallback and
     * looked up in onRequestPermissionsResult.
     */
    public interface PermissionResultCallBack {
        void onPermissionResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults);
    }

    /**
     * Retry timing for executeJs: a call whose result is not "0" is re-run every 300 ms, up to ten
     * times, so for about three seconds.
     */
    private static final int intervalInMill = 300;
    private static final int max_traversal_count = 10;
    /**
     * Event codes that notifyListeners maps to the four OnPageLoadStateChangeListener methods.
     */
    private static final int state_load_start = 10;
    private static final int state_load_progress_change = 20;
    private static final int state_load_finish = 30;
    private static final int state_load_error = 40;
    /**
     * Key in processMaps whose value is "true" or "false", taken from isUrlReplaced when the map
     * is first built.
     */
    private static final String RESOURCE_FLAG = "resource_flag";

    /**
     * addJavascriptInterface binds each bridge object under these names as globals in the page's
     * JavaScript.
     */
    private static String JS_INTERFACE_NAME = "AndroidJS";
    private static String CPC_JS_INTERFACE_NAME = "cpcAndroid";
    /**
     * The result that JS returns from evaluateJavascript when a call took effect; anything else
     * makes executeJs retry.
     */
    private static final String success = "0";
    /**
     * Query parameters read from a page url to set the title bar's color mode and layout.
     */
    private static final String key_modelState = "__modelstate";
    private static final String key_modelStyle = "__modelstyle";

    /**
     * Values of __modelstate, and the strings that getModelState returns.
     */
    private static final String LIGHT = "0";
    private static final String DARK = "1";

    /**
     * Values of __modelstyle, mapped to LayoutMode by changeModelStyle and back by getModelStyle.
     */
    private static final String DEFAULT = "0";
    private static final String IMMERSION = "1";
    private static final String XCX = "2";
    private static final String NO_TITLE = "3";


    /**
     * Receives the WebView's scroll position changes.
     */
    public static interface OnWebViewScrollChangedListener {
        void onScrollChanged(MTWebView webView, int l, int t, int oldl, int oldt);
    }

    /**
     * Title-bar contract with the color mode, the layout and an alpha on a 0 to 100 scale.
     */
    public static interface ITitleDelegate {
        void changeModelState(ColorMode colorMode);

        void changeModelStyle(LayoutMode modelStyle);

        void changeTitleAlpha(int alpha100);

        ColorMode getModelState();

        LayoutMode getModelStyle();

        int getTitleAlpha();
    }

    /**
     * The host that starts activities and asks for permissions for the page; release() sets it to
     * null.
     */
    public interface MTSource {
        boolean shouldShowRequestPermissionRationale(String permission);

        void startActivityForResult(Intent intent, int requestCode);

        void startActivity(Intent intent);

        void requestPermissions(int requestCode, String[] permissions);
    }

    /**
     * Ids of the title buttons added since the last page load start; used to skip duplicates and
     * cleared in onPageLoadStarted.
     */
    private HashSet<String> btnIds;
    /**
     * Fully qualified because the nested interface MTWebView.WebViewPage hides the imported name
     * inside this class.
     */
    private com.brimevex.mall.webview.WebViewPage webViewPage;
    /**
     * Tasks held back while the page is hidden, run in FIFO order by setVisibilityChange(true).
     */
    private Queue<Runnable> pageVisibleRunnable;
    private JsToNative jsToNative;
    /**
     * Starts true, so before any visibility call a login change reloads at once.
     */
    private boolean pageVisible = true;
    private CheckWebAliveHelper checkWebAliveHelper;
    /**
     * Set to LOADING, SUCCESS or ERROR by the load callbacks; executeJs and the inflate hook act
     * only on SUCCESS.
     */
    private WebViewState state = WebViewState.IDLE;
    private boolean loading = false;
    private boolean released = false;
    // The url of the page shown, taken on the main thread as it starts loading: bridge calls run
    // on the JS thread, where getUrl() may not be called.
    private volatile String pageUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public boolean isReleased() {
        return released;
    }



    /**
     * Guards enableBridge and disableBridge so each adds or removes the interfaces only on a real
     * change.
     */
    private boolean isBridgeEnable = false;
    /**
     * Keyed by makeActivityResultKey(requestCode), so a second registration for the same code
     * replaces the first.
     */
    private ArrayMap<String, ActivityResultCallBack> activityResultCallBacks;
    private ArrayMap<String, PermissionResultCallBack> permissionResultCallBacks;
    /**
     * When false, a login or feature change only refreshes the user agent and does not reload.
     */
    private boolean needReloadAfterLoginStateChange = true;

    public H5BindEventHelper getH5BindEventHelper() {
        return h5BindEventHelper;
    }

    private H5BindEventHelper h5BindEventHelper;

    public boolean isLoading() {
        return loading;
    }

    public WebViewState getState() {
        return state;
    }

    public MTWebView(Context context) {
        super(context);
        init();
    }

    public MTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MTWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MTWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Copy-on-write so that a listener can remove itself inside notifyListeners, as the one-shot
     * listener in executeJs does.
     */
    private List<OnPageLoadStateChangeListener> wrOfListeners = new CopyOnWriteArrayList<>();
    /**
     * Time of the last load or resume start in ms, or -1 when none is pending; onPageLoadFinished
     * uses it once and resets it.
     */
    private long lastLoadStartTime = -1;
    private InflateChecker inflateChecker = new InflateChecker();
    private Hook inflateCheckerHook = new Hook() {
        @Override
        public boolean canSkip() {
            // The first-screen check is skipped unless the page has finished loading.
            return state != WebViewState.SUCCESS;
        }

        @Override
        public void analyseSuccess() {

        }

        @Override
        public void onInflateSuccess(long start, long traversalEnd, long end, Object o) {
            // Reports first-screen timing for a url, with flag "1" when the shown content came
            // from a snapshot or local copy.
            if (o instanceof String) {
                String url = "" + o;
                ReportDataUtils.builder()
                        .withAction("first_screen_timing2")
                        .setValue("" + traversalEnd)
                        .setExtra("" + end)
                        .duration("" + (traversalEnd - end))
                        .setUrl(url)
                        .flag(trueUrl != null && trueUrl.isReplaced() ? "1" : "0")
                        .withPageContext(page).send();
            }
        }

        @Override
        public void onInflateFailed(long notInflateCount, Object o) {
            // Reports a blank first screen with the count that the checker gives.
            if (o instanceof String) {
                String url = "" + o;
                ReportDataUtils.builder()
                        .withAction("first_screen_white")
                        .setValue("" + notInflateCount)
                        .setExtra(url)
                        .withPageContext(page).send();
            }
        }

        @Override
        public void onTraversalStop() {

        }

        @Override
        public void beginAnalyse() {

        }

        @Override
        public void onSnapshotSuccess() {

        }

        @Override
        public void beginTraversal() {

        }
    };
    private PageReporter page;
    /**
     * Starts a page's requests as its url is loaded, and answers getRequestData with the results.
     */
    private H5PreRequestHelper preRequestHelper = new H5PreRequestHelper();
    private WebViewRefreshWrapper webViewRefreshWrapper;

    /**
     * Called by every constructor: configures the settings and clients, attaches the bridge and
     * registers for events.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // jsToNative must exist before enableBridge, which attaches it.
        jsToNative = new JsToNative(this);
        enableBridge();
        h5BindEventHelper = new H5BindEventHelper(this);
        checkWebAliveHelper = new CheckWebAliveHelper(this);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The user agent comes from UserAgent and is set again in loginStatusChange.
        webSettings.setUserAgentString(UserAgent.getUserAgent());
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportMultipleWindows(true);

        // Keeps the page's text at 100% whatever the system font scale is.
        webSettings.setTextZoom(100);


        // Remote inspection of web content is turned on only in the dev environment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && EnvironmentManager.isDevEnvironment()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setWebViewClient(new MtWebClient());
        setWebChromeClient(new MtWebChromeClient());
        // Paired with EventBusHelper.unregister in release(); until then the @Subscribe methods
        // below receive login and feature events.
        EventBusHelper.register(MTWebView.this);

        initInflateChecker();
    }

    public PageReporter getPage() {
        return page;
    }

    public void setPage(PageReporter pageReporter) {
        this.page = pageReporter;

    }

    /**
     * Idempotent: removes any old binding before adding jsToNative, and adds the second interface
     * only when CpcSwitch is on and the factory returns an object.
     */
    public void enableBridge() {
        if (isBridgeEnable) return;
        removeJavascriptInterface(JS_INTERFACE_NAME);
        addJavascriptInterface(jsToNative, JS_INTERFACE_NAME);
        if (CpcSwitch.isEnabled()) {
            Object cpcJsInterface = CpcManager.getInstance().createJsInterface(getContext(), null, jsonObject -> {
            });
            removeJavascriptInterface(CPC_JS_INTERFACE_NAME);
            if (cpcJsInterface != null) {
                addJavascriptInterface(cpcJsInterface, CPC_JS_INTERFACE_NAME);
            }
        }

        isBridgeEnable = true;
    }

    /**
     * Removes both names, whether or not the second one was added.
     */
    public void disableBridge() {
        if (!isBridgeEnable) return;
        removeJavascriptInterface(JS_INTERFACE_NAME);
        removeJavascriptInterface(CPC_JS_INTERFACE_NAME);
        isBridgeEnable = false;
    }

    /**
     * 自有 HOST 均以固定的域名后缀结尾；
     * 其余允许的域名来自 CommonModel 提供的 h5_domain 字段。
     */
    public static boolean safeHost(String url) {
        AppLogger.debug(TAG, "safeHost: " + url);
        // Empty input is unsafe, while a url without a scheme counts as safe, as do javascript:
        // and file: urls.
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) return true;
        String lowerScheme = scheme.toLowerCase();
        if (JS_SCHEME.equals(lowerScheme) || "file".equals(lowerScheme)) return true;
        // Every other non-http scheme, such as intent:, is unsafe.
        if (!"http".equals(lowerScheme) && !"https".equals(lowerScheme)) return false;
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return false;
        // Hosts under the app's own fixed suffix pass without the server list.
        if (host.endsWith(".mall.example")) return true;
        List<String> h5_domain = CommonModel.getInstance().getCommonEntity().getH5_domain();
        if (EmptyUtils.isEmpty(h5_domain)) return false;
        for (String d : h5_domain) {
            if (matchesDomain(host, d)) return true;
        }
        return false;
    }

    /**
     * A domain with a leading dot matches subdomains only: ".a.com" matches "x.a.com" but not
     * "a.com". Without the dot it matches itself and its subdomains: "a.com" matches "a.com" and
     * "m.a.com" but not "evila.com".
     */
    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) return false;
        if (domain.startsWith(".")) return host.endsWith(domain);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private UrlResourceBean trueUrl;

    /**
     * Order matters: the bridge is attached or removed before the load starts, and the title is
     * set from the url as the caller gave it, before it is mapped or given parameters.
     */
    @Override
    public void loadUrl(String url) {
        checkUrlSafe(url);
        changeTitleByUrl(url);
        if (preRequestHelper != null) {
            preRequestHelper.preRequest(url);
        }
        // A snapshot is preferred over a local copy; trueUrl is kept for isUrlReplaced and the
        // first-screen report.
        trueUrl = H5SnapShotHelper.getInstance().getPathOfSnapshot(url);
        if (trueUrl == null) {
            trueUrl = URLMapper.mapToLocal(url);
        }
        // The common parameters are added to the link that is actually loaded.
        super.loadUrl(injectCommonParams(trueUrl.getLink()));
    }

    /**
     * Same steps as loadUrl(String), with extra HTTP headers passed on.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        checkUrlSafe(url);
        changeTitleByUrl(url);
        if (preRequestHelper != null) {
            preRequestHelper.preRequest(url);
        }
        trueUrl = H5SnapShotHelper.getInstance().getPathOfSnapshot(url);
        if (trueUrl == null) {
            trueUrl = URLMapper.mapToLocal(url);
        }
        super.loadUrl(injectCommonParams(trueUrl.getLink()), additionalHttpHeaders);
    }

    public boolean isUrlReplaced() {
        return trueUrl != null && trueUrl.isReplaced();
    }

    @Override
    public void reload() {
        super.reload();
    }

    /**
     * Marks the view as loading before the load callbacks arrive, for http, https and file urls
     * only; a javascript: call leaves the state as it is.
     */
    public void loadUrlWithState(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("file"))) {
            loading = true;
            state = WebViewState.LOADING;
        }
        loadUrl(url);
    }

    /**
     * javascript: urls leave the bridge as it is, so callbacks sent into an open page cannot
     * remove it; any other url attaches it when safeHost passes and removes it otherwise.
     */
    private void checkUrlSafe(String url) {
        String urlScheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        if (JS_SCHEME.equalsIgnoreCase(urlScheme)) return;
        if (safeHost(url)) {
            enableBridge();
        } else {
            disableBridge();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // ow is 0 on the first layout, so only a later width change, such as a rotation, reloads
        // the page.
        if (w != ow && ow != 0) {
            //宽度变化了则重新加载
            reload();
        }
    }

    /**
     * Resizes the view to a target size, or only to its aspect ratio. With changeEah true the
     * given size is used as is. Otherwise the width stays and the height follows the ratio:
     * measured 1080x600 and target 360x240 gives 1080x720. weight must be non-zero in that case.
     */
    public void setViewSize(int weight, int height, boolean changeEah) {
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();

        if (mWidth == weight && mHeight == height) {
            return;
        }

        // Same ratio, checked by cross-multiplication so no division happens: 1080x720 against
        // 360x240 gives 777600 on both sides, so nothing changes.
        if (!changeEah && mHeight * weight == mWidth * height) {
            return;
        }

        int _w, _h;
        if (changeEah) {
            _w = weight;
            _h = height;
        } else {
            _w = mWidth;
            _h = height * mWidth / weight;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = _w;
            params.height = _h;
            requestLayout();
        } else {
            // Without layout params the target size is used as given, whatever changeEah is.
            setLayoutParams(new ViewGroup.LayoutParams(weight, height));
        }
    }

    /**
     * Adds device, experiment, login, session and feature parameters to urls that are on safe
     * hosts or start with one of the app's own server urls; other urls are returned unchanged. Any
     * parse error returns the input unchanged.
     */
    private String injectCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            jsPathUpdate("empty");
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return url;
            }
            if (!"file".equalsIgnoreCase(scheme)
                    && !"http".equalsIgnoreCase(scheme)
                    && !"https".equalsIgnoreCase(scheme)) {
                //非file，http，https
                return url;
            }
            //非可信域名及自有H5域名，不带公共参数
            if (!safeHost(url) && !url.startsWith(ServerUrls.getAppUrl())
                    && !url.startsWith(ServerUrls.getMobileUrl()) && !url.startsWith(ServerUrls.getHelpUrl())) {
                return url;
            }

            Set<String> qps = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            for (String qp : qps) {
                if (isAppInfoKey(qp)) continue;
                builder.appendQueryParameter(qp, uri.getQueryParameter(qp));
            }
            builder.appendQueryParameter(CommonUrlParam.x_device.value, DeviceIdHelper.getInstance().getDeviceId2());
            builder.appendQueryParameter(CommonUrlParam.exp_ids.value, ExpIdsManager.getInstance().getExpIds());
            builder.appendQueryParameter(CommonUrlParam.openid.value, SpUtils.getString2("open_id_key", ""));
            builder.appendQueryParameter(CommonUrlParam.tk.value, InnoMain.loadInfo(getContext()));
            builder.appendQueryParameter(CommonUrlParam.uid_h.value, LoginAndRefreshTokenModel.getInstance().getUid_h());
            builder.appendQueryParameter(CommonUrlParam.app_session_id.value, TimeTracker.getInstance().getSessionId());
            String featureString = FeatureManager.getInstance().getFeatureString();
            // x-feature is added only when there is a feature string.
            if (featureString != null)
                builder.appendQueryParameter(CommonUrlParam.x_feature.value, featureString);
            url = builder.build().toString();
            jsPathUpdate(uri.getPath());
            AppLogger.debug(TAG, "injectCommonParams: url=" + url);
        } catch (Exception e) {
            e.printStackTrace();
            jsPathUpdate("injectError");
        }
        return url;
    }


    /**
     * The query keys that injectCommonParams owns; x_feature's key is spelled with a hyphen.
     */
    private static enum CommonUrlParam {
        x_device("x_device"),
        exp_ids("exp_ids"),
        openid("openid"),
        tk("tk"),
        uid_h("uid_h"),
        app_session_id("app_session_id"),
        x_feature("x-feature"),
        ;

        static boolean contains(String name) {
            CommonUrlParam[] values = values();
            for (CommonUrlParam value : values) {
                if (TextUtils.equals(value.value, name)) return true;
            }
            return false;
        }

        String value;

        CommonUrlParam(String value) {
            this.value = value;
        }
    }

    /**
     * True for query names that injectCommonParams replaces.
     */
    public static boolean isAppInfoKey(String name) {
        return CommonUrlParam.contains(name);
    }

    /**
     * Sends callback data into the page as JSBridge.OnCallBack(data,'id'). One argument is sent as
     * its own JSON, and several as a JSON array: ("c1", a, b) sends [a,b]. Returns false and sends
     * nothing with no arguments or when serialising fails.
     */
    public boolean doCallback(String callbackId, Object... args) {
        if (args == null || args.length == 0) return false;
        String data;
        try {
            data = JsonUtils.toJson(args.length == 1 ? args[0] : args);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        final String finalData = data;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("doCallback", callbackId + ":" + finalData);
                loadUrl("javascript:JSBridge.OnCallBack(" + finalData + ",'" + callbackId + "')");
            }
        };
        // Bridge calls arrive off the main thread, where WebView methods may not be called, so the
        // call is posted to the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(r);
        } else {
            r.run();
        }
        return true;
    }

    /**
     * Like doCallback, but through evaluateJavascript, so the JS return value reaches the given
     * callback.
     */
    public boolean evaluateCallBack(String jsCallbackId, ValueCallback<String> callback, Object... args) {
        if (args == null || args.length == 0) return false;
        String data;
        try {
            data = JsonUtils.toJson(args.length == 1 ? args[0] : args);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        final String finalData = data;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("doCallback", jsCallbackId + ":" + finalData);
                evaluateJavascript("JSBridge.OnCallBack(" + finalData + ",'" + jsCallbackId + "')", callback);
            }
        };
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(r);
        } else {
            r.run();
        }
        return true;
    }

    /**
     * Static and bound to the main looper, for posting bridge replies from other threads.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Back is tried in order: the page's own back handler unless forced, then the WebView history,
     * then, if asked, closing the page. Returns true only when the page or the history handled it;
     * closing still returns false.
     */
    public boolean back(boolean backForce, boolean closeMTWebView) {
        if (!backForce && h5BindEventHelper != null && h5BindEventHelper.sendGoBackEvent()) {
            return true;
        }

        if (canGoBack()) {
            goBack();
            return true;
        }
        if (closeMTWebView) {
            closePage();
        }
        return false;
    }


    public boolean back(boolean backForce) {
        return back(backForce, true);
    }

    /**
     * Unwraps a MutableContextWrapper to the context it wraps. Outside release builds, an attached
     * view whose context is not an Activity is logged as an error, but the context is still
     * returned.
     */
    public Context getRealContext() {
        Context mutableContext = null;
        if (getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mContext = (MutableContextWrapper) getContext();
            mutableContext = mContext.getBaseContext();
        }
        if (mutableContext == null) mutableContext = getContext();
        if (!(mutableContext instanceof Activity) && getParent() != null && !EnvironmentManager.isRelease()) {
            LogHelper.logError(new Throwable("Context of WebView is not Activity" + mutableContext.getClass().getSimpleName()));
        }
        return mutableContext;
    }

    /**
     * A null page is ignored, so the current binding stays.
     */
    public void bindPage(com.brimevex.mall.webview.WebViewPage webViewPage) {
        if (webViewPage == null) return;
        this.webViewPage = webViewPage;
    }

    /**
     * Unbinds only the page that is bound, so an old page cannot unbind its successor.
     */
    public void unBindPage(com.brimevex.mall.webview.WebViewPage webViewPage) {
        if (this.webViewPage == webViewPage) {
            this.webViewPage = null;
        }
    }

    public void closePage() {
        if (webViewPage != null) webViewPage.onClosePage();
    }

    public void setPageTitle(String title, CharSequence subTitle, boolean isNoTransition) {
        if (webViewPage != null) {
            webViewPage.setPageTitle(title, subTitle, isNoTransition);
        }
    }
    /**
     * Each item id is added once per page load; later adds with the same id are ignored until
     * onPageLoadStarted clears the set.
     */
    public void addTitleRightBtn(final WebViewTitleItem item) {
        if (item == null) return;
        if (btnIds == null) {
            btnIds = new HashSet<>();
        } else if (btnIds.contains(item.itemId)) {
            return;
        }
        btnIds.add(item.itemId);
        if (webViewPage != null) {
            webViewPage.addTitleRightBtn(item);
        }
    }

    public void removeTitleRightBtn(String itemId) {
        if (TextUtils.isEmpty(itemId)) return;
        // The page is told to remove the button even when the id was not recorded.
        if (!EmptyUtils.isEmpty(btnIds)) btnIds.remove(itemId);
        if (webViewPage != null) webViewPage.removeTitleRightBtn(itemId);
    }

    public void changeTitleView(String type, String typeName, String color) {
        if (webViewPage != null) {
            webViewPage.changeTitleView(type, typeName, color);
        }
    }

    /**
     * Uses the same id set as the right buttons, so a left and a right button cannot share an id.
     */
    public void addTitleLeftBtn(String itemId, CharSequence title, int titleIconRes, View.OnClickListener listener) {
        if (btnIds == null) {
            btnIds = new HashSet<>();
        } else if (btnIds.contains(itemId)) {
            return;
        }
        btnIds.add(itemId);
        if (webViewPage != null) {
            webViewPage.addTitleLeftBtn(title, titleIconRes, listener);
        }
    }

    public void setNeedReloadAfterLoginStateChange(boolean needReloadAfterLoginStateChange) {
        this.needReloadAfterLoginStateChange = needReloadAfterLoginStateChange;
    }

    /**
     * The user agent is refreshed on every login or feature change. The reload runs now if the
     * page is visible, or queues until it becomes visible; several changes while hidden queue
     * several reloads.
     */
    private void loginStatusChange() {
        getSettings().setUserAgentString(UserAgent.getUserAgent());
        if (!needReloadAfterLoginStateChange) return;
        if (isPageVisible()) {
            reload();
        } else {
            addPageVisibleRunnable(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    /**
     * Delivered on the main thread by EventBus, like the two handlers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginOut(LoginActivity.LoginEvents.AuthEvent event) {
        loginStatusChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLogin(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        loginStatusChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void primeTagStatusChanged(FeatureManager.FeatureChangedEvent event) {
        loginStatusChange();
    }

    public void onPageLoadProgressChanged(int newProgress) {
        if (webViewPage != null) {
            webViewPage.onPageLoadProgressChanged(newProgress);
        }
        notifyListeners(state_load_progress_change, newProgress);
    }

    /**
     * Built once from the page's map plus RESOURCE_FLAG and then reused for every timing event, so
     * keys written for one event stay for the next.
     */
    private ArrayMap<String, String> processMaps;

    /**
     * Returns false, and reports nothing, when no page is bound or the page gives no map.
     */
    private boolean buildProcessMaps() {
        if (webViewPage == null || webViewPage.buildProcessMaps() == null) return false;
        if (processMaps == null) {
            processMaps = new ArrayMap<>();
            if (webViewPage != null && webViewPage.buildProcessMaps() != null)
                processMaps.putAll(webViewPage.buildProcessMaps());
            processMaps.put(RESOURCE_FLAG, isUrlReplaced() + "");
        }
        return true;
    }

    /**
     * pageUrl is taken here on the main thread, for bridge calls that run on other threads.
     */
    public void onPageLoadStarted() {
        pageUrl = getUrl();
        loading = true;
        state = WebViewState.LOADING;
        if (h5BindEventHelper != null) {
            // Events the old document registered are cleared, as are the title buttons below, so
            // the new page starts clean.
            h5BindEventHelper.clearEvents();
        }
        if (webViewPage != null) {
            webViewPage.onResetPageStatus();
            webViewPage.onPageLoadStart();
            lastLoadStartTime = System.currentTimeMillis();
            if (buildProcessMaps()) {
                processMaps.put("event", "load_start");
                TimeTracker.getInstance().trackInterval("webview", webViewPage, processMaps);
            }
        }
        // An empty url makes changeTitleByUrl read the title parameters from the url now loading.
        changeTitleByUrl("");
        if (btnIds != null) btnIds.clear();
        notifyListeners(state_load_start, 0);
        // Any check still running for the previous page is stopped before the new url is tracked.
        inflateChecker.quit();
        inflateChecker.beginLoadUrl(getUrl());
    }


    /**
     * Marks SUCCESS, which lets executeJs run at once and the first-screen check go ahead.
     */
    public void onPageLoadFinished() {
        loading = false;
        state = WebViewState.SUCCESS;
        if (webViewPage != null) {
            webViewPage.onPageLoadFinish();
            if (buildProcessMaps()) {
                // The interval is reported once per start: a start at 1000 ms and a finish at 1850
                // ms gives "850", then -1 stops a second finish from reusing it.
                if (lastLoadStartTime > 0) {
                    processMaps.put("interval_duration", "" + (System.currentTimeMillis() - lastLoadStartTime));
                    lastLoadStartTime = -1;
                }
                processMaps.put("event", "load_finish");
                TimeTracker.getInstance().trackInterval("webview", webViewPage, processMaps);
            }
        }
        notifyListeners(state_load_finish, 0);
        beginInflateCheck();
    }

    /**
     * An error drops the pending start time without reporting an interval.
     */
    public void onPageLoadError() {
        loading = false;
        state = WebViewState.ERROR;
        if (webViewPage != null) {
            webViewPage.onPageLoadError();
            if (buildProcessMaps()) {
                if (lastLoadStartTime > 0) {
                    lastLoadStartTime = -1;
                }
                processMaps.put("event", "resume_error");
                TimeTracker.getInstance().trackInterval("webview", webViewPage, processMaps);
            }
        }
        notifyListeners(state_load_error, 0);
    }

    /**
     * Called as the page becomes visible; the next finish measures from this time.
     */
    public void onPageResumeStart() {
        if (webViewPage != null) {
            lastLoadStartTime = System.currentTimeMillis();
            if (buildProcessMaps()) {
                processMaps.put("event", "resume_start");
                TimeTracker.getInstance().trackInterval("webview", webViewPage, processMaps);
            }
        }
    }

    /**
     * Answers "{}" at once when there is no pre-request helper; otherwise the helper answers.
     */
    public void getRequestData(String data, H5PreRequestHelper.PreRequestResultListener resultListener) {
        if (preRequestHelper == null && resultListener != null) {
            resultListener.onResult("{}");
        }
        if (preRequestHelper != null) preRequestHelper.fetchPreRequestData(data, resultListener);
    }

    /**
     * Keys use makeActivityResultKey, so a result finds the callback registered with the same
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultCallBacks == null || activityResultCallBacks.isEmpty()) return;
        ActivityResultCallBack callBack = activityResultCallBacks.get(makeActivityResultKey(requestCode));
        if (callBack != null) {
            callBack.onActivityResult(this, data, resultCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (permissionResultCallBacks == null || permissionResultCallBacks.isEmpty()) return;
        PermissionResultCallBack callBack = permissionResultCallBacks.get(makeActivityResultKey(requestCode));
        if (callBack != null) {
            callBack.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Turns a request code into a map key, e.g. 100 becomes "100_".
     */
    private static String makeActivityResultKey(int requestCode) {
        return String.valueOf(requestCode) + '_';
    }

    public void registerActivityResult(int requestCode, ActivityResultCallBack activityResultCallBack) {
        if (activityResultCallBack == null) return;
        if (activityResultCallBacks == null) {
            activityResultCallBacks = new ArrayMap<>();
        }
        activityResultCallBacks.put(makeActivityResultKey(requestCode), activityResultCallBack);
    }

    public void registerPermissionCallback(int requestCode, PermissionResultCallBack permissionResultCallBack) {
        if (permissionResultCallBack == null) return;
        if (permissionResultCallBacks == null) {
            permissionResultCallBacks = new ArrayMap<>();
        }
        permissionResultCallBacks.put(makeActivityResultKey(requestCode), permissionResultCallBack);
    }

    /**
     * Unregisters from EventBus on every call, but the rest runs only once. Helpers, queued tasks
     * and callbacks are dropped and JS is disabled before the view leaves its parent and is
     * destroyed; errors thrown in that last step are ignored. released is set only at the end.
     */
    public void release() {
        EventBusHelper.unregister(this);
        AppLogger.debug(TAG, "release _ " + this);
        if (released) return;
        if (inflateChecker != null) {
            inflateChecker.quit();
        }
        if (h5BindEventHelper != null) {
            h5BindEventHelper.release();
            h5BindEventHelper = null;
        }
        if (pageVisibleRunnable != null) {
            pageVisibleRunnable.clear();
            pageVisibleRunnable = null;
        }
        if (activityResultCallBacks != null) {
            activityResultCallBacks.clear();
            activityResultCallBacks = null;
        }
        jsToNative.release();
        webViewPage = null;
        wrOfListeners.clear();
        setMtSource(null);
        stopLoading();
        loading = false;
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(false);
        clearHistory();
        try {
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            this.removeAllViews();
            this.clearView();
            this.destroy();
        } catch (Throwable e) {
        }

        released = true;
    }

    public void reset() {

    }

    /**
     * Skipped while loading; otherwise calls window.mt_refresh if the page defines it.
     */
    public void notifyPageRefresh() {
        if (loading) return;
        AppLogger.debug(TAG, "notifyH5Refresh");
        loadUrl("javascript:window.mt_refresh&&mt_refresh()");
    }

    /**
     * The page is told of every change through mt_onvisibilitychange(1 or 0). On becoming visible,
     * timing restarts, the page refreshes and is checked, and then the queued tasks run.
     */
    public void setVisibilityChange(boolean isVisible) {
        this.pageVisible = isVisible;
        AppLogger.debug(TAG, "setVisibilityChange:" + isVisible);
        loadUrl("javascript:window.mt_onvisibilitychange&&mt_onvisibilitychange(" + (isVisible ? 1 : 0) + ")");
        if (isVisible) {
            onPageResumeStart();
            postInvalidate();
            notifyPageRefresh();
            checkWebAliveHelper.checkAlive();
        }
        if (isVisible && pageVisibleRunnable != null) {
            // Tasks queued while the loop runs are run in the same pass.
            while (true) {
                Runnable poll = pageVisibleRunnable.poll();
                if (poll == null) break;
                poll.run();
            }
        }
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public void addPageVisibleRunnable(Runnable visibleRunnable) {
        if (visibleRunnable == null) return;
        if (pageVisibleRunnable == null) {
            pageVisibleRunnable = new ArrayDeque<>();
        }
        pageVisibleRunnable.offer(visibleRunnable);
    }

    /**
     * jsonArg is inserted as a JS expression, so it must be valid JSON text.
     */
    public void setDataFromNative(String jsonArg) {
        executeJs("javascript:window.setDataFromNative(" + jsonArg + ")");
    }

    private void jsPathUpdate(String string) {
    }


    /**
     * Runs a JS call once the page is ready. Before SUCCESS it waits for the next finish through a
     * one-shot listener, which is dropped on error. After SUCCESS it evaluates at once, and if the
     * result is not "0" it polls every 300 ms until the call returns "0", ten ticks pass, or the
     * view is detached or released.
     */
    @SuppressLint("CheckResult")
    private void executeJs(final String jsMethod) {
        if (state != WebViewState.SUCCESS) {
            addListener(new OnPageLoadStateChangeListener() {
                @Override
                public void onPageLoadStart() {

                }

                @Override
                public void onPageLoadProgressChanged(int newProgressValue) {

                }

                @Override
                public void onPageLoadFinish() {
                    executeJs(jsMethod);
                    removeListener(this);
                }

                @Override
                public void onPageLoadError() {
                    removeListener(this);
                }
            });
        } else {
            evaluateJavascript(jsMethod, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.equals(success, s)) {
                        final MyValueCallBack valueCallBack = new MyValueCallBack();
                        Observable.interval(intervalInMill, TimeUnit.MILLISECONDS).doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                valueCallBack.setDisposable(disposable);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Stops polling once the view is off screen or released, so it
                                // does not call a destroyed WebView.
                                if (!isAttachedToWindow() || released) {
                                    valueCallBack.dispose();
                                    return;
                                }
                                valueCallBack.checkCount();
                                evaluateJavascript(jsMethod, valueCallBack);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                valueCallBack.dispose();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The wrapper is created on the first call, so the style passed first is the one kept.
     */
    public View wrapWithRefresh() {
        return wrapWithRefresh(WebViewRefreshWrapper.RefreshHeaderStyle.DEFAULT);
    }

    public View wrapWithRefresh(WebViewRefreshWrapper.RefreshHeaderStyle style) {
        if (webViewRefreshWrapper == null) {
            webViewRefreshWrapper = new WebViewRefreshWrapper(style);
        }
        return webViewRefreshWrapper.wrap(this);
    }

    /**
     * Polling state for executeJs: ends the interval when the call returns "0" or when checkCount
     * reaches ten, and is shared by every tick.
     */
    private static class MyValueCallBack implements ValueCallback<String> {
        private Disposable disposable;
        private int counter;

        @Override
        public void onReceiveValue(String value) {
            if (!TextUtils.equals(success, value)) return;
            dispose();
        }

        public void dispose() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }


        /**
         * Counted before each retry: on the tenth tick the interval ends, though that tick's call
         * still runs.
         */
        public void checkCount() {
            counter += 1;
            if (counter >= max_traversal_count) {
                dispose();
            }
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }
    }

    /**
     * When the page does not handle pull-to-refresh, the refresh animation stops at once; after
     * release() nothing happens.
     */
    public void startRefresh() {
        if (h5BindEventHelper != null && !h5BindEventHelper.onPullToRefresh()) {
            if (webViewRefreshWrapper != null) {
                webViewRefreshWrapper.finishRefreshAnim();
            }
        }
    }

    public void finishRefresh() {
        if (webViewRefreshWrapper != null) {
            webViewRefreshWrapper.finishRefreshAnim();
        }

    }

    public void disableRefresh() {

        if (webViewRefreshWrapper != null) {
            webViewRefreshWrapper.disableRefresh();
        }
    }

    public void enableRefresh() {
        if (webViewRefreshWrapper != null) {
            webViewRefreshWrapper.enableRefresh();
        }
    }


    private WebViewTitleDelegate webViewTitleDelegate;

    public void setWebViewTitleDelegate(WebViewTitleDelegate webViewTitleDelegate) {
        this.webViewTitleDelegate = webViewTitleDelegate;
    }

    /**
     * Reads __modelstate and __modelstyle from the url, or from the current url when it is empty.
     * A url without them, or a javascript: url, changes nothing.
     */
    private void changeTitleByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = getUrl();
        }
        changeModelState(getParamFromUrl(url, key_modelState));
        changeModelStyle(getParamFromUrl(url, key_modelStyle));

    }

    /**
     * Once the page sets the alpha or the color mode, the title delegate should stop changing it
     * on scroll; nothing in this class sets these back.
     */
    private boolean canChangeTitleAlphaByScroll = true;
    private boolean canChangeTitleColorModeByScroll = true;

    /**
     * "0" to "3" choose NORMAL, IMMERSION, XCX or NO_TITLE; any other value is ignored.
     */
    public void changeModelStyle(String modelStyle) {
        if (TextUtils.isEmpty(modelStyle)) return;
        LayoutMode style = null;
        if (TextUtils.equals(DEFAULT, modelStyle)) {
            style = LayoutMode.NORMAL;
        } else if (TextUtils.equals(IMMERSION, modelStyle)) {
            style = LayoutMode.IMMERSION;
        } else if (TextUtils.equals(XCX, modelStyle)) {
            style = LayoutMode.XCX;
        } else if (TextUtils.equals(NO_TITLE, modelStyle)) {
            style = LayoutMode.NO_TITLE;
        }
        if (style == null) return;
        if (webViewTitleDelegate != null) {
            webViewTitleDelegate.changeModelStyle(style);
            if (style == LayoutMode.IMMERSION) {
                //轻微滚动，触发标题栏的滚动回调
                scrollBy(0, 1);
            }
        }
    }

    /**
     * The reverse of changeModelStyle; "0" when there is no delegate.
     */
    public String getModelStyle() {
        LayoutMode style = LayoutMode.NORMAL;
        if (webViewTitleDelegate != null) {
            style = webViewTitleDelegate.getModelStyle();
        }
        if (style == LayoutMode.NORMAL) {
            return DEFAULT;
        } else if (style == LayoutMode.IMMERSION) {
            return IMMERSION;
        } else if (style == LayoutMode.XCX) {
            return XCX;
        } else if (style == LayoutMode.NO_TITLE) {
            return NO_TITLE;
        }
        return DEFAULT;
    }

    public void changeTitleAlpha(int alpha100) {
        canChangeTitleAlphaByScroll = false;
        if (webViewTitleDelegate != null) {
            webViewTitleDelegate.changeTitleAlpha(alpha100);
        }
    }

    /**
     * Alpha is on a 0 to 100 scale; without a delegate the title counts as opaque.
     */
    public int getTitleAlpha() {
        if (webViewTitleDelegate != null) return webViewTitleDelegate.getTitleAlpha();
        return 100;
    }

    /**
     * Any non-empty value other than "1" means LIGHT, so "2" gives LIGHT. The scroll flag is
     * cleared even when no delegate is set.
     */
    public void changeModelState(String modelState) {
        if (TextUtils.isEmpty(modelState)) return;
        ColorMode state = null;
        if (TextUtils.equals(LIGHT, modelState)) {
            state = ColorMode.LIGHT;
        } else if (TextUtils.equals(DARK, modelState)) {
            state = ColorMode.DARK;
        } else {
            state = ColorMode.LIGHT;
        }
        canChangeTitleColorModeByScroll = false;
        if (webViewTitleDelegate != null) webViewTitleDelegate.changeModelState(state);
    }

    public String getModelState() {
        ColorMode state = ColorMode.LIGHT;
        if (webViewTitleDelegate != null) {
            state = webViewTitleDelegate.getModelState();
        }
        if (state == ColorMode.LIGHT) {
            return LIGHT;
        } else if (state == ColorMode.DARK) {
            return DARK;
        }
        return LIGHT;
    }

    public boolean canChangeTitleAlphaByScroll() {
        return canChangeTitleAlphaByScroll;
    }

    public boolean canChangeTitleColorModeByScroll() {
        return canChangeTitleColorModeByScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (webViewTitleDelegate != null)
            webViewTitleDelegate.onScrollChanged(this, l, t, oldl, oldt);
    }

    /**
     * Returns "" for empty, schemeless or javascript: urls and on a parse error, and null when the
     * key is absent; callers treat both as no value.
     */
    private String getParamFromUrl(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return "";
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || JS_SCHEME.equals(scheme)) return "";
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A listener is added only once.
     */
    public void addListener(OnPageLoadStateChangeListener listener) {
        if (listener == null) return;
        if (!wrOfListeners.contains(listener)) {
            wrOfListeners.add(listener);
        }
    }

    public void removeListener(OnPageLoadStateChangeListener listener) {
        wrOfListeners.remove(listener);
    }

    private void notifyListeners(int stateCode, int progress) {
        for (OnPageLoadStateChangeListener listener : wrOfListeners) {
            if (listener == null) continue;
            switch (stateCode) {
                case state_load_start:
                    listener.onPageLoadStart();
                    break;
                case state_load_progress_change:
                    listener.onPageLoadProgressChanged(progress);
                    break;
                case state_load_finish:
                    listener.onPageLoadFinish();
                    break;
                case state_load_error:
                    listener.onPageLoadError();
                    break;
            }
        }
    }

    /**
     * Connects the hook above to the checker once, from init().
     */
    private void initInflateChecker() {
        inflateChecker.setHook(inflateCheckerHook);
    }

    /**
     * Starts the first-screen check for this view after a load finishes.
     */
    private void beginInflateCheck() {
        inflateChecker.scheduleCheckTraversal(this);
    }

    /**
     * Passed to jsToNative, which handles bridge actions.
     */
    public void registerProcessor(ActionProcess processor) {
        jsToNative.registerProcessor(processor);
    }

    public void unRegisterProcessor(String actionName) {
        jsToNative.unRegisterProcessor(actionName);
    }

    private MTSource mtSource;

    public MTSource getMtSource() {
        return mtSource;
    }

    public void setMtSource(MTSource mtSource) {
        this.mtSource = mtSource;
    }


    /**
     * A page with a plain text title (e.g. a web dialog): a title is its text, and a right button
     * is its id with the item's listener. Title-bar styling does not apply and no load timing is
     * kept.
     */
    public interface WebViewPage extends com.brimevex.mall.webview.WebViewPage {
        /**
         * Shown as the whole page title.
         */
        void setPageTitle(CharSequence title);

        /**
         * Adds a right button from a title, an icon resource and a listener.
         */
        void addTitleRightBtn(CharSequence title, int iconRes, View.OnClickListener listener);

        @Override
        default void setPageTitle(String title, CharSequence subTitle, boolean flag) {
            setPageTitle((CharSequence) title);
        }

        @Override
        default void addTitleRightBtn(WebViewTitleItem item) {
            // The item id becomes the button's text, with no icon (0) and the item's listener.
            addTitleRightBtn(item.itemId, 0, item.onClickListener);
        }

        @Override
        default void removeTitleRightBtn(String itemId) {
        }

        @Override
        default void changeTitleView(String bgImage, String bgColor, String textColor) {
        }

        @Override
        default java.util.Map<String, String> buildProcessMaps() {
            return null;
        }
    }
}
