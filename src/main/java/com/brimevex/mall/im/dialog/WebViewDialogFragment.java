/*
 * Shows a web page in a dialog under a title bar, with the title and URL read from the fragment's
 * arguments in parseBundle. initView finds the views, binds this fragment as the web view's page,
 * and wires up the back key and title taps. onViewCreated then loads the URL, so mWebView must
 * already be found by then. onDestroyView releases the web view.
 */
package com.brimevex.mall.im.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;

/**
 * Of the page callbacks, only setPageTitle and onClosePage do anything. The rest are empty, so
 * load progress, errors and extra title buttons are ignored.
 */
public class WebViewDialogFragment extends BaseDialogFragment implements MTWebView.WebViewPage {

    private TextView mTitleTv;
    private MTWebView mWebView;
    /**
     * Both stay null when the fragment has no arguments.
     */
    private String title;
    private String url;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty URL loads nothing, and the dialog shows only its title.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded in case mWebView was never assigned.
        if (mWebView != null) {
            mWebView.release();
        }
    }

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(AppResources.ViewIds.webView);
        mTitleTv = view.findViewById(AppResources.ViewIds.title);
        // Bound before any load so the web view can push page titles and close requests back here.
        mWebView.bindPage(this);
        mTitleTv.setText(title);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down of back is taken: it steps the web view back and returns true
                // so the dialog's own back handling does not see it. Every other key event returns
                // false and falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mWebView.back(false);
                    return true;
                }
                return false;
            }
        });
        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title dismisses the whole dialog, whatever page the web view is on.
                dismiss();
            }
        });
    }

    @Override
    protected void parseBundle() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            url = getArguments().getString("url");
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.im_webview_dialog;
    }

    @Override
    public void setPageTitle(CharSequence title) {
        // Replaces the title from the arguments with the one the loaded page reports.
        mTitleTv.setText(title);
    }

    @Override
    public void onClosePage() {
        dismiss();
    }

    @Override
    public void onResetPageStatus() {

    }

    @Override
    public void addTitleLeftBtn(CharSequence left, int icoTextColor, View.OnClickListener listener) {

    }

    @Override
    public void addTitleRightBtn(CharSequence left, int icoTextColor, View.OnClickListener listener) {

    }

    @Override
    public void onPageLoadStart() {

    }

    @Override
    public void onPageLoadFinish() {

    }

    @Override
    public void onPageLoadProgressChanged(int progress) {

    }

    @Override
    public void onPageLoadError() {

    }
}
