package com.brimevex.mall.f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brimevex.mall.activity.MyCollectActivity;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.router.AppRouter;
import com.brimevex.mall.utils.ActivityIntents;
import com.brimevex.mall.utils.ActivityNavigator;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.HashMap;

/**
 * The "mine" page's shortcuts: login, orders, collections, history, web pages and the service
 * chat.
 */
public class GoodsNavigator {

    public static void startLogin(Context context) {
        ActivityNavigator.openLogin(context, reportParams(context));
    }

    public static void openUrl(Context context, String url) {
        AppRouter.openUrl(context, url, reportParams(context));
    }

    public static void startWebView(Context context, String url) {
        AppRouter.openUrl(context, url, reportParams(context));
    }

    /**
     * Opens "my orders" on the given tab (0 all, 1 to pay, 2 to ship, 3 to receive, 4 to review).
     */
    public static void startOrderList(Context context, int tab) {
        Intent intent = ActivityIntents.orderMineIntent(context, tab, reportParams(context));
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void startCollect(Fragment fragment, MyCollectActivity.TYPE type) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(ActivityIntents.myCollectIntent(fragment.getActivity(), type, reportParams(fragment)));
    }

    public static void startHistory(Fragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(ActivityIntents.historyIntent(fragment.getActivity(), reportParams(fragment)));
    }

    /**
     * Opens the chat with the given IM account; goods name, image and price are sent along when
     * given.
     */
    public static void startChat(Context context, String imId, String goodsName, String imageUrl, String price, boolean official) {
        ChatJumpMiddleWare.ChatParamBuilder builder = ChatJumpMiddleWare.ChatParamBuilder.getInstance().withTargetIMId(imId);
        if (goodsName != null) {
            builder.withName(goodsName);
        }
        if (imageUrl != null) {
            builder.withIcon(imageUrl);
        }
        if (price != null) {
            builder.withPrice(price);
        }
        ChatJumpMiddleWare.getInstance()
                .with(context)
                .withPageInfoMap(reportParams(context))
                .withParamMap(builder.build())
                .gotoChatAccordingToParams();
    }

    private static HashMap<String, String> reportParams(Object page) {
        return page instanceof PageReporter ? PageReportHelper.toResMap((PageReporter) page, null) : null;
    }
}
