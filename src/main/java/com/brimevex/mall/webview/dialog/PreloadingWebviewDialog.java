/*
 * Keeps one process-wide dialog in a static field that getInstance creates lazily and dismiss
 * clears. Construction reads the screen size, installs a transparent CommWebView as the content
 * view and sets the window to centered gravity and zero size. Callers reach the page through
 * getWebView or loadUrl. show proceeds only while the context Activity is not finishing, and
 * dismiss drops the web view, the instance and the context so that the next getInstance builds a
 * fresh dialog.
 */
package com.brimevex.mall.webview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brimevex.mall.app.AppResources;

public class PreloadingWebviewDialog extends Dialog {


    /**
     * Non-null from the first getInstance call until dismiss resets it to null.
     */
    public static PreloadingWebviewDialog instance = null;

    private CommWebView mWebView;
    private Context mContext;

    private int screenWidth;
    private int screenHeight;

    /**
     * Only the context from the call that creates the instance is used; contexts passed while an
     * instance exists are ignored.
     */
    public static PreloadingWebviewDialog getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadingWebviewDialog(context);
        }
        return instance;
    }

    private PreloadingWebviewDialog(@NonNull Context context) {
        this(context, AppResources.DialogStyles.Red_Dialog);
        mContext = context;
    }

    /**
     * Order matters: super creates the window that setMargin reads, and initPix and init both need
     * mContext assigned first.
     */
    private PreloadingWebviewDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initPix();
        init();
        setMargin(false);
    }

    private void init() {
        mWebView = new CommWebView(mContext);
        mWebView.setTransparent(true);
        setContentView(mWebView);
    }

    public CommWebView getWebView() {
        return mWebView;
    }

    public void setMargin(boolean isShown) {
        // Gravity and zero size are set on the attributes object fetched from the window.
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        // The window is always sized to zero, whether shown or not
        layoutParams.width = 0;
        layoutParams.height = 0;
    }

    @Override
    public void show() {
        setMargin(true);
        // Skips super.show when the context Activity is already finishing, so no window is added
        // for a screen that is going away.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }

    public void loadUrl(String url) {
        mWebView.setCurWebUrl(url);
    }

    public void initPix() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    /**
     * After this call getWebView returns null on this object, and getInstance creates a new
     * dialog.
     */
    @Override
    public void dismiss() {
        if (mWebView != null) {
            mWebView = null;
        }

        super.dismiss();

        if (instance != null) {
            instance = null;
        }

        if (mContext != null) {
            mContext = null;
        }
    }
}
