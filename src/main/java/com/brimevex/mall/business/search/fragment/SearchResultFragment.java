/*
 * Shows search results in a web view for the keyword held by the host SearchActivity.
 * loadSearchResult builds a JSON object with the keyword, a one-shot cat and extra_data, referrer
 * fields and this page's report fields, and pushes it into the loaded page with setDataFromNative.
 * The web view reports load start, finish and error back through the WebViewPage callbacks, which
 * switch the MultipleStatusController between its loading, content and error views; finishing a
 * load pushes the search data again. currentPageInfo is shared by page reporting and the outgoing
 * parameters. initView must run before any load, because it assigns mWebView and the status
 * controller.
 */
package com.brimevex.mall.business.search.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.webview.WebViewPage;
import com.brimevex.mall.webview.WebViewState;
import com.brimevex.mall.webview.bean.WebViewTitleItem;
import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.obvelia.base.BaseFragment;
import com.obvelia.base.status.MultipleStatusController;

import java.util.Map;

import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements WebViewPage {

    private static final String TAG = "SearchResultFragment";
    @BindView(2131429130)
    WebViewWrapper webViewWrapper;
    /**
     * Assigned in initView. loadSearchResult and onPageLoadFinish use it without a null check, so
     * they depend on initView having run.
     */
    MTWebView mWebView;
    MultipleStatusController multipleStatusViewController;
    /**
     * Created lazily by getPageInfo, then replaced on every search after the first and on each
     * getUrlChangePageInfo call.
     */
    private PageInfo currentPageInfo;
    private String extraData;
    /**
     * Read once from the arguments in initView and cleared to "" after it is sent, so only the
     * first search carries a category.
     */
    private String cat;
    /**
     * Set from outside while the fragment is hidden. The next time it becomes visible, the flag
     * triggers one loadSearchResult.
     */
    private boolean refreshWhenVisible = false;
    private final String pageName = "search_result";
    private boolean firstSearch = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentLayoutId(AppResources.LayoutRes2.fragment_search_result);
        butterKnifeBind = true;
        refreshWhenVisible = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getKeyParam() {
        if (getActivity() instanceof SearchActivity) {
            return ((SearchActivity) getActivity()).getKeyParam();
        }
        return null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The controller is built in initView after mWebView is assigned, so a non-null
            // controller also means mWebView is set. If the page is in ERROR when hidden, the
            // error view is shown again.
            if (multipleStatusViewController != null && mWebView.getState() == WebViewState.ERROR) {
                multipleStatusViewController.showError(0, "");
            }
        }
    }


    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);

        // The page-view container is told this is the current page on every visibility change,
        // whether shown or hidden.
        if (getActivity() instanceof PVContainer) {
            ((PVContainer) getActivity()).updateCurrentPage(this);
        }

        if (visible) {
            if (refreshWhenVisible) {
                loadSearchResult();
            }
            // Cleared even when no refresh ran, so a stale request cannot fire on a later show.
            refreshWhenVisible = false;
        }
    }

    public void setRefreshWhenVisible(boolean refreshWhenVisible) {
        this.refreshWhenVisible = refreshWhenVisible;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // mWebView must be fetched first, because the controller wraps the refreshable view it
        // returns. The same common error layout serves both the error and the empty state.
        mWebView = webViewWrapper.getMtWebView();
        multipleStatusViewController = MultipleStatusController.Builder.create(view.getContext())
                .setErrorLayoutId(AppResources.LayoutRes2.view_common_error)
                .setEmptyLayoutId(AppResources.LayoutRes2.view_common_error)
                .setRetryCallback(this)
                .setRetryViewId(AppResources.IdRes2.error_retry)
                .build(mWebView.wrapWithRefresh());
        mWebView.bindPage(this);
        // The source routes the web view's activity launches and permission requests through this
        // fragment, so their results arrive in onActivityResult here.
        MySource mtSource = new MySource();
        mWebView.setMtSource(mtSource);
        if (getArguments() != null) {
            cat = getArguments().getString("cat");
        }
        // If the web view already reports ERROR, the error view is shown at once instead of
        // waiting for a callback.
        if (mWebView.getState() == WebViewState.ERROR) {
            multipleStatusViewController.showError(0, "");
        }
        if (getActivity() instanceof PVContainer) {
            ((PVContainer) getActivity()).updateCurrentPage(this);
        }
        loadSearchResult();
    }

    @Override
    public PageInfo getPageInfo() {
        if (currentPageInfo == null) {
            currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        }
        return currentPageInfo;
    }

    /**
     * Returns null when there is no keyword; otherwise it returns JSON text. Each call has side
     * effects: it updates the page key, may replace currentPageInfo, and consumes extra_data and
     * cat so they are sent once. For example, keyword "shoes" with cat "c1" first gives
     * {"keyword":"shoes","cat":"c1",...,"page_name":"search_result",...}, and the next call omits
     * cat.
     */
    private String getParamJson() {
        JSONObject params = new JSONObject();

        String keyParam = getKeyParam();
        if (TextUtils.isEmpty(keyParam)) {
            return null;
        }
        updatePageKey(keyParam);
        // 首次搜索沿用已有的PageInfo，否则重新生成
        if (!firstSearch || currentPageInfo == null) {
            currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        }
        // Every later call builds a new PageInfo, so each search gets its own page_id.
        firstSearch = false;

        currentPageInfo.keyParam = getKeyParam();
        try {
            if (getArguments() != null) {
                // The argument is overwritten with "", so later calls read an empty value and send
                // no extra_data.
                extraData = getArguments().getString("extra_data");
                getArguments().putString("extra_data", "");
            }
            if (!TextUtils.isEmpty(extraData)) {
                params.put("extra_data", extraData);
                extraData = "";
            }
            params.put("keyword", keyParam);
            if (!TextUtils.isEmpty(cat)) {
                params.put("cat", cat);
                cat = "";
            }
            // The ref_* fields are added only when a referrer page exists. ref_pos_id is always
            // put.
            PageInfo refPageInfo = getRefPageInfo();
            if (refPageInfo != null) {
                params.put("ref_page_name", refPageInfo.pageName);
                params.put("ref_page_id", refPageInfo.pageId);
                params.put("ref_key_param", refPageInfo.keyParam);
            }
            params.put("ref_pos_id", getRefPosId());
            params.put("page_name", currentPageInfo.pageName);
            params.put("page_id", currentPageInfo.pageId);
            params.put("key_param", currentPageInfo.keyParam);
        } catch (Exception e) {

        }
        // If a put throws, the fields already added are still returned.
        return String.valueOf(params);
    }

    /**
     * Builds a page URL carrying the same fields as query parameters. extra_data is not included,
     * and a new PageInfo is always created. Uri.Builder encodes values, so "red shoes" becomes
     * keyword=red%20shoes.
     */
    private String getUrlChangePageInfo() {
        String keyParam = getKeyParam();
        if (TextUtils.isEmpty(keyParam)) {
            return null;
        }

        PVContainer pvContainer = getContainer();
        // Re-registers as the current page only when the container points elsewhere.
        if (pvContainer != null && pvContainer.getCurrentPage() != this) {
            pvContainer.updateCurrentPage(this);
        }

        currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        currentPageInfo.keyParam = getKeyParam();

        Uri.Builder builder = Uri.parse(PageUrls.buildUrl("x/search_result.html")).buildUpon().appendQueryParameter("keyword", keyParam);
        if (!TextUtils.isEmpty(cat)) {
            builder.appendQueryParameter("cat", cat);
            cat = "";
        }

        PageInfo refPageInfo = getRefPageInfo();
        if (refPageInfo != null) {
            builder.appendQueryParameter("ref_page_name", refPageInfo.pageName);
            builder.appendQueryParameter("ref_page_id", refPageInfo.pageId);
            builder.appendQueryParameter("ref_key_param", refPageInfo.keyParam);
        }
        builder.appendQueryParameter("ref_pos_id", getRefPosId());
        builder.appendQueryParameter("page_name", currentPageInfo.pageName);
        builder.appendQueryParameter("page_id", currentPageInfo.pageId);
        builder.appendQueryParameter("key_param", currentPageInfo.keyParam);
        return builder.toString();
    }


    @Override
    public void loadData() {
        super.loadData();
        loadSearchResult();
    }

    @Override
    public void loadRetry() {
        // Does nothing while offline. Only a page in ERROR is reloaded; other states are left
        // alone.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }

        if (mWebView != null && mWebView.getState() == WebViewState.ERROR) {
            mWebView.reload();
        }
    }

    private void loadSearchResult() {
        refreshWhenVisible = false;
        // While the page is loading, nothing is pushed. onPageLoadFinish calls back here, so the
        // data is delivered once loading completes.
        if (mWebView.getState() == WebViewState.LOADING) {
            return;
        }
        // A page in error gets a reload attempt instead of data it could not receive.
        if (mWebView.getState() == WebViewState.ERROR) {
            loadRetry();
            return;
        }
        String data = getParamJson();
        if (!TextUtils.isEmpty(data)) {
            // The search is sent into the already-loaded page instead of loading a new URL.
            mWebView.setDataFromNative(data);
            if (multipleStatusViewController != null) {
                multipleStatusViewController.showContent();
            }
            AppLogger.info("SMART_PUSH_LOG", "==> search refresh pv:[search_result]");
        } else {
            // No keyword: a short toast asks the user to enter it again, and the content view
            // stays.
            ToastUtils2.showShortToast("搜索关键字有误，请重新输入");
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
    public void onPageLoadProgressChanged(int newProgress) {

    }

    /**
     * Shows the page, unhides the web view if needed, then pushes the current search.
     */
    @Override
    public void onPageLoadFinish() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showContent();
        }
        if (mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
        loadSearchResult();
    }

    @Override
    public void onPageLoadError() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showError(0, "");
        }
    }

    /**
     * Title-bar requests from the page are ignored here, as are those in the methods below.
     */
    @Override
    public void setPageTitle(String title, CharSequence hint, boolean useHint) {

    }

    @Override
    public void changeTitleView(String backIcon, String search, String message) {

    }

    @Override
    public void addTitleLeftBtn(CharSequence text, int hero, View.OnClickListener onClickListener) {

    }

    @Override
    public void addTitleRightBtn(WebViewTitleItem webViewTitleItem) {

    }

    @Override
    public void removeTitleRightBtn(String id) {

    }

    @Override
    public Map<String, String> buildProcessMaps() {
        return null;
    }

    /**
     * Closing the page finishes the whole host activity, not just this fragment.
     */
    @Override
    public void onClosePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResetPageStatus() {
        if (multipleStatusViewController != null) {
            multipleStatusViewController.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is released with the view hierarchy. The status controller is released
        // later, in onDestroy.
        if (mWebView != null) {
            mWebView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (multipleStatusViewController != null) {
            multipleStatusViewController.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the web view, which launched the activity through MySource.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapts the fragment to the web view's MTSource so launches and permission prompts use
     * fragment APIs.
     */
    private class MySource implements MTWebView.MTSource {

        @Override
        public void startActivity(Intent intent) {
            SearchResultFragment.this.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            SearchResultFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void requestPermissions(final int requestCode, final String[] permissions) {
            // Runtime permissions exist from API 23 (M). Below that, the request is skipped and
            // the rationale check returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SearchResultFragment.this.requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(String permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return SearchResultFragment.this.shouldShowRequestPermissionRationale(permission);
            }
            return false;
        }
    }
}
