/*
 * Shows a swipeable row of share posters and shares a snapshot of the selected poster to a social
 * platform. onCreate reads the intent extras, and onStart builds the platform grid. The first time
 * the window gains focus with the bottom share layout measured, getTargetUrls turns each template
 * plus the shared data into a javascript: URL, and initWebPageView creates one WebView page per
 * URL and sizes the pager to fit. Each WebView first loads the bundled poster page, then receives
 * its URL once that page finishes. A platform tap captures the page at currentIndex as a bitmap
 * and hands it to ShareHelper; a successful share then requests a coin reward.
 */
package com.brimevex.mall.business.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.adapter.ShareParamsAdapter;
import com.brimevex.mall.api.AssetCoinApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.net.ResponseCallback;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.RequestParamBuilder;
import com.brimevex.mall.util.RewardToast;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.StatusBarUtils;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.util.BitmapUtils;
import com.brimevex.mall.util.ThrottleUtils;
import com.brimevex.mall.util.ShareUtils;
import com.brimevex.mall.view.ShareGridview;
import com.brimevex.mall.view.ViewPageAdapter;
import com.brimevex.mall.view.viewpager.FixedDurationScroller;
import com.brimevex.mall.view.viewpager.ScalePageTransformer;
import com.brimevex.mall.webview.MtWebClient;
import com.report.PageInfo;
import com.report.PageTracker;
import com.report.PageUtils;
import com.obvelia.base.c.share.ShareHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SharePosterActivity extends BaseActivity {

    /**
     * model response
     */
    private ShareParmasResponse mShareParmasResponse;
    /**
     * Height in pixels of the bottom share layout, measured in onWindowFocusChanged; while it is
     * still 0 the poster pages have not been built.
     */
    private int shareLayoutHeight;
    /**
     * Inflated poster pages, in the same order as targeturls, so currentIndex selects the page to
     * capture; null until initWebPageView runs.
     */
    private List<View> mListViews;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Width-to-height ratio of a poster page (250dp / 444dp, about 0.563), assigned in
     * initWebPageView before any capture can happen.
     */
    private float ratio;

    @BindView(AppResources.ViewIds.share_cancel)
    TextView share_cancel;

    @BindView(AppResources.ViewIds.share_coin_text)
    TextView shareCoinText;

    @BindView(AppResources.ViewIds.vp_pager)
    ViewPager viewPager;

    @BindView(AppResources.ViewIds.sharelayout)
    LinearLayout shareCommpatLy;


    private PageInfo sharePageInfo;
    private PageInfo pageInfo;

    private int money_type;
    /**
     * Index of the selected pager page, kept current by the listener added in initViewPager.
     */
    private int currentIndex;

    /**
     * One javascript: URL per template, rebuilt by getTargetUrls and consumed by initWebPageView.
     */
    private List<String> targeturls = new ArrayList<>();

    int star = 1;
    private String goodsID = "";
    private String orderID = "";
    private String goodsAssess = "";
    private String shareCoin = "";
    /**
     * Every WebView created by addView, kept so onDestroy can release each one.
     */
    public ArrayList<MTWebView> webViews = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.share_goods_item);
        ButterKnife.bind(this);
        // The share_parmas extra is required, since getTargetUrls dereferences it without a null
        // check.
        mShareParmasResponse = (ShareParmasResponse) getIntent().getSerializableExtra("share_parmas");
        shareCoin = getIntent().getStringExtra(ExtraCode.shareCoin.name());
        orderID = getIntent().getStringExtra(ExtraCode.orderID.name());
        pageInfo = getIntent().getParcelableExtra("page_info");

        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExitSwichLayout();
            }
        });
        // The reward text is replaced only when the extra is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(shareCoin)) {
            shareCoinText.setText(shareCoin);
        }
    }


    @Override
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(false)
                .statusBarColor(AppResources.ColorIds.completely_transparent)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share API so platform callbacks such as onSuccess and
        // onCancel can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Title, description and link are all null, so performShare always takes its image-only
        // branch from this screen. This runs on every start, rebuilding the grid and its listener
        // each time.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(null);
        shareEntity.setDesc(null);
        shareEntity.setLink(null);
        shareEntity.isNativeShare = true;
        if (null != pageInfo) {
            shareEntity.setShare_page_name(pageInfo.pageName);
            shareEntity.setShare_key_param(pageInfo.keyParam);
            shareEntity.source_page_name = pageInfo.pageName;
            shareEntity.source_page_id = pageInfo.pageId;
        }
        initShare(CommonModel.getInstance().getCommonEntity().getShare_type(), shareEntity);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webViews) {
            for (MTWebView webView : webViews) {
                if (null != webView) {
                    webView.release();
                }
            }
            webViews.clear();
            webViews = null;
        }
    }

    /**
     * Snapshots a view through its drawing cache. The cache bitmap is copied with createBitmap
     * before the cache is disabled, because disabling it frees the cached bitmap. Returns null
     * when the view is null or the cache could not be built; the copy is passed through
     * BitmapUtils.compressBitmap with 280.
     */
    private Bitmap getBitmap(View view) {
        if (view == null) {
            return null;
        }
        int width = ScreenUtil.screenWidth(this);
        int height = (int) (width * ratio);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap viewCacheBitmap = view.getDrawingCache();
        if (viewCacheBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(viewCacheBitmap);
        view.setDrawingCacheEnabled(false);
        return BitmapUtils.compressBitmap(bitmap, 280);
    }

    /**
     * Uses min(count, 4) columns: six entries give 4 columns, three give 3, and an empty list
     * gives 0. Share ids 0 to 3 map to WeChat, WeChat Moments, QQ and Qzone; any other id does
     * nothing on tap.
     */
    private void initShare(String shareTypes, ShareEntity shareEntity) {
        List<CustomShare> customShareList = ShareUtils.parseCustomShares(shareTypes);
        ShareGridview gridview = (ShareGridview) findViewById(AppResources.ViewIds.share_gridview);
        if (customShareList.size() > 4) {
            gridview.setNumColumns(4);
        } else {
            gridview.setNumColumns(customShareList.size());
        }
        gridview.setAdapter(new ShareParamsAdapter(SharePosterActivity.this, customShareList));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (customShareList != null && customShareList.size() > 0) {
                    CustomShare share = customShareList.get(position);
                    if (share != null) {
                        if (share.getShareId() == 0) {
                            performShare(SHARE_MEDIA.WEIXIN, shareEntity);
                        } else if (share.getShareId() == 1) {
                            performShare(SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity);
                        } else if (share.getShareId() == 2) {
                            performShare(SHARE_MEDIA.QQ, shareEntity);
                        } else if (share.getShareId() == 3) {
                            performShare(SHARE_MEDIA.QZONE, shareEntity);
                        }
                    }
                }
            }
        });
    }


    /**
     * The order matters: first validate the page index, then capture the current poster, attach
     * the image and apply the throttle, and only then delegate to ShareHelper. A missing page or a
     * failed capture shows the error toast and stops.
     */
    private void performShare(SHARE_MEDIA platformt, ShareEntity mShareEntity) {

        //截取当前海报页面的图片，用于分享
        if (mListViews == null || currentIndex >= mListViews.size()) {
            ToastUtils.showToast(this.getResources().getString(AppResources.StringIds.shaer_error_toast_str));
            return;
        }
        View view = mListViews.get(currentIndex).findViewById(AppResources.ViewIds.share_wv);
        Bitmap bitmap = getBitmap(view);
        if (bitmap == null) {
            ToastUtils.showToast(this.getResources().getString(AppResources.StringIds.shaer_error_toast_str));
            return;
        }
        mShareEntity.setShareImage(new UMImage(this, bitmap));

        if (mShareEntity == null) {
            return;
        }
        // A second tap within 1000 ms of the previous one is dropped, even though its bitmap has
        // already been captured.
        if (ThrottleUtils.isRapidRepeat(1 * 1000)) {
            return;
        }
        sharePageInfo = new PageInfo();
        sharePageInfo.pageName = ShareViewHelper.getShareName(platformt);
        sharePageInfo.pageId = PageUtils.buildUserPageId(sharePageInfo.pageName);
        ShareHelper.getInstance().share(SharePosterActivity.this, new ShareHelper.ShareCallback() {
            @Override
            public void onProcess(ShareAction shareAction) {
                UiUtils.showLoadingOnUi(SharePosterActivity.this, "");
                shareAction.setPlatform(platformt);
                // When the title, description and link are all empty, only the image is sent;
                // otherwise the image becomes the thumbnail of a web link.
                if (TextUtils.isEmpty(mShareEntity.getDesc()) && TextUtils.isEmpty(mShareEntity.getTitle()) && TextUtils.isEmpty(mShareEntity.getLink())) {
                    //只分享图片
                    shareAction.withMedia(mShareEntity.getShareImage());
                } else {
                    UMWeb web = new UMWeb(mShareEntity.getLink());
                    //缩略图
                    web.setThumb(mShareEntity.getShareImage());
                    web.setTitle(mShareEntity.getTitle());//标题
                    web.setDescription(mShareEntity.getDesc());//描述
                    shareAction.withMedia(web);
                }
            }

            @Override
            public void onCancel() {
                UiUtils.dismissLoading();
                ToastUtils.showToast("分享取消");
            }

            @Override
            public void onSuccess() {
                UiUtils.dismissLoading();
                ToastUtils.showToast("分享成功");
                // A successful share always triggers the reward request, while reporting happens
                // only for entities marked isNativeShare, which onStart always sets.
                SharePosterActivity.this.requestCoin();
                if (null != mShareEntity && mShareEntity.isNativeShare) {
                    ShareViewHelper.reportShareData(mShareEntity, sharePageInfo);
                }
            }
        });
    }

    /**
     * Posts a JSON body built from the type "oreview" and orderID. A reward toast appears only
     * when reward_coins is above 0; a null body or a failure leaves the screen unchanged.
     */
    public void requestCoin() {
        Logger.d("requestCoin");
        ServiceCreator.createService(AssetCoinApi.class).getReward(RequestBody.create(MediaType.parse("application/json"), RequestParamBuilder.typeValueJson("oreview", orderID))).enqueue(new ResponseCallback<RewardCoinsResponse>() {
            @Override
            public void onSuccess(RewardCoinsResponse data) {
                if (null != data) {
                    if (null != data.data) {
                        if (data.data.reward_coins > 0) {
                            RewardToast.enabled = true;
                            RewardToast.showLongToast(data.data.reward_coins + "");
                        }
                    }
                    //如果返回金币为0则不展示
                }
            }

            @Override
            public void onFailure(String responseMsg) {

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading indicator that onProcess shows, so it does not outlive the screen
        // while another app handles the share.
        UiUtils.dismissLoading();
    }

    /**
     * Returns without building any pages when there are no templates or the data is null. Every
     * template is paired with the same serialized data, giving for example
     * javascript:(window.setData ||
     * function(){})(window.raw_data={tpl:JSON.parse("…"),data:JSON.parse("…")}). If the page
     * defines no setData, a no-op function is called instead, but window.raw_data is still
     * assigned.
     */
    private void getTargetUrls(ShareParmasResponse shareParmasResponse) {
        if (CollectionUtil.isEmpty(shareParmasResponse.data.tpls_str)) return;
        if (shareParmasResponse.data.tplData == null) return;
        if (!targeturls.isEmpty()) {
            targeturls.clear();
        }
        String data = JsonUtils.toJson(shareParmasResponse.data.tplData);

        int tplSize = shareParmasResponse.data.tpls_str.size();

        for (int i = 0; i < tplSize; i++) {
            String tpl = shareParmasResponse.data.tpls_str.get(i);
            String url = "{tpl:JSON.parse(" + toJsStringLiteral(tpl) + "),data:JSON.parse(" + toJsStringLiteral(data) + ")}";
            String urlReal = "javascript:(window.setData || function(){})(window.raw_data=" + url + ")";
            targeturls.add(urlReal);
        }
        initWebPageView();
    }

    private static String toJsStringLiteral(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '"' || c == '\\' || c == '\'' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Builds one page per URL and sizes the pager to the space left on screen. Height = screen
     * height − (status bar + 30dp + share layout height), and width = height × ratio. For example,
     * a 1920 px screen with a 72 px status bar, 30dp = 90 px and a 480 px layout gives 1278 × 719.
     */
    private void initWebPageView() {
        mListViews = new ArrayList<>();
        if (!CollectionUtil.isEmpty(targeturls)) {
            int size = targeturls.size();
            for (int i = 0; i < size; i++) {
                addView(targeturls.get(i));
            }
        }
        viewPageAdapter = new ViewPageAdapter(mListViews);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setPageMargin(ScreenUtil.dpToPxDefault(8f));
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        ratio = (float) ScreenUtil.dpToPxDefault(250f) / (float) ScreenUtil.dpToPxDefault(444f);
        int availableHeight = ScreenUtil.screenHeight(this) - (StatusBarUtils.getStatusBarHeight(this) + ScreenUtil.dpToPxDefault(30f) + shareLayoutHeight);
        layoutParams.height = availableHeight;
        layoutParams.width = (int) (availableHeight * ratio);
        viewPager.setLayoutParams(layoutParams);
        // ViewPager keeps up to three pages on each side of the current one instantiated, so
        // nearby posters stay loaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScalePageTransformer());

        FixedDurationScroller scroller = new FixedDurationScroller(this);
        scroller.setScrollDuration(200);
        scroller.attachToViewPager(viewPager);
        initViewPager();
        // With three or more pages the pager starts on the second one, so there is a neighbour on
        // each side. The listener is already attached, so this jump also sets currentIndex to 1.
        if (viewPager.getAdapter().getCount() > 2) {
            viewPager.setCurrentItem(1);
        }

    }


    /**
     * Loads the bundled poster page first; the client set by setWebView injects targetUrl once
     * that page finishes.
     */
    private void addView(String targetUrl) {
        View webView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.share_webview_item, null);
        final MTWebView wv = (MTWebView) webView.findViewById(AppResources.ViewIds.share_wv);
        webViews.add(wv);
        wv.loadUrl("file:///android_asset/share_poster/index.html");
        setWebView(wv, targetUrl);
        mListViews.add(webView);
    }

    private void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 当滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            // 当前页面被滑动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // 当新的页面被选中时调用
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
    }


    /**
     * Routes navigation from the poster. Links containing .apk or the channel marker open in an
     * external viewer. tel:, sms: and mailto: links go to the system, and a missing handler is
     * ignored. Any URL without __replace=1 goes to UrlRouter, whose cast requires this activity to
     * be a PageTracker. Only URLs containing __replace=1 are loaded in the same WebView.
     */
    public void setWebView(final MTWebView mtWebView, String targeturl) {
        MtWebClient webViewClient = new MtWebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Uri parsedUri = TextFormatter.parseUri(url);
                if (url.contains(".apk") || url.contains("channel=mt_guanwang_default")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, parsedUri);
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    SharePosterActivity.this.startActivity(it);
                    return true;
                }
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(url));
                        mtWebView.getContext().startActivity(in);
                    } catch (ActivityNotFoundException ex) {
                    }
                    return true;
                }

                if (!url.contains("__replace=1")) {
                    UrlRouter.fromUrl(url).withPageReporter((PageTracker) SharePosterActivity.this).navigate(mtWebView.getContext());
                    return true;
                }
                if (mtWebView != null) {
                    mtWebView.loadUrl(url);
                }
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any finished load other than the injected URL, starting with the bundled page,
                // triggers injection again. This way the data arrives only after the page's
                // scripts have loaded.
                if (!url.equals(targeturl)) {
                    mtWebView.loadUrl(targeturl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
        mtWebView.setWebViewClient(webViewClient);
    }

    /**
     * Names used through name() as intent extra keys; only shareCoin and orderID are read here.
     */
    public enum ExtraCode {
        star,
        goodsID,
        goodsAssess,
        orderID,
        shareCoin
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The pages are built on the first focus gain, because only then does the share layout
        // have a measured height. If that height measures 0, the build repeats on the next focus
        // gain.
        if (hasFocus && shareLayoutHeight <= 0) {
            shareLayoutHeight = shareCommpatLy.getHeight();
            getTargetUrls(mShareParmasResponse);
        }
    }

}
