/*
 * Singleton wrapper around the Tencent QQ SDK for posting images and links to QQ chats and Qzone.
 * Each public method first runs init, which creates the shared Tencent object once. It then fills
 * a Bundle with the SDK's parameter keys and hands it to shareToQQ, publishToQzone or
 * shareToQzone. A new MUiListener goes with each call and only logs the outcome.
 */
package com.brimevex.mall.business.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.brimevex.mall.utils.AppLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obvelia.base.LogHelper;

import java.util.ArrayList;

public class MTQQShare {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String TAG = "MTQQShare";
    private Tencent mTencent;

    /**
     * The holder class makes the instance get created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final MTQQShare INSTANCE = new MTQQShare();
    }

    public static MTQQShare getInstance() {
        return MTQQShare.SingletonHolder.INSTANCE;
    }

    private MTQQShare() {

    }

    /**
     * Built from the application context, so the SDK object outlives the activity that first
     * triggered it and is reused for all later shares.
     */
    private void init(Activity activity) {
        if (mTencent == null)
            mTencent = Tencent.createInstance(APP_ID, activity.getApplication());
    }


    public void shareQQImage(Activity context, String imageUrl) {
        init(context);
        Bundle params = new Bundle();
        // The given path goes under the imageLocalUrl key, while app name and title are fixed.
        params.putString("imageLocalUrl", imageUrl);
        params.putString("appName", "示例商城");
        params.putString("title", "示例商城");
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(context, params, new MUiListener());
    }


    public void shareQQZoneImage(Activity context, String imageUrl) {
        init(context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        // A null or empty URL leaves the imageUrl list out rather than adding an empty entry.
        if (!TextUtils.isEmpty(imageUrl)) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        mTencent.publishToQzone(context, params, new MUiListener());
    }

    public void shareQQZoneDefault(Activity context, String title, String desc, String url, String thumUrl) {
        init(context);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        if (!TextUtils.isEmpty(thumUrl)) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(thumUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        mTencent.shareToQzone(context, params, new MUiListener());
    }

    public void shareQQDefault(Activity context, String title, String desc, String webUrl, String thumUrl) {
        init(context);
        Bundle params = new Bundle();
        // Unlike the Qzone methods, the thumbnail URL is put as a single string, and it is put
        // even when null or empty.
        params.putString("imageUrl", thumUrl);
        params.putString("appName", "示例商城");
        params.putString("title", title);
        params.putString("summary", desc);
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);
        params.putString("targetUrl", webUrl);
        mTencent.shareToQQ(context, params, new MUiListener());
    }

    private static class MUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            AppLogger.debug(TAG, "onComplete: ");
        }

        @Override
        public void onError(UiError uiError) {
            AppLogger.error(TAG, "onError: " + uiError);
            // The SDK's error message is also reported through LogHelper as a new Throwable.
            LogHelper.logError(new Throwable(uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            AppLogger.debug(TAG, "onCancel: ");
        }
    }

}
