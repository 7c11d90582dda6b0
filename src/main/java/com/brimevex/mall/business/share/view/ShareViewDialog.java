/*
 * Shows a bottom-anchored share sheet whose grid of choices comes from the share channel,
 * optionally framed by "make poster" and "save poster" entries. When poster data is switched on
 * and the dialog is not in make-poster mode, the first focus gain measures the button area and
 * builds one javascript: URL per poster template. It then fills a ViewPager with WebViews that
 * each load a local asset page before the URL is injected. A click is mapped to a platform through
 * ShareViewHelper; in poster mode the current page is first polled until loaded and snapshotted
 * into the share entity. Sharing is then handed to SharePresenter, whose callbacks toggle
 * cancelability, release the WebViews and detach the presenter.
 */
package com.brimevex.mall.business.share.view;

import com.umeng.socialize.bean.SHARE_MEDIA;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.adapter.ShareGridAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.BaseShareView;
import com.brimevex.mall.business.share.CheckWebPosterLoadHelper;
import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.business.share.helper.SharePresenter;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.htmlspanner.HtmlSpanner;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.StorageUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.FileEncodeUtils;
import com.brimevex.mall.utils.ShareListHelper;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.ShareGridview;
import com.brimevex.mall.view.ViewPageAdapter;
import com.brimevex.mall.view.viewpager.ScalePageTransformer;
import com.brimevex.mall.view.viewpager.ViewPagerScroller;
import com.brimevex.mall.webview.MtWebClient;
import com.report.PageReporter;
import com.evvetro.pictureviewer.utils.ImageSaver;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享选择浮层
 */
public class ShareViewDialog extends BaseShareView {

    /**
     * Parameters given to the constructor; dismissDialog later reads needDismiss from it.
     */
    private ShareDialogParams shareDialogParams;
    private TextView shareText;
    private ShareGridAdapter mShareGridViewAdapter;
    private ShareGridview mShareGridView;
    private LinearLayout shareCompat;
    private TextView share_cancel;
    private PageReporter page;
    private ViewPageAdapter viewPageAdapter;
    private ViewPager viewPager;
    private List<View> mListViews;
    /**
     * One javascript: URL per poster template, rebuilt by getTargetUrls; each entry becomes one
     * pager page.
     */
    private List<String> targetUrls = new ArrayList<>();
    /**
     * Index of the selected pager page, used by getCurrentWebPage to pick the WebView to snapshot;
     * starts at 0, or 1 when there are more than two pages.
     */
    private int currentIndex;
    private ShareParmasResponse mShareParamsResponse;
    private RelativeLayout shareViewLayout;
    private boolean isShowMakePoster;
    private boolean isShowSavePoster;
    /**
     * Records the share id of the last grid click or singleShare call.
     */
    private int share_type = -1;
    /**
     * Share id from the last handleClick, passed along to the presenter on every share.
     */
    int clickShareType = -1;

    /**
     * Channel code from getShareChannel2, where -1 means the id is not a platform; kept in a field
     * so the delayed poster Runnable can still read it.
     */
    private int platform;
    /**
     * Channel name that selects the share list: the entity's channel, or the global common setting
     * when the entity has none.
     */
    private String mShareType;
    /**
     * Measured height of the share button area, captured once on the first focus gain; a value of
     * 0 or less means not yet measured.
     */
    private int shareLayoutHeight;
    /**
     * True only when the params response, its data and data.on are all present and set; both
     * isHasPoster and initPopupWindow recompute it.
     */
    private boolean hasPoster;
    private SharePresenter sharePresenter;

    /**
     * The dialog style is chosen from the params; page stays null when there is no share entity.
     */
    public ShareViewDialog(@NonNull Context context, ShareDialogParams shareDialogParams) {
        super(context, ShareViewHelper.getDialogStyle(shareDialogParams));
        this.shareDialogParams = shareDialogParams;
        mShareEntity = shareDialogParams.shareEntity;
        page = ((mShareEntity == null) ? null : mShareEntity.page);
        if(mShareEntity != null && !TextUtils.isEmpty(mShareEntity.channel)) {
            mShareType = mShareEntity.channel;
        } else {
            mShareType = CommonModel.getInstance().getCommonEntity().getShare_type();
        }
        isShowMakePoster = shareDialogParams.isShowMakePoster;
        isShowSavePoster = shareDialogParams.isShowSavePoster;
        mShareParamsResponse = shareDialogParams.shareParmasResponse;
        // The presenter is created and attached here, so it exists before any share call;
        // releasePresenter detaches it again.
        initPresenter();
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.share_goods_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(AppResources.IdRes2.vp_pager);
        shareText = (TextView)findViewById(AppResources.IdRes2.share_coin_text);
        shareCompat = (LinearLayout)findViewById(AppResources.IdRes2.sharelayout);
        shareViewLayout = (RelativeLayout)findViewById(AppResources.IdRes2.share_view_rl);
        // Sets hasPoster before the grid and text are built.
        isHasPoster();
        initPopupWindow();
    }

    /**
     * Shares to the given platform: QQ 1, QQ zone 2, WeChat 3, WeChat moments 4; others do
     * nothing.
     */
    @Override
    public void performShare(SHARE_MEDIA shareMedia) {
        if (shareMedia == SHARE_MEDIA.QQ) {
            performShare(1);
        } else if (shareMedia == SHARE_MEDIA.QZONE) {
            performShare(2);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            performShare(3);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            performShare(4);
        }
    }

    /**
     * weakReference and publishSubject come from BaseShareView; the presenter reports back through
     * the shareStart, shareSuccess and shareCanceled callbacks below.
     */
    private void performShare(int platform){
        sharePresenter.performShare(weakReference, mShareEntity, platform, publishSubject, clickShareType);
    }

    private void initPresenter() {
        sharePresenter = new SharePresenter();
        sharePresenter.attachView(this);
    }

    public ShareEntity getShareEntity(){
        return mShareEntity;
    }

    /**
     * Anchors the window to the bottom at full size and builds the option grid and the cancel
     * button.
     */
    private void initPopupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        // A make-poster entry (id 4) goes first and a save-poster entry (id 5) goes last, so grid
        // positions map straight to list indexes in the click handler.
        final List<CustomShare> customShareList = ShareListHelper.getShareList(this.mShareType);
        hasPoster = mShareParamsResponse != null && mShareParamsResponse.data != null && mShareParamsResponse.data.on;
        if(isShowMakePoster) {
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
            public void onClick(View view) {
                // In poster-preview mode, cancelling still emits an empty result and completes the
                // subject, so subscribers are not left waiting; in every case the dialog is
                // dismissed.
                if (isHasPoster() && !isShowMakePoster && !isShowSavePoster) {
                    RxShareResult rxShareResult = new RxShareResult();
                    publishSubject.onNext(rxShareResult);
                    publishSubject.onComplete();
                }
                dismiss();
            }
        });

        // Columns are capped at four: 6 options give 4 columns in two rows, while 3 options give 3
        // columns in one row.
        if(customShareList.size() > 4) {
            mShareGridView.setNumColumns(4);
        } else {
            mShareGridView.setNumColumns(customShareList.size());
        }

        mShareGridViewAdapter = new ShareGridAdapter(getContext(), customShareList);
        mShareGridView.setAdapter(mShareGridViewAdapter);

        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry's share id is recorded and routed through handleClick, the
                // same path singleShare uses.
                if (!CollectionUtils.isEmpty(customShareList)) {
                    CustomShare customShare = customShareList.get(position);
                    share_type = customShare.getShareId();
                    if(customShare != null) {
                        handleClick(customShare.getShareId());
                    }
                }
            }
        });

        // In poster-preview mode the prompt text is drawn larger and in the app's main color.
        if(hasPoster && !isShowMakePoster) {
            shareText.setTextColor(MainApp.getContext().getResources().getColor(AppResources.ColorRes.app_main_color));
            shareText.setTextSize(15);
        }
        setShareBoardText();

    }

    /**
     * Recomputes hasPoster from the current response and returns it.
     */
    private boolean isHasPoster() {
        hasPoster = mShareParamsResponse != null && mShareParamsResponse.data != null && mShareParamsResponse.data.on;
        return hasPoster;
    }

    /**
     * Creates one page per target URL, then sizes the pager so the pages fit above the share
     * buttons.
     */
    private void initWebPageView(){
        mListViews = new ArrayList<>();
        if (!CollectionUtils.isEmpty(targetUrls)) {
            int size = targetUrls.size();
            for(int i = 0; i < size; i++){
                addView(targetUrls.get(i));
            }
        }
        viewPageAdapter = new ViewPageAdapter(mListViews);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setPageMargin(DisplayUtils.dpToPxDefault(8));
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The width-to-height ratio is 250dp:444dp. For example, at density 3 with a 1920px
        // screen, a 72px status bar, 30dp = 90px and a 600px button area, the height is 1920-762 =
        // 1158 and the width is (int)(1158*750/1332) = 652.
        float o = (float) DisplayUtils.dpToPxDefault(250) / DisplayUtils.dpToPxDefault(444);
        int height = StatusBarUtils.getStatusBarHeight(MainApp.getContext()) + DisplayUtils.dpToPxDefault(30) + shareLayoutHeight;
        params.height = DisplayUtils.getScreenHeight(getContext()) - height;
        params.width = (int) (params.height * o);

        viewPager.setLayoutParams(params);
        // Keeps up to three pages on each side of the current one attached, so their WebViews are
        // not torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(MainApp.getContext());
        viewPagerScroller.setScrollDuration(200);
        viewPagerScroller.attachTo(viewPager);
        // With more than two pages, the second one is preselected so a neighbor shows on each
        // side. currentIndex is set by hand because the page listener is added only afterwards.
        if(viewPager.getAdapter().getCount() > 2) {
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

    /**
     * The WebView client is installed before the asset page loads, so the first onPageFinished
     * injects the target script into this same view.
     */
    private void addView(String target) {
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.share_webview_item, null);
        MTWebView mtWebView = (MTWebView) view.findViewById(AppResources.IdRes2.share_wv);
        loadUrl(mtWebView, target);
        mtWebView.loadUrl("file:///android_asset/share_poster/index.html");
        mListViews.add(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            LoadingUtils.dismissToast();
            setCancelable(true);
        }

        // This condition reduces to hasPoster && !isShowMakePoster; in every other case the poster
        // background is removed.
        if (hasPoster && (!hasPoster || !isShowMakePoster)) {
            if (hasFocus && shareLayoutHeight <= 0) {
                shareLayoutHeight = shareCompat.getHeight();
                getTargetUrls(mShareParamsResponse);
            }
        }else {
            shareViewLayout.setBackground(null);
        }
    }

    /**
     * Installs a client that decides which links leave the page and that injects targeturl once a
     * page finishes loading.
     */
    public void loadUrl(final MTWebView mtWebView , final String targeturl) {
        mtWebView.setWebViewClient(new MtWebClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = TextFormatter.parseUri(url);
                // Links containing .apk or that channel marker open through an external VIEW
                // intent, with component and selector cleared.
                if (url.contains(".apk") || url.contains("channel=mt_guanwang_default")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.setAction("android.intent.action.VIEW");
                    i.setData(Uri.parse(url));
                    i.setComponent(null);
                    i.setSelector(null);
                    view.getContext().startActivity(i);
                    return true;
                }

                // Phone, SMS and mail links go to the system; if no app can handle them, they are
                // silently dropped.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // No applications can handle it. Ignore.
                    }
                    return true;
                }

                // Any other link without __replace=1 is routed inside the app and not loaded here;
                // only links marked with __replace=1 load in this WebView.
                if (!url.contains("__replace=1")) {
                    Router2.forUrl(url).navigate(getContext());
                    return true;
                }
                if (view != null) {
                    view.loadUrl(url);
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
                // When the asset page finishes, its URL differs from targeturl, so the javascript:
                // URL is loaded to hand the poster data to the page.
                if (!url.equals(targeturl)) {
                    mtWebView.loadUrl(targeturl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * 根据模板和数据生成海报页面的地址
     */
    private void getTargetUrls(ShareParmasResponse shareParmasResponse) {
        // Returns with no pages when there are no templates or no data object. Otherwise it
        // refreshes the prompt text and rebuilds targetUrls before creating the pager.
        if (CollectionUtils.isEmpty(shareParmasResponse.data.tpls_str) || shareParmasResponse.data.d == null) {
            return;
        }
        setShareBoardText();

        if (!targetUrls.isEmpty()) {
            targetUrls.clear();
        }
        int size = shareParmasResponse.data.tpls_str.size();
        String postData = JsonUtils.toJson(shareParmasResponse.data.d);
        for (int i = 0; i < size; i++) {
            // For template T and JSON data D, the result is javascript:(window.setData ||
            // function(){})(window.raw_data={tpl:T,data:D}). It stores raw_data and calls setData
            // if the page defines one, otherwise a no-op. T is inserted as-is, so it must be a
            // valid JS expression.
            String tpls_str = "{tpl:" + shareParmasResponse.data.tpls_str.get(i) + "," + "data:" + postData + "}";
            String target = "javascript:(window.setData || function(){})(window.raw_data=" + tpls_str + ")";
            targetUrls.add(target);
        }
        initWebPageView();
    }

    /**
     * 直接分享，无选择
     */
    public void singleShare(){
        // Shares straight to the entity's own share type without user choice; it does nothing when
        // the host reference is gone or there is no entity.
        if (weakReference.get() == null || getShareEntity() == null) {
            return;
        }
        share_type = mShareEntity.getShareType();
        handleClick(share_type);
    }

    /**
     * 各个分享按钮对应点击
     */
    private void handleClick(int clickShareStyle) {
        clickShareType = clickShareStyle;
        // Platform ids share through the presenter, snapshotting the current poster first in
        // preview mode. Id 4 closes this dialog and opens the poster page, and id 5 saves the
        // current poster; any other id does nothing.
        platform = ShareViewHelper.getShareChannel2(clickShareStyle);
        if(platform != -1) {
            if(hasPoster && !isShowMakePoster) {
                checkWebPoster();
            } else {
                performShare(platform);
            }
        }else if(clickShareStyle == 4) {
            dismiss();
            if (weakReference.get() != null) {
                ShareViewHelper.showPosterPage(page, weakReference.get(), mShareParamsResponse, mShareEntity, true);
            }
        } else if (clickShareStyle == 5) {
            savePoster();
        }
    }

    /**
     * 检查海报是否加载完成，完成后分享
     */
    private void checkWebPoster() {
        // CheckWebPosterLoadHelper polls the current page's load state and runs the
        // snapshot-then-share step once it is ready; without a page or a live host, nothing is
        // shared.
        MTWebView mtWebView = getCurrentWebPage();
        if (weakReference.get() == null || mtWebView == null) {
            return;
        }
        CheckWebPosterLoadHelper webPosterLoadHelper = new CheckWebPosterLoadHelper(mtWebView, weakReference.get(), new Runnable() {
            @Override
            public void run() {
                setPosterShareEntity();
                performShare(platform);
            }
        });
        webPosterLoadHelper.startPollWebStatus();
    }

    /**
     * 海报保存到本地
     */
    private void savePoster() {
        // External storage must be mounted before anything is captured; otherwise a toast is shown
        // and the method returns.
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils2.showToast("SD卡不存在，请检查后再试");
            return;
        }
        final MTWebView mtWebView = getCurrentWebPage();
        if (weakReference.get() == null || mtWebView == null) {
            return;
        }
        // Once the current poster has loaded, a bitmap of it is captured and saved through
        // ImageSaver.
        CheckWebPosterLoadHelper webPosterLoadHelper = new CheckWebPosterLoadHelper(mtWebView, weakReference.get(), new Runnable() {
            @Override
            public void run() {
                ImageSaver.saveBitmap(weakReference.get(), FileEncodeUtils.getWebViewBitmap(mtWebView, 1024));
            }
        });
        webPosterLoadHelper.startPollWebStatus();
    }

    /**
     * 获取当前海报WebView
     */
    private MTWebView getCurrentWebPage() {
        // Returns null when no pages exist, including after dismissDialog clears them; otherwise
        // currentIndex must be a valid index into mListViews.
        if (!CollectionUtils.isEmpty(mListViews)) {
            return (MTWebView) mListViews.get(currentIndex).findViewById(AppResources.IdRes2.share_wv);
        }
        return null;
    }

    /**
     * The response's HTML message is shown first; the entity's toastMsg, set afterwards, wins when
     * both are present.
     */
    private void setShareBoardText() {

        if (mShareParamsResponse != null && mShareParamsResponse.data != null &&
                !TextUtils.isEmpty(mShareParamsResponse.data.getMsg())) {
            HtmlSpanner htspan = new HtmlSpanner();
            shareText.setText(htspan.fromHtml(mShareParamsResponse.data.getMsg()));
        }

        if(mShareEntity != null && !TextUtils.isEmpty(mShareEntity.toastMsg)) {
            shareText.setText(mShareEntity.toastMsg);
        }
    }

    /**
     * 设置海报分享信息
     */
    private void setPosterShareEntity() {
        // A captured bitmap is turned into the entity's image share content; on failure only a
        // toast is shown, and the caller in checkWebPoster still goes on to share.
        Bitmap bitmap = FileEncodeUtils.getWebViewBitmap(getCurrentWebPage(), 280);
        if (bitmap != null) {
            ShareViewHelper.makeUMImageShareEntity(getContext(), bitmap, mShareEntity);
        } else {
            ToastUtils2.showToast(getContext().getResources().getString(AppResources.StringRes2.shaer_error_toast_str));
        }
    }

    /**
     * Releases every poster WebView and clears the list. The dialog itself is dismissed only when
     * the params ask for it.
     */
    private void dismissDialog() {
        if(!CollectionUtils.isEmpty(mListViews)) {
            int size = mListViews.size();
            for (int i = 0; i < size; i++) {
                MTWebView mtWebView = (MTWebView) mListViews.get(i).findViewById(AppResources.IdRes2.share_wv);
                if (mtWebView != null) {
                    mtWebView.release();
                }
            }
            mListViews.clear();
        }

        if(shareDialogParams != null && shareDialogParams.needDismiss) {
            dismiss();
        }
    }


    @Override
    public void shareStart() {
        // Prevents the dialog from being cancelled while a share is in progress.
        setCancelable(false);
    }

    @Override
    public void shareSuccess() {
        // Re-enables cancelling, then releases the pages; the presenter is detached only if the
        // dialog is no longer showing.
        setCancelable(true);
        dismissDialog();
        releasePresenter();
    }

    @Override
    public void shareCanceled() {
        // Unlike success, a cancelled share keeps the poster pages so the user can pick again.
        setCancelable(true);
        releasePresenter();
    }

    private void releasePresenter() {
        // Detaching only once the dialog is hidden keeps the presenter attached while the user can
        // still trigger another share.
        if (!isShowing() && sharePresenter != null) {
            sharePresenter.detachView();
        }
    }
}
