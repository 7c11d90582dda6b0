/*
 * Shows a bottom dialog with a pager of poster previews and a grid of share targets. onCreate
 * builds the grid from the parsed share ids plus a save entry. On the first focus with a measured
 * bottom layout, getTargetUrls turns the poster response into one javascript: URL per template.
 * initWebPageView then creates a WebView page for each template: it loads a local asset page and
 * runs that URL once the page finishes. Choosing a target snapshots the WebView of the selected
 * page (currentIndex) and hands it to ShareHelper or saves it to the gallery.
 */
package com.brimevex.mall.business.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.adapter.ShareParamsAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.text.TextFormatter;
import com.brimevex.mall.util.BitmapUtils;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.MediaHelper;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.ShareUtils;
import com.brimevex.mall.util.StatusBarUtils;
import com.brimevex.mall.util.StorageUtil;
import com.brimevex.mall.util.ThrottleUtils;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.util.UriUtils;
import com.brimevex.mall.view.ShareGridview;
import com.brimevex.mall.view.ViewPageAdapter;
import com.brimevex.mall.view.viewpager.FixedDurationScroller;
import com.brimevex.mall.view.viewpager.ScalePageTransformer;
import com.brimevex.mall.webview.MtWebClient;
import com.report.PageInfo;
import com.report.PageUtils;
import com.obvelia.base.c.share.ShareHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class NewCustomShareView extends Dialog {
    private int shareLayoutHeight;
    private TextView shareText;
    private ShareParamsAdapter mShareGridviewAdapter;
    private ShareGridview mShareGridview;
    private TextView share_cancel;
    private List<View> mListViews;
    private ViewPageAdapter viewPageAdapter;
    private int currentIndex;
    private ViewPager viewPager;
    private LinearLayout shareCommpat;
    /**
     * One script URL per poster template, in template order. Page i of the pager runs entry i.
     */
    private List<String> targeturls = new ArrayList<>();
    private int share_type = -1;
    private Activity mActivity;
    private SHARE_MEDIA mShareMedia;

    private PageInfo sharePageInfo;
    private ShareParmasResponse mShareParmasResponse;  // 海报分享数据
    private String mShareId;
    private ShareEntity mShareEntity;

    /**
     * 初始化分享
     *
     * @param activity    activity
     * @param shareId     shareId
     * @param shareEntity shareEntity
     */
    public static void initShare(Activity activity, String shareId, ShareEntity shareEntity) {
        // Uses the constructor without a poster response. getTargetUrls then returns early and no
        // poster pages are built.
        if (activity == null || shareEntity == null) return;
        NewCustomShareView mPopupWindow = new NewCustomShareView(activity, shareId, shareEntity);
        mPopupWindow.show();
    }

    public NewCustomShareView(Activity mActivity, String shareId, ShareParmasResponse mShareParmasResponse, ShareEntity mShareEntity) {
        super(mActivity, AppResources.StyleResourceIds.CustomDialogStyle);
        this.mActivity = mActivity;
        this.mShareId = shareId;
        this.mShareParmasResponse = mShareParmasResponse;
        this.mShareEntity = mShareEntity;
    }

    public NewCustomShareView(Activity mActivity) {
        super(mActivity, AppResources.StyleResourceIds.CustomDialogStyle);
        this.mActivity = mActivity;
    }

    public NewCustomShareView(Activity mActivity, String shareId, ShareEntity shareEntity) {
        super(mActivity, AppResources.StyleResourceIds.CustomDialogStyle);
        this.mActivity = mActivity;
        this.mShareId = shareId;
        this.mShareEntity = shareEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.share_goods_item);
        viewPager = findViewById(AppResources.ViewIds.vp_pager);
        shareText = findViewById(AppResources.ViewIds.share_coin_text);
        shareCommpat = findViewById(AppResources.ViewIds.sharelayout);
        initPopupWindow();
    }

    /**
     * 外部直接分享
     */
    public void singleShare(Context context, ShareEntity shareEntity) {
        if (context == null || shareEntity == null) return;
        mActivity = (Activity) context;
        mShareEntity = shareEntity;
        // Stored before dispatch. Types 0 to 3 map to WEIXIN, WEIXIN_CIRCLE, QQ and QZONE, and any
        // other value does nothing.
        share_type = mShareEntity.getShareType();
        switch (mShareEntity.getShareType()) {
            case 0:
                performShare(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                performShare(SHARE_MEDIA.QQ);
                break;
            case 3:
                performShare(SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    private void performShare(final SHARE_MEDIA platformt) {
        // Stops when there is no activity or entity, or when ThrottleUtils reports a repeat call
        // within 1000 ms.
        if (mActivity == null || mShareEntity == null || ThrottleUtils.isRapidRepeat(1000L)) {
            return;
        }

        mShareMedia = platformt;
        // Snapshots the WebView on the selected page. With no pages built, this is null and the
        // error toast is shown instead.
        Bitmap shareBitmap = CollectionUtil.isEmpty(mListViews) ? null
                : getBitmap(mListViews.get(currentIndex).findViewById(AppResources.ViewIds.share_wv));
        if (shareBitmap == null) {
            ToastUtils.showToast(getContext().getResources().getString(AppResources.StringIds.shaer_error_toast_str));
            return;
        }
        mShareEntity.setShareImage(new UMImage(getContext(), shareBitmap));
        // Locks back-cancel while sharing. onWindowFocusChanged and dismiss turn it back on.
        setCancelable(false);
        sharePageInfo = new PageInfo();

        sharePageInfo.pageName = ShareViewHelper.getShareName(platformt);
        sharePageInfo.pageId = PageUtils.buildUserPageId(sharePageInfo.pageName);

        ShareHelper.getInstance().share(mActivity, new ShareHelper.ShareCallback() {

            @Override
            public void onProcess(ShareAction shareAction) {
                UiUtils.showLoadingOnUi(mActivity, "");
                shareAction.setPlatform(platformt);
                if (mShareEntity.getShareImage() != null) {
                    shareAction.withMedia(mShareEntity.getShareImage());
                }
            }

            @Override
            public void onCancel() {
                UiUtils.dismissLoading();
                // Result code -2 means cancel and 0 means success. The cancel button broadcasts
                // the same -2.
                ShareViewHelper.notifyShareResult(-2, mActivity);
            }

            @Override
            public void onSuccess() {
                UiUtils.dismissLoading();
                if (mShareEntity != null) {
                    // Share data is reported only for entities marked isNativeShare, using the
                    // PageInfo built before the share started.
                    if (mShareEntity.isNativeShare) {
                        ShareViewHelper.reportShareData(mShareEntity, sharePageInfo);
                    }
                }

                ShareViewHelper.notifyShareResult(0, mActivity);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example to another window on top, clears the loading indicator and
        // allows cancelling again.
        if (!hasFocus) {
            UiUtils.dismissLoading();
            setCancelable(true);
        }
        // Runs once the bottom layout has a height, because initWebPageView subtracts that height
        // when sizing the pager. If the measured height is still 0, this runs again on a later
        // focus gain.
        if (hasFocus && shareLayoutHeight <= 0) {
            shareLayoutHeight = shareCommpat.getHeight();
            getTargetUrls(mShareParmasResponse);
        }
    }

    public int getShare_type() {
        return share_type;
    }

    public ShareEntity getShareEntity() {
        return mShareEntity;
    }

    /**
     * Keeps currentIndex in step with the visible page, so snapshots and saves use the page the
     * user sees.
     */
    private void initViewPager() {
        //记录当前选中的页
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                //当某个页卡被选中时，那么设置当前页为此页
                currentIndex = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                //do nothing
            }
        });
    }

    public void loadUrl(final MTWebView mMTWebView, final String targeturl) {
        mMTWebView.setWebViewClient(new MtWebClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = UriUtils.parseUri(url);
                // Links containing ".apk" or that channel marker leave the WebView through an
                // ACTION_VIEW intent.
                if (url.contains(".apk") || url.contains("channel=mt_guanwang_default")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
                // Phone, SMS and mail links go to the system. If no app handles them, the click is
                // silently dropped.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Without the "__replace=1" marker, a link is routed inside the app and the poster
                // page stays as it is.
                if (!url.contains("__replace=1")) {
                    UrlRouter.fromUrl(url).navigate(getContext());
                    return true; // 跳走后返回true，中止继续执行
                }
                if (view != null) view.loadUrl(url); // 当前页打开链接
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When any other page, such as the local asset page, finishes, the template script
                // is loaded into it. The check skips loading again when the finished URL already
                // equals targeturl.
                if (!url.equals(targeturl)) {
                    mMTWebView.loadUrl(targeturl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * 获取分享渠道
     */
    private String getShareName(SHARE_MEDIA mShareMedia) {
        // Returns null for a null platform and for any platform other than the four mapped here.
        if (mShareMedia == null) {
            return null;
        }

        String name = null;

        if (mShareMedia == SHARE_MEDIA.WEIXIN) {
            name = "share_wx_friend";
        } else if (mShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            name = "share_wx_feeds";
        } else if (mShareMedia == SHARE_MEDIA.QQ) {
            name = "share_qq_friend";
        } else if (mShareMedia == SHARE_MEDIA.QZONE) {
            name = "share_qq_feeds";
        }

        return name;
    }

    @Override
    public void dismiss() {
        // Also clears the loading indicator and cancel lock, so dismissing during a share leaves
        // neither behind.
        super.dismiss();
        UiUtils.dismissLoading();
        setCancelable(true);
    }

    /**
     * 获取分享样式的Url
     */
    private void getTargetUrls(ShareParmasResponse response) {
        // Returns early when there is no response, no template strings or no data object. In that
        // case no pages are built.
        if (response == null || CollectionUtil.isEmpty(response.data.tpls_str) || response.data.d == null) return;
        if (!TextUtils.isEmpty(response.data.getMsg())) {
            TextFormatter textFormatter = new TextFormatter();
            shareText.setText(textFormatter.format(response.data.getMsg()));
        }
        // Cleared so that a rebuild after a later focus gain does not add duplicate URLs.
        if (!targeturls.isEmpty()) targeturls.clear();
        int size = response.data.tpls_str.size();
        // The data object is serialized once and shared by every template.
        String tplData = JsonUtils.toJson(response.data.d);
        for (int i = 0; i < size; i++) {
            // The template string is inserted as-is. For template t1 and data {"a":1}, this gives
            // {tpl:t1,data:{"a":1}}. The script sets window.raw_data to that object and passes it
            // to window.setData if the page defines it; otherwise a no-op function is called.
            String tplTexts = "{tpl:" + response.data.tpls_str.get(i) + ",data:" + tplData + "}";
            targeturls.add("javascript:(window.setData || function(){})(window.raw_data=" + tplTexts + ")");
        }
        initWebPageView();
    }

    /**
     * 初始化分享的PopupWindow
     */
    private void initPopupWindow() {
        Window popupnWwindow = getWindow();
        popupnWwindow.setGravity(Gravity.BOTTOM);
        // Fills the screen, anchored at the bottom, so the pager above the grid can take the
        // remaining height.
        popupnWwindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        List<CustomShare> customShareList = ShareUtils.parseCustomShares(mShareId);
        CustomShare customShare = new CustomShare();
        customShare.setShareId(5);
        // Adds a save entry with id 5 after the parsed shares. The click handler treats that id as
        // save to gallery, so the grid is never empty.
        customShareList.add(customShare);
        mShareGridview = findViewById(AppResources.ViewIds.share_gridview);
        share_cancel = findViewById(AppResources.ViewIds.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null) {
                    // Tells listeners of the "BrowserActivity" action that sharing was cancelled
                    // (what = -2) before the dialog closes.
                    Intent intent = new Intent("BrowserActivity");
                    intent.putExtra("what", -2);
                    mActivity.sendBroadcast(intent);
                }
                dismiss();
            }
        });

        // Caps the grid at 4 columns. Three parsed shares plus the save entry give 4 columns; six
        // items give 4 columns over two rows.
        if (customShareList.size() > 4) {
            mShareGridview.setNumColumns(4);
        } else {
            mShareGridview.setNumColumns(customShareList.size());
        }
        mShareGridviewAdapter = new ShareParamsAdapter(getContext(), customShareList);
        mShareGridview.setAdapter(mShareGridviewAdapter);
        mShareGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (customShareList == null || customShareList.size() <= 0) {
                    return;
                }
                CustomShare share = customShareList.get(position);
                // Records the tapped id as the current share type, which getShare_type exposes.
                share_type = share.getShareId();
                if (share == null) {
                    return;
                }

                if (share.getShareId() == 0) {
                    performShare(SHARE_MEDIA.WEIXIN);
                } else if (share.getShareId() == 1) {
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (share.getShareId() == 2) {
                    performShare(SHARE_MEDIA.QQ);
                } else if (share.getShareId() == 3) {
                    performShare(SHARE_MEDIA.QZONE);
                } else if (share.getShareId() == 5) {
                    // Saving needs mounted external storage and built pages. It stores a snapshot
                    // of the selected page, just as sharing does.
                    if (!StorageUtil.isExternalStorageMounted()) {
                        ToastUtils.showToast("SD卡不存在，请检查后再试");
                        return;
                    }
                    if (CollectionUtil.isEmpty(mListViews)) {
                        ToastUtils.showToast("保存失败！");
                        return;
                    }
                    MediaHelper.saveBitmapToGallery(mActivity, getBitmap(mListViews.get(currentIndex)
                            .findViewById(AppResources.ViewIds.share_wv)), new MediaHelper.SaveCallback() {
                        @Override
                        public void OnSaved(boolean isSuccess, String msg) {
                            if (isSuccess) {
                                ToastUtils.showToast("保存成功！");
                            } else {
                                ToastUtils.showToast("保存失败！");
                            }
                        }
                    });
                }
            }
        });
    }

    private void initWebPageView() {
        // 将要分页显示的View装入数组中
        mListViews = new ArrayList<>();
        // Creates one page per script URL. mListViews is replaced, so it always matches the
        // current targeturls.
        if (!CollectionUtil.isEmpty(targeturls)) {
            int size = targeturls.size();
            for (int i = 0; i < size; i++) {
                addView(targeturls.get(i));
            }
        }

        viewPageAdapter = new ViewPageAdapter(mListViews);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setPageMargin(ScreenUtil.dpToPxDefault(8.0F));

        //需要根据宽高作比例
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Pages keep a 250:444 width-to-height ratio, about 0.563.
        float widthRatio = ScreenUtil.dpToPxDefault(250.0F) / (float) ScreenUtil.dpToPxDefault(444.0F);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        int distance = ScreenUtil.dpToPxDefault(30.0F);
        // The pager height is the screen height minus the status bar, 30 dp and the bottom share
        // layout. For a 1920 px screen, a 72 px status bar, 90 px for 30 dp and a 500 px layout,
        // the height is 1258 and the width about 708.
        int offsetHeight = statusBarHeight + distance + shareLayoutHeight;
        lp.height = ScreenUtil.screenHeight(getContext()) - offsetHeight;
        lp.width = (int) (widthRatio * lp.height);
        viewPager.setLayoutParams(lp);

        // Keeps up to three pages on each side attached, so their WebViews stay loaded and can be
        // snapshotted after swiping.
        viewPager.setOffscreenPageLimit(3);
        //设置页面切换效果
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        //重置Viewpager页面切换速度
        FixedDurationScroller scroller = new FixedDurationScroller(mActivity);
        // Sets page switches to a fixed 200 ms scroll.
        scroller.setScrollDuration(200);
        scroller.attachToViewPager(viewPager);
        initViewPager();
        // With three or more posters, the pager opens on the second one, so there are neighbours
        // on both sides.
        if (viewPager.getAdapter().getCount() > 2) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Forwards touches anywhere on the dialog to the pager, so swiping outside a poster still
        // changes pages.
        return viewPager.dispatchTouchEvent(event);
    }

    private void addView(String url) {
        LayoutInflater lf = LayoutInflater.from(mActivity);
        View view = lf.inflate(AppResources.LayoutIds.share_webview_item, null);
        MTWebView mWebView = view.findViewById(AppResources.ViewIds.share_wv);
        // The client is attached before the asset page loads, so that page's finish triggers the
        // template script.
        loadUrl(mWebView, url);
        mWebView.loadUrl("file:///android_asset/share_poster/index.html");
        mListViews.add(view);
    }

    private Bitmap getBitmap(View v) {
        if (v == null) return null;
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache();
        if (b == null) {
            return null;
        }
        // Copies the drawing cache, which is released when caching is turned off on the next line.
        // The copy is then passed to BitmapUtils.compressBitmap with 280. A null cache, such as
        // for a view that has not been drawn, returns null.
        Bitmap bitmap = Bitmap.createBitmap(b);
        v.setDrawingCacheEnabled(false);
        return BitmapUtils.compressBitmap(bitmap, 280);
    }
}
