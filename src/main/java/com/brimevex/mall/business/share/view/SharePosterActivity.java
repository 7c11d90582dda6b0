/*
 * Shows a full-screen bottom sheet for sharing to platforms picked from a grid, and can render
 * poster templates in web views before sharing. onCreate reads a serialized ShareDialogParams from
 * the intent extras and builds the grid. When the poster response is switched on and make-poster
 * mode is off, the first window focus measures the share bar. It then builds one javascript: URL
 * per template and fills a ViewPager with web views that load a bundled HTML page and inject that
 * script. A platform click on a poster captures the current page as a bitmap and shares it; item 5
 * saves that bitmap instead. SharePresenter reports back through the IShareView callbacks, which
 * detach the presenter, may open a guide page for an order, and finish the activity.
 */
package com.brimevex.mall.business.share.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.adapter.ShareGridAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.CheckWebPosterLoadHelper;
import com.brimevex.mall.business.share.IShareView;
import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.business.share.helper.SharePresenter;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.htmlspanner.HtmlSpanner;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.MemberModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.FileEncodeUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ShareListHelper;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.StorageUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.ShareGridview;
import com.brimevex.mall.view.ViewPageAdapter;
import com.brimevex.mall.view.viewpager.ScalePageTransformer;
import com.brimevex.mall.view.viewpager.ViewPagerScroller;
import com.brimevex.mall.webview.MtWebClient;
import com.report.PageReporter;
import com.evvetro.pictureviewer.utils.ImageSaver;

import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharePosterActivity extends BaseActivity implements IShareView {
    private ViewPager viewPager;
    private TextView shareText;
    private LinearLayout shareCompat;
    private List<View> mListViews;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Index of the selected poster page: set to 1 when more than two pages exist, then updated on
     * every page selection; getCurrentWebPage uses it to pick which web view to capture.
     */
    private int currentIndex;
    /**
     * Height of the share bar, measured on the first focus gain; it stays 0 before that and is
     * subtracted from the screen height when sizing the pager.
     */
    private int shareLayoutHeight;
    private ShareParmasResponse mShareParamsResponse;
    /**
     * True only when the poster response, its data and data.on are all present and true.
     */
    private boolean hasPoster;
    private PageReporter page;
    protected WeakReference<Activity> weakReference;
    protected PublishSubject<RxShareResult> publishSubject;
    protected ShareEntity mShareEntity;
    private SharePresenter sharePresenter;
    /**
     * Channel returned by getShareChannel2 for the last clicked item; -1 means the item is not a
     * share platform.
     */
    private int platform;
    private RelativeLayout shareViewLayout;
    private boolean isShowMakePoster;
    private boolean isShowSavePoster;
    private ShareGridview mShareGridView;
    private ShareGridAdapter mShareGridViewAdapter;
    private TextView share_cancel;
    private ShareDialogParams shareDialogParams;
    private String mShareType;
    ShareDialogParams.OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AppResources.AnimRes.popup_enter, AppResources.AnimRes.pop_out_bottom);
        setContentView(AppResources.LayoutRes2.share_goods_item);
        viewPager = (ViewPager) findViewById(AppResources.IdRes2.vp_pager);
        shareText = (TextView) findViewById(AppResources.IdRes2.share_coin_text);
        shareCompat = (LinearLayout) findViewById(AppResources.IdRes2.sharelayout);
        shareViewLayout = (RelativeLayout) findViewById(AppResources.IdRes2.share_view_rl);
        // Order matters: the intent fields (share type, poster flags, response) must be read
        // before initPopupWindow builds the grid and the board text from them.
        getIntentData();
        isHasPoster();
        initPopupWindow();
        // Set last; only performShare and checkWebPoster read it, and they run on user clicks
        // after onCreate.
        weakReference = new WeakReference<Activity>(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The "share" extra carries every setting; without it all fields keep their defaults
            // and only the presenter is created.
            shareDialogParams = (ShareDialogParams) extras.getSerializable("share");
        }

        if (null != shareDialogParams) {
            mShareEntity = shareDialogParams.shareEntity;
            page = mShareEntity == null ? null : mShareEntity.page;
            // A channel on the share entity wins; otherwise the global share type from CommonModel
            // chooses the platform list.
            if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.channel)) {
                mShareType = mShareEntity.channel;
            } else {
                mShareType = CommonModel.getInstance().getCommonEntity().getShare_type();
            }
            isShowMakePoster = shareDialogParams.isShowMakePoster;
            isShowSavePoster = shareDialogParams.isShowSavePoster;
            mShareParamsResponse = shareDialogParams.shareParmasResponse;
            orderInfo = shareDialogParams.orderInfo;
        }
        initPresenter();
    }

    public void performShare(int platform) {
        // Delegates to the presenter with the id of the last clicked grid item; the result comes
        // back through shareSuccess or shareCanceled.
        sharePresenter.performShare(weakReference, mShareEntity, platform, publishSubject, clickShareType);
    }

    private void initPresenter() {
        sharePresenter = new SharePresenter();
        sharePresenter.attachView(this);
    }

    public ShareEntity getShareEntity() {
        return mShareEntity;
    }

    private void initPopupWindow() {

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Base list for the share type; the make-poster item (id 4) is prepended and the
        // save-poster item (id 5) appended when their flags are set.
        final List<CustomShare> customShareList = ShareListHelper.getShareList(mShareType);

        hasPoster = mShareParamsResponse != null && mShareParamsResponse.data != null && mShareParamsResponse.data.on;

        if (isShowMakePoster) {
            customShareList.add(0, ShareViewHelper.makeCustomShare(4));
        }

        if (isShowSavePoster) {
            customShareList.add(ShareViewHelper.makeCustomShare(5));
        }

        mShareGridView = (ShareGridview) findViewById(AppResources.IdRes2.share_gridview);
        share_cancel = (TextView) findViewById(AppResources.IdRes2.share_cancel);
        mShareGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responeCancelAction();
            }
        });

        // Columns are capped at 4: six items give four columns over two rows, three items give
        // three columns.
        if (customShareList.size() > 4) {
            mShareGridView.setNumColumns(4);
        } else {
            mShareGridView.setNumColumns(customShareList.size());
        }
        mShareGridViewAdapter = new ShareGridAdapter(this, customShareList);
        mShareGridView.setAdapter(mShareGridViewAdapter);
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CollectionUtils.isEmpty(customShareList)) {
                    CustomShare share = customShareList.get(position);
                    share_type = share.getShareId();
                    if(share != null) {
                        handleClick(share.getShareId());
                    }
                }
            }
        });
        // The board text is highlighted in the main colour at size 15 only when poster pages will
        // be shown.
        if (hasPoster && !isShowMakePoster) {
            int colorRes = MainApp.getContext().getResources().getColor(AppResources.ColorRes.app_main_color);
            shareText.setTextColor(colorRes);
            shareText.setTextSize(15);
        }
        setShareBoardText();
    }

    private boolean isHasPoster() {
        hasPoster = mShareParamsResponse != null && mShareParamsResponse.data != null && mShareParamsResponse.data.on;
        return hasPoster;
    }

    /**
     * One javascript: URL per poster template, rebuilt by getTargetUrls; each entry becomes one
     * pager page.
     */
    private List<String> targetUrls = new ArrayList<>();

    private void initWebPageView() {
        mListViews = new ArrayList<View>();

        if (!CollectionUtils.isEmpty(targetUrls)) {
            int size = targetUrls.size();
            for (int i = 0; i < size; i++) {
                addView(targetUrls.get(i));
            }
        }

        viewPageAdapter = new ViewPageAdapter(mListViews);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setPageMargin(DisplayUtils.dpToPxDefault(8));
        ViewGroup.LayoutParams viewPagerLayoutParams = viewPager.getLayoutParams();
        // Pages keep a 250:444 width-to-height ratio, about 0.563.
        float radio = (float) DisplayUtils.dpToPxDefault(250) / (float) DisplayUtils.dpToPxDefault(444);
        int margin = DisplayUtils.dpToPxDefault(30);
        // Height is the screen height minus status bar, a 30dp margin and the share bar. For
        // example, a 1920 px screen with a 72 px status bar, a 90 px margin and a 600 px bar gives
        // 1158 px high and about 652 px wide.
        int i = DisplayUtils.getScreenHeight(this) - (StatusBarUtils.getStatusBarHeight(MainApp.getContext()) + margin + shareLayoutHeight);
        viewPagerLayoutParams.height = i;
        viewPagerLayoutParams.width = (int) (i * radio);
        viewPager.setLayoutParams(viewPagerLayoutParams);

        // Keeps up to three pages on each side alive, so their web views and injected content
        // survive swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScalePageTransformer());


        ViewPagerScroller scroller = new ViewPagerScroller(MainApp.getContext());
        scroller.setScrollDuration(200);//设置滑动时间比例
        scroller.attachTo(viewPager);

        // With more than two pages the pager opens on the second one, and currentIndex is set to
        // match so a capture targets the visible page.
        if (viewPager.getAdapter().getCount() > 2) {
            viewPager.setCurrentItem(1);
            currentIndex = 1;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void addView(String loadUrl) {
        View v = LayoutInflater.from(this).inflate(AppResources.LayoutRes2.share_webview_item, null);
        MTWebView webView = (MTWebView) v.findViewById(AppResources.IdRes2.share_wv);
        // The client is installed before any load, with the script URL as its target, so the
        // bundled page's finish can trigger the injection.
        loadUrl(webView, loadUrl);
        StringBuilder url = new StringBuilder();
        // Any environment other than 0 adds env=dev to the bundled page's query.
        if (EnvironmentManager.getEnvironment() != 0) {
            url.append("file:///android_asset/share_poster/index.html");
            url.append("?env=dev");
        } else {
            url.append("file:///android_asset/share_poster/index.html");
        }
        webView.loadUrl(url.toString());
        mListViews.add(v);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            LoadingUtils.dismissToast();
        }
        // Without a poster, or in make-poster mode, the background is cleared and no pager is
        // built.
        if (!hasPoster || (hasPoster && isShowMakePoster)) {
            shareViewLayout.setBackground(null);
            return;
        }
        // The bar's height is only known after layout, so it is read on focus gain; the height
        // guard keeps later focus changes from rebuilding the pages.
        if (hasFocus && shareLayoutHeight <= 0) {
            shareLayoutHeight = shareCompat.getHeight();
            getTargetUrls(mShareParamsResponse);
        }
    }

    public void loadUrl(final MTWebView wv, final String targeturl) {
        wv.setWebViewClient(new MtWebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = TextFormatter.parseUri(url);
                // Links to .apk files or carrying that channel parameter are handed to the system
                // as a plain VIEW intent with component and selector cleared.
                if (url.contains(".apk") || (url.contains("channel=mt_guanwang_default"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));// Url 就是你要打开的网址
                    intent.setComponent(null);
                    intent.setSelector(null);

                    view.getContext().startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:") || url.startsWith("sms:")
                        || url.startsWith("mailto:")) {
                    // Phone, SMS and mail links open externally; if no app handles them the
                    // exception is swallowed and the link is still consumed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                } else {
                    // Links marked __replace=1 load in the same web view; every other link is
                    // routed through Router2 and consumed.
                    if (url.contains("__replace=1")) {
                        if (view != null) {
                            view.loadUrl(url);
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    Router2.forUrl(url).navigateFrom(SharePosterActivity.this);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the bundled page finishes, its URL differs from the script URL, so the
                // template script is injected into it.
                if (!url.equals(targeturl)) {
                    wv.loadUrl(targeturl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    private int share_type = -1;

    private void getTargetUrls(ShareParmasResponse shareParmasResponse) {
        // Without templates or data nothing is built and the pager stays empty.
        if (CollectionUtils.isEmpty(shareParmasResponse.data.tpls_str) || shareParmasResponse.data.d == null) {
            return;
        }
        setShareBoardText();
        if (!targetUrls.isEmpty()) {
            targetUrls.clear();
        }
        int size = shareParmasResponse.data.tpls_str.size();
        String json = JsonUtils.toJson(shareParmasResponse.data.d);
        for (int i = 0; i < size; i++) {
            StringBuilder target = new StringBuilder();
            // The template string is inserted raw, not quoted. For template T and data {"a":1} the
            // URL is javascript:(window.setData ||
            // function(){})(window.raw_data={tpl:T,data:{"a":1}}), which sets raw_data and calls
            // setData only if the page defines it.
            target.append("{tpl:");
            target.append(shareParmasResponse.data.tpls_str.get(i));
            target.append(",data:");
            target.append(json);
            target.append("}");
            StringBuilder loadUrl = new StringBuilder();
            loadUrl.append("javascript:(window.setData || function(){})(window.raw_data=");
            loadUrl.append(target);
            loadUrl.append(")");
            targetUrls.add(loadUrl.toString());
        }
        initWebPageView();
    }

    /**
     * Id of the last clicked grid item, passed to the presenter with each share.
     */
    int clickShareType = -1;

    private void handleClick(int clickShareType) {
        this.clickShareType = clickShareType;
        platform = ShareViewHelper.getShareChannel2(clickShareType);
        if (platform != -1) {
            // Without a poster, or in make-poster mode, the share runs at once; otherwise the
            // current poster page must load and be captured first.
            if (!hasPoster || isShowMakePoster) {
                performShare(platform);
            } else {
                checkWebPoster();
            }
        } else if (clickShareType == 5) {
            savePoster();
        }
    }

    private void checkWebPoster() {
        // If no pages were built the web view is null and the click has no effect.
        final MTWebView webView = getCurrentWebPage();
        if (weakReference.get() != null && webView != null) {
            // Polls the page until it is loaded, then captures it into the share entity and shares
            // to the saved platform.
            CheckWebPosterLoadHelper checkWebPosterLoadHelper = new CheckWebPosterLoadHelper(webView, weakReference.get(), new Runnable() {
                @Override
                public void run() {
                    setPosterShareEntity();
                    performShare(platform);
                }
            });
            checkWebPosterLoadHelper.startPollWebStatus();
        }
    }

    private void savePoster() {
        // Saving needs mounted external storage; otherwise a toast is shown and nothing is
        // captured.
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils2.showShortToast("SD卡不存在，请检查后再试");
            return;
        }
        final MTWebView webView = getCurrentWebPage();
        if (webView == null) {
            return;
        }
        CheckWebPosterLoadHelper checkWebPosterLoadHelper = new CheckWebPosterLoadHelper(webView, this, new Runnable() {
            @Override
            public void run() {
                // Capture runs only after polling reports the page loaded, so the injected
                // template is drawn.
                ImageSaver.saveBitmapWithToast(SharePosterActivity.this, FileEncodeUtils.captureBitmap(webView, 280));
            }
        });
        checkWebPosterLoadHelper.startPollWebStatus();
    }

    private MTWebView getCurrentWebPage() {
        // Null while the pager is empty, for example before the first focus or when the poster is
        // off.
        if (!CollectionUtils.isEmpty(mListViews)) {
            return (MTWebView) mListViews.get(currentIndex).findViewById(AppResources.IdRes2.share_wv);
        }
        return null;
    }

    private void setShareBoardText() {
        if (mShareParamsResponse != null && mShareParamsResponse.data != null && !TextUtils.isEmpty(mShareParamsResponse.data.getMsg())) {
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            shareText.setText(htmlSpanner.fromHtml(mShareParamsResponse.data.getMsg()));
        }
        // Set after the HTML message, so a toastMsg on the share entity overrides the server
        // message.
        if (null != mShareEntity && !TextUtils.isEmpty(mShareEntity.toastMsg)) {
            shareText.setText(mShareEntity.toastMsg);
        }
    }

    private void setPosterShareEntity() {
        Bitmap captureBitmap = FileEncodeUtils.captureBitmap(getCurrentWebPage(), 280);
        // A failed capture shows an error toast and leaves the share entity unchanged.
        if (captureBitmap == null) {
            String shaer_error_toast = getResources().getString(AppResources.StringRes2.shaer_error_toast_str);
            ToastUtils2.showShortToast(shaer_error_toast);
            return;
        }
        if (mShareEntity == null) {
            // An entity is created when none came with the intent, so the captured image has
            // somewhere to go.
            mShareEntity = new ShareEntity();
        }
        ShareViewHelper.makeUMImageShareEntity(this, captureBitmap, mShareEntity);
    }

    @Override
    public void shareStart() {

    }

    @Override
    public void shareSuccess() {
        // The presenter is detached before any follow-up so no further callbacks reach this
        // finishing activity.
        releasePresenter();
        // With an order, coins are requested for that order and the guide opens with is_shared
        // "1"; without one, MemberModel requests coins for the page and entity.
        if(null != orderInfo) {
            ShareViewHelper.requestAssetCoin(this, orderInfo.id);
            toAssessAfterGuidePage("1", orderInfo);
        } else {
            MemberModel.requestCoin(page, this, mShareEntity);
        }
        finish();
    }

    @Override
    public void shareCanceled() {
        responeCancelAction();
    }

    private void releasePresenter() {
        if(null != sharePresenter) {
            sharePresenter.detachView();
        }
    }

    private void responeCancelAction(){
        // Shared by the cancel button and the presenter's cancel callback; with an order the guide
        // opens with is_shared "0" before the sheet closes.
        releasePresenter();
        if(null != orderInfo) {
            toAssessAfterGuidePage("0", orderInfo);
        }
        finish();
    }


    /**
     * 返回引导
     */
    private void toAssessAfterGuidePage(String isShared, ShareDialogParams.OrderInfo order){
        if(null == order) {
            return;
        }
        // The numeric coin fields are turned into strings by appending "", since the router
        // parameters take strings.
        Router2.forUrl(PageUrls.guideUrl()).withPageInfo(getPageInfo()).withParam("order_id", order.id).withParam("reward_coin", order.reward_coin + "").withParam("is_shared", isShared).withParam("share_reward_coin", order.share_reward_coin + "").openUri();

    }
}
