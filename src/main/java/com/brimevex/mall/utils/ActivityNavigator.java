/*
 * Starts app screens from anywhere in the app. Each method builds an explicit Intent or an ARouter
 * route, fills in extras and starts the screen from the given context. Most screens receive the
 * caller's report parameters under "base_activity_key", either as a map or built from a
 * PageReporter through PageReportHelper. Context-based starts add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, which Android requires outside an activity task. The login openers
 * check isLoggedIn and ActivityStack first, and open nothing when the user is logged in or no
 * activity is tracked.
 */
package com.brimevex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.IntentKeys;
import com.brimevex.mall.activity.AssessActivity;
import com.brimevex.mall.activity.DetailsGroupOrdersActivity;
import com.brimevex.mall.activity.DetailsGroupOrdersConfirmActivity;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.activity.LoginPhoneActivity;
import com.brimevex.mall.activity.LoginQuicklyPhoneActivity;
import com.brimevex.mall.activity.NotifyActivity;
import com.brimevex.mall.activity.PictureCodeActivity;
import com.brimevex.mall.activity.ShopDetailsActivity;
import com.brimevex.mall.business.channel.activity.ChannelDetailActivity;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.entity.ChannelDetailParam;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.HashMap;
import java.util.Stack;

public class ActivityNavigator {

    /**
     * Targets the splash screen by a class name string instead of a class reference, and passes
     * the url as the intent data.
     */
    public static void launchSplash(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.brimevex.mall.SplashActivity");
        intent.setData(Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Navigates by the ARouter path "/main/main", calling navigation() with no context argument,
     * and sends the report map as a Serializable extra under "base_activity_key".
     */
    public static void openMainPage(Activity activity, HashMap<String, String> reportParams) {
        ARouter.getInstance().build("/main/main").withSerializable("base_activity_key", reportParams).navigation();
    }

    public static void openMainPage(Context context, HashMap<String, String> reportParams) {
        ARouter.getInstance().build("/main/main").withSerializable("base_activity_key", reportParams).navigation();
    }

    /**
     * Turns the reporter into the report map with PageReportHelper.toResMap. It then goes through
     * the plain login start with no origin intent and no request code.
     */
    public static void openLogin(Context context, PageReporter fromPage) {
        openLogin(context, PageReportHelper.toResMap(fromPage,null));
    }

    public static void openLogin(Context context, HashMap<String, String> fromPageReportParams) {
        openLogin(context, fromPageReportParams, null);
    }

    /**
     * Passes -1 as the request code, which openLoginForResult treats as a plain start, and a null
     * extra, which it skips.
     */
    public static void openLogin(Context context, HashMap<String, String> fromPageReportParams, Intent originIntent) {
        openLoginForResult(context, fromPageReportParams, originIntent, -1, null);
    }

    /**
     * Every guard returns silently, so callers get no signal that nothing was opened. With an
     * Activity context and any request code other than -1, the screen starts for a result. For
     * example, requestCode 5 from an Activity calls startActivityForResult(intent, 5), while the
     * same call from a non-Activity context does a plain start with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openLoginForResult(Context context, HashMap<String, String> fromPageReportParams, Intent originIntent, int requestCode, String extra) {
        if (isLoggedIn()) {
            return;
        }
        Stack<Activity> activities = ActivityStack.getActivityStack();
        // A null context or an empty tracked activity stack drops the request before any intent is
        // built.
        if (context == null || CollectionUtils.isEmpty(activities) || activities.size() == 0) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's own intent is nested as an extra under IntentKeys.loginBack.
        if (originIntent != null) {
            intent.putExtra(IntentKeys.loginBack, originIntent);
        }
        intent.putExtra("base_activity_key", fromPageReportParams);
        // "extra" is set only for a non-empty string, so otherwise the login screen finds the key
        // absent rather than empty.
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("extra", extra);
        }
        if (isActivity) {
            // -1 means a plain start. Only an Activity can receive a result, so other contexts
            // always take the plain branch below.
            if (requestCode != -1) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    /** Same as {@link #openLoginPhone(Context, String, String, PageReporter)}. */
    public static void toPhoneLogin(Context context, String from, String showSMS, PageReporter pageReporter) {
        openLoginPhone(context, from, showSMS, pageReporter);
    }

    public static void openLoginPhone(Context context, String from, String showSMS, PageReporter pageReporter) {
        openLoginPhone(context, from, showSMS, pageReporter, null);
    }

    /**
     * Each optional value is put only when non-empty, so otherwise the phone login screen finds
     * its key absent. The showSMS value is stored under the key "hideWeChat". Unlike the login
     * openers above, this path makes no logged-in or activity-stack check.
     */
    public static void openLoginPhone(Context context, String from, String showSMS, PageReporter pageReporter, String phoneNumber) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("extra", from);
        }
        if (!TextUtils.isEmpty(showSMS)) {
            intent.putExtra("hideWeChat", showSMS);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra("phoneNumber", phoneNumber);
        }
        intent.putExtra("base_activity_key",PageReportHelper.toResMap(pageReporter,null));
        context.startActivity(intent);
    }

    public static void openQuickLoginPhone(Context context, PageReporter pageReporter) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginQuicklyPhoneActivity.class);
        intent.putExtra("base_activity_key",PageReportHelper.toResMap(pageReporter,null));
        context.startActivity(intent);
    }

    /**
     * Uses the same guards as openLoginForResult but always does a plain start. The report map is
     * attached only when a reporter is given, so with a null reporter "base_activity_key" is
     * absent.
     */
    public static void openLogin(Context context, @Nullable Intent originIntent, PageReporter pageReporter) {
        if (isLoggedIn()) {
            return;
        }
        Stack<Activity> activities = ActivityStack.getActivityStack();
        if (context == null || CollectionUtils.isEmpty(activities) || activities.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (pageReporter != null) {
            intent.putExtra("base_activity_key", PageReportHelper.toResMap(pageReporter, null));
        }
        if (originIntent != null) {
            intent.putExtra(IntentKeys.loginBack, originIntent);
        }
        context.startActivity(intent);
    }

    public static void openSearch(Context context, String search, HashMap<String, String> params) {
        if (context == null) {
            return;
        }
        SearchActivity.launch(context, search, params);
    }

    /**
     * "intent" carries the action code and "is_login" the flag as passed. The source page bundle
     * is added only when the launching activity itself implements PageReporter.
     */
    public static void openPictureCode(Activity activity, String phone, boolean isLogin, int action) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureCodeActivity.class);
        intent.putExtra("user_mobile", phone);
        intent.putExtra("intent", action);
        intent.putExtra("is_login", isLogin);
        if (activity instanceof PageReporter) {
            intent.putExtra("source_page", PageReportHelper.pageToBundle((PageReporter) activity));
        }
        activity.startActivity(intent);
    }


    public static void openGroupOrders(Activity activity) {
        if (activity == null) {
            return;
        }
        // A true result from ClickUtils.isFastClick(350L) ends the call before any intent is
        // built. No other opener here has this check.
        if (ClickUtils.isFastClick(350L)) {
            return;
        }
        Intent intent = new Intent(activity, DetailsGroupOrdersActivity.class);
        activity.startActivity(intent);
    }

    public static void openGroupOrdersConfirm(Activity activity, GroupOrdersEntity.GroupOrdersItem groupItem) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DetailsGroupOrdersConfirmActivity.class);
        intent.putExtra("group_orders_item", groupItem);
        activity.startActivity(intent);
    }

    public static void openChannelDetail(Activity activity, ChannelDetailParam channelDetailParam, HashMap<String, String>reportParams) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChannelDetailActivity.class);
        intent.putExtra("channelDetailParam", channelDetailParam);
        intent.putExtra("base_activity_key",reportParams);
        activity.startActivity(intent);
    }

    public static void openShopDetails(Activity activity,boolean isFromWebShop, long mallId, HashMap<String, String> prePageReportParams) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("is_from_web_shop", isFromWebShop);
        intent.putExtra("base_activity_key",prePageReportParams);
        // mall_id goes in as a long extra, so the receiving screen must read it with getLongExtra;
        // reading it as an int gives the default value.
        intent.putExtra("mall_id",mallId);
        activity.startActivity(intent);
    }

    public static void openAssess(Context context, String orderID, String goodID, String imgUrl, HashMap<String, String> reportParams) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AssessActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Extra keys are the names of the AssessActivity.ExtraCode constants, so renaming a
        // constant changes the key on both sides. The image url goes under the append key.
        intent.putExtra(AssessActivity.ExtraCode.id.name(), orderID);
        intent.putExtra(AssessActivity.ExtraCode.goodsID.name(), goodID);
        intent.putExtra("base_activity_key", reportParams);
        intent.putExtra(AssessActivity.ExtraCode.append.name(), imgUrl);
        context.startActivity(intent);
    }

    public static void openNotify(Context context) {
        Intent intent = new Intent(context, NotifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logged in means both a loaded user profile and a set login flag; either one alone counts as
     * logged out. The guarded login openers return early when this is true.
     */
    public static boolean isLoggedIn() {
        return UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin();
    }

}
